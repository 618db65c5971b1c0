/*
 * Sends one text message from a consultant's chat and then reads it from the student's side. The
 * first sign-in (role 25) opens the chat, checks the extend menu and sends through the input menu.
 * The second sign-in (role 2) opens the conversation in the other direction, finds the message row
 * and taps its avatar. Each half closes its activity before the next login, so only one
 * ChatActivity is alive at a time.
 */
package com.zendaro.zendaro.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.modules.chat.EaseChatInputMenu;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.view.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** ChatActivity + ChatFragment. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void textSentAppearsOnBothSides() throws Exception {
        ChatSteps.login("13800000002", 25);
        ActivityController<ChatActivity> c = ChatSteps.open("zd_student01");
        EaseChatInputMenu menu = ChatSteps.fragment(c.get()).chatLayout.getChatInputMenu();
        LinearLayout extend = (LinearLayout) menu.getChatExtendMenu();
        // The extend menu must hold exactly three items; only the picture and file items are
        // checked, by id and label.
        assertEquals(3, extend.getChildCount());
        assertEquals("图片", ((TextView) extend.findViewById(R.id.extend_item_picture)).getText().toString());
        assertEquals("文件", ((TextView) extend.findViewById(R.id.extend_item_file)).getText().toString());

        ((EditText) menu.getPrimaryMenu().getChildAt(0)).setText("你好，陈同学");
        // find only matches a shown TextView whose text is exactly "发送"; when there is none it
        // returns null and the click fails the test.
        ChatSteps.find(menu, "发送").performClick();
        assertTrue(ChatSteps.text(c.get()).contains("你好，陈同学"));
        ChatSteps.close(c);

        ChatSteps.login("13900000001", 2);
        c = ChatSteps.open("zd_consult01");
        // row returns the last list row whose text contains the message; its first child's first
        // child is the sender's avatar, and tapping it is expected to toast the sender's id.
        View row = ChatSteps.row(c.get(), "你好，陈同学");
        ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0).performClick(); // the sender's avatar
        assertEquals("zd_consult01", ShadowToast.getTextOfLatestToast());
        ChatSteps.close(c);
    }
}
