/*
 * Exercises the library's custom views one at a time on a plain Activity with native graphics, so
 * bitmaps hold real pixels and drawing takes effect. Some tests call a view's callbacks directly
 * with chosen numbers. Others lay the view out as the activity's content and send touches through
 * drag, which dispatches eleven events a frame apart and then lets sixty more frames pass, so
 * scrolls can settle while frames draws the window. Positions are read in window coordinates
 * through onScreen, and listeners record their calls in lists or one-element arrays.
 */
package com.base.ib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.ib.banner.AutoScrollViewPager;
import com.base.ib.banner.BannerPagerAdapter;
import com.base.ib.banner.DotsView;
import com.base.ib.bean.MenuItemBean;
import com.base.ib.bean.SlideBean;
import com.base.ib.bean.ImageGroupBean.ImageBean;
import com.base.ib.bean.TabBean;
import com.base.ib.magazine.MagazineGalleryViewPager;
import com.base.ib.magazine.MagazineImageAdapter;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.support.Screen;
import com.pelvolin.sellerim.support.Wait;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryViewsTest {

    /**
     * JUnit makes a new instance per test, so each test lays out its view in a new activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadListCallsItsListenerAtTheEnd() {
        LoadListView list = new LoadListView(activity, null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) rows.add("row " + i);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        final int[] loads = {0};
        list.setOnLoadListener(() -> loads[0]++);
        // Arguments are view, first visible row, visible count and total: rows 0 to 7 of 21 are
        // far from the end, so no load.
        list.onScroll(list, 0, 8, 21);
        assertEquals(0, loads[0]);
        // First row 13 plus 8 visible reaches the total of 21, so the listener fires once.
        list.onScroll(list, 13, 8, 21);
        assertEquals(1, loads[0]);
        // After the total grows to 41, 13 plus 8 no longer reaches the end; 33 plus 8 does, giving
        // the second load.
        list.onScroll(list, 13, 8, 41);
        list.onScroll(list, 33, 8, 41);
        assertEquals(2, loads[0]);
    }

    /** Moves the clock a frame and draws the window, as the screen does (scrolls settle while it draws). */
    private void frames(int count) {
        View window = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so the window must already be laid
        // out; one bitmap is reused for every frame.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            window.draw(new Canvas(screen));
        }
    }

    /** A finger drags across the laid-out screen, a frame a step, from (x0, y0) to (x1, y1), and lifts. */
    private void drag(int x0, int y0, int x1, int y1) {
        long down = SystemClock.uptimeMillis();
        // Steps 0 to 10 send DOWN, nine MOVEs and UP, each a tenth further along; drag(160, 400,
        // 160, 50) moves y by 35 per step, and all events share one down time, so they form a
        // single gesture.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x0 + (x1 - x0) * i / 10f, y0 + (y1 - y0) * i / 10f, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
            frames(1);
        }
        // Sixty more frames, about 960 ms of looper time, let any fling or snap finish after the
        // lift.
        frames(60);
    }

    private static int[] onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at;
    }

    @Test
    public void refreshListShowsItsFooterAndLoadsAtTheEnd() {
        RefreshListView list = new RefreshListView(activity, null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) rows.add("row " + i);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        final int[] loads = {0};
        list.setOnLoadListener(() -> loads[0]++);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        // Drags up by 350 pixels at most ten times, stopping as soon as the load listener has
        // fired.
        for (int i = 0; i < 10 && loads[0] == 0; i++) {
            drag(160, 400, 160, 50);
        }
        assertEquals(1, loads[0]);
        View footer = list.getmFooterView();
        assertTrue(footer.isShown());
        // The footer's top must lie within the list's height, not only be marked shown.
        assertTrue(onScreen(footer)[1] < list.getHeight());
    }

    @Test
    public void threeTextTabsShareTheScreenWidth() {
        TabBean tab = new TabBean();
        tab.subTab = new ArrayList<>();
        for (String title : Arrays.asList("全部", "待付款", "已发货")) {
            MenuItemBean item = new MenuItemBean();
            item.setTitle(title);
            item.setShow_type(TabBean.TYPE_TEXT);
            tab.subTab.add(item);
        }
        TabIndicator tabs = new TabIndicator(activity);
        tabs.setIndicatorAdapter(new TabItemAdapter(activity, tab));
        activity.setContentView(tabs);
        ShadowLooper.idleMainLooper();
        List<View> texts = new ArrayList<>();
        tabs.findViewsWithText((ArrayList<View>) texts, "已发货", View.FIND_VIEWS_WITH_TEXT);
        View third = texts.get(0);
        // Each tab is expected to get the width divided by 3 in integer division, so the third
        // ends at width/3*3; a 1081-pixel width gives 1080, one pixel short.
        assertEquals(CommonUtils.getWidth() / 3 * 3, onScreen(third)[0] + third.getWidth());
    }

    @Test
    public void tabIndicatorTakesNoTabsAndATabOfAnUnlistedType() {
        TabBean none = new TabBean();
        none.subTab = new ArrayList<>();
        // An empty tab list must be accepted without any tab views.
        new TabIndicator(activity).setIndicatorAdapter(new TabItemAdapter(activity, none));

        TabBean tab = new TabBean();
        tab.subTab = new ArrayList<>();
        // Type 4 is paired with a TYPE_TEXT tab; the search for the label ending in 2 finds that
        // text tab by its type-built title, which must still be shown.
        for (int type : new int[]{4, TabBean.TYPE_TEXT}) {
            MenuItemBean item = new MenuItemBean();
            item.setTitle("标签" + type);
            item.setShow_type(type);
            tab.subTab.add(item);
        }
        TabIndicator tabs = new TabIndicator(activity);
        tabs.setIndicatorAdapter(new TabItemAdapter(activity, tab));
        activity.setContentView(tabs);
        ShadowLooper.idleMainLooper();
        ArrayList<View> texts = new ArrayList<>();
        tabs.findViewsWithText(texts, "标签2", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(texts.get(0).isShown());
    }

    @Test
    public void indicatorItemsTakeItsHeight() {
        Indicator indicator = new Indicator(activity, null);
        indicator.setAdapter(new Indicator.IndicatorAdapter() {
            public int getCount() { return 2; }
            public int getItemWidth(int pos) { return 100; }
            public View getItemView(int pos) { return new android.widget.TextView(activity); }
            public void onItemSelected(int pos, View selected, View last) { }
        });
        activity.setContentView(indicator, new ViewGroup.LayoutParams(-1, 80));
        ShadowLooper.idleMainLooper();
        // The indicator's first child holds a group whose children are the item views; with the
        // indicator 80 pixels high, each item must be 80 high too.
        ViewGroup items = (ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
        assertEquals(80, items.getChildAt(0).getHeight());
    }

    @Test
    public void chatAvatarsStayRoundBesideMagazineCorners() {
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        com.base.ib.imageLoader.ImageTransform avatar = new com.base.ib.imageLoader.ImageTransform(activity);
        com.base.ib.imageLoader.RoundedTransformation corners = new com.base.ib.imageLoader.RoundedTransformation(activity, 6);
        // Glide's BitmapPoolAdapter never hands back a pooled bitmap, so each transform allocates
        // its own output.
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool = new com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter();
        // Pixel (3, 3) lies near a corner of the 40x40 red square: the avatar transform must leave
        // it transparent, while RoundedTransformation built with 6 keeps it red.
        assertEquals(0, Color.alpha(avatar.roundBitmap(pool, square).getPixel(3, 3)));
        assertEquals(Color.RED, corners.roundBitmap(pool, square).getPixel(3, 3));
    }

    @Test
    public void magazineSwipesReportTheirDirectionAndEachPageShowsItsOwnPicture() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
        List<ImageBean> pages = new ArrayList<>();
        // Each page is a solid-coloured PNG in the cache folder, so a page's middle pixel shows
        // which picture it displays.
        for (int i = 0; i < colors.length; i++) {
            Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colors[i]);
            File file = new File(activity.getCacheDir(), "page" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pages.add(new ImageBean(new JSONObject().put("image", file.getPath())));
        }
        MagazineGalleryViewPager gallery = new MagazineGalleryViewPager(activity);
        MagazineImageAdapter adapter = new MagazineImageAdapter(pages);
        gallery.setAdapter(adapter);
        gallery.setBannerHeight(100);
        final List<Integer> swipes = new ArrayList<>();
        final List<Integer> directions = new ArrayList<>();
        gallery.getViewPager().setPageChangeListener(new MagazineGalleryViewPager.InterceptViewPager.PageChangeListener() {
            public void onPageSelected(int position) { }
            public void onPageScrolledWithDirection(int position, float offset, int pixels, int direction) { directions.add(direction); }
            public void onSwipeEnded(int direction) { swipes.add(direction); }
            public void onPageScrollStateChanged(int state) { }
        });
        activity.setContentView(gallery);
        ShadowLooper.idleMainLooper();
        int y = onScreen(gallery.getViewPager())[1] + 50;

        // Five leftward drags of 200 pixels step the pager from page 0 to 5; each must land on the
        // next page, every swipe must end with direction 1, and no scroll may report direction 2.
        for (int i = 1; i < pages.size(); i++) {
            drag(250, y, 50, y);
            assertEquals(i, gallery.getViewPager().getCurrentItem());
        }
        assertEquals(Arrays.asList(1, 1, 1, 1, 1), swipes);
        assertFalse(directions.contains(2));
        // One rightward drag goes back from page 5 to 4 and must record direction 2 as the sixth
        // swipe.
        drag(50, y, 250, y);
        assertEquals(4, gallery.getViewPager().getCurrentItem());
        assertEquals(2, (int) swipes.get(5));

        for (int i = 2; i < pages.size(); i++) {
            View page = adapter.getViewAt(i);
            int color = colors[i];
            // Polls until the page's middle pixel equals that page's own colour.
            Wait.until("picture " + i, () -> Screen.middlePixel(page) == color);
        }
    }

    @Test
    public void scrollViewReportsWhenScrollingStops() {
        MyScrollView scroll = new MyScrollView(activity, null);
        LinearLayout tall = new LinearLayout(activity);
        // A 3000-pixel child gives the scroll view far more content than the screen, so it can
        // scroll.
        tall.addView(new View(activity), new ViewGroup.LayoutParams(-1, 3000));
        scroll.addView(tall);
        final int[] stops = {0};
        scroll.setOnScrollStoppedListener(() -> stops[0]++);
        activity.setContentView(scroll);
        ShadowLooper.idleMainLooper();
        // An upward drag of 300 pixels scrolls the content; sixty frames beyond drag's own let any
        // fling end, after which the stop listener must have fired exactly once.
        drag(160, 400, 160, 100);
        frames(60);
        assertTrue(scroll.getScrollY() > 0);
        assertEquals(1, stops[0]);
    }

    @Test
    public void tabIndicatorCursorMovesToTheSelectedTab() {
        TabIndicator tabs = new TabIndicator(activity);
        List<Integer> selected = new ArrayList<>();
        tabs.setIndicatorAdapter(new TabIndicator.TabIndicatorAdapter() {
            public int getItemWidth(int pos) { return 100; }
            public int getItemPadding(int pos) { return 0; }
            // Items are 100 wide with no padding, and text widths grow 60, 80, 100 across the
            // three tabs.
            public int getItemTextWidth(int pos) { return 60 + 20 * pos; }
            public int getItemHeight() { return 40; }
            public int getCount() { return 3; }
            public View getItemView(int pos) { return new View(activity); }
            public void onItemSelected(int pos) { selected.add(pos); }
        });
        View cursor = tabs.findViewById(com.pelvolin.base.R.id.tab_indicator_cursor);
        int cursorWidth = cursor.getLayoutParams().width;
        // On tab 0 the cursor is centred in the first item: translation is (100 - cursorWidth) /
        // 2.
        assertEquals((100 - cursorWidth) / 2, cursor.getTranslationX(), 0.1f);

        tabs.scrollToItem(2);
        // scrollToItem animates; 400 ms of looper time lets it end. The list shows 0 from the
        // initial selection, then 2.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(0, 2), selected);
        assertEquals(2, tabs.getCurrentPosition());
        // Tab 2 starts at x=200, so the cursor centres there. Its scale is 1 + (100 - 60) /
        // cursorWidth, from the text widths of tabs 2 and 0; a 40-pixel cursor gives 2.0.
        assertEquals(200 + (100 - cursorWidth) / 2, cursor.getTranslationX(), 0.1f);
        assertEquals((100f + cursorWidth - 60) / cursorWidth, cursor.getScaleX(), 0.01f);
        // Selecting the current tab again must not call onItemSelected.
        tabs.scrollToItem(2);
        assertEquals(2, selected.size());
    }

    @Test
    public void bannerScrollsByItselfAndItsDotsFollow() {
        List<SlideBean> slides = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SlideBean s = new SlideBean();
            // Loopback image URLs; the assertions cover paging and dots only.
            s.pic = "http://127.0.0.1/slide" + i + ".jpg";
            slides.add(s);
        }
        AutoScrollViewPager banner = new AutoScrollViewPager(activity);
        banner.setAdapter(new BannerPagerAdapter(slides, false, 0));
        DotsView dots = new DotsView(activity);
        dots.setDots(slides.size());
        banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dots.setCurrentDot(position);
            }
        });
        banner.setAutoScroll(true);
        banner.setDelayTime(1000);
        banner.startAutoScroll();
        // With a 1000 ms delay, 1100 ms of looper time gives exactly one step to page 1; the
        // listener moves the enabled dot, so dot 1 is enabled and dot 0 is not.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(1, banner.getCurrentItem());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        // One more delay period moves the banner to page 2.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(2, banner.getCurrentItem());
        // Stops the automatic paging before the second banner is built.
        banner.stopScroll();

        AutoScrollViewPager empty = new AutoScrollViewPager(activity);
        // An empty slide list, here with the second flag true, must lay out with no child pages.
        empty.setAdapter(new BannerPagerAdapter(new ArrayList<SlideBean>(), true, 0));
        activity.setContentView(empty);
        ShadowLooper.idleMainLooper();
        assertEquals(0, empty.getChildCount());
    }

    @Test
    public void sortLayoutShowsAndHidesItsItemsAndReportsTheChoice() {
        RelativeLayout container = new RelativeLayout(activity);
        SortLayoutController controller = new SortLayoutController(container, 0);
        TabBean tab = new TabBean();
        tab.subTab = new ArrayList<>();
        for (String title : Arrays.asList("综合", "销量", "价格")) {
            MenuItemBean item = new MenuItemBean();
            item.setTitle(title);
            tab.subTab.add(item);
        }
        // The test expects showLayout to return true when it shows the items and to add the items
        // layout to the container as its first child.
        assertTrue(controller.showLayout(tab, 0, activity));
        final int[] chosen = {-1};
        controller.setItemSelectListener((view, position) -> chosen[0] = position);
        SortListItemsLayout layout = (SortListItemsLayout) container.getChildAt(0);
        GridView grid = layout.findViewById(com.pelvolin.sellerim.R.id.sort_list_items_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Building item 2's view through the adapter and clicking it must report position 2 to the
        // listener.
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(2, chosen[0]);

        // A second call while shown returns false and hides the layout; 400 ms lets the hide
        // finish before GONE is checked, and the next call shows the layout again at once.
        assertFalse(controller.showLayout(tab, 2, activity));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, layout.getVisibility());
        assertTrue(controller.showLayout(tab, 2, activity));
        assertEquals(View.VISIBLE, layout.getVisibility());
    }
}
