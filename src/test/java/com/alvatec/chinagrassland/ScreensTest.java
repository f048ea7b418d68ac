/*
 * Opens the three list screens reached from the home side, the rolling news, a special's articles
 * and search, and checks their titles, rows and the article each row opens. These screens share
 * one list id and carry one header view, so a row's position is its index plus 1.
 */
package com.alvatec.chinagrassland;

import static com.alvatec.chinagrassland.StartApp.texts;
import static com.alvatec.chinagrassland.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatec.chinagrassland.activity.ArticleDetailsActivity;
import com.alvatec.chinagrassland.activity.MainActivity;
import com.alvatec.chinagrassland.activity.ScollerNewsListActivity;
import com.alvatec.chinagrassland.activity.SearchActivity;
import com.alvatec.chinagrassland.activity.SpecialListNewsActivity;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 9 to 11: the rolling news list, a special's articles and search. */
public class ScreensTest extends AppTestCase {

    private static ListView rows(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.list_collect_list_data)).getRefreshableView();
    }

    @Test
    public void rollingNewsListOpensItsArticles() throws Exception {
        MainActivity main = startMain();
        // The rolling headline sits on the first home page, and its text stays empty until the
        // reply arrives.
        TextView roll = showPage(main, 0).findViewById(R.id.tv_roll_news_list);
        waitFor(() -> roll.getText().length() > 0);
        roll.performClick();
        ScollerNewsListActivity screen = next(main, ScollerNewsListActivity.class);
        assertEquals("滚动新闻", ((TextView) screen.findViewById(R.id.img_common_title)).getText().toString());
        ListView list = rows(screen);
        // One header plus three rolling articles.
        waitFor(() -> list.getCount() == 1 + 3);
        assertTrue(texts(list).contains("新型牧草品种在锡林郭勒试种"));
        // Row 2, at position 3, opens article 105.
        list.performItemClick(null, 1 + 2, 2);
        assertEquals(105, next(screen, ArticleDetailsActivity.class).getIntent().getIntExtra("GeneralID", 0));
    }

    @Test
    public void specialFromTheSpecialsTabListsItsArticlesUnderItsTitle() throws Exception {
        MainActivity main = startMain();
        ListView specials = list(showPage(main, 1));
        // Position 2 is the first special, after the specials tab's two headers.
        specials.performItemClick(null, 2, 0);
        SpecialListNewsActivity screen = next(main, SpecialListNewsActivity.class);
        assertEquals("草原防火专题", ((TextView) screen.findViewById(R.id.img_common_title)).getText().toString());
        ListView list = rows(screen);
        waitFor(() -> list.getCount() == 1 + 2);
        // The header shows no text and the first row gives three, so the second title is text 3.
        assertEquals(List.of("春季草原防火工作全面启动", "草原鼠害防治技术培训举办"),
                List.of(texts(list).get(0), texts(list).get(3)));
        // Row 1 opens article 108.
        list.performItemClick(null, 1 + 1, 1);
        assertEquals(108, next(screen, ArticleDetailsActivity.class).getIntent().getIntExtra("GeneralID", 0));
    }

    @Test
    public void searchListsTheMatchesRefusesAnEmptyWordAndShowsTheEmptyView() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.img_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        EditText word = search.findViewById(R.id.edt_search_keyword);
        ListView list = rows(search);

        // A word of spaces counts as empty: a toast, and no new dialog, since the latest dialog
        // stays the same object.
        word.setText("  ");
        Dialog before = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.tv_search).performClick();
        waitForToast("请输入搜索内容");
        assertSame(before, ShadowDialog.getLatestDialog());

        word.setText("牧草");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(() -> list.getAdapter() != null);
        // Two matches plus the header.
        assertEquals(1 + 2, list.getCount());

        // A word with no matches gives the no-data toast and the empty view.
        word.setText("沙漠");
        search.findViewById(R.id.tv_search).performClick();
        waitForToast("暂无数据");
        assertTrue(search.findViewById(R.id.layout_emputy_view).isShown());
    }
}
