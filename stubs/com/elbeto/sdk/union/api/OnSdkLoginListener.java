/* Union SDK replacement: the game's listener that the host registers. */
package com.elbeto.sdk.union.api;

import com.elbeto.sdk.union.bridge.UserInfo;

public interface OnSdkLoginListener {
    void onSuccess(UserInfo userInfo);
    void onFailed(String msg);
}
