/* Union SDK replacement: the game's listener that the host registers. */
package com.elbeto.sdk.union.api;

public interface OnSdkPayListener {
    void onSuccess();
    void onFailed(String msg);
}
