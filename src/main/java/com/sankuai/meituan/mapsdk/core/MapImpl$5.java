package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.util.Set;

/**
 * Fans camera events out to MapImpl's primary listener and then to its set of extra listeners.
 */
public final class MapImpl$5 implements MTMap.OnCameraChangeListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  public final MapImpl mapImpl;
  public MapImpl$5(MapImpl impl){
    mapImpl = impl;
  }
  
  /**
   * 相机位置发生改变时回调此方法
   *
   * @param cameraPosition 改变过程中的相机位置
   */
  @Override
  public final void onCameraChange(CameraPosition cameraPosition) {
    if (PatchProxy.isSupport(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "2fd87f7d32e9a3c3d9bff0599d37607b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "2fd87f7d32e9a3c3d9bff0599d37607b");
      return;
    }
    // The primary listener gets the richest interface it implements: OnCameraChangeExtraListener
    // is checked first, so a listener implementing both never receives the gesture-type call.
    if (MapImpl.cameraChangeListenerOnChange(mapImpl) != null) {
      if(MapImpl.cameraChangeListenerOnChangeExtraCheck(mapImpl) instanceof OnCameraChangeExtraListener ){
        ((OnCameraChangeExtraListener)MapImpl.cameraChangeListenerOnChangeExtra(mapImpl)).onCameraChange(cameraPosition,
            MapImpl.cameraChangeSourceOnChangeExtra(mapImpl) == 1);
      }else if(MapImpl.cameraChangeListenerOnChangeExtra2Check(mapImpl) instanceof OnCameraChangeExtraListener2){
        ((OnCameraChangeExtraListener2)MapImpl.cameraChangeListenerOnChangeExtra2(mapImpl)).onCameraChange(cameraPosition,
            (MapImpl.cameraChangeSourceOnChangeExtra2(mapImpl) == 1),MapImpl.gestureTypeOnChangeExtra2(mapImpl));
      }else{
        MapImpl.cameraChangeListenerOnChangePlain(mapImpl).onCameraChange(cameraPosition);
      }
    }
    // 扩展的相机监听集合
    if (MapImpl.extraListenersOnChange(mapImpl) != null && MapImpl.extraListenersOnChangeEmptyCheck(mapImpl).isEmpty() == false) {
      for (MTMap.OnCameraChangeListener listener : (Set<MTMap.OnCameraChangeListener>) MapImpl.extraListenersOnChangeLoop(mapImpl)) {
        if (listener == null) {
          continue;
        }

        // The boolean passed to listeners is true only when the change source equals 1; any other
        // value passes false.
        if (listener instanceof OnCameraChangeExtraListener) {
          ((OnCameraChangeExtraListener) listener).
              onCameraChange(cameraPosition, MapImpl.cameraChangeSourceOnExtraListenerChange(mapImpl) == 1);
        } else if (listener instanceof OnCameraChangeExtraListener2) {
          ((OnCameraChangeExtraListener2) listener).
              onCameraChange(cameraPosition, MapImpl.cameraChangeSourceOnExtraListener2Change(mapImpl) == 1, MapImpl.gestureTypeOnExtraListener2Change(mapImpl));
        } else {
          listener.onCameraChange(cameraPosition);
        }
      }
    }
  }

  /**
   * 相机位置移动完成后回调此方法
   *
   * @param cameraPosition 改变后的相机位置
   */
  @Override
  public final void onCameraChangeFinish(CameraPosition cameraPosition) {
    if (PatchProxy.isSupport(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "165fc039ab1d9549c864aab0a53c6ae6", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "165fc039ab1d9549c864aab0a53c6ae6");
      return;
    }

    // Message 6 is sent on every finish, before any listener runs; message 9 follows 1000 ms later
    // only when needsDelayedUpdate is true.
    MapImpl.mapHandler(mapImpl).sendEmptyMessage(6);
    if (MapImpl.needsDelayedUpdate(mapImpl)) {
      MapImpl.mapHandler(mapImpl).sendEmptyMessageDelayed(9, 1000);
    }

    if (MapImpl.cameraChangeListenerOnFinish(mapImpl) != null) {

      if(MapImpl.cameraChangeListenerOnFinishExtraCheck(mapImpl) instanceof OnCameraChangeExtraListener ){
        ((OnCameraChangeExtraListener)MapImpl.cameraChangeListenerOnFinishExtra(mapImpl)).onCameraChangeFinish(cameraPosition,
            MapImpl.cameraChangeSourceOnFinishExtra(mapImpl) == 1);
      }else if(MapImpl.cameraChangeListenerOnFinishExtra2Check(mapImpl) instanceof OnCameraChangeExtraListener2){
        ((OnCameraChangeExtraListener2)MapImpl.cameraChangeListenerOnFinishExtra2(mapImpl)).onCameraChangeFinish(cameraPosition,
            (MapImpl.cameraChangeSourceOnFinishExtra2(mapImpl) == 1), MapImpl.gestureTypeOnFinishExtra2(mapImpl));
      }else{
        MapImpl.cameraChangeListenerOnFinishPlain(mapImpl).onCameraChangeFinish(cameraPosition);
      }
    }
    // 扩展的相机监听集合
    if (MapImpl.extraListenersOnFinish(mapImpl) != null && MapImpl.extraListenersOnFinishEmptyCheck(mapImpl).isEmpty() == false) {
      for (MTMap.OnCameraChangeListener listener : (Set<MTMap.OnCameraChangeListener>) MapImpl.extraListenersOnFinishLoop(mapImpl)) {
        if (listener == null) {
          continue;
        }

        if (listener instanceof OnCameraChangeExtraListener) {
          ((OnCameraChangeExtraListener) listener).
              onCameraChangeFinish(cameraPosition, MapImpl.cameraChangeSourceOnExtraListenerFinish(mapImpl) == 1);
        } else if (listener instanceof OnCameraChangeExtraListener2) {
          ((OnCameraChangeExtraListener2) listener).
              onCameraChangeFinish(cameraPosition, MapImpl.cameraChangeSourceOnExtraListener2Finish(mapImpl) == 1, MapImpl.gestureTypeOnExtraListener2Finish(mapImpl));
        } else {
          listener.onCameraChangeFinish(cameraPosition);
        }
      }
    }

    // The source is reset to 0 only after every finish listener has run, so all of them see the
    // same source; onCameraChange never resets it.
    MapImpl.setCameraChangeSource(mapImpl, 0);
    // Runs last, after the source has been reset.
    MapImpl.afterCameraChangeFinish(mapImpl);
  }
}
