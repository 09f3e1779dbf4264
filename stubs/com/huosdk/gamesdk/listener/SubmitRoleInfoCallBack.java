/* Channel SDK stand-in: the role submit result callback. */
package com.huosdk.gamesdk.listener;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();
    void submitFail(String msg);
}
