package com.sankuai.xm.login.manager.lvs;

/**
 * A host and port of the IM signal server. The port is kept as the unsigned value of a short.
 */
public class Address {
    private final String mHost;
    private final short mPort;

    public Address(String host, short port) {
        mHost = host;
        mPort = port;
    }

    /**
     * "host:port", or null when it is not one.
     */
    public static Address parse(String text) {
        int colon = text == null ? -1 : text.lastIndexOf(':');
        if (colon <= 0) {
            return null;
        }
        try {
            int port = Integer.parseInt(text.substring(colon + 1).trim());
            return port > 0 && port <= 0xFFFF ? new Address(text.substring(0, colon).trim(), (short) port) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getHost() {
        return mHost;
    }

    public short getPort() {
        return mPort;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Address && ((Address) o).mPort == mPort && ((Address) o).mHost.equals(mHost);
    }

    @Override
    public int hashCode() {
        return mHost.hashCode() * 31 + mPort;
    }

    @Override
    public String toString() {
        return mHost + ":" + (mPort & 0xFFFF);
    }
}
