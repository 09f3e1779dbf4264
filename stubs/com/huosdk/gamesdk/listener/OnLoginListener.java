/* Channel SDK stand-in: the login result listener. */
package com.huosdk.gamesdk.listener;

import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;

public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallback);
    void loginError(LoginErrorMsg loginErrorMsg);
}
