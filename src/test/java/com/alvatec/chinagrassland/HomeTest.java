/*
 * Checks the main screen's home side: the tabs built from the categories reply, and each tab's
 * list with its headers, paging and empty view. It also covers the category popup grid, the banner
 * and the rolling headline, and what happens when the activity is recreated, torn down early or
 * finds the server down. These lists carry two header views, so a row's list position is its index
 * plus 2, while the wrapped adapter underneath counts rows from 0. Row taps are checked through
 * the intent the main screen starts, read from Robolectric's record of started activities.
 */
package com.alvatec.chinagrassland;

import static com.alvatec.chinagrassland.StartApp.texts;
import static com.alvatec.chinagrassland.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvatec.chinagrassland.activity.ArticleDetailsActivity;
import com.alvatec.chinagrassland.activity.MainActivity;
import com.alvatec.chinagrassland.activity.ScollerNewsListActivity;
import com.alvatec.chinagrassland.activity.SpecialListNewsActivity;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

/** Jobs 1 to 8: the launcher, the category tabs and the home tab's pages. */
public class HomeTest extends AppTestCase {

    @Test
    public void startShowsOneTabPerCategoryAndTheFirstTabsRows() throws Exception {
        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("首页", "专题", "草原资讯", "牧业经济", "生态保护"), names);
        View home = showPage(main, 0);
        assertTrue(texts(list(home)).contains("春季草原防火工作全面启动"));
    }

    @Test
    public void recreatedScreenShowsItsPagesAndSwitchesTabs() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ((ViewPager) controller.get().findViewById(R.id.mainPager)).getAdapter() != null);
        // Recreate rebuilds the activity, so the pager's adapter has to be waited for again on the
        // new instance.
        controller.recreate();
        MainActivity main = controller.get();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.mainPager)).getAdapter() != null);
        assertTrue(texts(list(showPage(main, 0))).contains("春季草原防火工作全面启动"));
        main.findViewById(R.id.tv_tab_message).performClick();
        // The tab switch takes effect only once the looper has run, so visibility is read after
        // idling it.
        shadowOf(main.getMainLooper()).idle();
        assertFalse(main.findViewById(R.id.mainPager).isShown());
    }

    @Test
    public void leavingBeforeTheCategoriesArriveIsSafe() throws Exception {
        // The activity is destroyed before its categories reply can arrive; settle then delivers
        // that late reply, and the test fails only if handling it throws.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        StartApp.settle();
    }

    @Test
    public void categoriesFailureToasts() throws Exception {
        // With the server down, the categories request fails and the screen toasts a network
        // error; the finally block starts the server again even when the wait times out.
        NewsServer.stop();
        try {
            Robolectric.setupActivity(MainActivity.class);
            waitForToast("网络异常，加载数据失败");
        } finally {
            NewsServer.start();
        }
    }

    @Test
    public void popupGridJumpsToTheTappedCategoryAndCloses() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.img_tab_swich).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = popup.getContentView().findViewById(R.id.gv_class);
        // Grid position 3 holds the fourth category, the same index the pager uses.
        assertEquals("牧业经济", ((android.widget.TextView) grid.getAdapter().getView(3, null, grid)).getText().toString());
        grid.performItemClick(null, 3, 3);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.mainPager)).getCurrentItem());
        assertFalse(popup.isShowing());
        main.findViewById(R.id.img_tab_swich).performClick();
        // Fetched again so the close button is tried on the window shown by the second tap.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.img_close_pop).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void categoryListPagesOnPullUpAndRestartsOnPullDown() throws Exception {
        MainActivity main = startMain();
        View page = showPage(main, 2);
        ListView list = list(page);
        PullToRefreshListView pullView = page.findViewById(R.id.list_news_lists);
        // Two headers plus a first page of ten rows.
        assertEquals(2 + 10, list.getCount());
        // rows without a picture hide it
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(View.VISIBLE, rows.getView(0, null, list).findViewById(R.id.img_news_list_pic).getVisibility());
        // Row 0 has a picture and row 2 has none, so the picture view is hidden rather than left
        // empty.
        assertEquals(View.GONE, rows.getView(2, null, list).findViewById(R.id.img_news_list_pic).getVisibility());

        pull(pullView, -300);
        // The second page brings three more rows, 13 in all.
        waitFor(() -> list.getCount() == 2 + 13);
        pull(pullView, -300);
        // A further pull up finds nothing more: the toast shows, the count stays at 13 and the
        // loading footer text is gone.
        waitForToast("无更多数据");
        assertEquals(2 + 13, list.getCount());
        assertFalse(texts(pullView).contains("正在加载..."));

        // Pulling down reloads from the first page, dropping back to ten rows.
        pull(pullView, 300);
        waitFor(() -> list.getCount() == 2 + 10);

        list.performItemClick(null, 2 + 1, 1);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        // Row 1, at position 3, opens article 102, handed over as the GeneralID extra.
        assertEquals(102, article.getIntExtra("GeneralID", 0));
    }

    @Test
    public void categoryWithoutArticlesShowsTheEmptyView() throws Exception {
        MainActivity main = startMain();
        // Page 4's category has no articles, so the page shows its empty view in place of the
        // list.
        View page = showPage(main, 4);
        waitForToast("暂无数据");
        assertTrue(page.findViewById(R.id.layout_emputy_view).isShown());
        assertFalse(page.findViewById(R.id.list_news_lists).isShown());
    }

    @Test
    public void homeListShowsThreeRowKindsInAllTypeOrder() throws Exception {
        MainActivity main = startMain();
        ListView list = list(showPage(main, 0));
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            kinds.add(rows.getItemViewType(i));
        }
        // 草原资讯: head + 2 rows, 专题: 2 specials, 牧业经济: head + 2 rows
        assertEquals(List.of(0, 1, 1, 2, 2, 0, 1, 1), kinds);
        // Index 3 is the first special row, whose view also shows the section heading.
        assertEquals(List.of("专题", "草原防火专题"), texts(rows.getView(3, null, list)));

        // Position 5, row 3, is that special; its id goes over as the string 1001.
        list.performItemClick(null, 2 + 3, 3);
        Intent special = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialListNewsActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("1001", special.getStringExtra("SpecialId"));
        // Position 7, row 5, is the head row of the second article section, which opens article
        // 114 like any other article row.
        list.performItemClick(null, 2 + 5, 5);
        assertEquals(114, shadowOf(main).getNextStartedActivity().getIntExtra("GeneralID", 0));
    }

    @Test
    public void specialsTabListsSpecialsWithoutBanner() throws Exception {
        MainActivity main = startMain();
        View page = showPage(main, 1);
        ListView list = list(page);
        assertEquals(List.of("草原防火专题", "牧民增收专题"), texts(list));
        // ImgNum 0: the empty header stands where the banner would
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount());
        // Its headers still count two, though no banner view exists on this page.
        assertNull(page.findViewById(R.id.convenientBanner));
        list.performItemClick(null, 2 + 1, 1);
        Intent special = shadowOf(main).getNextStartedActivity();
        // Position 3 is the second special, which also passes its name as the Title extra.
        assertEquals("1002", special.getStringExtra("SpecialId"));
        assertEquals("牧民增收专题", special.getStringExtra("Title"));
    }

    @Test
    public void bannerShowsCutTitlesAndOpensTheArticle() throws Exception {
        MainActivity main = startMain();
        View page = showPage(main, 2);
        View banner = page.findViewById(R.id.convenientBanner);
        waitFor(() -> texts(banner).size() == 2);
        // The second headline, 22 characters long, keeps its first 15 and gains three dots, while
        // the 12-character first one shows whole.
        assertEquals(List.of("春季草原防火工作全面启动", "内蒙古草原返青情况良好，长势优..."), texts(banner));
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        // The banner's first child is its pager; tapping its page view 1 opens the second
        // headline's article, 102.
        pages.getChildAt(1).performClick();
        assertEquals(102, shadowOf(main).getNextStartedActivity().getIntExtra("GeneralID", 0));
    }

    @Test
    public void rollingHeadlinesShowInOneLineAndOpenTheRollingList() throws Exception {
        MainActivity main = startMain();
        View page = showPage(main, 2);
        android.widget.TextView roll = page.findViewById(R.id.tv_roll_news_list);
        waitFor(() -> roll.getText().length() > 0);
        // Both headlines run together on one line, split by a run of spaces.
        assertTrue(roll.getText().toString().startsWith("春季草原防火工作全面启动      内蒙古草原返青"));
        roll.performClick();
        next(main, ScollerNewsListActivity.class);
    }
}

