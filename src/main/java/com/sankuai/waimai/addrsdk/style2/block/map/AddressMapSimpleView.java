/*
 * Wraps a map with a fixed center pin, a shadow under it, a POI label and a relocation button, and
 * turns camera moves into center-coordinate callbacks. The host calls initMap with a start point
 * and layout sizes, forwards its lifecycle to the matching methods, and gets onCenterChanged on
 * the AddressMapListener when a drag or zoom settles. While the camera moves, onCameraChange grows
 * the shadow and lifts the pin. onCameraChangeFinish puts them back, rounds the new target, and
 * reports it unless a type-1 map kept the same center. The flags isFirstCameraChange and
 * isCenterPending skip the first camera events, and resetCameraState re-arms them.
 */
package com.sankuai.waimai.addrsdk.style2.block.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.enterprise.R;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.DensityUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.waimai.addrsdk.log.AddrSdkLog;
import com.sankuai.waimai.addrsdk.manager.AddressManager;
import com.sankuai.waimai.addrsdk.utils.GeoUtils;

import java.util.List;

/**
 * Registers itself as the relocation button's click listener in initView and as the map's camera
 * listener in initMap, so onClick and both camera callbacks act on the shared fields below.
 */
public class AddressMapSimpleView extends FrameLayout implements View.OnClickListener, MTMap.OnCameraChangeListener {
    /**
     * Static hook read by every PatchProxy.isSupport guard in this class; when a guard reports
     * support, the boxed arguments go to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public MapView mapView;
    public UiSettings uiSettings;
    public MTMap map;
    public ImageView locationShadow;
    public ImageView relocationImage;
    public ImageView locationImage;
    public LinearLayout locationContainer;
    public TextView locationPoi;
    public View unclickableShadow;

    /**
     * Budget for initMap re-entering itself while mapView.getMap() returns null. It is decremented
     * on each miss and never restored, so there are at most three retries over the view's
     * lifetime.
     */
    public int retryCount = 3;
    /**
     * Zoom recorded at the last camera stop; logZoomChange compares the new zoom against it before
     * onCameraChangeFinish overwrites it.
     */
    public float zoomLevel;// 视野大小
    public int bottomMargin;// 地址栏距离底部的距离
    /**
     * Set in initMap to totalHeight minus offsetTop; the camera center's y is this minus
     * bottomMargin.
     */
    public int availableHeight;
    /**
     * Display width in pixels; half of it is the camera center's x.
     */
    public int screenWidth;

    /**
     * Last reported center, compared with each camera stop to decide whether the center moved;
     * initMap and setCenterPoint seed it.
     */
    public LatLng centerPoint;// 当前地图中心点坐标
    /**
     * Target for the relocation button, the pin added in onMapLoaded and the first camera
     * placement.
     */
    public LatLng cameraTarget;// 地图的中心坐标,每次回归到中间都需要平移到本坐标。
    public boolean shadowEnlarged = false;// 阴影是否处于移动中的放大状态
    /**
     * Pixel sizes converted from dp in initView: 4x2 dp at rest, 16x8 dp while the camera moves.
     */
    public int shadowWidth, shadowHeight;
    public int shadowMovingWidth, shadowMovingHeight;

    public AddressMapListener mapListener;
    public MapLoadListener mapLoadListener;
    /**
     * When false, onCameraChangeFinish only clears shadowEnlarged and returns, leaving the shadow
     * at its moving size and the pin lifted.
     */
    public boolean cameraCenterEnabled = true;// 是否处理地图移动结束回调
    /**
     * Cleared by the first onCameraChange, which is ignored; resetCameraState sets it again.
     */
    public boolean isFirstCameraChange = true;// 是否是地图首次移动，首次移动不处理
    /**
     * On a map whose type is not 1, the first camera stop only restores the pin and shadow and
     * sets this flag, so that stop is never passed to mapListener.
     */
    public boolean isCenterPending = false;// 非普通地图类型时，是否已处理过首次移动结束
    /**
     * Only onCameraChange reads this; in the cabinet scene stops are still reported by
     * onCameraChangeFinish.
     */
    public boolean isCabinetScene = false; // 是否是智能柜场景
    static {
        // Runs once at class load, before any constructor.
        Paladin.record(-7268958305550705230L);
    }

