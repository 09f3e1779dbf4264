/*
 * Channel SDK stand-in: the channel's game SDK is a sign-in and billing service and is not rebuilt.
 * This plain class lets the plug-in run: login signs in the account that the host gave it, logout
 * needs a signed-in account, pay answers unpaid unless a test's own call set it paid, setRole keeps
 * the role, recycle drops the listeners and the account.
 */
package com.huosdk.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnLogoutListener;
import com.huosdk.gamesdk.listener.OnPaymentListener;
import com.huosdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;
import com.huosdk.gamesdk.model.PaymentCallbackInfo;
import com.huosdk.gamesdk.model.PaymentErrorMsg;
import com.huosdk.gamesdk.model.RoleInfo;

public class HuoSdkManager {

    private static final HuoSdkManager sInstance = new HuoSdkManager();

    private OnLoginListener mLoginListener;
    private OnLogoutListener mLogoutListener;
    private String mMemId;
    private String mUserToken;
    private boolean mSignedIn;
    private boolean mPaid;
    private int mInitCount;
    private CustomPayParam mPayParam;
    private RoleInfo mRole;

    public static HuoSdkManager getInstance() {
        return sInstance;
    }

    public void applyPermissionWithInitSdk(Activity activity, OnInitSdkListener listener) {
        mInitCount++;
        listener.initSuccess("200", "init success");
    }

    public void addLoginListener(OnLoginListener listener) { mLoginListener = listener; }
    public void addLogoutListener(OnLogoutListener listener) { mLogoutListener = listener; }

    /** The account that showLogin signs in; the host's (or a test's) call. */
    public void setAccount(String memId, String userToken) {
        mMemId = memId;
        mUserToken = userToken;
    }

    /** A test's own call: makes showPay answer paid. */
    public void setPaid(boolean paid) { mPaid = paid; }

    public void showLogin(boolean isLoadUserInfo) {
        if (mLoginListener == null) return;
        if (mMemId == null) {
            mLoginListener.loginError(new LoginErrorMsg(-1, "no account to sign in"));
            return;
        }
        mSignedIn = true;
        mLoginListener.loginSuccess(new LogincallBack(mMemId, mUserToken));
    }

    public void logout() {
        if (mLogoutListener == null) return;
        if (mSignedIn) {
            mSignedIn = false;
            mLogoutListener.logoutSuccess(1, "200", "logout success");
        } else {
            mLogoutListener.logoutError(1, "-1", "not signed in");
        }
    }

    public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
        mPayParam = payParam;
        if (mPaid) {
            listener.paymentSuccess(new PaymentCallbackInfo(payParam.getProduct_price(), "paid"));
        } else {
            listener.paymentError(new PaymentErrorMsg(-1, "unpaid: no billing here", payParam.getProduct_price()));
        }
    }

    public void setRole(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        mRole = roleInfo;
        callBack.submitSuccess();
    }

    public void recycle() {
        Log.d("HuoSdk", "recycle: listeners and account dropped");
        mLoginListener = null;
        mLogoutListener = null;
        mMemId = null;
        mUserToken = null;
        mSignedIn = false;
    }

    public boolean isSignedIn() { return mSignedIn; }
    public int getInitCount() { return mInitCount; }
    public CustomPayParam getPayParam() { return mPayParam; }
    public RoleInfo getRole() { return mRole; }
}
