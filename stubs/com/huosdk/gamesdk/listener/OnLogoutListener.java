/* Channel SDK stand-in: the logout result listener; type 1 normal, 2 switch account, 3 expired. */
package com.huosdk.gamesdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int type, String code, String msg);
    void logoutError(int type, String code, String msg);
}
