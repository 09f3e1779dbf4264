/* Channel SDK stand-in: the init result listener. */
package com.huosdk.gamesdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String code, String msg);
    void initError(String code, String msg);
}
