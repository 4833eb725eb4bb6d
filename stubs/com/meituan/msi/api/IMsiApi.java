/*
 * Stand-in for the MSI JS-API framework's API type: a class whose @MsiApiMethod methods JavaScript
 * calls. The app lists its APIs in META-INF/services/com.meituan.msi.api.IMsiApi.
 */
package com.meituan.msi.api;

public interface IMsiApi {
}
