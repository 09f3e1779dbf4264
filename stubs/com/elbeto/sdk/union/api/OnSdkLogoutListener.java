/* Union SDK replacement: the game's listener that the host registers. */
package com.elbeto.sdk.union.api;

public interface OnSdkLogoutListener {
    void onLogout(String msg);
}
