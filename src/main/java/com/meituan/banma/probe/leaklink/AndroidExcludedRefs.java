/*
 * Returns a builder preloaded with references the platform itself holds. Each reason call attaches
 * to the instanceField or staticField entry just before it, and such entries are followed only
 * when no other path exists. The reference and finalizer classes marked alwaysExclude are never
 * followed, so a path through their instances is never reported. The builder is returned unbuilt
 * so callers can add their own entries before build.
 */
package com.meituan.banma.probe.leaklink;

/**
 * Known leaks of the Android platform, so that reports name the app's own leaks.
 */
public final class AndroidExcludedRefs {
    private AndroidExcludedRefs() {
    }

    public static ExcludedRefs.Builder createAppDefaults() {
        // Order matters, because reason and alwaysExclude change the entry added last. Moving one
        // of those calls would attach it to a different entry.
        return new ExcludedRefs.Builder()
                .instanceField("android.view.inputmethod.InputMethodManager", "mNextServedView")
                .reason("The input method manager keeps the last focused view until another one takes focus.")
                .instanceField("android.view.inputmethod.InputMethodManager", "mServedView")
                .reason("The input method manager keeps the last focused view until another one takes focus.")
                .instanceField("android.view.inputmethod.InputMethodManager", "mCurRootView")
                .reason("The input method manager keeps the root view of the last focused window.")
                .staticField("android.text.TextLine", "sCached")
                .reason("TextLine keeps up to three recycled lines with the spans they drew.")
                .instanceField("android.media.AudioManager$1", "this$0")
                .reason("The audio manager's callback outlives the context it was made with.")
                .instanceField("android.os.Message", "obj")
                .reason("A message in a thread's queue may hold the last object it carried.")
                .instanceField("android.os.Message", "next")
                .reason("A recycled message keeps the message pool's chain.")
                .clazz("java.lang.ref.WeakReference")
                .alwaysExclude()
                .clazz("java.lang.ref.SoftReference")
                .alwaysExclude()
                .clazz("java.lang.ref.PhantomReference")
                .alwaysExclude()
                .clazz("java.lang.ref.Finalizer")
                .alwaysExclude()
                .clazz("java.lang.ref.FinalizerReference")
                .alwaysExclude();
    }
}
