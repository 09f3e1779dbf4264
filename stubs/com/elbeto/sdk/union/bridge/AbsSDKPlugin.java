/*
 * Union SDK replacement: the host's side of a channel plug-in. The union SDK that loads
 * YouXiGouSdkPlugin can't be had, so this small working class holds only what the plug-in calls,
 * plus the host's registration of the game's listeners. tokenVerify is a plain stand-in for the
 * union login server.
 */
package com.elbeto.sdk.union.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnSdkLoginListener;
import com.elbeto.sdk.union.api.OnSdkLogoutListener;
import com.elbeto.sdk.union.api.OnSdkPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;

import java.util.Map;

public abstract class AbsSDKPlugin {

    private static final String TAG = "USDK";

    protected final Context mContext;
    private Activity mCurrentActivity;
    private UserInfo mCurrentUser;
    private OnSdkLoginListener mOnSdkLoginListener;
    private OnSdkPayListener mOnSdkPayListener;
    private OnSdkLogoutListener mOnSdkLogoutListener;

    public AbsSDKPlugin(Context context) {
        mContext = context;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity a, Bundle b) { mCurrentActivity = a; }
                    public void onActivityStarted(Activity a) { }
                    public void onActivityResumed(Activity a) { mCurrentActivity = a; }
                    public void onActivityPaused(Activity a) { }
                    public void onActivityStopped(Activity a) { }
                    public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                    public void onActivityDestroyed(Activity a) {
                        if (mCurrentActivity == a) mCurrentActivity = null;
                    }
                });
    }

    public abstract void onApplicationCreate(Application app);
    public abstract void onUSDKInit();
    public abstract void onCreate(Activity activity);
    public abstract void onStart(Activity activity);
    public abstract void onRestart(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onStop(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onNewIntent(Activity activity, Intent intent);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    public abstract void onBackPressed(Activity activity);
    public abstract void login(Activity activity);
    public abstract void logout(Activity activity);
    public abstract void pay(Activity activity, PayInfo payInfo);
    public abstract void onReportRoleInfo(RoleInfo roleInfo);

    /** The union SDK's exit flow: hands the exit to the game. */
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener onExitListener) {
        debug("exit->hand to game");
        if (onExitListener != null) onExitListener.onExit();
    }

    public void setOnSdkLoginListener(OnSdkLoginListener l) { mOnSdkLoginListener = l; }
    public void setOnSdkPayListener(OnSdkPayListener l) { mOnSdkPayListener = l; }
    public void setOnSdkLogoutListener(OnSdkLogoutListener l) { mOnSdkLogoutListener = l; }
    public OnSdkLogoutListener getOnSdkLogoutListener() { return mOnSdkLogoutListener; }

    protected void notifyLoginSuccess(UserInfo userInfo) {
        if (mOnSdkLoginListener != null) mOnSdkLoginListener.onSuccess(userInfo);
    }

    protected void notifyLoginFailed(String msg) {
        if (mOnSdkLoginListener != null) mOnSdkLoginListener.onFailed(msg);
    }

    protected void notifyPaySuccess() {
        if (mOnSdkPayListener != null) mOnSdkPayListener.onSuccess();
    }

    protected void notifyPayFailed(String msg) {
        if (mOnSdkPayListener != null) mOnSdkPayListener.onFailed(msg);
    }

    public void setCurrentUser(UserInfo userInfo) { mCurrentUser = userInfo; }
    public boolean isLogin() { return mCurrentUser != null; }
    public Activity getCurrentActivity() { return mCurrentActivity; }

    protected void debug(String msg) { Log.d(TAG, msg); }

    protected void showMsg(String msg) { Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show(); }

    /**
     * Stand-in for the union login server's check: accepts a non-empty mem_id with a non-empty
     * user_token and answers with them, refuses anything else with a message.
     */
    protected TokenVerifyResponse tokenVerify(Activity activity, String memId, Map<String, Object> params) {
        String id = (String) params.get("mem_id");
        String token = (String) params.get("user_token");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            return new TokenVerifyResponse(false, "token verify failed: empty mem_id or user_token", null, null);
        }
        return new TokenVerifyResponse(true, "ok", id, token);
    }

    protected UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        return new UserInfo(response.mUserId, response.mToken);
    }

    public interface OnEventChainListener {
        void onExecute(boolean isSuccess, String msg);
    }

    public static class TokenVerifyResponse {
        private final boolean mSuccess;
        private final String mRespMsg;
        private final String mUserId;
        private final String mToken;

        TokenVerifyResponse(boolean success, String respMsg, String userId, String token) {
            mSuccess = success;
            mRespMsg = respMsg;
            mUserId = userId;
            mToken = token;
        }

        public boolean isSuccess() { return mSuccess; }
        public String getRespMsg() { return mRespMsg; }
    }
}
