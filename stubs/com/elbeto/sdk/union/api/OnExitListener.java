/* Union SDK replacement: the game's listener that the host registers. */
package com.elbeto.sdk.union.api;

public interface OnExitListener {
    void onExit();
}
