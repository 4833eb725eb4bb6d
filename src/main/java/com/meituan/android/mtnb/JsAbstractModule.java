/*
 * Base for a module that maps command names to command classes and hands out a new command for
 * each matching request. The constructor fills info from the three abstract getters, creates the
 * empty map and only then calls onInit, so subclasses register their commands with addCommand
 * inside onInit. isSupport checks m.d against the business name and then defers to getCommand.
 * getCommand checks m.c against the current name, looks up m.e in the map and builds the class by
 * reflection.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.c;
import com.meituan.android.interfaces.f;
import com.meituan.android.interfaces.h;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public abstract class JsAbstractModule implements h {

    /**
     * Keyed by the exact, case-sensitive command name; a second addCommand with the same name
     * replaces the earlier class.
     */
    public Map<String, Class<? extends f>> commandMap;
    public h.a info = new h.a();

    /**
     * The getters and onInit run here, before subclass field initializers, so their results must
     * not depend on subclass instance fields.
     */
    public JsAbstractModule() throws Exception {
        info.d = getBusinessName();
        info.c = getVersion();
        info.b = getCurrentName();
        commandMap = new HashMap<>();
        onInit();
    }

    @Override
    public h.a getInfo() {
        return info;
    }

    @Override
    public boolean isSupport(c m) {
        if (m == null) {
            return false;
        }
        if (!TextUtils.equals(m.d, getBusinessName())) {
            return false;
        }
        return getCommand(m) != null;
    }

    @Override
    public f getCommand(c m) {
        if (commandMap == null) {
            return null;
        }

        if (m == null) {
            return null;
        }
        String c = m.c;
        // An empty m.c is accepted; a non-empty one must match getCurrentName ignoring case, so
        // "Core" matches "core".
        if (!TextUtils.isEmpty(c) && !c.equalsIgnoreCase(getCurrentName())) {
            return null;
        }
        String e = m.e;
        if (TextUtils.isEmpty(e)) {
            return null;
        }
        Class<? extends f> mClass = commandMap.get(e);
        if (mClass == null) {
            return null;
        }
        // a fresh command instance is created through its no-arg constructor for each call
        Constructor<?> constructor;
        try {
            constructor = mClass.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        if (constructor == null) {
            return null;
        }
        f o = null;
        try {
            // A throwing constructor is printed and yields null, the same result the caller gets
            // for an unknown command.
            o = (f) constructor.newInstance();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return o;
    }

    public synchronized void addCommand(String commandName, Class<? extends f> commandClass) throws Exception {
        if (commandMap == null) {
            return;
        }
        if (TextUtils.isEmpty(commandName)) {
            return;
        }
        if (commandClass == null) {
            return;
        }
        // Abstract classes are rejected at registration because getCommand could never build them
        // later.
        if (Modifier.isAbstract(commandClass.getModifiers())) {
            throw new IllegalStateException("The command class [" + commandClass.toString() + "] you want to register cant not be abstract");
        }
        commandMap.put(commandName, commandClass);
    }

    public abstract String getBusinessName();

    public abstract String getCurrentName();

    public abstract String getVersion();

    public abstract void onInit() throws Exception;

}
