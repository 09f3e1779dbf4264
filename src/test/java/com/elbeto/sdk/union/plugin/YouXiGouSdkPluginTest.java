/*
 * Tests YouXiGouSdkPlugin against the HuoSdkManager singleton that the plug-in also calls. Each
 * test resets the channel's listeners, account and paid flag, then makes a fresh plug-in and
 * activity. Every game callback is routed into one queue in arrival order. A test calls a plug-in
 * method, then either takes the next queued result or inspects what the channel recorded: sign-in
 * state, init count, the last pay param and the last role. recycle does not reset the role, pay
 * param or init count, so those carry over between tests. Assertions therefore compare against
 * values read before the call, or against a value the test itself just caused.
 */
package com.elbeto.sdk.union.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.elbeto.sdk.union.api.OnSdkLoginListener;
import com.elbeto.sdk.union.api.OnSdkPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.huosdk.gamesdk.HuoSdkManager;
import com.huosdk.gamesdk.model.CustomPayParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class YouXiGouSdkPluginTest {

    /**
     * The pay failure text the game should get when showPay answers unpaid: this file's "pay
     * failed: " prefix plus the channel's error message.
     */
    private static final String UNPAID = "pay failed: unpaid: no billing here";

    /**
     * The same process-wide instance the plug-in uses, so the channel state set here is what the
     * plug-in sees.
     */
    private final HuoSdkManager channel = HuoSdkManager.getInstance();
    /**
     * Holds a UserInfo for a login success and Strings for every other result, so tests cast or
     * compare by value.
     */
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private YouXiGouSdkPlugin plugin;
    private Activity activity;

    @Before
    public void setUp() {
        // Drops the previous test's listeners, account and sign-in. setPaid(false) undoes a paid
        // flag left by payHandsServerDataToChannelAndGameHearsResult.
        channel.recycle();
        channel.setPaid(false);
        // Built before the activity so AbsSDKPlugin's lifecycle callbacks see the activity being
        // created.
        plugin = new YouXiGouSdkPlugin(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.setOnSdkLoginListener(new OnSdkLoginListener() {
            public void onSuccess(UserInfo u) { results.add(u); }
            public void onFailed(String msg) { results.add("login failed: " + msg); }
        });
        plugin.setOnSdkPayListener(new OnSdkPayListener() {
            public void onSuccess() { results.add("pay success"); }
            public void onFailed(String msg) { results.add("pay failed: " + msg); }
        });
        plugin.setOnSdkLogoutListener(msg -> results.add("logout"));
    }

    /**
     * A null from the 5-second poll fails the test with a message instead of hanging or passing
     * null on.
     */
    private Object next() throws InterruptedException {
        Object result = results.poll(5, TimeUnit.SECONDS);
        assertNotNull("no result reached the game", result);
        return result;
    }

    /**
     * A null memId makes showLogin fail with "no account to sign in". Any other memId signs in at
     * the channel and leaves the token check to decide.
     */
    private Object login(String memId, String token) throws InterruptedException {
        channel.setAccount(memId, token);
        plugin.login(activity);
        return next();
    }

    private static RoleInfo role(int type, String level) {
        RoleInfo role = new RoleInfo();
        role.setType(type);
        role.setServerId("s9");
        role.setServerName("Server 9");
        role.setRoleId("r9");
        role.setRoleName("Hero");
        role.setRoleLevel(level);
        return role;
    }

    /**
     * Returns whatever showPay last stored. If the plug-in rejects the request before reaching
     * showPay, this is the previous param, which payFailsWithoutCallingChannelOnBadData relies on.
     */
    private CustomPayParam pay(PayInfo payInfo) {
        plugin.pay(activity, payInfo);
        return channel.getPayParam();
    }

    private static PayInfo payInfo(String serverPayData) {
        PayInfo payInfo = new PayInfo();
        payInfo.setServerPayData(serverPayData);
        return payInfo;
    }

    /**
     * Expects exactly one USDK log line per call, each the method's name, in call order; any extra
     * USDK debug line during these calls fails the test.
     */
    @Test
    public void lifecycleCallsLogADebugLine() {
        plugin.onApplicationCreate(RuntimeEnvironment.getApplication());
        plugin.onUSDKInit();
        plugin.onCreate(activity);
        plugin.onStart(activity);
        plugin.onRestart(activity);
        plugin.onResume(activity);
        plugin.onPause(activity);
        plugin.onStop(activity);
        plugin.onNewIntent(activity, new Intent());
        plugin.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        plugin.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        plugin.onBackPressed(activity);
        plugin.onDestroy(activity);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("USDK")) logged.add(item.msg);
        assertEquals(List.of("onApplicationCreate", "onUSDKInit", "onCreate", "onStart", "onRestart",
                "onResume", "onPause", "onStop", "onNewIntent", "onActivityResult",
                "onRequestPermissionsResult", "onBackPressed", "onDestroy"), logged);
    }

    /**
     * The first onDestroy runs while the activity is not finishing and must leave the channel
     * signed in. After finish() the same call must recycle it.
     */
    @Test
    public void onDestroyRecyclesChannelOnlyWhenFinishing() throws Exception {
        login("10086", "tok");
        plugin.onDestroy(activity);
        assertTrue(channel.isSignedIn());
        activity.finish();
        plugin.onDestroy(activity);
        assertFalse(channel.isSignedIn());
    }

    @Test
    public void loginGivesGameTheCheckedUser() throws Exception {
        UserInfo user = (UserInfo) login("10086", "tok");
        assertEquals("10086", user.getUserId());
        assertTrue(plugin.isLogin());
    }

    /**
     * login(null, null) fails in the channel before any token check. login("10086", "") signs in
     * at the channel but is refused by tokenVerify. The init count is read after setUp, and three
     * logins raise it by exactly one, so channel init runs on the first login only.
     */
    @Test
    public void loginFailuresReachGameAndSecondLoginReusesStartedChannel() throws Exception {
        int inits = channel.getInitCount();
        assertEquals("login failed: no account to sign in", login(null, null));
        assertEquals("login failed: token verify failed: empty mem_id or user_token", login("10086", ""));
        assertFalse(plugin.isLogin());
        assertTrue(login("10086", "tok") instanceof UserInfo);
        assertEquals(inits + 1, channel.getInitCount());
    }

    @Test
    public void logoutClearsUserAndTellsGame() throws Exception {
        login("10086", "tok");
        plugin.logout(activity);
        assertEquals("logout", next());
        assertFalse(plugin.isLogin());
    }

    /**
     * Login failed, so the channel is not signed in and its logout error text must appear as a
     * toast, with nothing reaching the game's listeners.
     */
    @Test
    public void failedLogoutShowsChannelMessage() throws Exception {
        login(null, null);
        plugin.logout(activity);
        assertEquals("not signed in", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    /**
     * "6.5" must be parsed to the float 6.5, compared with zero tolerance. The second order sets
     * the channel paid, so the game must hear success.
     */
    @Test
    public void payHandsServerDataToChannelAndGameHearsResult() throws Exception {
        CustomPayParam param = pay(payInfo("{\"money\":\"6.5\",\"attach\":\"order-1\",\"ext\":\"ext-1\"}"));
        assertEquals(6.5f, param.getProduct_price(), 0f);
        assertEquals("order-1", param.getCp_order_id());
        assertEquals("ext-1", param.getExt());
        assertEquals(UNPAID, next());
        channel.setPaid(true);
        pay(payInfo("{\"money\":\"6\"}"));
        assertEquals("pay success", next());
    }

    /**
     * With only money given and no role reported yet, the plug-in fills product id "1", a fixed
     * product name, "2" for every server and role field, level 0 and event 5. After a type-3
     * report, the pay role comes from that report, with level "12" parsed to 12. Fields set on the
     * PayInfo itself override the report, with "7" giving level 7.
     */
    @Test
    public void payFillsEmptyFieldsFromLastReportElseDefaults() {
        String data = "{\"money\":\"1\"}";
        CustomPayParam param = pay(payInfo(data));
        assertEquals("1", param.getProduct_id());
        assertEquals("游戏充值", param.getProduct_name());
        assertEquals("2", param.getRole().getServer_id());
        assertEquals("2", param.getRole().getServer_name());
        assertEquals("2", param.getRole().getRole_id());
        assertEquals("2", param.getRole().getRole_name());
        assertEquals(0, param.getRole().getRole_level());
        assertEquals(5, param.getRole().getEvent());
        plugin.onReportRoleInfo(role(3, "12"));
        param = pay(payInfo(data));
        assertEquals("s9", param.getRole().getServer_id());
        assertEquals("Server 9", param.getRole().getServer_name());
        assertEquals("r9", param.getRole().getRole_id());
        assertEquals("Hero", param.getRole().getRole_name());
        assertEquals(12, param.getRole().getRole_level());
        PayInfo request = payInfo(data);
        request.setProductId("p7");
        request.setRoleId("r7");
        request.setRoleLevel("7");
        param = pay(request);
        assertEquals("p7", param.getProduct_id());
        assertEquals("r7", param.getRole().getRole_id());
        assertEquals(7, param.getRole().getRole_level());
    }

    /**
     * Three bad requests, each expected to fail: empty server data, data without money, and a
     * non-numeric role level. assertSame proves none of them reached showPay, since the channel
     * still holds the first order's param.
     */
    @Test
    public void payFailsWithoutCallingChannelOnBadData() throws Exception {
        CustomPayParam before = pay(payInfo("{\"money\":\"1\"}"));
        assertEquals(UNPAID, next());
        pay(payInfo(""));
        assertEquals("pay failed: server pay data is null", next());
        pay(payInfo("{\"attach\":\"order-1\"}"));
        assertTrue(((String) next()).startsWith("pay failed: "));
        PayInfo badLevel = payInfo("{\"money\":\"1\"}");
        badLevel.setRoleLevel("high");
        pay(badLevel);
        assertTrue(((String) next()).startsWith("pay failed: "));
        assertSame(before, channel.getPayParam());
    }

    /**
     * Type 1 must reach the channel as event 2, with the level string "12" converted to the int
     * 12.
     */
    @Test
    public void roleReportGoesToChannel() {
        plugin.onReportRoleInfo(role(1, "12"));
        assertEquals(2, channel.getRole().getEvent());
        assertEquals("s9", channel.getRole().getServer_id());
        assertEquals("Server 9", channel.getRole().getServer_name());
        assertEquals("r9", channel.getRole().getRole_id());
        assertEquals("Hero", channel.getRole().getRole_name());
        assertEquals(12, channel.getRole().getRole_level());
    }

    @Test
    public void roleTypesMapToChannelEvents() {
        // Each pair is {role type, expected channel event}: 1→2, 2→1, 3→3, 5→4, while 4 and 0 both
        // fall back to event 1. An empty level string must then give level 0.
        int[][] typeToEvent = {{1, 2}, {2, 1}, {3, 3}, {5, 4}, {4, 1}, {0, 1}};
        for (int[] pair : typeToEvent) {
            plugin.onReportRoleInfo(role(pair[0], "1"));
            assertEquals("type " + pair[0], pair[1], channel.getRole().getEvent());
        }
        plugin.onReportRoleInfo(role(2, ""));
        assertEquals(0, channel.getRole().getRole_level());
    }

    /**
     * The exit listener reads the channel's role when it runs. A result of exactly [4] shows the
     * type-5 role was submitted before the exit was handed to the game, and that the exit listener
     * ran once.
     */
    @Test
    public void exitReportsRoleBeforeHandingExitToGame() {
        plugin.exit(activity, role(5, "3"), () -> results.add(channel.getRole().getEvent()));
        assertEquals(List.of(4), new ArrayList<>(results));
    }
}
