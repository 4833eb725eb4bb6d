/*
 * Stand-in for the map engine's native library (libmtmap behind JNI). No .so ships for this host,
 * so isSoLoaded() is false and an instance keeps the camera (centre, zoom, tilt, bearing) and the
 * view size in Java: it projects north-up with Web Mercator, tells its MapObserver what changed,
 * and draws nothing.
 */
package com.meituan.mtmap.rendersdk;

public class NativeMap {
    /**
     * Status codes passed to MapObserver.onMapChange. A camera change is reported as ZOOM, or as
     * ROTATE when only the bearing turned: MapViewImpl refreshes the camera position for these two.
     */
    public static final int CAMERA_END = 3;
    public static final int ZOOM = 4;
    public static final int ROTATE = 5;
    public static final int STYLE = 7;

    private static final double TILE_SIZE = 256;
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapObserver observer;
    private final double pixelRatio;
    private double latitude;
    private double longitude;
    private double zoom = 2;
    private double bearing;
    private double tilt;
    private int width;
    private int height;
    private float centerX = -1;
    private float centerY = -1;
    private boolean paused;
    private boolean destroyed;

    public NativeMap(MapObserver observer, float pixelRatio) {
        this.observer = observer;
        this.pixelRatio = pixelRatio;
    }

    /** True only when the engine's .so is loaded; none ships here. */
    public static boolean isSoLoaded() {
        return false;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        update();
    }

    /** The pixel at which the camera target shows; a negative value means the view's centre. */
    public void setCameraCenter(float x, float y) {
        centerX = x;
        centerY = y;
        update();
    }

    public void jumpTo(double latitude, double longitude, double zoom, double bearing, double tilt) {
        if (destroyed) {
            return;
        }
        int status = zoom == this.zoom && bearing != this.bearing ? ROTATE : ZOOM;
        this.latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        this.longitude = longitude < -180 || longitude > 180 ? ((longitude + 180) % 360 + 360) % 360 - 180 : longitude;
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
        change(status);
    }

    /** The current camera transition has ended. */
    public void cameraEnd() {
        if (!destroyed) {
            change(CAMERA_END);
        }
    }

    /** Moves the map content by dx, dy pixels. */
    public void moveBy(double dx, double dy) {
        double[] centre = project(latitude, longitude, zoom);
        double[] target = unproject(centre[0] - dx, centre[1] - dy, zoom);
        jumpTo(target[0], target[1], zoom, bearing, tilt);
    }

    /** The centre that keeps the point under (x, y) in place when the zoom becomes newZoom. */
    public double[] centerForZoom(double newZoom, float x, float y) {
        double[] centre = project(latitude, longitude, zoom);
        double[] focus = project(pixelToLatLng(x, y), zoom);
        double scale = Math.pow(2, newZoom - zoom);
        return unproject(focus[0] + (centre[0] - focus[0]) / scale, focus[1] + (centre[1] - focus[1]) / scale, zoom);
    }

    public double[] pixelToLatLng(float x, float y) {
        double[] centre = project(latitude, longitude, zoom);
        return unproject(centre[0] + x - targetX(), centre[1] + y - targetY(), zoom);
    }

    public float[] latLngToPixel(double latitude, double longitude) {
        double[] centre = project(this.latitude, this.longitude, zoom);
        double[] point = project(latitude, longitude, zoom);
        return new float[]{(float) (point[0] - centre[0] + targetX()), (float) (point[1] - centre[1] + targetY())};
    }

    public double getMetersPerPixel() {
        return Math.cos(Math.toRadians(latitude)) * EARTH_CIRCUMFERENCE / worldSize(zoom);
    }

    /** A style has loaded; nothing draws it here. */
    public void setStyle(String name, String style) {
        if (destroyed) {
            return;
        }
        change(STYLE);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Draws the frame; nothing is drawn without the native renderer. */
    public void render() {
    }

    public void destroy() {
        destroyed = true;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getZoom() {
        return zoom;
    }

    public double getBearing() {
        return bearing;
    }

    public double getTilt() {
        return tilt;
    }

    private void change(int status) {
        observer.onMapChange(status);
        update();
    }

    private void update() {
        if (!paused && !destroyed) {
            observer.onUpdate();
        }
    }

    private float targetX() {
        return centerX < 0 ? width / 2f : centerX;
    }

    private float targetY() {
        return centerY < 0 ? height / 2f : centerY;
    }

    private double worldSize(double zoom) {
        return TILE_SIZE * pixelRatio * Math.pow(2, zoom);
    }

    private double[] project(double[] latLng, double zoom) {
        return project(latLng[0], latLng[1], zoom);
    }

    private double[] project(double latitude, double longitude, double zoom) {
        double size = worldSize(zoom);
        double sin = Math.sin(Math.toRadians(latitude));
        return new double[]{(longitude + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    private double[] unproject(double x, double y, double zoom) {
        double size = worldSize(zoom);
        double n = Math.PI - 2 * Math.PI * y / size;
        return new double[]{Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180};
    }
}
