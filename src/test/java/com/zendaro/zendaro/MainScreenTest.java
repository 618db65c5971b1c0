/*
 * Robolectric tests that drive MainActivity, SettingActivity and MainWebActivity after
 * TestApp.server(), with a user cached by TestApp.login for each mobile number. Screens are built
 * through start, which records each controller so tearDown can pause, stop and destroy them newest
 * first. Activities launched by clicks are never run. Their intents are read one at a time from
 * the shadow application's queue with nextStarted, and drainStarted empties that queue so a test
 * sees only what its own clicks started. assertWebPage and assertHighlighted hold the checks that
 * several tests share.
 */
package com.zendaro.zendaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.cache.bean.UserInfoBean;
import com.zendaro.zendaro.network.BaseApis;
import com.zendaro.zendaro.utils.MyJavascriptInterface;
import com.zendaro.zendaro.view.activity.MainWebActivity;
import com.zendaro.zendaro.view.activity.OneClickLoginActivity;
import com.zendaro.zendaro.view.activity.SettingActivity;
import com.zendaro.zendaro.view.fragment.HomeTabManager;
import com.zendaro.zendaro.view.fragment.LearnRegistrationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Main screen tabs, web pages with the JS bridge, my page, settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * TABS, LABELS and ICONS are parallel arrays: position i in each is the same tab, and that
     * position, not the digit in the id, is the index passed to HomeTabManager. The ids skip 1, so
     * position 1 is ll_tab_2, the sign-up tab.
     */
    private static final int[] TABS = {R.id.ll_tab_0, R.id.ll_tab_2, R.id.ll_tab_3, R.id.ll_tab_4};
    private static final int[] LABELS = {R.id.tv_tab_0, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4};
    private static final int[] ICONS = {R.id.iv_tab_0, R.id.iv_tab_2, R.id.iv_tab_3, R.id.iv_tab_4};
    /**
     * The selected icon for each tab, in the same order. assertHighlighted compares these with the
     * resource each ImageView's drawable was created from.
     */
    private static final int[] ICONS_ON = {R.mipmap.tabbar_button_1_2, R.mipmap.tabbar_button_3_2,
            R.mipmap.tabbar_button_4_2, R.mipmap.tabbar_button_5_2};

    /**
     * Controllers of every activity built by start, in the order they were built.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** The tab fragments are app-wide singletons: end each screen as the system would. */
    @After
    public void tearDown() {
        // Reversing in place ends the newest screen first, as a back stack unwinds. The list is
        // not emptied here. A test that calls this itself must clear started afterwards, as
        // roleChoosesStartTab does, or the @After call would destroy the same controllers again.
        Collections.reverse(started);
        for (ActivityController<?> c : started) {
            // Stepping through pause and stop before destroy follows the order the system uses, so
            // each screen's lifecycle callbacks run as they would on a device.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible; the controller is kept so
        // tearDown can finish the lifecycle.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        // Idling after setup lets any work the activity posted during creation run before the test
        // reads its views.
        idle();
        return c.get();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper; tasks posted with a delay stay queued,
        // because the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity main() {
        // A null intent lets Robolectric build a plain launch intent for MainActivity.
        return start(MainActivity.class, null);
    }

    private Intent nextStarted() {
        // Each call removes and returns the oldest started intent not yet read, or null once the
        // queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    private void drainStarted() {
        // Each call already consumes one intent, so the loop needs no body; it ends at the first
        // null.
        while (nextStarted() != null) {
            // skip what setup started
        }
    }

    private static Fragment tab(int index) {
        // The fragments come from the HomeTabManager singleton, the same instances MainActivity
        // shows, so their visibility and views match the screen.
        return HomeTabManager.getInstance().getFragmentByIndex(index);
    }

    /** The fragment's own WebView loaded url, with MyJavascriptInterface attached as "android". */
    private static WebView assertWebPage(View root, String url) {
        // Searching under root rather than the whole activity finds the right WebView when several
        // pages, each with its own web_view, live in one activity.
        WebView web = root.findViewById(R.id.web_view);
        // The shadow records the argument of the last loadUrl call.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // getJavascriptInterface returns what was registered under that name, so this shows
        // setUpWebView ran on this very WebView.
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof MyJavascriptInterface);
        return web;
    }

    private static void assertHighlighted(Activity a, int index) {
        // The selected and unselected label colours; each of the four tabs must show exactly one
        // of them.
        int on = a.getResources().getColor(R.color.color_004d80), off = a.getResources().getColor(R.color.color_9B);
        for (int i = 0; i < 4; i++) {
            // For index 2, tab 2 must use the selected colour and tabs 0, 1 and 3 the unselected
            // one.
            assertEquals("tab " + i, i == index ? on : off, ((TextView) a.findViewById(LABELS[i])).getCurrentTextColor());
            int icon = shadowOf(((ImageView) a.findViewById(ICONS[i])).getDrawable()).getCreatedFromResId();
            // Compares two booleans: the icon must be the selected resource exactly when i is the
            // chosen tab, so a wrong icon on either side fails.
            assertEquals("icon " + i, i == index, icon == ICONS_ON[i]);
            // Only the chosen tab's fragment may be visible; the other three must be hidden.
            assertEquals("fragment " + i, i == index, tab(i).isVisible());
        }
    }

    /** The four tabs with their labels; a tap shows the tab's fragment and highlights it. */
    @Test
    public void tabsShowTheirFragmentAndHighlight() {
        TestApp.login("13900000001");
        MainActivity a = main();
        // Expected labels in tab order: find, sign-up, messages, mine.
        String[] labels = {"发现", "报名", "消息", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) a.findViewById(LABELS[i])).getText().toString());
        }
        // This number logs in with role 2, so the screen opens on tab 0.
        assertHighlighted(a, 0);
        // Taps in the order 3, 1, 2, 0, so each tap leaves a different tab and the run ends back
        // on the start tab.
        for (int i : new int[]{3, 1, 2, 0}) {
            a.findViewById(TABS[i]).performClick();
            // Idles so that any work the click posted runs before the check.
            idle();
            assertHighlighted(a, i);
        }
    }

    /** Roles 23, 25 (selrole_list), 30 (sysrole_list) open on the sign-up tab; others on find. */
    @Test
    public void roleChoosesStartTab() {
        // Each case is mobile, expected cached role and expected start tab; for example, role 30
        // opens on tab 1 and role 2 on tab 0.
        String[][] cases = {{"13800000001", "23", "1"}, {"13800000002", "25", "1"}, {"13800000003", "30", "1"},
                {"13900000001", "2", "0"}};
        for (String[] c : cases) {
            TestApp.login(c[0]);
            MainActivity a = main();
            // Checking the cached role first tells a wrong login apart from a wrong start tab.
            assertEquals(c[0], Integer.parseInt(c[1]), SPHelper.getInt("userrole"));
            assertHighlighted(a, Integer.parseInt(c[2]));
            // Ends this case's screen before the next login; the @After call still runs once the
            // loop is done.
            tearDown();
            // Clearing keeps the next case, and the final @After, from destroying controllers that
            // are already destroyed.
            started.clear();
        }
    }

    /** The find tab shows H5_FIND_INDEX with the bridge. */
    @Test
    public void findTabLoadsFindPage() {
        TestApp.login("13900000002");
        main();
        // Tab 0's fragment must have loaded H5_FIND_INDEX in its own WebView with the bridge
        // attached.
        assertWebPage(tab(0).getView(), BaseApis.H5_FIND_INDEX);
    }

    /** Sign-up tab: four web pages, each in its own WebView, in sliding tabs. */
    @Test
    public void signUpTabHasFourWebPages() {
        TestApp.login("13800000001");
        MainActivity a = main();
        // The cast also asserts that tab 1 is a LearnRegistrationFragment.
        LearnRegistrationFragment learn = (LearnRegistrationFragment) tab(1);
        ViewPager pager = a.findViewById(R.id.viewpager_learn);
        SlidingTabLayout tabs = a.findViewById(R.id.tl_2);
        // urls and titles are in page order: page i must show titles[i] and load urls[i].
        String[] urls = {BaseApis.PROFESSIONUrl, BaseApis.EDUCATIONUrl, BaseApis.PROFESSION_SKILL_Url, BaseApis.COMBINEDUrl};
        String[] titles = {"职业证", "学历证", "职业技能", "联合办学"};
        List<Fragment> pages = learn.getChildFragmentManager().getFragments();
        // There must be exactly four pages, all added to the sign-up fragment's own child manager.
        assertEquals(4, pages.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
            // Asking the adapter for position i, as the pager itself does, yields that page's
            // fragment, whose view holds the page's WebView.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertWebPage(page.getView(), urls[i]);
        }
        ((View) tabs.getTitleView(2).getParent()).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    /** The bridge answers the cached token and user id; call dials only after CALL_PHONE is granted. */
    @Test
    public void bridgeGivesTokenAndIdAndDialsAfterPermission() {
        UserInfoBean user = TestApp.login("13900000003");
        MainActivity a = main();
        // Drops the intents MainActivity started during setup, so the next read sees only what the
        // bridge starts.
        drainStarted();
        // The bridge is read back from the find tab's WebView, so the calls below go to the same
        // object the page would use.
        MyJavascriptInterface bridge = (MyJavascriptInterface) shadowOf((WebView) tab(0).getView()
                .findViewById(R.id.web_view)).getJavascriptInterface("android");
        assertEquals(user.getToken(), bridge.getToken());
        // Without this check, two empty tokens would also pass the equality above.
        assertFalse(user.getToken().isEmpty());
        assertEquals(user.getUser().getId(), bridge.getUserid());

        // CALL_PHONE is not granted yet, so this call must not dial.
        bridge.call("10086");
        idle();
        // Some intent must have been started here, since its action is read, and it must not be
        // the dial.
        Intent ask = nextStarted();
        assertFalse("no dialing before the permission", Intent.ACTION_DIAL.equals(ask.getAction()));
        // The permission request the bridge made through the activity; its request code is reused
        // below.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Granting on the shadow application and then delivering the result with the same request
        // code plays the part of the user accepting the prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Only now does the dial intent follow, with the number as a tel: URI.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    /** A web page shows its title, loads the url with the bridge; back closes it. */
    @Test
    public void webPageShowsTitleAndUrl() {
        TestApp.login("13900000001");
        // The privacy entry in settings starts MainWebActivity; the next line pops its intent.
        start(SettingActivity.class, null).findViewById(R.id.ll_privacy).performClick();
        // Building the page from the popped intent carries over the url and title extras that
        // settings put in.
        MainWebActivity web = start(MainWebActivity.class, nextStarted());
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_web_title)).getText().toString());
        // The decor view works as the root here, since the activity holds a single WebView.
        assertWebPage(web.getWindow().getDecorView(), BaseApis.PRIVACYPOLICY);
        web.findViewById(R.id.tv_web_back).performClick();
        // Back only finishes the activity.
        assertTrue(web.isFinishing());
    }

    /** My page shows the cached user; each entry opens its page with its title; setting opens settings. */
    @Test
    public void myPageShowsUserAndOpensEntries() {
        UserInfoBean user = TestApp.login("13800000002");
        MainActivity a = main();
        // Opens the mine tab, position 3 in the tab arrays.
        a.findViewById(R.id.ll_tab_4).performClick();
        idle();
        // The name and the default avatar come from the user cached by this login.
        assertEquals("李顾问", ((TextView) a.findViewById(R.id.username)).getText().toString());
        ImageView portrait = a.findViewById(R.id.portrait);
        assertEquals(R.mipmap.default_avatar, shadowOf(portrait.getDrawable()).getCreatedFromResId());
        // Clears the intents from setup and the tab tap, so each read below matches one click.
        drainStarted();
        int id = user.getUser().getId();
        // Each entry is view id, expected url and expected title. The partner url ends with the
        // Base64 of the user id as decimal text; for example, id 12 gives "MTI=". The profile url
        // ends with the plain id.
        Object[][] entries = {
                {R.id.ll_partner, BaseApis.APPLY_PARTEN_URL + java.util.Base64.getEncoder().encodeToString(("" + id).getBytes()), "申请合伙人"},
                {R.id.ll_teacher, BaseApis.authteacherUrl, "老师入驻"},
                {R.id.ll_mechanism, BaseApis.authorganUrl, "机构入驻"},
                {R.id.ll_Merchant, BaseApis.authstoreUrl, "商家入驻"},
                {R.id.ll_mycourse, BaseApis.mycourseUrl, "我的课程"},
                {R.id.ll_myquestion_bank, BaseApis.myquestion, "我的题库"},
                {R.id.ll_mylearen, BaseApis.mylearnUrl, "我的学习"},
                {R.id.ll_myorder, BaseApis.myOrderUrl, "我的订单"},
                {R.id.ll_customers_order, BaseApis.userorderlistUrl, "客户订单"},
                {R.id.ll_internal_training, BaseApis.trainlistUrl, "内部培训"},
                {R.id.arrow_right_btn, BaseApis.personDtUrl + id, "个人资料"}};
        for (Object[] e : entries) {
            // Each click must start a MainWebActivity intent, which is read back right after.
            a.findViewById((Integer) e[0]).performClick();
            Intent i = nextStarted();
            assertEquals(MainWebActivity.class.getName(), i.getComponent().getClassName());
            // The extra keys are written as the literals "url" and "title" because
            // MainWebActivity's key constants are private.
            assertEquals(e[1], i.getStringExtra("url"));
            assertEquals(e[2], i.getStringExtra("title"));
        }
        a.findViewById(R.id.setting_btn).performClick();
        // The setting button opens SettingActivity rather than a web page.
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Settings open their pages; logout calls auth/logout, clears the cache and returns to the start. */
    @Test
    public void settingsPagesAndLogout() {
        TestApp.login("13900000004");
        SettingActivity s = start(SettingActivity.class, null);
        // Each settings entry is view id, expected url and expected title, read from the intent
        // the click starts.
        Object[][] entries = {{R.id.ll_privacy, BaseApis.PRIVACYPOLICY, "隐私政策"},
                {R.id.ll_register, BaseApis.REGISETPROTOCOLURL, "用户注册协议"},
                {R.id.ll_suggest, BaseApis.addproposeUrl, "投诉与建议"}};
        for (Object[] e : entries) {
            s.findViewById((Integer) e[0]).performClick();
            Intent i = nextStarted();
            assertEquals(e[1], i.getStringExtra("url"));
            assertEquals(e[2], i.getStringExtra("title"));
        }
        s.findViewById(R.id.logout).performClick();
        // Logout goes through the server, so the test idles until the cache reports logged out
        // rather than checking right after the click.
        TestApp.idleUntil(() -> !CacheUserInfo.getInstance().isLogin());
        assertNull(CacheUserInfo.getInstance().getsUserInfo());
        // Only after a successful logout is the start screen opened.
        assertEquals(OneClickLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A logout the server refuses (stale token) keeps the cache and shows the message. */
    @Test
    public void refusedLogoutKeepsCache() {
        UserInfoBean user = TestApp.login("13900000005");
        // Saving a stale token makes the server refuse the logout.
        user.setToken("stale");
        CacheUserInfo.getInstance().saveUserInfo(user);
        SettingActivity s = start(SettingActivity.class, null);
        s.findViewById(R.id.logout).performClick();
        // Waits for the refusal toast, the only sign here that the request has finished.
        TestApp.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登陆过期，请重新登陆", ShadowToast.getTextOfLatestToast());
        // A refused logout leaves the user logged in and cached, and starts no screen.
        assertTrue(CacheUserInfo.getInstance().isLogin());
        assertNotNull(CacheUserInfo.getInstance().getsUserInfo());
        assertNull(nextStarted());
    }
}
