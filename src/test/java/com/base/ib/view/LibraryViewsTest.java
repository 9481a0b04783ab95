package com.base.ib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.base.ib.banner.AutoScrollViewPager;
import com.base.ib.banner.BannerPagerAdapter;
import com.base.ib.banner.DotsView;
import com.base.ib.bean.MenuItemBean;
import com.base.ib.bean.SlideBean;
import com.base.ib.bean.TabBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadListCallsItsListenerAtTheEnd() {
        LoadListView list = new LoadListView(activity, null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) rows.add("row " + i);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        final int[] loads = {0};
        list.setOnLoadListener(() -> loads[0]++);
        list.onScroll(list, 0, 8, 21);
        assertEquals(0, loads[0]);
        list.onScroll(list, 13, 8, 21);
        assertEquals(1, loads[0]);
    }

    @Test
    public void tabIndicatorCursorMovesToTheSelectedTab() {
        TabIndicator tabs = new TabIndicator(activity);
        List<Integer> selected = new ArrayList<>();
        tabs.setIndicatorAdapter(new TabIndicator.TabIndicatorAdapter() {
            public int getItemWidth(int pos) { return 100; }
            public int getItemPadding(int pos) { return 0; }
            public int getItemTextWidth(int pos) { return 60 + 20 * pos; }
            public int getItemHeight() { return 40; }
            public int getCount() { return 3; }
            public View getItemView(int pos) { return new View(activity); }
            public void onItemSelected(int pos) { selected.add(pos); }
        });
        View cursor = tabs.findViewById(com.pelvolin.base.R.id.tab_indicator_cursor);
        int cursorWidth = cursor.getLayoutParams().width;
        assertEquals((100 - cursorWidth) / 2, cursor.getTranslationX(), 0.1f);

        tabs.scrollToItem(2);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(0, 2), selected);
        assertEquals(2, tabs.getCurrentPosition());
        assertEquals(200 + (100 - cursorWidth) / 2, cursor.getTranslationX(), 0.1f);
        assertEquals((100f + cursorWidth - 60) / cursorWidth, cursor.getScaleX(), 0.01f);
        tabs.scrollToItem(2);
        assertEquals(2, selected.size());
    }

    @Test
    public void bannerScrollsByItselfAndItsDotsFollow() {
        List<SlideBean> slides = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SlideBean s = new SlideBean();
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
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(1, banner.getCurrentItem());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(2, banner.getCurrentItem());
        banner.stopScroll();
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
        assertTrue(controller.showLayout(tab, 0, activity));
        final int[] chosen = {-1};
        controller.setItemSelectListener((view, position) -> chosen[0] = position);
        SortListItemsLayout layout = (SortListItemsLayout) container.getChildAt(0);
        GridView grid = layout.findViewById(com.pelvolin.sellerim.R.id.sort_list_items_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(2, chosen[0]);

        assertFalse(controller.showLayout(tab, 2, activity));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, layout.getVisibility());
        assertTrue(controller.showLayout(tab, 2, activity));
        assertEquals(View.VISIBLE, layout.getVisibility());
    }
}
