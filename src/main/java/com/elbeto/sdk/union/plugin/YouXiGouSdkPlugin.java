/*
 * Connects the channel SDK reached through HuoSdkManager to the AbsSDKPlugin bridge. Bridge calls
 * for login, logout, pay and role reports become HuoSdkManager calls, and the channel callbacks
 * are turned back into notifyLogin and notifyPay results. Login first runs a lazy SDK
 * initialisation tracked by mSDKInitState. Only after initSuccess has registered the login and
 * logout listeners does showLogin run. A channel login is verified through tokenVerify on a
 * background thread before the user is set, and role data from onReportRoleInfo is cached to fill
 * gaps in later pay requests.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huosdk.gamesdk.HuoSdkManager;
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
import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;

import java.util.Hashtable;

import org.json.JSONObject;

public class YouXiGouSdkPlugin extends AbsSDKPlugin {

    /**
     * Continuation for the pending login: initChannelSDK sets it, and mOnInitSdkListener runs it
     * when initialisation ends. Only the latest caller is kept, so a newer login replaces an
     * earlier waiting one.
     */
    private OnEventChainListener mOnLoginEventChainListener;

    /**
     * SDK初始化状态
     */
    private SDKInitState mSDKInitState;

    /**
     * Last role data from onReportRoleInfo; pay uses each value when the PayInfo leaves the
     * matching field empty.
     */
    private String mCacheServerId;
    private String mCacheServerName;
    private String mCacheRoleId;
    private String mCacheRoleName;
    private String mCacheRoleLevel;

    public YouXiGouSdkPlugin(Context context) {
        super(context);
        mSDKInitState = SDKInitState.UN_INIT;
    }

    /**
     * The lifecycle hooks from here down to onBackPressed only log, except onDestroy, which is the
     * one that calls into the channel SDK.
     */
    @Override
    public void onApplicationCreate(Application app) {
        debug("onApplicationCreate");
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
    }

    @Override
    public void onCreate(Activity activity) {
        debug("onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        debug("onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        debug("onRestart");
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
    }

    @Override
    public void onStop(Activity activity) {
        debug("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        debug("onDestroy");
        // isFinishing is false when the activity is only being recreated, for example on a
        // configuration change, so recycle runs only when the activity is really closing.
        if (activity.isFinishing()) {
            //Activity结束时回收SDK
            HuoSdkManager.getInstance().recycle();
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        debug("onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        debug("onRequestPermissionsResult");
    }

    @Override
    public void onBackPressed(Activity activity) {
        debug("onBackPressed");
    }

    @Override
    public void login(Activity activity) {
        debug("login");
        // The listener runs at once if the SDK is already initialised, or later from
        // mOnInitSdkListener. While initialisation is still running, nothing is called back from
        // here.
        initChannelSDK(activity, new OnEventChainListener() {
            @Override
            public void onExecute(boolean isSuccess, String msg) {
                if (isSuccess) {
                    HuoSdkManager.getInstance().showLogin(true);
                } else {
                    notifyLoginFailed(msg);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // The logout result arrives in mOnLogoutListener, which clears the current user and tells
        // the game.
        debug("logout");
        //直接调用SDK退出
        HuoSdkManager.getInstance().logout();
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        debug("pay");
        // Server pay data is a JSON string; money, attach (sent as the CP order id) and ext are
        // read from it. Empty data fails the payment before any parsing.
        final String channelPayInfo = payInfo.getServerPayData();
        if (TextUtils.isEmpty(channelPayInfo)) {
            notifyPayFailed("server pay data is null");
            return;
        }
        try {
            JSONObject payData = new JSONObject(channelPayInfo);
            // optString returns an empty string for a missing key; an empty money then makes
            // Float.parseFloat below throw, and the payment fails in the catch block.
            String money = payData.optString("money");
            String cpOrderId = payData.optString("attach");
            String ext = payData.optString("ext");
            String productId;
            String productName;
            String roleId;
            String roleName;
            String serverId;
            String serverName;
            String roleLevel;
            // Product id and name fall back to fixed defaults when the PayInfo leaves them empty.
            if (!TextUtils.isEmpty(payInfo.getProductId()))
                productId = payInfo.getProductId();
            else productId = "1";
            if (!TextUtils.isEmpty(payInfo.getProductName()))
                productName = payInfo.getProductName();
            else productName = "游戏充值";
            //CP服务器未传区服id，使用初始化缓存的上报数据
            if (TextUtils.isEmpty(payInfo.getServerId()) && !TextUtils.isEmpty(mCacheServerId)) {
                // Each role field is chosen in three steps: the PayInfo value if it is not empty,
                // else the cached reported value, else a fixed default. For example, an empty
                // PayInfo server id with a cached "s1" gives "s1"; with nothing cached it gives
                // "2".
                debug("CP支付传的区服id为空，用缓存的区服id代替");
                serverId = mCacheServerId;
            } else if (!TextUtils.isEmpty(payInfo.getServerId())) {
                serverId = payInfo.getServerId();
            } else {
                serverId = "2";
            }
            if (TextUtils.isEmpty(payInfo.getServerName()) && !TextUtils.isEmpty(mCacheServerName)) {
                debug("CP支付传的区服名为空，用缓存的区服名代替");
                serverName = mCacheServerName;
            } else if (!TextUtils.isEmpty(payInfo.getServerName())) {
                serverName = payInfo.getServerName();
            } else {
                serverName = "2";
            }
            if (TextUtils.isEmpty(payInfo.getRoleId()) && !TextUtils.isEmpty(mCacheRoleId)) {
                debug("CP支付传的角色id为空，用缓存的角色id代替");
                roleId = mCacheRoleId;
            } else if (!TextUtils.isEmpty(payInfo.getRoleId())) {
                roleId = payInfo.getRoleId();
            } else {
                roleId = "2";
            }
            if (TextUtils.isEmpty(payInfo.getRoleName()) && !TextUtils.isEmpty(mCacheRoleName)) {
                debug("CP支付传的角色名为空，用缓存的角色名代替");
                roleName = mCacheRoleName;
            } else if (!TextUtils.isEmpty(payInfo.getRoleName())) {
                roleName = payInfo.getRoleName();
            } else {
                roleName = "2";
            }
            // Level falls back to "0"; it must be an integer string, because it is parsed with
            // Integer.parseInt below.
            if (TextUtils.isEmpty(payInfo.getRoleLevel()) && !TextUtils.isEmpty(mCacheRoleLevel)) {
                debug("CP支付传的角色等级为空，用缓存的角色等级代替");
                roleLevel = mCacheRoleLevel;
            } else if (!TextUtils.isEmpty(payInfo.getRoleLevel())) {
                roleLevel = payInfo.getRoleLevel();
            } else {
                roleLevel = "0";
            }
            //1、构建价格的订单对象
            CustomPayParam payParam = new CustomPayParam();
            //2、设置订单号
            payParam.setCp_order_id(cpOrderId);
            //3、设置支付金额
            payParam.setProduct_price(Float.parseFloat(money));
            //4、设置支付商品ID
            payParam.setProduct_id(productId);
            //5、设置支付商品名称
            payParam.setProduct_name(productName);
            //6、设置支付商品的描述
            payParam.setProduct_desc("游戏充值");
            //7、设置货币代码
            payParam.setCurrency("CNY");
            //8、透传参数
            payParam.setExt(ext);
            //9、设置交易的全部角色数据
            RoleInfo channelRoleInfo = new RoleInfo();
            // Event 5 is used only for the role attached to a payment; reportRoleInfo sends codes
            // 1 to 4.
            channelRoleInfo.setEvent(5);
            channelRoleInfo.setServer_id(serverId);
            channelRoleInfo.setServer_name(serverName);
            channelRoleInfo.setRole_id(roleId);
            channelRoleInfo.setRole_name(roleName);
            // A level that is not an integer, such as "10.5", throws NumberFormatException here
            // and is reported through the catch block as a pay failure.
            channelRoleInfo.setRole_level(Integer.parseInt(roleLevel));
            channelRoleInfo.setRole_vip(0);
            payParam.setRole(channelRoleInfo);
            //10、调起支付
            HuoSdkManager.getInstance().showPay(payParam, mOnPaymentListener);
        } catch (Exception e) {
            e.printStackTrace();
            debug("pay->catch->" + e.getMessage());
            // Any exception, including JSON or number parsing errors, becomes the pay failure
            // message. A fixed text is used when the exception has no message.
            notifyPayFailed(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "支付失败。");
        }
    }

    @Override
    public void onReportRoleInfo(com.elbeto.sdk.union.api.RoleInfo roleInfo) {
        if (roleInfo != null) {
            // The cache is updated only for non-null input, but reportRoleInfo is still called and
            // returns at once on null.
            debug("DanDanSDKPlugin.onReportRoleInfo->" + roleInfo.getType());
            // Values are stored as given, so a report with an empty field also clears that cached
            // value, and pay then falls back to its default.
            mCacheServerId = roleInfo.getServerId();
            mCacheServerName = roleInfo.getServerName();
            mCacheRoleId = roleInfo.getRoleId();
            mCacheRoleName = roleInfo.getRoleName();
            mCacheRoleLevel = roleInfo.getRoleLevel();
            debug("缓存角色信息->cacheServerId=" + mCacheServerId +
                    ",cacheServerName=" + mCacheServerName +
                    ",cacheRoleId=" + mCacheRoleId +
                    ",cacheRoleName=" + mCacheRoleName +
                    ",cacheRoleLevel=" + mCacheRoleLevel);
        }
        reportRoleInfo(roleInfo);
    }

    @Override
    public void exit(Activity activity, com.elbeto.sdk.union.api.RoleInfo roleInfo, OnExitListener onExitListener) {
        debug("退出");
        //上报角色信息
        reportRoleInfo(roleInfo);
        // Role data is submitted before super.exit runs; the submit result only reaches
        // mSubmitRoleInfoCallBack, which logs it.
        super.exit(activity, roleInfo, onExitListener);
    }

    private void tokenCheck(final String memId, final String userToken) {
        // tokenVerify returns its response directly, so it runs on a new thread; each path,
        // including an exception, ends in a notifyLoginSuccess or notifyLoginFailed call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("mem_id", memId);
                    params.put("user_token", userToken);
                    // getCurrentActivity is read on the worker thread at this moment, not when the
                    // login started.
                    TokenVerifyResponse tokenVerifyResponse = tokenVerify(getCurrentActivity(), memId, params);
                    if (tokenVerifyResponse != null) {
                        if (tokenVerifyResponse.isSuccess()) {
                            UserInfo userInfo = createUsdkUserInfo(tokenVerifyResponse);
                            // The user is stored before the success notice, so isLogin already
                            // holds when the game is told.
                            setCurrentUser(userInfo);
                            notifyLoginSuccess(userInfo);
                        } else {
                            notifyLoginFailed(tokenVerifyResponse.getRespMsg());
                        }
                    } else {
                        notifyLoginFailed("登录失败。");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("登录失败。");
                }
            }
        }).start();
    }

    private void reportRoleInfo(com.elbeto.sdk.union.api.RoleInfo roleInfo) {
        // Null input is ignored. Empty text fields are sent as empty strings and an empty level as
        // "0"; a level that is not an integer makes Integer.parseInt throw out of this method.
        if (roleInfo == null) return;
        String serverId, serverName, roleId, roleName, roleLevel, rolePower;
        if (!TextUtils.isEmpty(roleInfo.getServerId())) serverId = roleInfo.getServerId();
        else serverId = "";
        if (!TextUtils.isEmpty(roleInfo.getServerName())) serverName = roleInfo.getServerName();
        else serverName = "";
        if (!TextUtils.isEmpty(roleInfo.getRoleId())) roleId = roleInfo.getRoleId();
        else roleId = "";
        if (!TextUtils.isEmpty(roleInfo.getRoleName())) roleName = roleInfo.getRoleName();
        else roleName = "";
        if (!TextUtils.isEmpty(roleInfo.getRoleLevel())) roleLevel = roleInfo.getRoleLevel();
        else roleLevel = "0";
        if (!TextUtils.isEmpty(roleInfo.getRolePower())) rolePower = roleInfo.getRolePower();
        else rolePower = "";
        RoleInfo channelRoleInfo = new RoleInfo();
        // Maps the bridge type to the channel event code: 1 to 2, 2 to 1, 3 to 3 and 5 to 4; any
        // other type, including 4, is sent as 1.
        int type = roleInfo.getType();
        if (type == 1) channelRoleInfo.setEvent(2);//创建角色
        else if (type == 2) channelRoleInfo.setEvent(1);//进入游戏
        else if (type == 3) channelRoleInfo.setEvent(3);//角色等级
        else if (type == 5) channelRoleInfo.setEvent(4);//退出游戏
        else channelRoleInfo.setEvent(1);//默认其他情况都是进入游戏
        channelRoleInfo.setServer_id(serverId);
        channelRoleInfo.setServer_name(serverName);
        channelRoleInfo.setRole_id(roleId);
        channelRoleInfo.setRole_name(roleName);
        channelRoleInfo.setRole_level(Integer.parseInt(roleLevel));
        channelRoleInfo.setRole_vip(0);
        HuoSdkManager.getInstance().setRole(channelRoleInfo, mSubmitRoleInfoCallBack);
    }

    /**
     * 初始化渠道SDK（登录之前，先初始化之后才可以调用渠道登录）
     *
     * @param activity 上下文对象
     */
    private void initChannelSDK(Activity activity, OnEventChainListener onEventChainListener) {
        // The listener is stored before the state check, so a call made while initialisation is
        // running replaces the earlier waiting listener and is the one told of the result.
        mOnLoginEventChainListener = onEventChainListener;
        //判断SDK是否进行初始化
        if (mSDKInitState == SDKInitState.INIT_SUCCESS) {
            if (onEventChainListener != null) {
                onEventChainListener.onExecute(true, "渠道SDK已初始化成功。");
            }
        } else if (mSDKInitState == SDKInitState.INIT_ING) {
            // During INIT_ING nothing is called back here; the stored listener is run later by
            // mOnInitSdkListener.
            debug("渠道SDK正在初始化，请稍候");
        } else {
            // Both UN_INIT and INIT_FAIL start a new initialisation, so a failed init is retried
            // on the next login.
            initChannelSDK(activity);
        }
    }

    /**
     * 初始化渠道SDK（登录之前，先初始化之后才可以调用渠道登录）
     *
     * @param activity 上下文对象
     */
    private void initChannelSDK(Activity activity) {
        // The state is set before the SDK call, so a second login during initialisation waits
        // instead of starting it again.
        mSDKInitState = SDKInitState.INIT_ING;
        HuoSdkManager.getInstance().applyPermissionWithInitSdk(activity, mOnInitSdkListener);
    }

    /**
     * 添加登录的回调监听器
     */
    private void addLoginListener() {
        // Called only from initSuccess; login results then arrive in mOnLoginListener.
        HuoSdkManager.getInstance().addLoginListener(mOnLoginListener);
    }

    /**
     * 添加结束登录的回调监听
     */
    private void addLogoutListener() {
        //正常退出/切换账号/登录过期都会回调该监听器
        HuoSdkManager.getInstance().addLogoutListener(mOnLogoutListener);
    }

    /**
     * The listener fields are final and built once per plugin instance, so the same objects are
     * passed on every init, login, pay and role call.
     */
    private final OnInitSdkListener mOnInitSdkListener = new OnInitSdkListener() {

        @Override
        public void initSuccess(String code, String msg) {
            debug("HuoSdkManager.initSdk->initSuccess");
            //添加登录的回调监听器
            addLoginListener();
            //添加退出登录的回调监听
            addLogoutListener();
            // The state becomes INIT_SUCCESS only after both listeners are added, so the showLogin
            // run by the continuation already has its login listener in place.
            mSDKInitState = SDKInitState.INIT_SUCCESS;
            if (mOnLoginEventChainListener != null) {
                mOnLoginEventChainListener.onExecute(true, "渠道SDK初始化成功。");
            }
        }

        @Override
        public void initError(String code, String msg) {
            debug("HuoSdkManager.initSdk->initSuccess->code:" + code + ",msg:" + msg);
            // INIT_FAIL lets the next login retry, and the waiting listener turns this into a
            // login failure.
            mSDKInitState = SDKInitState.INIT_FAIL;
            if (mOnLoginEventChainListener != null) {
                mOnLoginEventChainListener.onExecute(false, "渠道SDK初始化失败。");
            }
        }
    };

    /**
     * OnLoginListener
     */
    private final OnLoginListener mOnLoginListener = new OnLoginListener() {

        @Override
        public void loginSuccess(LogincallBack logincallback) {
            // A channel login does not sign the user in by itself; tokenCheck must verify the
            // member id and token before any user is set.
            String memId = logincallback.mem_id;
            String userToken = logincallback.user_token;
            debug("HuoSdkManager.showLogin->loginSuccess->memId:" + memId);
            //通过接口校验token
            tokenCheck(memId, userToken);
        }

        @Override
        public void loginError(LoginErrorMsg loginErrorMsg) {
            debug("HuoSdkManager.showLogin->loginError->code:" + loginErrorMsg.code + ",msg:" + loginErrorMsg.msg);
            notifyLoginFailed(loginErrorMsg.msg);
        }
    };

    /**
     * OnLogoutListener
     */
    private final OnLogoutListener mOnLogoutListener = new OnLogoutListener() {
        @Override
        public void logoutSuccess(int type, String code, String msg) {
            debug("HuoSdkManager.logoutSuccess->type:" + type + ",code:" + code + ",msg:" + msg);
            // Types 1, 2 and 3 only change the log text; after this, every type is handled the
            // same way.
            if (type == 1) {
                debug("HuoSdkManager->正常退出成功");
            }
            if (type == 2) {
                debug("HuoSdkManager->切换账号退出成功");
            }
            if (type == 3) {
                debug("HuoSdkManager->登陆过期退出成功");
            }
            // The current user is cleared before the game is told, and the game's listener
            // receives null as its argument.
            if (isLogin()) setCurrentUser(null);
            if (getOnSdkLogoutListener() != null) {
                debug("HuoSdkManager->通知游戏登出");
                getOnSdkLogoutListener().onLogout(null);
            } else debug("HuoSdkManager->getOnSdkLogoutListener() is null");
        }

        @Override
        public void logoutError(int type, String code, String msg) {
            debug("HuoSdkManager.logoutError->type:" + type + ",code:" + code + ",msg:" + msg);
            if (type == 1) {
                debug("HuoSdkManager->正常退出失败");
            }
            if (type == 2) {
                debug("HuoSdkManager->切换账号退出失败");
            }
            if (type == 3) {
                debug("HuoSdkManager->登陆过期退出失败");
            }
            // A logout failure is shown to the player and not passed to the game listener; the
            // current user stays set.
            showMsg(msg);
        }
    };


    /**
     * OnPaymentListener
     */
    private final OnPaymentListener mOnPaymentListener = new OnPaymentListener() {

        @Override
        public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {

            debug("HuoSdkManager.showPay->paymentSuccess->money:" + paymentCallbackInfo.money + ",msg:"
                    + paymentCallbackInfo.msg);
            // Success is reported to the bridge as is; the returned money is logged but not
            // compared with the requested price.
            notifyPaySuccess();

        }

        @Override
        public void paymentError(PaymentErrorMsg paymentErrorMsg) {
            debug("HuoSdkManager.showPay->paymentError->money:" + paymentErrorMsg.money + ",code:"
                    + paymentErrorMsg.code + ",msg:" + paymentErrorMsg.msg);
            // The channel's error message is passed on as the pay failure reason.
            notifyPayFailed(paymentErrorMsg.msg);

        }
    };

    /**
     * SubmitRoleInfoCallBack
     */
    private final SubmitRoleInfoCallBack mSubmitRoleInfoCallBack = new SubmitRoleInfoCallBack() {

        @Override
        public void submitSuccess() {
            // Role submission results are only logged; neither outcome reaches the game.
            debug("HuoSdkManager.setRole->submitSuccess");
        }

        @Override
        public void submitFail(String msg) {

            debug("HuoSdkManager.setRole->submitFail->msg:" + msg);
        }
    };


    /**
     * States go from UN_INIT to INIT_ING when initChannelSDK starts, then to INIT_SUCCESS or
     * INIT_FAIL from mOnInitSdkListener. INIT_FAIL returns to INIT_ING on the next login.
     */
    public enum SDKInitState {
        UN_INIT,        //未初始化
        INIT_ING,       //初始化中
        INIT_SUCCESS,   //初始化成功
        INIT_FAIL,      //初始化失败
    }
}
