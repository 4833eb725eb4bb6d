/*
 * Stand-in for the page handler of the dynamic-UI engine (MachPro): the engine is not in this app,
 * so the router finds no page to open for it.
 */
package com.sankuai.waimai.machpro.container;

public class MachProPageHandler {
}