    /**
     * All three constructors end in initView, so every construction path inflates the layout and
     * binds the child views.
     */
    public AddressMapSimpleView(Context context) {
        super(context);
        initView(context);
    }

    public AddressMapSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddressMapSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only the relocation image does anything. It resets zoomLevel to the default and jumps back
     * to cameraTarget. Before initMap has obtained a map, the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.waimai_addrsdk_map_relocation_img) {
            if (map != null) {
                zoomLevel = getDefaultZoom();
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraTarget, zoomLevel));
            }
        }
    }

    /**
     * Called repeatedly while the camera moves. The first call after construction or
     * resetCameraState is dropped, and in the cabinet scene nothing changes. Otherwise the shadow
     * is shown every time, while the resize, pin lift and label hiding run once per move because
     * shadowEnlarged stays true until the stop.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (isFirstCameraChange) {
            isFirstCameraChange = false;
            return;
        }

        if (isCabinetScene) {
            return;
        }

        locationShadow.setVisibility(View.VISIBLE);
        if (!shadowEnlarged) {//防止重复调用
            shadowEnlarged = true;
            ViewGroup.LayoutParams layoutParams = locationShadow.getLayoutParams();
            layoutParams.height = shadowMovingHeight;
            layoutParams.width = shadowMovingWidth;
            locationShadow.setLayoutParams(layoutParams);
            // Lifts the pin 30 px; every path of onCameraChangeFinish past the cameraCenterEnabled
            // check sets it back to 0.
            locationImage.setTranslationY(-30);
            locationPoi.setVisibility(GONE);
        }
    }

    /**
     * shadowEnlarged is cleared first, before the early return, so the next move can enlarge the
     * shadow again.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        shadowEnlarged = false;
        if (!cameraCenterEnabled) return;
        // isMapTypeNormal is false until the adapter reports type 1. On such a map the first stop
        // lands here and is swallowed; every later stop takes the else branch.
        if (!isCenterPending && !isMapTypeNormal()) {
            isCenterPending = true;
            locationImage.setTranslationY(0);
            ViewGroup.LayoutParams layoutParams = locationShadow.getLayoutParams();
            layoutParams.height = shadowHeight;
            layoutParams.width = shadowWidth;
            locationShadow.setLayoutParams(layoutParams);
        } else {
            // Both coordinates go through GeoUtils.round with 6, so the comparison, centerPoint
            // and the callback all use the same rounded values.
            double latitude = GeoUtils.round(cameraPosition.target.latitude, 6);
            double longitude = GeoUtils.round(cameraPosition.target.longitude, 6);
            locationImage.setTranslationY(0);
            ViewGroup.LayoutParams layoutParams = locationShadow.getLayoutParams();
            layoutParams.height = shadowHeight;
            layoutParams.width = shadowWidth;
            locationShadow.setLayoutParams(layoutParams);
            boolean centerMoved;
            // The center counts as unchanged only on a type-1 map with a known centerPoint at the
            // same location. On any other map type, every stop counts as moved, even a pure zoom.
            if (isMapTypeNormal() && centerPoint != null && GeoUtils.isSameLocation(centerPoint.latitude, centerPoint.longitude, latitude, longitude)) {
                centerMoved = false;
            } else {
                centerMoved = true;
            }

            if (centerMoved) {
                // Stored before the callback, so a listener that reads centerPoint sees the new
                // value.
                centerPoint = new LatLng(latitude, longitude);
                if (mapListener != null) {
                    Log.e("SZH", "地图回调地址=" + latitude + "；纬度=" + longitude);
                    mapListener.onCenterChanged(latitude, longitude);
                }
            } else if (locationPoi != null && !TextUtils.isEmpty(locationPoi.getText())) {
                // After a zoom that kept the center, the POI label hidden during the move comes
                // back, but only if it has text. It takes the relocation button's current
                // visibility rather than VISIBLE.
                locationPoi.setVisibility(relocationImage.getVisibility());
            }

            // Logs against the old zoomLevel before it is overwritten on the next line; reversing
            // these two would always compare equal zooms.
            logZoomChange(map.getZoomLevel(), centerMoved);
            zoomLevel = map.getZoomLevel();
        }
    }


    /**
     * Sorts a stop by exact float comparison with the previous zoom. Larger logs zoom-in, smaller
     * logs zoom-out, and equal logs a drag only if the center moved. For example, 16.5 to 17.0
     * logs zoom-in even if the center also moved, and equal zoom with the same center logs
     * nothing.
     */
    private void logZoomChange(float zoomLevel, boolean changed) {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        // The boolean is boxed as a Byte of 1 or 0 for the dispatcher, as in the other
        // boolean-taking methods here.
        if (PatchProxy.isSupport(new Object[]{new Float(zoomLevel), new Byte(changed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2281ddd7e2d096a7510fc06be2df0b06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(zoomLevel), new Byte(changed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2281ddd7e2d096a7510fc06be2df0b06");
            return;
        }
        if (zoomLevel > this.zoomLevel) { // 放大统计
            Log.e("SZH", "SZH*****放大");
            AddrSdkLog.logZoomIn();
        } else if (zoomLevel == this.zoomLevel && changed) { // 拖拽统计
            Log.e("SZH", "SZH*****拖拽");
            AddrSdkLog.logDrag();
        } else if (zoomLevel < this.zoomLevel) { // 缩小统计
            Log.e("SZH", "SZH*****缩小");
            AddrSdkLog.logZoomOut();
        }
    }

    /**
     * Replaces any earlier listener; with null, stops are still tracked but nothing is notified.
     */
    public void setIMapListener(AddressMapListener listener) {
        this.mapListener = listener;
    }

    public void setOnMapLoadListener(MapLoadListener listener) {
        this.mapLoadListener = listener;
    }

    /**
     * Inflates the layout with this view as the root, so its children attach directly to this
     * FrameLayout. It then converts the shadow sizes from dp and configures mapView before binding
     * the overlay views.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(Paladin.trace(R.layout.waimai_addrsdk_map_address_simple_layout), this);
        this.context = context;
        shadowWidth = DensityUtils.dip2px(this.context, 4);
        shadowHeight = DensityUtils.dip2px(this.context, 2);
        shadowMovingWidth = DensityUtils.dip2px(this.context, 16);
        shadowMovingHeight = DensityUtils.dip2px(this.context, 8);

        mapView = view.findViewById(R.id.waimai_addrsdk_map_mapview);

        MapViewOptions options = new MapViewOptions();
        // The literal is on the left, so a null appName picks the TENCENT zoom mode. Both branches
        // set map type 3; only the zoom mode differs.
        if ("waimai_app".equals(AddressManager.getInstance().appName)) {
            options.setZoomMode(ZoomMode.AMAP);
            mapView.setMapViewOptions(options);
            mapView.setMapType(3);
        }else {
            options.setZoomMode(ZoomMode.TENCENT);
            mapView.setMapViewOptions(options);
            mapView.setMapType(3);
        }

        locationShadow = view.findViewById(R.id.waimai_addrsdk_maplocation_shadow);
        relocationImage = view.findViewById(R.id.waimai_addrsdk_map_relocation_img);
        locationImage = view.findViewById(R.id.waimai_addrsdk_maplocation_img);
        locationPoi = view.findViewById(R.id.waimai_addrsdk_maplocation_poi);
        locationContainer = view.findViewById(R.id.waimai_addrsdk_maplocation_container);
        unclickableShadow = view.findViewById(R.id.unclickable_shadow);
        // Only the relocation image is wired to onClick; the other overlay views take no clicks
        // here.
        relocationImage.setOnClickListener(this);
    }

    /**
     * Lifecycle forwarders: each passes the call straight to mapView and does nothing if the
     * layout had no map view.
     */
    public final void onCreate(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (mapView != null) {
            mapView.onStart();
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
    }

    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Lets the map save its state into the host's bundle; the host returns that bundle through
     * onCreate.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }


    private LinearLayout getLocationContainer() {
        return locationContainer;
    }

    /**
     * Default zoom of 16.5, used by initMap, the relocation click and moveCameraTo, unless the
     * redirect supplies another value.
     */
    private float getDefaultZoom() {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "268e7f0c1c1c9cc4a7c804cac4ee6083", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "268e7f0c1c1c9cc4a7c804cac4ee6083")).floatValue();
        }
        return 16.5f;
    }

    private ImageView getLocationShadow() {
        return locationShadow;
    }

    private View getLocationImage() {
        return locationImage;
    }

    private TextView getLocationPoi() {
        return locationPoi;
    }

    private boolean isCenterPending() {
        return isCenterPending;
    }

    /**
     * True only when mapView and its adapter both exist and the adapter reports type 1. Before the
     * adapter exists it returns false, which routes initMap and onCameraChangeFinish to their
     * non-type-1 paths.
     */
    public final boolean isMapTypeNormal() {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7be8c2799b0462e1e5d67eb0e63e2335", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7be8c2799b0462e1e5d67eb0e63e2335")).booleanValue();
        }
        return mapView != null && mapView.getMapAdapter() != null &&
                mapView.getMapAdapter().getMapType() == 1;
    }


    /**
     * 设置条目偏移
     * @param bottomMargin
     */
    public void setLocationContainerMarginBottom(int bottomMargin) {
        // The container's layout params must be MarginLayoutParams, or the cast throws. Setting
        // them back triggers a new layout with the new bottom margin.
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(bottomMargin)}, this, changeQuickRedirect, false, "41ae60bde348d7ab0a0d4a44247f8f34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(bottomMargin)}, this, changeQuickRedirect, false, "41ae60bde348d7ab0a0d4a44247f8f34");
            return;
        }
        ViewGroup.MarginLayoutParams locationContainerLayoutParams = (ViewGroup.MarginLayoutParams) this.locationContainer.getLayoutParams();
        locationContainerLayoutParams.bottomMargin = bottomMargin;
        this.locationContainer.setLayoutParams(locationContainerLayoutParams);
    }

    /**
     * Sets the label's visibility directly; later camera moves and stops may change it again.
     */
    public final void setLocationPoiHidden(boolean hidden) {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c106c83538bdcb288295eaa40253a530", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c106c83538bdcb288295eaa40253a530");
            return;
        }
        this.locationPoi.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Decodes the pin icon on every call and adds a center-anchored, non-draggable marker with its
     * info window off. The map must already be non-null. It is called from onMapLoaded and after
     * setPointToCenter clears the map.
     */
    private void addLocationMarker(LatLng target) {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, "ce579cfbb86fba4eb5d1fb64ee0fa86e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, "ce579cfbb86fba4eb5d1fb64ee0fa86e");
            return;
        }
        Bitmap markerIn = BitmapFactory.decodeResource(this.context.getResources(), Paladin.trace(R.drawable.waimai_addrsdk_location_icon));
        Marker selectMarker = this.map.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(target)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(markerIn))
                .setInfoWindowOffsetY(10));
        if (selectMarker != null) {
            selectMarker.setInfoWindowEnable(false);
        }
    }

    /**
     * Scales the icon at id by 0.5 when inOrOut is true and by 0.3 otherwise. For example, a
     * 100x80 icon becomes 50x40 or 30x24. The marker is added to poolList when one is given, and
     * the unscaled source bitmap is recycled once the scaled copy exists.
     */
    private void addScaledMarker(LatLng target, boolean inOrOut, int id, List<Marker> poolList) {
        Bitmap markerOut = BitmapFactory.decodeResource(this.context.getResources(), id);
        int bitmapWidth = markerOut.getWidth();
        int bitmapHeight = markerOut.getHeight();
        float oScaleSize;
        if (inOrOut) {
            oScaleSize = 0.5f;
        } else {
            oScaleSize = 0.3f;
        }
        Matrix matrixOut = new Matrix();
        matrixOut.postScale(oScaleSize, oScaleSize);
        Bitmap changedBitmapOut = Bitmap.createBitmap(markerOut, 0, 0, bitmapWidth, bitmapHeight, matrixOut, true);
        Marker otherMarker = this.map.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(target)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(changedBitmapOut))
                .setInfoWindowOffsetY(10));
        if (otherMarker != null) {
            otherMarker.setInfoWindowEnable(false);
        }
        if (poolList != null) {
            poolList.add(otherMarker);
        }
        if (markerOut != null) {
            markerOut.recycle();
        }
    }

    /**
     * Replaces any marker click listener on the map, which must already be non-null. The wrapper
     * returns false for every click, whatever markerClickListener does, and tolerates a null
     * listener.
     */
    private void setMarkerClickListener(final MarkerClickListener markerClickListener) {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{markerClickListener}, this, changeQuickRedirect, false, "6e06b6eca348257456dd1fc82397b3a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{markerClickListener}, this, changeQuickRedirect, false, "6e06b6eca348257456dd1fc82397b3a6");
            return;
        }
        this.map.setOnMarkerClickListener(new MTMap.OnMarkerClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onMarkerClick(Marker marker) {
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{marker}, this, redirect, false, "0a3248dd6bec2c5a5a1486fd9d04ff19", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{marker}, this, redirect, false, "0a3248dd6bec2c5a5a1486fd9d04ff19")).booleanValue();
                }
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return false;
            }
        });
    }

    /**
     * Callback for marker taps, passed the tapped marker.
     */
    public interface MarkerClickListener {
        void onMarkerClick(Marker marker);
    }

    /**
     * Notified once the map has loaded and been styled, configured and given its pin.
     */
    public interface MapLoadListener {
        void onMapLoad();
    }

    /**
     * Stores target as both cameraTarget and centerPoint and places the camera center at
     * (screenWidth / 2, totalHeight - offsetTop - bottomMargin). For example, width 1080,
     * totalHeight 1800, offsetTop 100 and bottomMargin 500 give (540, 1200). Camera listeners are
     * attached only after a map is obtained.
     */
    public final void initMap(final Context context, LatLng target, final int bottomMargin, final int totalHeight, final int offsetTop) {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, target, new Integer(bottomMargin), new Integer(totalHeight), new Integer(offsetTop)}, this, changeQuickRedirect, false, "877d5f83395dd8b6d839c34d6fd8355a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, target, new Integer(bottomMargin), new Integer(totalHeight), new Integer(offsetTop)}, this, changeQuickRedirect, false, "877d5f83395dd8b6d839c34d6fd8355a");
            return;
        }
        this.cameraTarget = target;
        this.centerPoint = target;
        this.bottomMargin = bottomMargin;
        this.availableHeight = totalHeight - offsetTop;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.zoomLevel = getDefaultZoom();
        this.map = this.mapView.getMap();
        // Retries by direct recursion, right away, with the same arguments. Once retryCount is
        // used up, it returns with map still null, so no camera or load listeners are registered
        // and later null-checked map calls do nothing.
        if (this.map == null) {
            // 地图未就绪时重试，最多重试 retryCount 次
            int i = this.retryCount;
            this.retryCount = i - 1;
            if (i > 0) {
                initMap(context, this.cameraTarget, bottomMargin, totalHeight, offsetTop);
                return;
            }
            return;
        }
        // If the map already reports type 1, it is positioned now; otherwise placement waits for
        // onMapLoaded.
        if (isMapTypeNormal()) {
            setCameraCenterProportion(this.screenWidth / 2.0f, ((float) this.availableHeight) - ((float) this.bottomMargin));
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(this.cameraTarget, this.zoomLevel));
        }
        // Registered before the load listener, so camera events from the first placement already
        // go through isFirstCameraChange.
        this.map.setOnCameraChangeListener(this);
        // When the map loads, it applies the custom style, switches to type 1, adds the pin and
        // disables zoom, scale and my-location controls. mapLoadListener is told last, so it sees
        // a fully configured map.
        this.map.setOnMapLoadedListener(new MTMap.OnMapLoadedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onMapLoaded() {
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, redirect, false, "a60359b8a1c177e2e7b134a30d8aa880", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, "a60359b8a1c177e2e7b134a30d8aa880");
                    return;
                }
                mapView.setCustomMapStylePath(AddressMapSimpleView.this.getContext().getString(R.string.wm_order_detail_style));
                map.setMapType(1);
                addLocationMarker(cameraTarget);
                // Repeats initMap's camera placement only if the type check still fails after
                // setMapType(1), which keeps the camera from being placed twice.
                if (!isMapTypeNormal()) {
                    setCameraCenterProportion(screenWidth / 2.0f, availableHeight - AddressMapSimpleView.this.bottomMargin);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraTarget, zoomLevel));
                }
                uiSettings = mapView.getUiSettings();
                uiSettings.setZoomControlsEnabled(false);
                uiSettings.setScaleControlsEnabled(false);
                uiSettings.setMyLocationButtonEnabled(false);
                if (mapLoadListener != null) {
                    mapLoadListener.onMapLoad();
                }
            }
        });
        // Runs at once, not on map load, so the label position is set even when the map loads
        // later.
        setLocationContainerMarginBottom(bottomMargin);
    }

    /**
     * Jumps to target at the default zoom, without changing cameraTarget, centerPoint or
     * zoomLevel. The stop that follows is compared with the old centerPoint, and the relocation
     * button still goes back to cameraTarget.
     */
    public final void moveCameraTo(LatLng target) {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, "8572cc2bc776eda52b7bfc964a567c3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, "8572cc2bc776eda52b7bfc964a567c3e");
            return;
        }
        MTMap mTMap = this.map;
        if (mTMap != null) {
            mTMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, getDefaultZoom()));
        }
    }

    /**
     * 设置地图是否可交互，不可交互时显示遮罩
     *
     * @param enabled
     */
    public void setEnable(boolean enabled) {
        // Only toggles the overlay's visibility; map gestures and listeners are not changed.
        unclickableShadow.setVisibility(enabled ? GONE : VISIBLE);
    }

    /**
     * Updates both points without moving the camera, so the next stop comparison and the
     * relocation button use the new point.
     */
    private void setCenterPoint(LatLng point) {
        centerPoint = point;
        cameraTarget = point;
    }

    /**
     * 设置地图重定位按钮是否可见
     *
     * @param visible 是否可见
     * @param padding 离底部的距离
     */
    public final void setRelocationButtonState(boolean visible, int padding) {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Integer(padding)}, this, changeQuickRedirect, false, "ce770154adc2c3898b38c2895cbbefe2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), new Integer(padding)}, this, changeQuickRedirect, false, "ce770154adc2c3898b38c2895cbbefe2");
            return;
        }
        // The button's visibility also decides whether onCameraChangeFinish re-shows the POI
        // label. Its layout params must be MarginLayoutParams.
        relocationImage.setVisibility(visible ? VISIBLE : GONE);
        ViewGroup.MarginLayoutParams relocationLayoutParams = (ViewGroup.MarginLayoutParams) relocationImage.getLayoutParams();
        relocationLayoutParams.bottomMargin = padding;
        relocationImage.setLayoutParams(relocationLayoutParams);
    }

    /**
     * After this, the next onCameraChange is ignored and, on a map not of type 1, the next stop is
     * again swallowed rather than reported.
     */
    public final void resetCameraState() {
        isFirstCameraChange = true;
        isCenterPending = false;
    }

    /**
     * 设置地图中心点的
     *
     * @param x 相对于屏幕左边X的比例
     * @param y
     */
    public void setPointToCenter(float x, float y) {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "43a4b152293a78963d1a01a359c1974f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "43a4b152293a78963d1a01a359c1974f");
        } else if (this.map != null) {
            setCameraCenterProportion(x, y);
            this.map.moveCamera(CameraUpdateFactory.newLatLng(this.centerPoint));
            this.map.clear();//先清除点
            addLocationMarker(this.centerPoint);
        }
    }



    /**
     * 调整定位信息栏的底部边距
     *
     * @param bottomMarginHeight 距离屏幕底部的距离
     */
    public final void adjustLocationMargin(int bottomMarginHeight) {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(bottomMarginHeight)}, this, changeQuickRedirect, false, "9e15e10f71b9855689991bd4d42d5a5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(bottomMarginHeight)}, this, changeQuickRedirect, false, "9e15e10f71b9855689991bd4d42d5a5b");
            return;
        }
        setLocationContainerMarginBottom(bottomMarginHeight);
    }

    /**
     * Passes x and y straight to the map, which must be non-null. initMap passes pixel positions
     * such as screenWidth / 2.
     */
    private void setCameraCenterProportion(float x, float y) {
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "ac037a2ccca26792b4bff44a69ccbc9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "ac037a2ccca26792b4bff44a69ccbc9b");
            return;
        }
        this.map.setCameraCenterProportion(x, y);
    }

    /**
     * Read on each onCameraChange, so it can be switched at any time and applies from the next
     * camera event.
     */
    public void setIsCabinetScene(boolean isCabinetScene) {
        this.isCabinetScene = isCabinetScene;
    }
}
