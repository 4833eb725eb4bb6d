/*
 * Registers the page commands for business "basic" and module "webview", and carries the animation
 * of the latest open over to the next close. getCommand looks the command up through the base
 * class. For an open, it parses the message and stores the animation in openAnimation. For a
 * close, it hands that stored value to CloseCommand, so a close without its own animation can
 * reverse it.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.c;
import com.meituan.android.interfaces.f;
import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;

public class BasicWebviewModule extends JsAbstractModule {
    /**
     * Shared by every open and close this module instance dispatches; it holds the animation of
     * the last open whose message parsed, which may be null.
     */
    public String openAnimation;

    static {
        b.a("4c48829ec8066733ea94a7b48d85b725");
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public BasicWebviewModule() throws Exception {
        super();
    }

    @Override
    public void onInit() throws Exception {
        addCommand("close", CloseCommand.class);
        addCommand("open", OpenCommand.class);
        addCommand("setTitle", SetTitleCommand.class);
        addCommand("setHtmlTitle", SetHtmlTitleCommad.class);
        addCommand("setIcon", SetIconCommand.class);
        addCommand("setNavigationBarHidden", SetNavigationBarCommand.class);
        addCommand("setBackgroundColor", SetBackgroundColorCommand.class);
        addCommand("setScrollEnabled", SetScrollEnableCommand.class);
        addCommand("setBouncesEnabled", SetBouncesCommand.class);
        addCommand("setStatusBarStyle", SetStatusBarStyleCommand.class);
        addCommand("setLLButton", SetLLButtonCommand.class);
        addCommand("setSearchBar", SetSearchBarCommand.class);
    }

    @Override
    public f getCommand(c jsNativeCommandMessage) {
        f command = super.getCommand(jsNativeCommandMessage);

        if (command instanceof OpenCommand) {
            try {
                OpenCommand.OpenData openData = null;
                openData = new Gson().fromJson(jsNativeCommandMessage.b_3, OpenCommand.OpenData.class);
                // An empty or malformed message makes openData null or makes Gson throw; either
                // way the catch leaves the previous value in place.
                openAnimation = openData.getAnimation();
            } catch (Exception e) {

            }
        }
        if (command instanceof CloseCommand) {
            ((CloseCommand) command).setOpenAnimation(openAnimation);

        }

        return command;
    }

    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "webview";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
