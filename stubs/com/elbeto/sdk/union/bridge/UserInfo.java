/* Union SDK replacement: the user that the union login check hands to the game. */
package com.elbeto.sdk.union.bridge;

public class UserInfo {
    private final String mUserId;
    private final String mToken;

    public UserInfo(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    public String getUserId() { return mUserId; }
    public String getToken() { return mToken; }
}
