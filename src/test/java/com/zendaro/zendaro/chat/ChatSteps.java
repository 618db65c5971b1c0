package com.zendaro.zendaro.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.cache.bean.UserInfoBean;
import com.zendaro.zendaro.R;
import com.zendaro.zendaro.TestApp;
import com.zendaro.zendaro.utils.EaseIMUtils;
import com.zendaro.zendaro.utils.custommessage.ChatFragment;
import com.zendaro.zendaro.view.activity.ChatActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** Steps the chat tests share: sign in through the app's calls, open a chat, find and read its rows. */
final class ChatSteps {

    private ChatSteps() {
    }

    /** The app's HTTP calls run on the calling thread: their answers have landed once the main looper idles. */
    static void syncHttp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    /** Signs in as the app's one-pass login does (auth/mobilelogin, save the user, IM sign-in); role as MainActivity keeps it. */
    static UserInfoBean login(String mobile, int role) throws Exception {
        UserInfoBean u = TestApp.login(mobile);
        EaseIMUtils.getInstance().signin(u.getUser().getHx_uid(), u.getUser().getHx_pwd());
        SPHelper.putInt("userrole", role);
        return u;
    }

    /** Opens ChatActivity with peer the way ChatActivity.startActivity builds its intent. */
    static ActivityController<ChatActivity> open(String peer) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("conversationId", peer).putExtra("chatType", EMMessage.ChatType.Chat);
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, i).setup();
        idle();
        return c;
    }

    static void close(ActivityController<?> c) {
        c.pause().stop().destroy();
    }

    static ChatFragment fragment(ChatActivity a) {
        return (ChatFragment) a.getSupportFragmentManager().findFragmentById(R.id.ec_container);
    }

    /** The message list, laid out. */
    static RecyclerView list(ChatActivity a) {
        layout(a.getWindow().getDecorView());
        return fragment(a).chatLayout.getChatMessageListLayout();
    }

    static String text(ChatActivity a) {
        return TestApp.screenText(list(a));
    }

    /** The last row that shows text. */
    static View row(ChatActivity a, String text) {
        RecyclerView list = list(a);
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (TestApp.screenText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in:\n" + TestApp.screenText(list));
    }

    /** The shown TextView below root with exactly this text. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
