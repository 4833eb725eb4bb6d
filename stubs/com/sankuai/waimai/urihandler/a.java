/*
 * Stand-in for the platform's URI handler of the IM chat, bind-phone, collections and manual
 * location pages: those pages are not in this app, so the router finds no page to open for it.
 */
package com.sankuai.waimai.urihandler;

public class a {
}
