/*
 * Declares the media module of the JavaScript bridge. On init it registers four image command
 * names, each against the command class that serves it. It reports version "0.0.1", business name
 * "basic" and current name "media".
 */
package com.meituan.android.mtnb.media;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicMediaModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("464aba2cebced4d3920c7c48c96ad9d7");
    }

    public BasicMediaModule() throws Exception {
    }

    @Override
    public void onInit() throws Exception {
        // Each addCommand call pairs the name a page sends with the command class that handles it,
        // so adding a command means one more line here.
        addCommand("chooseImage", ImageCommand.class);
        addCommand("previewImage", ImagePreviewCommand.class);
        addCommand("uploadImage", ImageUploadCommand.class);
        addCommand("downloadImage", ImageDownloadCommand.class);
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }

    @Override
    public String getBusinessName() {
        Object[] args = new Object[0];
        // Robust hot-patch hook: when PatchProxy reports a patch for this method, the patched
        // result is returned instead of the literal below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f5913535c02a819c5dcd94d57de793f2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f5913535c02a819c5dcd94d57de793f2");
        }
        return "basic";
    }

    @Override
    public String getCurrentName() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1c9d4460a9841a067e46262659091657", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1c9d4460a9841a067e46262659091657");
        }
        return "media";
    }
}
