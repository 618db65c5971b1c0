/*
 * Covers the demand forms opened from a chat, with the app's HTTP answers delivered on the calling
 * thread. setUp makes the RxJava io scheduler a trampoline, and tearDown resets the plugins for
 * later tests. choose taps the demand button, checks that the selector dialog appeared and taps
 * one of its choices. Whatever dialog is shown last is then returned: the opened form, or the
 * selector itself when the choice opens nothing. One test has a consultant submit the profession
 * form and the student see the card. The other has a student send invitations whose "同意" buttons
 * open the matching form on the consultant's side.
 */
package com.zendaro.zendaro.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaro.zendaro.R;
import com.zendaro.zendaro.view.activity.ChatActivity;
import com.zendaro.zendaro.view.dialog.EducationDemandDialog;
import com.zendaro.zendaro.view.dialog.ProfessionDemandDialog;
import com.zendaro.zendaro.view.dialog.SelectDemandDialog;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Demands (SelectDemandDialog, the two forms on notice/getneed and notice/submitneed, the cards). */
@RunWith(RobolectricTestRunner.class)
public class DemandTest {

    @Before
    public void setUp() {
        ChatSteps.syncHttp();
    }

    @After
    public void tearDown() {
        // Undoes the scheduler hook from setUp so it does not leak into other test classes.
        RxJavaPlugins.reset();
    }

    /** Taps the chat's demand button, then the choice with this id in SelectDemandDialog; returns the dialog shown last. */
    private static Dialog choose(ChatActivity a, int choice) {
        a.findViewById(R.id.ll_send_demand).performClick();
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof SelectDemandDialog);
        select.findViewById(choice).performClick();
        ChatSteps.idle();
        // If the choice opened no new dialog, the latest dialog is still the selector; the student
        // case below relies on that.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Draining the main looper after the tap makes toasts, dismissals and HTTP answers visible to
     * the next assertion.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        ChatSteps.idle();
    }

    @Test
    public void professionDemandReachesStudent() throws Exception {
        ChatSteps.login("13700000001", 25);
        ActivityController<ChatActivity> c = ChatSteps.open("zd_student03");
        Dialog form = choose(c.get(), R.id.tv_zhiye);
        assertTrue(form instanceof ProfessionDemandDialog);
        click(form, R.id.tv_commit);
        // Submitting with empty fields is refused with a toast and the form stays open.
        assertEquals("请填写需求", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        ((EditText) form.findViewById(R.id.et_age)).setText("28");
        ((EditText) form.findViewById(R.id.et_job)).setText("会计");
        ((EditText) form.findViewById(R.id.et_company)).setText("星河公司");
        click(form, R.id.tv_time2);
        // The form's window is laid out before find searches it for the field option with exactly
        // that text.
        ChatSteps.layout(form.getWindow().getDecorView());
        ChatSteps.find(form.getWindow().getDecorView(), "经济财会").performClick();
        click(form, R.id.tv_commit);
        // With age, job, company, a time and a field chosen, submit shows the success toast and
        // dismisses the form.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());

        form = choose(c.get(), R.id.tv_zhiye); // the next form is filled in from notice/getneed
        assertEquals("28", ((EditText) form.findViewById(R.id.et_age)).getText().toString());
        assertEquals("星河公司", ((EditText) form.findViewById(R.id.et_company)).getText().toString());
        // Dismissed so no dialog is left showing when the next login starts.
        form.dismiss();
        ChatSteps.close(c);

        ChatSteps.login("13900000003", 2);
        c = ChatSteps.open("zd_consult03");
        String card = ChatSteps.text(c.get());
        // Each value followed by a newline checks that it sits on its own line of the card; "1年"
        // is expected from the time option picked on tv_time2.
        assertTrue(card, card.contains("28\n") && card.contains("会计\n") && card.contains("星河公司\n")
                && card.contains("经济财会\n") && card.contains("1年"));
        ChatSteps.close(c);
    }

    @Test
    public void studentInvitesAndAgreeOpensMatchingForm() throws Exception {
        ChatSteps.login("13900000004", 2); // 周同学 invites 何老师 to both forms
        ActivityController<ChatActivity> c = ChatSteps.open("zd_consult04");
        // For a student the demand button reads "发测评".
        assertEquals("发测评", ((TextView) c.get().findViewById(R.id.tv_send_demand)).getText().toString());
        assertTrue(choose(c.get(), R.id.tv_zhiye) instanceof SelectDemandDialog); // no form for a student
        // As a student both choices are expected to post invitation rows, which the consultant
        // finds below.
        choose(c.get(), R.id.tv_xueli);
        ChatSteps.close(c);

        ChatSteps.login("13700000002", 30);
        c = ChatSteps.open("zd_student04");
        // row picks the last row with the invitation text, and find returns that row's shown "同意"
        // button.
        ChatSteps.find(ChatSteps.row(c.get(), "周同学邀请您填写职业成长需求"), "同意").performClick();
        ChatSteps.idle();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof ProfessionDemandDialog);
        // Dismissed so the next latest dialog can only be the form opened by the second
        // invitation.
        form.dismiss();
        ChatSteps.find(ChatSteps.row(c.get(), "周同学邀请您填写学历提升需求"), "同意").performClick();
        ChatSteps.idle();
        form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof EducationDemandDialog);

        click(form, R.id.tv_current_edu1);
        click(form, R.id.tv_target_edu2);
        click(form, R.id.tv_time3);
        // Current education, target education and a time are set, but without a difficulty submit
        // is still refused.
        click(form, R.id.tv_commit); // no difficulty chosen
        assertEquals("请填写需求", ShadowToast.getTextOfLatestToast());
        // ll_difficulty supplies the missing choice, after which the same submit succeeds.
        click(form, R.id.ll_difficulty);
        click(form, R.id.tv_commit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
        String screen = ChatSteps.text(c.get());
        // The submitted card shows 高中, 本科 and 1.5年 each on its own line, plus the difficulty 较难.
        assertTrue(screen, screen.contains("高中\n") && screen.contains("本科\n") && screen.contains("1.5年\n")
                && screen.contains("较难"));

        form = choose(c.get(), R.id.tv_xueli); // filled in from notice/getneed: commits as it is
        click(form, R.id.tv_commit);
        // The prefilled form closes on submit without any edits, so the stored answers pass the
        // same checks.
        assertFalse(form.isShowing());
        ChatSteps.close(c);
    }
}
