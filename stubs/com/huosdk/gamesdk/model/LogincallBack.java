/* Channel SDK stand-in: a signed-in account. */
package com.huosdk.gamesdk.model;

public class LogincallBack {
    public String mem_id;
    public String user_token;

    public LogincallBack(String memId, String userToken) {
        mem_id = memId;
        user_token = userToken;
    }
}
