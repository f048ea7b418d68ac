/*
 * Walks the main screen's message tab and its left menu into settings, feedback and about,
 * checking titles, back buttons and the feedback form. Form checks are confirmed against the
 * server's own record of the feedback it received. The server is stopped to produce a network
 * failure and started again afterwards. openMenu and feedback keep the main screen in a field so
 * later steps can return to it.
 */
package com.alvatec.chinagrassland;

import static com.alvatec.chinagrassland.StartApp.texts;
import static com.alvatec.chinagrassland.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatec.chinagrassland.activity.AboutActivity;
import com.alvatec.chinagrassland.activity.FeedBackActivity;
import com.alvatec.chinagrassland.activity.MainActivity;
import com.alvatec.chinagrassland.activity.SettingActivity;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshListView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import newsserver.NewsServer;

/** Jobs 17 to 20: messages, the left menu, settings, feedback and about. */
public class MenuTest extends AppTestCase {

    /**
     * Set by openMenu, so the main screen's menu entries can be tapped again after other screens
     * have opened.
     */
    private MainActivity main;

    private MainActivity openMenu() throws Exception {
        main = startMain();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // A condition that is true at once still idles the looper one time, letting the drawer
        // settle before its texts are read.
        waitFor(() -> true);
        assertEquals(List.of("我的收藏", "设置", "关于", "分享"), texts(main.findViewById(R.id.layout_left_menu)));
        return main;
    }

    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.img_common_title)).getText().toString();
    }

    @Test
    public void messagesTabListsMessagesAndPages() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_tab_message).performClick();
        waitFor(() -> true);
        // The message tab hides the category tabs; the home tab shows them again at the end.
        assertFalse(main.findViewById(R.id.tabLayout).isShown());
        PullToRefreshListView pullView = main.findViewById(R.id.list_message_list_data);
        ListView list = pullView.getRefreshableView();
        // One header plus ten messages on the first page.
        waitFor(() -> list.getCount() == 1 + 10);
        // A message row shows its sender, time, title and body, in that order.
        assertEquals(List.of("草原站", "2026-12-17 08:00", "消息1：防火提醒", "请及时查看第1条通知的详细内容。"),
                texts(list).subList(0, 4));
        pull(pullView, -300);
        // The next page adds only two, and pulling past it gives the no-more-data toast.
        waitFor(() -> list.getCount() == 1 + 12);
        pull(pullView, -300);
        waitForToast("无更多数据");
        assertFalse(texts(pullView).contains("正在加载..."));
        main.findViewById(R.id.tv_tab_home).performClick();
        waitFor(() -> true);
        assertTrue(main.findViewById(R.id.tabLayout).isShown());
    }

    @Test
    public void settingsOpenFeedbackAndAboutShowsItsTitle() throws Exception {
        openMenu().findViewById(R.id.tv_menu_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        assertEquals("设置", title(setting));
        setting.findViewById(R.id.tv_setting_feedback).performClick();
        assertEquals("我要反馈", title(next(setting, FeedBackActivity.class)));
        setting.findViewById(R.id.img_common_back).performClick();
        assertTrue(setting.isFinishing());

        main.findViewById(R.id.tv_menu_about).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("关于我们", title(about));
        about.findViewById(R.id.img_common_back).performClick();
        assertTrue(about.isFinishing());
    }

    private FeedBackActivity feedback() throws Exception {
        openMenu().findViewById(R.id.tv_menu_setting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.tv_setting_feedback).performClick();
        return next(setting, FeedBackActivity.class);
    }

    private static void send(FeedBackActivity screen, String content, String contact) {
        ((EditText) screen.findViewById(R.id.edt_feed_contet)).setText(content);
        ((EditText) screen.findViewById(R.id.edt_feed_num)).setText(contact);
        screen.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void feedbackChecksItsFieldsAndIsKeptByTheServer() throws Exception {
        FeedBackActivity screen = feedback();
        assertTrue(screen.findViewById(R.id.tv_send).isShown());
        // The server's count before sending; both refusals below must leave it unchanged.
        int kept = NewsServer.feedback().size();
        // Content of one space counts as empty, and so does a contact of one space.
        send(screen, " ", "13800000000");
        waitForToast("反馈内容不能为空");
        send(screen, "希望增加天气栏目", " ");
        waitForToast("反馈联系人信息不能为空");
        assertEquals(kept, NewsServer.feedback().size());

        send(screen, "希望增加天气栏目", "13800000000");
        waitForToast("反馈成功");
        assertTrue(screen.isFinishing());
        Map<String, String> last = NewsServer.feedback().get(NewsServer.feedback().size() - 1);
        // Feedback reaches the server as three fields, with the device type sent as 2.
        assertEquals(Map.of("content", "希望增加天气栏目", "deviceType", "2", "contact", "13800000000"), last);
    }

    @Test
    public void feedbackWithTheServerDownToastsTheNetworkError() throws Exception {
        FeedBackActivity screen = feedback();
        // Stopped only after the screen is open, so just the send request meets the dead server;
        // the screen stays open for another try.
        NewsServer.stop();
        try {
            send(screen, "希望增加天气栏目", "13800000000");
            waitForToast("网络异常，反馈失败");
            assertFalse(screen.isFinishing());
        } finally {
            NewsServer.start();
        }
    }
}
