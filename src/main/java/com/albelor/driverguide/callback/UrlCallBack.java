/*
 * Receives the result of a URL reachability check as a single boolean.
 */
package com.albelor.driverguide.callback;

public interface UrlCallBack {
    void onComplete(boolean reachable);
}
