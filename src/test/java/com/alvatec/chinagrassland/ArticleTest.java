/*
 * Drives the article screen as a user would, then checks the scripts it loads, its toasts and the
 * intents it hands on. Each test opens an article from the third home page or builds one directly,
 * then works its web view, font dialog, favourite star and share dialog. The chrome client is
 * called by hand to report the page's progress and title. The main screen is kept from the opening
 * step, so favourites and sharing can be checked across screens.
 */
package com.alvatec.chinagrassland;

import static com.alvatec.chinagrassland.StartApp.texts;
import static com.alvatec.chinagrassland.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvatec.chinagrassland.activity.ArticleDetailsActivity;
import com.alvatec.chinagrassland.activity.CollecionListActivity;
import com.alvatec.chinagrassland.activity.MainActivity;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 12 to 16 and 21: the article page, font size, favourites and sharing. */
public class ArticleTest extends AppTestCase {

    /**
     * Kept by openArticle so later steps can tap the main screen's menu entries after the article
     * is open.
     */
    private MainActivity main;

    /** Opens the article in the given row of the 草原资讯 tab. */
    private ArticleDetailsActivity openArticle(int row) throws Exception {
        main = startMain();
        // Page 2 is the 草原资讯 tab; list positions start after its two header views, so row 0 is
        // position 2.
        list(showPage(main, 2)).performItemClick(null, 2 + row, row);
        return next(main, ArticleDetailsActivity.class);
    }

    private static WebView web(Activity article) {
        return article.findViewById(R.id.web_content);
    }

    private static WebChromeClient chrome(Activity article) {
        return shadowOf(web(article)).getWebChromeClient();
    }

    private static int icon(Activity article) {
        ImageView star = article.findViewById(R.id.img_article_collected);
        // Robolectric records the resource a drawable was made from, which tells the collected
        // star from the uncollected one.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void articleLoadsItsPageWithProgressAndGoesBack() throws Exception {
        ArticleDetailsActivity article = openArticle(0);
        // Row 0 of that tab is article 101, so its page address ends in that id.
        assertEquals("http://appapi.portal.example/api/Info/101", shadowOf(web(article)).getLastLoadedUrl());
        View progress = article.findViewById(R.id.progressbar_hori_webview);
        // Progress below 100 only moves the bar; at 100 the bar goes away and the page is told the
        // saved font size, 2 when none was chosen.
        chrome(article).onProgressChanged(web(article), 40);
        assertEquals(40, ((android.widget.ProgressBar) progress).getProgress());
        chrome(article).onProgressChanged(web(article), 100);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("javascript:ChangeFont('2')", shadowOf(web(article)).getLastLoadedUrl());
        article.findViewById(R.id.img_common_back).performClick();
        assertTrue(article.isFinishing());
    }

    @Test
    public void chosenFontSizeHoldsForTheNextArticle() throws Exception {
        ArticleDetailsActivity article = openArticle(0);
        article.findViewById(R.id.img_article_font_size).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        // Choosing this size runs ChangeFont with 1 at once and closes the dialog.
        sizes.findViewById(R.id.tv_font_size_bg).performClick();
        assertEquals("javascript:ChangeFont('1')", shadowOf(web(article)).getLastLoadedUrl());
        assertFalse(sizes.isShowing());

        // A second article, built directly with id 102, picks up size 1 when its page finishes, so
        // the choice outlives the first screen.
        ArticleDetailsActivity nextArticle = Robolectric.buildActivity(ArticleDetailsActivity.class,
                new Intent().putExtra("GeneralID", 102)).setup().get();
        chrome(nextArticle).onProgressChanged(web(nextArticle), 100);
        assertEquals("javascript:ChangeFont('1')", shadowOf(web(nextArticle)).getLastLoadedUrl());
    }

    @Test
    public void starSavesAndRemovesTheFavouriteWhichTheFavouritesListShows() throws Exception {
        ArticleDetailsActivity article = openArticle(1);
        // Row 1, article 102, starts out of the favourites.
        assertEquals(R.drawable.img_article_uncollected, icon(article));
        article.findViewById(R.id.img_article_collected).performClick();
        waitForToast("收藏成功");
        assertEquals(R.drawable.img_article_collected, icon(article));

        main.findViewById(R.id.tv_mine_collection).performClick();
        CollecionListActivity favourites = next(main, CollecionListActivity.class);
        PullToRefreshListView pullView = favourites.findViewById(R.id.list_collect_list_data);
        ListView rows = pullView.getRefreshableView();
        // One header plus the single saved row.
        waitFor(() -> rows.getCount() == 1 + 1);
        assertEquals("内蒙古草原返青情况良好，长势优于往年同期水平", texts(rows).get(0));
        // Pulling up past the only page ends with the no-more-data toast, and the loading footer
        // text must not stay behind.
        pull(pullView, -200);
        waitForToast("无更多数据");
        assertFalse(texts(pullView).contains("正在加载..."));
        // Position 1 is the first row after the header.
        rows.performItemClick(null, 1, 0);
        ArticleDetailsActivity again = next(favourites, ArticleDetailsActivity.class);
        assertEquals(R.drawable.img_article_collected, icon(again));

        again.findViewById(R.id.img_article_collected).performClick();
        waitForToast("取消收藏成功");
        assertEquals(R.drawable.img_article_uncollected, icon(again));
        // With the favourite removed, the reopened list is empty: a no-data toast and the empty
        // view.
        main.findViewById(R.id.tv_mine_collection).performClick();
        CollecionListActivity none = next(main, CollecionListActivity.class);
        waitForToast("暂无数据");
        assertTrue(none.findViewById(R.id.layout_emputy_view).isShown());
    }

    /**
     * Taps a target in the latest share dialog, checks that a chooser was started and returns the
     * intent the chooser wraps.
     */
    private static Intent sharedThrough(Activity from, int target) {
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareHandsTitleAndLinkOnFromTheArticleAndTheMenu() throws Exception {
        ArticleDetailsActivity article = openArticle(0);
        // The title the page reports becomes the share subject, and the article's page address
        // becomes the text.
        chrome(article).onReceivedTitle(web(article), "春季草原防火工作全面启动");
        article.findViewById(R.id.img_article_share).performClick();
        Intent send = sharedThrough(article, R.id.tv_share_weixin);
        assertEquals("春季草原防火工作全面启动", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://appapi.portal.example/api/Info/101", send.getStringExtra(Intent.EXTRA_TEXT));

        // Sharing from the main screen's menu sends the app's name and its download address
        // instead.
        main.findViewById(R.id.tv_menu_share).performClick();
        send = sharedThrough(main, R.id.tv_share_sina);
        assertEquals("中国草原客户端", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://appapi.example/dl/dload.htm", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void weiboShareCallbackStartsAndCloses() {
        // That screen finishes as soon as it has been set up.
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
    }
}
