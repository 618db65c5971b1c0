/*
 * Robolectric tests of the message tab. Each test logs a mobile number in through openMessages,
 * which clears HomeTabManager's static instance by reflection, builds a fresh MainActivity,
 * records its controller in opened and taps the message tab. closeScreens destroys those
 * activities after every test. waitFor polls with the clock moving 100 ms a step, so network
 * callbacks and SmartRefreshLayout's delayed work finish before the checks. Expected counts follow
 * the server data as the tests state it, for example 7 notices for the first number, served 4 to a
 * page.
 */
package com.zendaro.zendaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.bean.UserInfoBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zendaro.zendaro.bean.GetStudentBean;
import com.zendaro.zendaro.view.activity.ChatActivity;
import com.zendaro.zendaro.view.activity.MsgListActivity;
import com.zendaro.zendaro.view.adapter.GetStudentAdatper;
import com.zendaro.zendaro.view.fragment.HomeTabManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Notices and finding students / consultants on MainActivity's message tab, against
 * the replacement server; then the role, search, refresh, paging and empty-IM-id rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabsTest {

    @Test
    public void noticeTapOpensDetail() throws Exception {
        // The notice list is the message tab's first page.
        MainActivity activity = openMessages("13800000001");
        RecyclerView list = activity.findViewById(R.id.rcl_listone);
        // Waits for the first page: 4 of the 7 notices.
        waitFor(() -> rows(list) == 4);
        String row = row(list, 0);
        // The row shows the notice's title and its time.
        assertTrue(row, row.contains("客户跟进提醒") && row.contains("2024-05-11 08:15"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap starts MsgListActivity; its intent is read from the shadow queue rather than
        // run.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgListActivity.class.getName(), next.getComponent().getClassName());
        // Building the detail screen from that intent passes it whatever the row put in.
        MsgListActivity detail = Robolectric.buildActivity(MsgListActivity.class, next).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        // The content arrives after a request, so the test waits until the text view is filled.
        waitFor(() -> content.length() > 0);
        assertEquals("3位私有库客户超过7天未跟进。", content.getText().toString());
        assertEquals("客户跟进提醒", ((TextView) detail.findViewById(R.id.tv_msg_title)).getText().toString());
        assertEquals("2024-05-11 08:15", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void studentTapOpensChat() throws Exception {
        MainActivity activity = openMessages("13800000001");
        // Clicks the sub-tab titled 找学生, which must be page 2 of the message pager.
        clickText(activity.findViewById(R.id.tl_3), "找学生");
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_xiaoxi_page)).getCurrentItem());
        RecyclerView list = activity.findViewById(R.id.rcl_list_findstu);
        waitFor(() -> rows(list) == 4);
        String row = row(list, 1);
        // Row 1 shows the student's name, subject and date.
        assertTrue(row, row.contains("刘同学") && row.contains("财务会计") && row.contains("2024-05-02"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // conversationId carries the row's IM id, which ChatActivity is started with.
        assertEquals("zd_student02", chat.getStringExtra("conversationId"));
    }

    /** Roles 25 and 30 get the consultant finder (its rows open chats too); other roles the student finder. */
    @Test
    public void thirdTabFollowsRole() throws Exception {
        // Each case is mobile, expected first consultant's name and that consultant's IM id.
        String[][] cases = {{"13800000002", "赵顾问", "zd_consult02"}, {"13800000003", "李顾问", "zd_consult01"}};
        for (String[] c : cases) {
            MainActivity activity = openMessages(c[0]);
            // For these roles, the last title in the sub-tab strip must be the consultant finder.
            assertTrue(c[0], TestApp.screenText(activity.findViewById(R.id.tl_3)).endsWith("找顾问\n"));
            RecyclerView list = activity.findViewById(R.id.rcl_list_findteacher);
            waitFor(() -> rows(list) == 4);
            // The row text doubles as the failure message, so a failure shows what was bound.
            assertTrue(row(list, 0), row(list, 0).contains(c[1]));
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The chat intent carries the consultant's IM id as conversationId.
            assertEquals(c[2], shadowOf(activity).getNextStartedActivity().getStringExtra("conversationId"));
        }
    }

    /** 7 notices, 4 a page: load-more adds page 2 and then stops; search replaces; refresh goes back to page 1. */
    @Test
    public void noticePagingSearchRefresh() throws Exception {
        MainActivity activity = openMessages("13800000001");
        RecyclerView list = activity.findViewById(R.id.rcl_listone);
        SmartRefreshLayout srl = activity.findViewById(R.id.srl_msg_one);
        // First page: 4 of the 7 notices.
        waitFor(() -> rows(list) == 4);
        // autoLoadMore returns true when a load-more actually starts.
        assertTrue(srl.autoLoadMore());
        // Page 2 adds the last 3 (4 + 3 = 7), and state None means the footer has finished.
        waitFor(() -> rows(list) == 7 && srl.getState() == RefreshState.None);
        // After the last page the layout has no more data, so another load-more does not start.
        assertFalse("no more data after last_page", srl.autoLoadMore());
        ((EditText) activity.findViewById(R.id.et_)).setText("升级");
        // Searching replaces the list with the single matching notice.
        activity.findViewById(R.id.tv_search_msg1).performClick();
        waitFor(() -> rows(list) == 1);
        assertTrue(row(list, 0).contains("系统升级通知"));
        // Refresh drops the keyword, returns to page 1 and lets load-more run again.
        assertTrue(srl.autoRefresh());
        waitFor(() -> rows(list) == 4 && srl.getState() == RefreshState.None);
        assertTrue(srl.autoLoadMore());
        // Page 2 brings the unfiltered count back to 7.
        waitFor(() -> rows(list) == 7);

        // a search's next page keeps its keyword: 5 of the student's 6 notices end with "。"
        activity = openMessages("13900000001");
        // The same list, now for a student login with 6 notices.
        RecyclerView found = activity.findViewById(R.id.rcl_listone);
        SmartRefreshLayout srlFound = activity.findViewById(R.id.srl_msg_one);
        // First page: 4 of 6.
        waitFor(() -> rows(found) == 4);
        ((EditText) activity.findViewById(R.id.et_)).setText("。");
        activity.findViewById(R.id.tv_search_msg1).performClick();
        // The unfiltered first page and the first page of 5 matches both hold 4 rows, so the count
        // cannot show that the search finished; the closed loading dialog does.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A load-more after the search asks for page 2 of the matches.
        assertTrue(srlFound.autoLoadMore());
        waitFor(() -> srlFound.getState() == RefreshState.None);
        // 4 + 1 = 5 shows the keyword was kept; page 2 without it would make 6.
        assertEquals(5, rows(found));
    }

    /** A load-more that fails ends the footer, and the next one asks for the same page again. */
    private static void failedPageIsAskedAgain(SmartRefreshLayout srl, RecyclerView list, int rowsAfter) {
        // Swaps in an expired token so the server refuses the next page.
        UserInfoBean user = CacheUserInfo.getInstance().getsUserInfo();
        String token = user.getToken();
        user.setToken("expired");
        CacheUserInfo.getInstance().saveUserInfo(user);
        assertTrue(srl.autoLoadMore());
        // The failure must show the expiry toast and end the footer.
        waitFor(() -> "登陆过期，请重新登陆".equals(ShadowToast.getTextOfLatestToast()) && srl.getState() == RefreshState.None);
        // Restores the real token for the retry.
        user.setToken(token);
        CacheUserInfo.getInstance().saveUserInfo(user);
        // The retry must bring the total to rowsAfter, which shows the failed page was asked for
        // again rather than skipped: students 4 + 1 = 5, consultants 4 + 2 = 6.
        assertTrue(srl.autoLoadMore());
        waitFor(() -> rows(list) == rowsAfter && srl.getState() == RefreshState.None);
    }

    /** Student and consultant lists: paging to last_page, search, refresh; a row without IM id toasts. */
    @Test
    public void findListsPagingSearchAndMissingImId() throws Exception {
        MainActivity activity = openMessages("13800000001");
        RecyclerView list = activity.findViewById(R.id.rcl_list_findstu);
        SmartRefreshLayout srl = activity.findViewById(R.id.srl_msg_stu);
        // First page: 4 of the 5 students.
        waitFor(() -> rows(list) == 4);
        // The failed and then retried page 2 brings the 5th student.
        failedPageIsAskedAgain(srl, list, 5);
        // 5 is every student, so paging stops.
        assertFalse(srl.autoLoadMore());
        // Refresh goes back to the first 4.
        assertTrue(srl.autoRefresh());
        waitFor(() -> rows(list) == 4 && srl.getState() == RefreshState.None);
        ((EditText) activity.findViewById(R.id.et_student)).setText("建筑");
        activity.findViewById(R.id.tv_search_stu).performClick();
        // The keyword matches a single student.
        waitFor(() -> rows(list) == 1);
        assertTrue(row(list, 0).contains("黄同学"));

        // A row with an empty IM id, set directly on the adapter so no server data is needed.
        GetStudentBean.StudentBean noIm = new GetStudentBean.StudentBean();
        noIm.setUname("无环信");
        noIm.setHx_uid("");
        ((GetStudentAdatper) list.getAdapter()).setNewData(new ArrayList<>(Collections.singletonList(noIm)));
        // Waits until the replaced data is bound to row 0.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && row(list, 0).contains("无环信"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping that row shows this toast instead of starting a chat.
        assertEquals("对方未注册环信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Consultant finder, for a role-25 login.
        activity = openMessages("13800000002");
        RecyclerView teachers = activity.findViewById(R.id.rcl_list_findteacher);
        SmartRefreshLayout srlTeachers = activity.findViewById(R.id.srl_msg_teacher);
        // The first 4 of the 6 consultants.
        waitFor(() -> rows(teachers) == 4);
        // The retried page 2 brings the other 2.
        failedPageIsAskedAgain(srlTeachers, teachers, 6);
        ((EditText) activity.findViewById(R.id.et_findteacher)).setText("会计");
        activity.findViewById(R.id.tv_search_stu2).performClick(); // after paging: first page, replaced
        waitFor(() -> rows(teachers) == 1);
        assertTrue(row(teachers, 0).contains("郑老师"));
        // One match is the whole result, so there is no further page.
        assertFalse(srlTeachers.autoLoadMore());
        // Refresh goes back to the first 4 of 6.
        assertTrue(srlTeachers.autoRefresh());
        waitFor(() -> rows(teachers) == 4 && srlTeachers.getState() == RefreshState.None);
        // a search's next page keeps its keyword: 5 of the 6 consultants' titles have "师"
        ((EditText) activity.findViewById(R.id.et_findteacher)).setText("师");
        activity.findViewById(R.id.tv_search_stu2).performClick();
        // As with notices, the first page of 5 matches and the unfiltered first page both have 4
        // rows, so the closed dialog marks the search as done.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(srlTeachers.autoLoadMore());
        waitFor(() -> srlTeachers.getState() == RefreshState.None);
        // 4 + 1 = 5 means page 2 kept the keyword; without it the total would be 6.
        assertEquals(5, rows(teachers));
        assertTrue(srlTeachers.autoRefresh()); // refresh drops the keyword, and so does paging on
        waitFor(() -> rows(teachers) == 4 && srlTeachers.getState() == RefreshState.None);
        // After the refresh, page 2 is unfiltered and brings the total to all 6.
        assertTrue(srlTeachers.autoLoadMore());
        waitFor(() -> rows(teachers) == 6);
    }

    /**
     * Controllers of the MainActivity instances that openMessages built; the list is static
     * because openMessages is static.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<MainActivity>> opened = new java.util.ArrayList<>();

    /** Ends the opened screens, so that the next test class's MainActivity can take the tab fragments. */
    @After
    public void closeScreens() {
        // Runs pause, stop and destroy in lifecycle order, then clears the list so the next test
        // does not destroy them again.
        opened.forEach(c -> c.pause().stop().destroy());
        opened.clear();
    }

    /** Logs in through auth/mobilelogin as the app does after one-pass login, then opens MainActivity's message tab. */
    private static MainActivity openMessages(String mobile) throws Exception {
        // Caches the user for this number before MainActivity is created, so the screen starts
        // logged in with that role.
        TestApp.login(mobile);
        // HomeTabManager keeps its tab fragments in a static; each test starts a fresh MainActivity.
        Field instance = HomeTabManager.class.getDeclaredField("instance");
        // setAccessible lets reflection write the field even if it is not public; null as the
        // target works because the field is static.
        instance.setAccessible(true);
        // Clearing the instance drops the previous activity's manager and its tab fragments, so
        // this MainActivity gets fresh ones.
        instance.set(null, null);
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        // The controller just added is the last one in the list.
        MainActivity activity = opened.get(opened.size() - 1).get();
        activity.findViewById(R.id.ll_tab_3).performClick();
        // tl_3 is found only once the message tab's view is in the hierarchy, so the test waits
        // for it.
        waitFor(() -> activity.findViewById(R.id.tl_3) != null);
        return activity;
    }

    /** Idles the main looper with the clock moving (SmartRefreshLayout animates and posts delayed). */
    private static void waitFor(BooleanSupplier done) {
        TestApp.idleUntil(() -> {
            // Each poll moves the clock 100 ms, runs whatever became due and then checks the
            // condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    private static int rows(RecyclerView list) {
        // Returns -1 while no adapter is set, so a wait for any count cannot pass before the list
        // is ready.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String row(RecyclerView list, int position) {
        // Text of a bound row; the row must already be laid out, as
        // findViewHolderForAdapterPosition returns null otherwise.
        return TestApp.screenText(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Clicks the tab whose title is text. */
    private static void clickText(View view, String text) {
        // On a matching TextView, walks up to the first ancestor with a click listener, the tab
        // view, and clicks it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (view instanceof ViewGroup) {
            // Otherwise searches every child, so every title that matches gets clicked.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
