/*
 * Exercises the CRM screens. After each login a fresh MainActivity hosts FindFragment or
 * LearnFirstFragment. The test then polls with TestApp.idleUntil until counters and lists show the
 * expected answers. rows binds every adapter position into a new view holder, so rows outside the
 * laid-out area are read too. clickRow taps a child view of a holder that is already laid out.
 * Buttons that open pages are checked through the next started activity, which must be
 * MainWebActivity with the expected url and title extras. started holds the activity controllers,
 * so host and the After hook destroy the previous MainActivity before another one starts.
 */
package com.zendaro.zendaro.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zendaro.zendaro.MainActivity;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.TestApp;
import com.zendaro.zendaro.network.BaseApis;
import com.zendaro.zendaro.view.activity.MainWebActivity;
import com.zendaro.zendaro.view.dialog.FilterDialog;
import com.zendaro.zendaro.view.fragment.FindFragment;
import com.zendaro.zendaro.view.fragment.LearnFirstFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The CRM screen FindFragment and LearnFirstFragment, hosted in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {

    /**
     * Holds at most one controller, because host clears it before adding the new one.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /** Ends the started activities: HomeTabManager keeps its tab fragments for the next MainActivity. */
    @After
    public void finishActivities() {
        started.forEach(ActivityController::destroy);
        // Cleared so a later host call does not destroy an activity a second time.
        started.clear();
    }

    /** Adds the fragment to MainActivity's content frame, the way MainActivity adds its tab fragments. */
    private MainActivity host(Fragment fragment) {
        // The previous MainActivity is destroyed first; the share test's loop depends on this, and
        // started.get(0) is then always the new activity.
        finishActivities();
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity activity = started.get(0).get();
        // The transaction only runs once the main looper idles below, so the fragment's views and
        // its first requests start there.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_home_content, fragment).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The text of every row of the list (each row bound on its own), or null before the first answer. */
    private static List<String> rows(MainActivity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null) {
            // No adapter yet means the first answer has not been bound; idleUntil conditions read
            // that null as not ready.
            return null;
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder per position bypasses layout, so every item is read
            // whether or not it would be on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Lines are joined with spaces and trimmed so one contains check can span fields, such
            // as "136****0004 意向类型:职业培训".
            rows.add(TestApp.screenText(holder.itemView).replace('\n', ' ').trim());
        }
        return rows;
    }

    private static boolean all(List<String> rows, String part) {
        // False for a null or empty list, so an empty list never passes as every row matching.
        return rows != null && !rows.isEmpty() && rows.stream().allMatch(r -> r.contains(part));
    }

    private static void clickRow(MainActivity a, int listId, int position, int childId) {
        RecyclerView rv = a.findViewById(listId);
        // findViewHolderForAdapterPosition only returns laid-out holders; a missing one throws and
        // fails the test.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Asserts that the activity opened MainWebActivity with this url and title. */
    private static void assertWebPage(MainActivity a, String url, String title) {
        // Each call consumes one started intent, so successive checks read successive pages; with
        // none started the null intent fails here.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void findScreenShowsItsFourLibraries() throws Exception {
        TestApp.login("13800000001");
        MainActivity a = host(new FindFragment());
        // Waits for the download counter and for all four lists to have adapters before reading
        // the screen.
        TestApp.idleUntil(() -> text(a, R.id.tv_downcount).equals("下载次数：2") && rows(a, R.id.fragment_find_tab_rv) != null
                && rows(a, R.id.fragment_find_private) != null && rows(a, R.id.fragment_find_transaction) != null
                && rows(a, R.id.fragment_find_twoopen) != null);
        String screen = TestApp.screenText(a.findViewById(R.id.fl_home_content));
        // The four section labels must appear as consecutive lines of the hosted content.
        assertTrue(screen, screen.contains("学员需求\n跟进用户\n成交学员\n添加学员"));
        // Every pool row shows a masked mobile number with the 136**** prefix.
        assertTrue(rows(a, R.id.fragment_find_tab_rv).toString(), all(rows(a, R.id.fragment_find_tab_rv), "136****"));
        assertEquals(3, rows(a, R.id.fragment_find_private).size());
        assertTrue(all(rows(a, R.id.fragment_find_transaction), "已成单"));
        assertEquals(2, rows(a, R.id.fragment_find_transaction).size());
        assertEquals(2, rows(a, R.id.fragment_find_twoopen).size());
        a.findViewById(R.id.tv_input3).performClick();
        // The add button opens the enter-customer page with its fixed title.
        assertWebPage(a, BaseApis.enterCustomerUrl, "录入客户");
    }

    @Test
    public void learnFirstListOpensHandInfoAndDownloadDialogs() throws Exception {
        TestApp.login("13800000001");
        MainActivity a = host(new LearnFirstFragment());
        TestApp.idleUntil(() -> all(rows(a, R.id.fragment_learn_tab_rv), "意向类型:"));
        // The hand icon in the first row opens a dialog containing dialog_iv_hand_detail.
        clickRow(a, R.id.fragment_learn_tab_rv, 0, R.id.fragment_find_tab_item_img_hand);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_iv_hand_detail) != null);
        clickRow(a, R.id.fragment_learn_tab_rv, 0, R.id.fragment_find_tab_item_tv_download);
        String shown = TestApp.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Downloading from the learn list shows a dialog confirming the customer was saved to the
        // private library.
        assertTrue(shown, shown.contains("下载成功！客户信息已存入私有库"));
    }

    @Test
    public void shareButtonByRoleOpensPartnerPageWithBase64UserId() throws Exception {
        // 13800000002: selrole 0, roletype 2 -> selrole_list (25); 13800000003: sysrole_list (30)
        String[][] partners = {{"13800000001", "MQ=="}, {"13800000002", "Mg=="}, {"13800000003", "Mw=="}};
        // For each of these logins the share area is visible, and iv_share opens the partner page.
        // The page url is APPLY_PARTEN_URL plus the expected Base64 suffix; p[0] as the assertion
        // message names the failing login.
        for (String[] p : partners) {
            TestApp.login(p[0]);
            MainActivity a = host(new FindFragment());
            assertEquals(p[0], View.VISIBLE, a.findViewById(R.id.rl_share).getVisibility());
            a.findViewById(R.id.iv_share).performClick();
            assertWebPage(a, BaseApis.APPLY_PARTEN_URL + p[1], "申请合伙人");
        }
        TestApp.login("13900000001");
        // Under the role-2 login the share area is hidden.
        assertEquals(View.GONE, host(new FindFragment()).findViewById(R.id.rl_share).getVisibility());
    }

    /** Positions of the level buttons drawn as selected (white text). */
    private static String selectedLevels(RecyclerView levels) {
        // A level counts as selected when its button text is white; the result reads like "[0]" or
        // "[0, 2]".
        List<Integer> on = new ArrayList<>();
        for (int i = 0; i < levels.getChildCount(); i++) {
            if (((TextView) levels.getChildAt(i).findViewById(R.id.btn_recycleview_level)).getCurrentTextColor() == Color.WHITE) {
                on.add(i);
            }
        }
        return on.toString();
    }

    @Test
    public void poolTabsFilterByCategoryAndFilterDialogByFormThenLevel() throws Exception {
        TestApp.login("13800000001");
        MainActivity a = host(new FindFragment());
        int list = R.id.fragment_find_tab_rv;
        TestApp.idleUntil(() -> rows(a, list) != null);
        a.findViewById(R.id.fragment_find_tab_list_edu).performClick();
        // Each category tab must leave only rows of that category before its size is taken.
        TestApp.idleUntil(() -> all(rows(a, list), "学历教育"));
        int edu = rows(a, list).size();
        a.findViewById(R.id.fragment_find_tab_list_occupation).performClick();
        TestApp.idleUntil(() -> all(rows(a, list), "职业培训"));
        int occupation = rows(a, list).size();
        a.findViewById(R.id.fragment_find_tab_list_all).performClick();
        // The all tab must equal the two category counts added together, so every row falls in
        // exactly one category.
        TestApp.idleUntil(() -> rows(a, list).size() == edu + occupation);

        a.findViewById(R.id.fragment_find_tab_list_screen).performClick();
        Dialog early = ShadowDialog.getLatestDialog();
        early.findViewById(R.id.btn_sure).performClick(); // before the categories arrive: closes, reports nothing
        assertTrue(!early.isShowing());
        a.findViewById(R.id.fragment_find_tab_list_screen).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter instanceof FilterDialog);
        RecyclerView forms = filter.findViewById(R.id.recycleview_form);
        RecyclerView levels = filter.findViewById(R.id.recycleview_level);
        // Waits until two forms and three levels are bound in the dialog before tapping them.
        TestApp.idleUntil(() -> forms.getChildCount() == 2 && levels.getChildCount() == 3);
        // form 职业培训, then its second level 教师资格证 (edulevelid 22): only 136****0004
        forms.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_recycleview_level).performClick();
        // The levels reload for the tapped form; the wait ends when the first level reads 会计证.
        TestApp.idleUntil(() -> ((TextView) levels.getChildAt(0).findViewById(R.id.btn_recycleview_level)).getText().toString().equals("会计证"));
        levels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_recycleview_level).performClick();
        // the chosen form tapped again starts over at its first level, the only one selected
        forms.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_recycleview_level).performClick();
        // After the same form is tapped again, only position 0 is drawn selected.
        TestApp.idleUntil(() -> selectedLevels(levels).equals("[0]"));
        // Level 1 is picked again so the filter sent is form 职业培训 with its second level.
        levels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_recycleview_level).performClick();
        filter.findViewById(R.id.btn_sure).performClick();
        assertTrue(!filter.isShowing());
        // Confirming closes the dialog, and the list narrows to the single matching row.
        TestApp.idleUntil(() -> rows(a, list).size() == 1);
        assertTrue(rows(a, list).toString(), all(rows(a, list), "136****0004 意向类型:职业培训"));
    }

    @Test
    public void downloadSpendsOneAndReloadsThenNoneLeftOpensPackagePage() throws Exception {
        TestApp.login("13800000002"); // one download left
        MainActivity a = host(new FindFragment());
        int list = R.id.fragment_find_tab_rv;
        TestApp.idleUntil(() -> text(a, R.id.tv_downcount).equals("下载次数：1") && rows(a, list) != null);
        List<String> before = rows(a, list);
        clickRow(a, list, 0, R.id.fragment_find_tab_item_tv_download);
        // The counter drops from 1 to 0 and the list loses exactly one row; the downloaded row
        // must be gone.
        TestApp.idleUntil(() -> text(a, R.id.tv_downcount).equals("下载次数：0") && rows(a, list).size() == before.size() - 1);
        assertTrue(!rows(a, list).contains(before.get(0)));
        // A successful download opens no page.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        clickRow(a, list, 0, R.id.fragment_find_tab_item_tv_download);
        // With no downloads left, the same button opens the package purchase page instead.
        assertWebPage(a, BaseApis.TAOCAN, "购买名片包");
    }

    @Test
    public void librariesSearchByNamePickLevelAndOpenFollowUpPages() throws Exception {
        TestApp.login("13800000001");
        MainActivity a = host(new FindFragment());
        // list, name box, search, level label, picked level index, its label, the one row left,
        // searched name, its id and mobile
        Object[][] libraries = {
                {R.id.fragment_find_private, R.id.et_name, R.id.tv_search, R.id.tv_choose_grade, 2, "C类（待跟进）", "周杰", "赵敏", 7, "13600000007"},
                {R.id.fragment_find_transaction, R.id.et_name2, R.id.tv_search2, R.id.tv_choose_grade2, 1, "B类（有意向）", "徐丽", "吴霞", 10, "13600000010"},
                {R.id.fragment_find_twoopen, R.id.et_name3, R.id.tv_search3, R.id.tv_choose_grade3, 3, "D类（无意向）", "马超", "孙浩", 12, "13600000012"}};
        // For each library a level is picked by picker index and must leave one row with the
        // expected name. A name search then must leave one row with the searched name.
        for (Object[] l : libraries) {
            int list = (int) l[0];
            // More than one row is required first, so the level filter is seen to narrow the list.
            TestApp.idleUntil(() -> rows(a, list) != null && rows(a, list).size() > 1);
            a.findViewById((int) l[3]).performClick();
            TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            // clickOnItem marks the level at that index, and the positive button applies it.
            shadowOf(picker).clickOnItem((int) l[4]);
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestApp.idleUntil(() -> rows(a, list).size() == 1 && rows(a, list).get(0).contains("客户姓名：" + l[6]));
            // The level label now shows the chosen level's text.
            assertEquals(l[5], text(a, (int) l[3]));

            ((EditText) a.findViewById((int) l[1])).setText(" " + l[7] + " ");
            a.findViewById((int) l[2]).performClick();
            TestApp.idleUntil(() -> rows(a, list).size() == 1 && rows(a, list).get(0).contains("客户姓名：" + l[7]));
            // The query joins the customer id, the URL-encoded name and the mobile. For the first
            // library it is 7, then &name= with the encoded name, then &mobile=13600000007.
            String query = l[8] + "&name=" + URLEncoder.encode((String) l[7], "UTF-8") + "&mobile=" + l[9];
            clickRow(a, list, 0, R.id.btn_addrecord);
            assertWebPage(a, BaseApis.ADDRECORD + query, "添加跟进记录");
            clickRow(a, list, 0, R.id.btn_viewrecords);
            // Both follow-up buttons take the same query and differ only in base url and title.
            assertWebPage(a, BaseApis.WATCHRECORD + query, "查看跟进记录");
        }
    }
}
