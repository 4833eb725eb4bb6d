/*
 * A command whose onExecute does nothing and returns null, leaving the message untouched;
 * subclasses can override it.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.android.paladin.b;

public class AbstractGomapCommand extends JsAbstractNativeCommand {

    static {
        b.a("aa2cafddaa3202f029ab382130b37147");
    }
    @Override
    public Object onExecute(g message) {
        return null;
    }
}
