/*
 * Runs the plug-in once end to end under Robolectric, the way the union SDK host would. It creates
 * the plug-in on the application, registers the game's login, pay and logout listeners, and drives
 * an activity through its lifecycle. It then logs in twice, reports a role, pays, logs out and
 * exits, printing each outcome. Login results go into a queue that the main thread polls with a
 * timeout. The HuoSdkManager singleton holds the account that the next showLogin signs in, so
 * setAccount must come before each login call.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elbeto.sdk.union.api.OnSdkLoginListener;
import com.elbeto.sdk.union.api.OnSdkPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.huosdk.gamesdk.HuoSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the union SDK host's part for YouXiGouSdkPlugin and runs each job once,
 * printing each result. Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, including the plug-in's USDK debug lines, to standard
        // output so it interleaves with the printed results.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // The plug-in must exist before the activity is built: AbsSDKPlugin's constructor
        // registers the lifecycle callbacks that record the current activity.
        YouXiGouSdkPlugin plugin = new YouXiGouSdkPlugin(app);
        plugin.onApplicationCreate(app);
        plugin.onUSDKInit();
        LinkedBlockingQueue<String> login = new LinkedBlockingQueue<>();
        plugin.setOnSdkLoginListener(new OnSdkLoginListener() {
            public void onSuccess(UserInfo u) { login.add("login success: userId=" + u.getUserId()); }
            public void onFailed(String msg) { login.add("login failed: " + msg); }
        });
        plugin.setOnSdkPayListener(new OnSdkPayListener() {
            public void onSuccess() { System.out.println("pay success"); }
            public void onFailed(String msg) { System.out.println("pay failed: " + msg); }
        });
        plugin.setOnSdkLogoutListener(msg -> System.out.println("game heard logout"));

        // setup() creates, starts and resumes the activity, so the callback registered by the
        // plug-in records it as current.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        plugin.onCreate(activity);
        plugin.onStart(activity);
        plugin.onResume(activity);

        // A non-empty mem_id and token pass tokenVerify, so the game gets a UserInfo with userId
        // 10086.
        HuoSdkManager.getInstance().setAccount("10086", "token-10086");
        plugin.login(activity);
        // poll gives null after 5 seconds if no login result arrived, so a missing callback prints
        // "null" instead of hanging.
        System.out.println(login.poll(5, TimeUnit.SECONDS));
        // showLogin still signs this account in at the channel, but the empty token fails
        // tokenVerify with "token verify failed: empty mem_id or user_token".
        HuoSdkManager.getInstance().setAccount("10087", "");
        plugin.login(activity);
        System.out.println(login.poll(5, TimeUnit.SECONDS));

        RoleInfo role = new RoleInfo();
        // Type 2 reaches the channel as event 1, so the next print shows event=1.
        role.setType(2);
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        plugin.onReportRoleInfo(role);
        System.out.println("role submitted to channel: event=" + HuoSdkManager.getInstance().getRole().getEvent()
                + ", role=" + HuoSdkManager.getInstance().getRole().getRole_name());

        PayInfo payInfo = new PayInfo();
        // money becomes the product price (6.0), attach the order id and ext the ext. With the
        // channel never set paid, showPay answers unpaid, so the pay listener prints the unpaid
        // failure.
        payInfo.setServerPayData("{\"money\":\"6\",\"attach\":\"order-1\",\"ext\":\"ext-1\"}");
        plugin.pay(activity, payInfo);

        // The channel is still signed in from the refused second login, so logout succeeds and the
        // logout listener prints.
        plugin.logout(activity);
        System.out.println("isLogin after logout: " + plugin.isLogin());
        // Type 5 maps to channel event 4, and the role is submitted before the exit listener runs.
        role.setType(5);
        plugin.exit(activity, role, () -> System.out.println("exit handed to game"));

        plugin.onNewIntent(activity, new Intent());
        plugin.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        plugin.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        plugin.onRestart(activity);
        plugin.onBackPressed(activity);
        plugin.onPause(activity);
        plugin.onStop(activity);
        // finish() must come before onDestroy: the plug-in recycles the channel only when the
        // activity is finishing.
        activity.finish();
        plugin.onDestroy(activity);
        // Moves the Robolectric activity through its real teardown, so AbsSDKPlugin's destroyed
        // callback clears its current activity.
        controller.pause().stop().destroy();
        System.out.println(PluginVersion.name + " " + PluginVersion.versionName + " built " + PluginVersion.buildTime);
    }
}
