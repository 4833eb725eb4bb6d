package com.sankuai.xm.extend;

/**
 * Marks a type as an extension point that an IExtendProvider supplies.
 */
public interface IBaseExtend {
}
