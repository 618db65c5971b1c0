/*
 * Checks the base module's data helpers under Robolectric: JSON parsing by a runtime Type, storing
 * beans in preferences, the login cache and the activity stack. Each test builds its own
 * UserInfoBean values through user(), so tokens, ids and chat ids can be told apart in the
 * assertions. The activity test depends on the lifecycle. The test expects an activity started
 * with setup() to be tracked, finishing it only marks it as finishing, and destroy() is what
 * removes it from the stack.
 */
package com.zendaro.zendaro.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.priladex.java.basemodule.BaseActivity;
import com.priladex.java.cache.CacheUserInfo;
import com.priladex.java.cache.SPHelper;
import com.priladex.java.cache.SPKeys;
import com.priladex.java.cache.bean.UserInfoBean;
import com.priladex.java.commonutil.JsonHelper;
import com.priladex.java.commonutil.activity.ActivityManager;
import com.zendaro.zendaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Base module data and state: JSON dispatch, preferences, the login cache, the activity stack. */
@RunWith(RobolectricTestRunner.class)
public class BaseDataTest {

    /**
     * Minimal BaseActivity that only supplies a layout, so the activity-stack test has a concrete
     * class to start.
     */
    public static class PageA extends BaseActivity {
        @Override
        public int getLayoutId() {
            return R.layout.module_layout_list_empty;
        }
    }

    /**
     * Unchanged subclass of PageA. It lets the test show that name matching and hasActivity look
     * at the exact class, not the parent.
     */
    public static class PageB extends PageA {
    }

    /**
     * Builds a logged-in user bean whose crm_user_id is id + 1000. For example, id 42 gives 1042,
     * which the cache test reads back through SPHelper.getcrmuserid().
     */
    private static UserInfoBean user(String token, int id, String hx) {
        UserInfoBean.UserBean u = new UserInfoBean.UserBean();
        u.setId(id);
        u.setHx_uid(hx);
        u.setCrm_user_id(id + 1000);
        UserInfoBean bean = new UserInfoBean();
        bean.setToken(token);
        bean.setUser(u);
        return bean;
    }

    @Test
    public void jsonDispatchByTypeNameAndPreferenceBeans() {
        String json = JsonHelper.toJson(user("t1", 7, "hx7"));
        // The one object is wrapped in brackets to make a one-element array, then parsed through a
        // TypeReference so the generic List<UserInfoBean> type survives erasure.
        Type list = new TypeReference<List<UserInfoBean>>() {}.getType();
        List<UserInfoBean> users = JsonHelper.fromJson("[" + json + "]", list);
        assertEquals("hx7", users.get(0).getUser().getHx_uid());
        // This uses assertSame, not assertEquals. With String as the target Type, the very input
        // object must come back, not an equal copy.
        assertSame("a String type gets the raw text", json, JsonHelper.fromJson(json, (Type) String.class));
        Map<String, Integer> map = JsonHelper.fromJson("{\"a\":1}", new TypeReference<Map<String, Integer>>() {}.getType());
        assertEquals(Integer.valueOf(1), map.get("a"));
        UserInfoBean other = JsonHelper.fromJson(json, (Type) UserInfoBean.class);
        assertEquals(7, other.getUser().getId());

        // Preference round trips: a bean and a list are written under keys and read back. A key
        // never written must read back as null.
        SPHelper.putBean("bean", user("t2", 8, "hx8"));
        assertEquals("t2", SPHelper.getBean("bean", UserInfoBean.class).getToken());
        assertNull(SPHelper.getBean("none", UserInfoBean.class));
        SPHelper.putBeanList("list", Arrays.asList(user("a", 1, "x"), user("b", 2, "y")));
        List<UserInfoBean> back = SPHelper.getBeanList("list", UserInfoBean.class);
        assertEquals(2, back.size());
        assertEquals("y", back.get(1).getUser().getHx_uid());
        // The key written by putBeanList is also read through the TypeReference overload of
        // getBean, so both paths must agree on the stored format.
        List<UserInfoBean> byRef = SPHelper.getBean("list", new TypeReference<List<UserInfoBean>>() {});
        assertEquals("b", byRef.get(1).getToken());
        assertNull(SPHelper.getBeanList("none", UserInfoBean.class));
        // Stored text that is not valid JSON must give null from both the Type and the
        // TypeReference overloads instead of throwing.
        SPHelper.putString("broken", "{not json");
        assertNull("bad JSON by Type gives null", SPHelper.getBean("broken", (Type) UserInfoBean.class));
        assertNull(SPHelper.getBean("broken", new TypeReference<UserInfoBean>() {}));
    }

    @Test
    public void cacheUserInfoLoginFlagTokenIdsAndClean() {
        // Before any save, the cache reports logged out, with an empty token and chat id and an id
        // of -1. The same defaults must come back after clean().
        CacheUserInfo cache = CacheUserInfo.getInstance();
        assertFalse(cache.isLogin());
        assertEquals("", cache.getToken());
        assertEquals(-1, cache.getId());
        assertEquals("", cache.getHxUid());

        cache.saveUserInfo(user("tok", 42, "hx42"));
        assertTrue(cache.isLogin());
        assertEquals("tok", cache.getToken());
        assertEquals(42, cache.getId());
        assertEquals("hx42", cache.getHxUid());
        // saveUserInfo must also store the crm id: user 42 carries 1042.
        assertEquals(1042, SPHelper.getcrmuserid());

        cache.clean();
        assertFalse(cache.isLogin());
        assertEquals("", cache.getToken());
        assertEquals(-1, cache.getId());
        assertEquals("", cache.getHxUid());
        // clean() must remove the USER_INFO key entirely, not just blank its value.
        assertFalse(SPHelper.getPrefs().contains(SPKeys.USER_INFO));
    }

    @Test
    public void activityManagerFinishesByRuleAndTracksTheLast() {
        // Four activities are started in order. keep is the last one started, so last() must
        // return it.
        ActivityController<PageA> a = Robolectric.buildActivity(PageA.class).setup();
        ActivityController<PageB> b1 = Robolectric.buildActivity(PageB.class).setup();
        ActivityController<PageB> b2 = Robolectric.buildActivity(PageB.class).setup();
        ActivityController<PageA> keep = Robolectric.buildActivity(PageA.class).setup();
        assertSame(keep.get(), ActivityManager.last());
        assertTrue(ActivityManager.hasActivity(PageB.class));

        // Matching uses the fully qualified class name, so the simple name "PageB" finishes
        // neither PageB instance.
        ActivityManager.finishActivityByClassName(PageB.class.getSimpleName());
        assertFalse("a simple name matches nothing", b1.get().isFinishing());
        ActivityManager.finishActivityByClassName(PageB.class.getName());
        assertTrue(b1.get().isFinishing() && b2.get().isFinishing());
        // a is a PageA, so finishing PageB by name leaves it running even though PageB extends
        // PageA.
        assertFalse("subclass instances do not match the parent", a.get().isFinishing());

        // Finishing only marks the activities. After destroy(), hasActivity(PageB) is false, while
        // a and keep keep PageA present.
        b1.destroy();
        b2.destroy();
        assertFalse("exact class only", ActivityManager.hasActivity(PageB.class));
        assertTrue(ActivityManager.hasActivity(PageA.class));

        // finishOther finishes every tracked activity except the one passed.
        ActivityManager.finishOther(keep.get());
        assertTrue(a.get().isFinishing());
        assertFalse(keep.get().isFinishing());
        // Destroying the last two PageA instances leaves none of that class on the stack.
        a.destroy();
        keep.destroy();
        assertFalse(ActivityManager.hasActivity(PageA.class));
    }
}
