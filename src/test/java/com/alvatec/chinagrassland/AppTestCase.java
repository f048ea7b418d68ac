package com.alvatec.chinagrassland;

import static com.alvatec.chinagrassland.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alvatec.chinagrassland.activity.MainActivity;
import com.alvatec.chinagrassland.fragment.HomeFragment;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import newsserver.NewsServer;

/** Starts the stand-in server; helpers to walk the app from its launcher as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServer() throws Exception {
        NewsServer.start();
    }

    /** Lets the replies still on their way reach this test's screens, not the next test's. */
    @After
    public void settle() throws Exception {
        StartApp.settle();
    }

    protected MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.mainPager);
        waitFor(() -> pager.getAdapter() != null);
        return main;
    }

    /** Shows the home tab page at index and returns its fragment's view once its rows are in. */
    protected View showPage(MainActivity main, int index) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.mainPager)).setCurrentItem(index);
        waitFor(() -> page(main, index) != null && page(main, index).getView() != null);
        View view = page(main, index).getView();
        waitFor(() -> list(view).getAdapter() != null || view.findViewById(R.id.layout_emputy_view).isShown());
        return view;
    }

    private Fragment page(MainActivity main, int index) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof HomeFragment) {
                return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainPager + ":" + index);
            }
        }
        return null;
    }

    protected static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.list_news_lists)).getRefreshableView();
    }

    /** Scrolls to the top (dy > 0) or the bottom and drags: dy > 0 pulls down, dy < 0 pulls up. */
    protected static void pull(PullToRefreshListView view, float dy) {
        int direction = dy > 0 ? -1 : 1;
        while (view.getRefreshableView().canScrollVertically(direction)) {
            view.getRefreshableView().scrollListBy(direction * 100);
        }
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 20 : 400;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** Starts the activity that the given one asked for, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
