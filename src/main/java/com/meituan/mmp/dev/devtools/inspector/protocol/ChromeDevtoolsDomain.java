package com.meituan.mmp.dev.devtools.inspector.protocol;

/**
 * A domain of the Chrome DevTools protocol; its name is the class's simple name.
 */
public interface ChromeDevtoolsDomain {
}
