/*
 * Tests the phone-number exchange between a consultant and a student, with HTTP answers delivered
 * on the calling thread. Each test alternates logins. One side taps ll_change_phone to post a
 * request card, the other answers on that card, and the first side reopens the chat to see the
 * result. The agree path also checks the phone card's call button and the direct phone card once
 * both have agreed. The refusal path checks that the answer is kept after reopening and that an
 * unknown peer only produces a toast.
 */
package com.zendaro.zendaro.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.zendaro.zendaro.R;
import com.zendaro.zendaro.view.activity.ChatActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Exchanging phone numbers in a chat (notice/swapmobile, request card, hints, phone card). */
@RunWith(RobolectricTestRunner.class)
public class PhoneExchangeTest {

    @Before
    public void setUp() {
        ChatSteps.syncHttp();
    }

    @After
    public void tearDown() {
        // Removes the trampoline hook from setUp so other test classes get the default schedulers
        // back.
        RxJavaPlugins.reset();
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so pieces minus one is the number of matches.
        // For example, "a13900000001b13900000001" splits into 3 pieces, giving 2. part is read as
        // a regular expression; the phone digits used here have no special characters.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void requestAgreeShowsBothPhones() throws Exception {
        ChatSteps.login("13700000003", 25); // 许老师 asks 陈同学
        ActivityController<ChatActivity> c = ChatSteps.open("zd_student01");
        c.get().findViewById(R.id.ll_change_phone).performClick();
        ChatSteps.idle();
        // Closing before switching users keeps only one ChatActivity alive.
        ChatSteps.close(c);

        ChatSteps.login("13900000001", 2);
        c = ChatSteps.open("zd_consult05");
        View card = ChatSteps.row(c.get(), "许老师请求交换电话");
        // Before any answer the card offers both buttons, so the refuse button is shown.
        assertTrue(card.findViewById(R.id.tv_disagree).isShown());
        ChatSteps.find(card, "同意").performClick();
        ChatSteps.idle();
        String screen = ChatSteps.text(c.get());
        // After agreeing, the card reads "已同意" and "不同意" is gone.
        assertTrue(screen, screen.contains("已同意") && !screen.contains("不同意"));
        // The agreeing side gets a phone card with the requester's number, labelled with the
        // requester's chat id.
        assertTrue(screen, screen.contains("zd_consult05的手机号：\n13700000003"));

        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        // SIM ready and CALL_PHONE granted are set up before tapping tv_call, whose result is
        // expected to be a dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ChatSteps.row(c.get(), "13700000003").findViewById(R.id.tv_call).performClick();
        ChatSteps.idle();
        Intent dial = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The intent only opens the dialer with the number as a tel: URI; it does not place the
        // call.
        assertEquals("tel:13700000003", dial.getDataString());
        ChatSteps.close(c);

        ChatSteps.login("13700000003", 25);
        c = ChatSteps.open("zd_student01");
        screen = ChatSteps.text(c.get());
        // The requester sees the acceptance hint and the student's number exactly once, in the
        // phone card.
        assertTrue(screen, screen.contains("对方已同意交换手机号") && count(screen, "13900000001") == 1);
        // both have agreed: the button now puts the phone card in at once
        c.get().findViewById(R.id.ll_change_phone).performClick();
        ChatSteps.idle();
        // A second tap adds another phone card at once, so the number now appears twice.
        assertEquals(2, count(ChatSteps.text(c.get()), "13900000001"));
        ChatSteps.close(c);
    }

    @Test
    public void disagreeSendsRefusalAndFailuresToast() throws Exception {
        ChatSteps.login("13700000004", 30); // 吕老师 asks 刘同学
        ActivityController<ChatActivity> c = ChatSteps.open("zd_student02");
        c.get().findViewById(R.id.ll_change_phone).performClick();
        ChatSteps.idle();
        ChatSteps.close(c);

        ChatSteps.login("13900000002", 2);
        c = ChatSteps.open("zd_consult06");
        ChatSteps.find(ChatSteps.row(c.get(), "吕老师请求交换电话"), "不同意").performClick();
        ChatSteps.idle();
        ChatSteps.close(c);
        c = ChatSteps.open("zd_consult06"); // the answer is kept: only the disabled "不同意" is left
        View card = ChatSteps.row(c.get(), "吕老师请求交换电话");
        assertFalse(card.findViewById(R.id.tv_agree).isShown());
        // The refuse button stays visible but disabled, so the answer can't be given twice.
        assertFalse(card.findViewById(R.id.tv_disagree).isEnabled());
        ChatSteps.close(c);

        ChatSteps.login("13700000004", 30);
        c = ChatSteps.open("zd_student02");
        String screen = ChatSteps.text(c.get());
        // The requester sees the refusal hint, and the student's number never appears.
        assertTrue(screen, screen.contains("对方拒绝交换手机号") && !screen.contains("13900000002"));
        ChatSteps.close(c);

        c = ChatSteps.open("nobody"); // the server knows no such user
        c.get().findViewById(R.id.ll_change_phone).performClick();
        ChatSteps.idle();
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        // After the failure toast the chat list stays empty: no request card was added.
        assertEquals("", ChatSteps.text(c.get()));
        ChatSteps.close(c);
    }
}
