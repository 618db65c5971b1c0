/*
 * Checks the chat tab inside a bare host activity. Peer messages are injected through the IM chat
 * manager, and MessageTwoFragment is committed into the content frame. The
 * ConversationListFragment nested in it is then read after each forced layout. The test checks
 * that the list shows the sender's profile name or id with the last text, and that it picks up
 * conversations that arrive later. It also checks that the search box filters by id and that
 * tapping a row starts ChatActivity for that conversation.
 */
package com.zendaro.zendaro.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.EaseConversationListLayout;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.TestApp;
import com.zendaro.zendaro.utils.custommessage.ConversationListFragment;
import com.zendaro.zendaro.view.activity.ChatActivity;
import com.zendaro.zendaro.view.fragment.MessageTwoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat tab (MessageTwoFragment + ConversationListFragment). */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {

    /**
     * An empty FragmentActivity, public and static so Robolectric can build it, whose only job is
     * to host the fragment under test.
     */
    public static class Host extends FragmentActivity {
    }

    /** A message from peer reaches the logged-in user. */
    private static void incoming(String peer, String text) {
        // The receiver is the signed-in user and setFrom replaces the sender, so the sent message
        // is filed under peer's conversation.
        EMMessage m = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        m.setFrom(peer);
        EMClient.getInstance().chatManager().sendMessage(m);
    }

    /**
     * The keyword only takes effect when the search button is clicked; the layout afterwards lets
     * the list rebind before the assertions read it.
     */
    private static void search(FragmentActivity host, String keyword) {
        ((EditText) host.findViewById(R.id.et_message2)).setText(keyword);
        host.findViewById(R.id.tv_search_msg2).performClick();
        ChatSteps.layout(host.getWindow().getDecorView());
    }

    @Test
    public void listRefreshesSearchesAndOpensChat() throws Exception {
        ChatSteps.login("13900000002", 2); // 刘同学 signs in once: his IM profile carries his name
        ChatSteps.login("13800000002", 25);
        incoming("zd_student02", "老师好");
        FragmentActivity host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment synchronously; the idle that follows lets it create the
        // nested list fragment that findFragmentById looks up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageTwoFragment()).commitNow();
        ChatSteps.idle();
        EaseConversationListLayout list = ((ConversationListFragment) host.getSupportFragmentManager()
                .findFragmentById(R.id.fl_list)).conversationListLayout;
        ChatSteps.layout(host.getWindow().getDecorView());
        String screen = TestApp.screenText(list);
        // Name and last message are expected on consecutive lines of the row text.
        assertTrue(screen, screen.contains("刘同学\n老师好"));

        incoming("zd_student03", "在吗");
        ChatSteps.layout(host.getWindow().getDecorView());
        screen = TestApp.screenText(list);
        // A peer that never signed in has no profile name, so its id is shown; the earlier row
        // must still be there.
        assertTrue(screen, screen.contains("zd_student03\n在吗") && screen.contains("刘同学"));

        search(host, "student03");
        // "student03" leaves exactly one entry in the adapter's data, the conversation with that
        // id.
        assertEquals(1, list.getListAdapter().mData.size());
        assertEquals("zd_student03", ((EMConversation) list.getItem(0).getInfo()).conversationId());
        incoming("zd_student04", "您好");
        search(host, ""); // an empty keyword brings all back, with the conversation that came since
        // Three entries: the two from before the search plus the one from zd_student04.
        assertEquals(3, list.getListAdapter().mData.size());
        // Filtering again puts zd_student03 at position 0 before the tap.
        search(host, "student03");

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity returns the intent the tap started; it must target ChatActivity
        // and carry the tapped conversation id.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zd_student03", next.getStringExtra("conversationId"));
    }
}
