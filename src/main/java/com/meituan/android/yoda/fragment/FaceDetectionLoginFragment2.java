/*
 * A face-detection login fragment that inherits its behavior from FaceDetectionLoginFragment,
 * overriding only getType so that it reports type 109.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;

public class FaceDetectionLoginFragment2 extends FaceDetectionLoginFragment {
   public static ChangeQuickRedirect changeQuickRedirect;

   static {
      com.meituan.android.paladin.b.a("5b6cd226321e37d01f9f54df3e5631b0");
   }

   public FaceDetectionLoginFragment2() {
   }

   @Override
   public final int getType() {
      return 109;
   }
}
