package com.meituan.android.interfaces;

import java.util.List;

/** The module manager: finds the command for a message among its modules. */
public interface i {
    List<h.a> getModuleInfo();

    f getCommand(c message);

    void addModule(h module);
}
