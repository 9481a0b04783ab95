/*
 * Builds and styles the tab views of a TabIndicator from a TabBean's sub tabs. Each tab is sized
 * by its show type, and its text colour, icon and background switch between a normal and a
 * selected look. getItemView inflates each tab once and stores its text, image and root views in
 * lists indexed by position, and onItemSelected and updateItemState restyle tabs through those
 * lists later. Touches on every tab go through one GestureDetector: a single tap moves the pager,
 * if one is set, and notifies the select listener, while a double tap notifies the click listener.
 * Colours come from parseColor with fixed fallbacks, and images load through Glide or GifLoader.
 */
package com.base.ib.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ib.bean.MenuItemBean;
import com.base.ib.bean.TabBean;
import com.base.ib.imageLoader.GifLoader;
import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.base.R;

import java.util.ArrayList;
import java.util.List;

public class TabItemAdapter extends TabIndicator.TabIndicatorAdapter implements View.OnTouchListener {


    private GestureDetector mGestureDetector;
    private LayoutInflater  mLayoutInflater;
    private Context         mContext;
    /**
     * Number of sub tabs, read once in the constructor. Later changes to the sub tab list do not
     * update it.
     */
    private int             count;
    private int             screenWidth;
    private int             mDividerWidth;
    protected TabBean tabBean;
    private TextPaint textPaint;
    private ViewPager       mViewPager;
    /**
     * The tab view that received the latest touch. fireTabClick and fireTabSelect read its tag as
     * the position, so they depend on onTouch having run first.
     */
    protected View           currentView;
    /**
     * Indexed by position as filled in getItemView. Entries are null for show types other than 1,
     * 2 and 3, and the apply methods skip null views.
     */
    private List<TextView>      textViews         = new ArrayList<>();
    private List<ImageView>     imageViews        = new ArrayList<>();
    private List<View> itemViews = new ArrayList<>();
    /**
     * Position of the selected tab, or -1 before any selection; in that case onItemSelected has no
     * previous tab to restore.
     */
    private int                 selectedPosition  = -1;
    /**
     * Passed to ViewPager.setCurrentItem so that a tap scrolls the pager with animation.
     */
    private boolean             smoothScroll      = true;
    protected TabSelectListener tabSelectListener;
    private TabClickListener    tabClickListener;


    public interface TabSelectListener {
        void onTabSelected(int position);
    }

    public interface TabClickListener {

        void onTabClicked(int position);
    }

    public void setOnTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void setOnTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public TabItemAdapter(Context context, TabBean tabBean) {
        this.mContext = context;
        this.tabBean = tabBean;
        mGestureDetector = new GestureDetector(mContext, new GestureHandler());
        mLayoutInflater = LayoutInflater.from(context);

        // tabBean and its sub tab list must be non-null here, or construction fails.
        count = tabBean.getSubTab().size();
        screenWidth = CommonUtils.getWidth();
        mDividerWidth = CommonUtils.dpToPx(12);

        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // getItemPadding measures titles with this same 14dp size, so measured widths match text
        // drawn at that size.
        textPaint.setTextSize(CommonUtils.dpToPx(14));//dp文字大小
    }

    @Override
    public int getItemTextWidth(int position) {
        // An image-only tab with a nonzero width-to-height ratio is as wide as its image scaled to
        // 40dp high; for example, ratio 2.5 at 3x density gives 2.5 * 120 = 300 px. Every other
        // tab reports its measured title width. The size check stops an out-of-range position from
        // reaching get.
        if(tabBean != null && tabBean.getSubTab() != null && tabBean.getSubTab().size() > position
                && tabBean.getSubTab().get(position).getShow_type() == 1  && tabBean.getSubTab().get(position).getWh_ratio() != 0) {
            return (int) (tabBean.getSubTab().get(position).getWh_ratio() * CommonUtils.dpToPx(40));
        } else {
            return getItemPadding(position);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemHeight() {
        // Height type 1 gives tall 60dp tabs, and every other value gives 40dp.
        return tabBean.getHighType() == 1 ? CommonUtils.dpToPx(60) : CommonUtils.dpToPx(40);
    }

    @Override
    public int getItemWidth(int position) {
        int width ;
        // Show type 2 (text only): with 2 to 5 tabs the screen is split equally, e.g. 1080 px / 4
        // = 270 px each. With more than 5 tabs, each tab fits its title plus a 12dp gap on both
        // sides. With fewer than 2 tabs, the tab fills the screen.
        if(tabBean.getSubTab().get(position).getShow_type() == 2) {
            if( 2 <= count && count <= 5) {
                width = screenWidth / count;
            } else if(count > 5) {
                width = getItemPadding(position) + mDividerWidth * 2;
            } else {
                width = screenWidth;
            }
        } else if(tabBean.getSubTab().get(position).getShow_type() == 1) {
            // Show type 1 (image only) splits the screen the same way. With more than 5 tabs it
            // uses the ratio-scaled image width when a ratio is set, and falls back to the title
            // width otherwise.
            if( 2 <= count && count <= 5) {
                width = screenWidth / count;
            } else if(count > 5) {
                if (tabBean.getSubTab().get(position).getWh_ratio() != 0) {
                    width = (int) (tabBean.getSubTab().get(position).getWh_ratio() * CommonUtils.dpToPx(40) + mDividerWidth * 2);
                } else {
                    width = getItemPadding(position) + mDividerWidth * 2;
                }
            } else {
                width = screenWidth;
            }
        } else {
            // Other show types start at 68dp and widen to an equal share when all tabs together
            // would not fill the screen. For example, 3 tabs at 204 px take 612 px, which is less
            // than 1080, so each becomes 360 px.
            width = CommonUtils.dpToPx(68);
            if(count > 0 && count*width < screenWidth) {
                width = screenWidth / count;
            }

        }

        return width;
    }

    @Override
    public int getItemPadding(int position) {
        return (int) textPaint.measureText(tabBean.getSubTab().get(position).getTitle());
    }

    @Override
    public void onItemSelected(int position) {
        // The previous tab is restored before the new one is styled, which keeps a single tab in
        // the selected look. Selecting the same position again ends with it still selected.
        if (selectedPosition != -1) {
            updateItemState(selectedPosition, false);
        }
        updateItemState(position, true);
        selectedPosition = position;
    }

    private void updateItemState(int position, boolean selected) {
        // Uses the views stored by getItemView at this position, so that tab must already exist.
        // Type 1 changes its icon and title colour together, type 2 only its text colour, and type
        // 3 its text and right-side icon; every type gets the new background.
        MenuItemBean menuItemBean = tabBean.getSubTab().get(position);
        switch (menuItemBean.getShow_type()) {
            case 1:
                applyTextIcon(imageViews.get(position), selected, menuItemBean);
                break;
            case 2:
                applyTextColor(textViews.get(position), selected, menuItemBean);
                break;
            case 3:
                applyTextColor(textViews.get(position), selected, menuItemBean);
                applyIcon(imageViews.get(position), selected, menuItemBean);
                break;
            default:
                break;
        }
        applyBackground(itemViews.get(position), selected, menuItemBean);
    }

    @Override
    public View getItemView(int position) {
        // Each tab is inflated from one layout that holds every variant, and only the block that
        // matches the show type is made visible.
        View itemView = mLayoutInflater.inflate(R.layout.tab_indicator_item, null);
        TextView tab_item_block_text = (TextView) itemView.findViewById(R.id.tab_indicator_text);
        RelativeLayout tab_item_block_icon_right_text = (RelativeLayout) itemView.findViewById(R.id.tab_indicator_ll);
        ImageViewWithText tab_item_block_icon_only = (ImageViewWithText) itemView.findViewById(R.id.tab_indicator_pic_only);
        ImageView tab_item_block_icon_right = (ImageView) itemView.findViewById(R.id.tab_indicator_pic);
        TextView tab_item_block_icon_text = (TextView) itemView.findViewById(R.id.tab_indicator_pic_text);

        MenuItemBean menuItemBean = tabBean.getSubTab().get(position);

        switch (menuItemBean.getShow_type()) {
            case 1:
                tab_item_block_icon_only.setVisibility(View.VISIBLE);
                updateItemWidth(tab_item_block_icon_only, position);
                applyTextIcon(tab_item_block_icon_only, false, menuItemBean);
                // Entries are inserted at index position, so tabs must be created in order from 0
                // upward; inserting past the list size throws IndexOutOfBoundsException. itemViews
                // is appended to instead, so its indices match positions only under that same
                // order.
                imageViews.add(position, tab_item_block_icon_only);
                textViews.add(position, tab_item_block_text);
                break;
            case 2:
                tab_item_block_text.setVisibility(View.VISIBLE);
                tab_item_block_text.setText(menuItemBean.getTitle());
                applyTextColor(tab_item_block_text, false, menuItemBean);
                updateItemWidth(tab_item_block_text, position);
                imageViews.add(position, tab_item_block_icon_only);
                textViews.add(position, tab_item_block_text);
                break;
            case 3:
                tab_item_block_icon_right.setScaleType(ImageView.ScaleType.FIT_XY);
                tab_item_block_icon_right_text.setVisibility(View.VISIBLE);
                tab_item_block_icon_text.setText(menuItemBean.getTitle());
                applyIcon(tab_item_block_icon_right, false, menuItemBean);
                applyTextColor(tab_item_block_icon_text, false, menuItemBean);
                updateItemWidth(tab_item_block_icon_right_text, position);
                imageViews.add(position, tab_item_block_icon_right);
                textViews.add(position, tab_item_block_icon_text);
                break;
            default:
                // Null placeholders keep the indices of later tabs equal to their positions when a
                // show type is unknown.
                imageViews.add(position, null);
                textViews.add(position, null);
                break;
        }

        applyBackground(itemView, false, menuItemBean);
        itemViews.add(itemView);

        // fireTabClick and fireTabSelect read this position tag back after a touch.
        itemView.setTag(position);
        itemView.setOnTouchListener(this);
        return itemView;
    }

    private void updateItemWidth(View view, int position) {
        // Assumes each variant's parent in the inflated layout is a FrameLayout; otherwise the
        // cast fails.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = getItemWidth(position);
        layoutParams.height = getItemHeight();
        view.setLayoutParams(layoutParams);
    }

    private void applyBackground(View itemView, boolean selected, MenuItemBean menuItemBean) {
        int bg_color = 0;
        if (selected) {
            // Null or malformed colour strings fall back to 0xFFFFFF. That value has a zero alpha
            // byte, so the background draws transparent.
            bg_color = parseColor(menuItemBean.getAct_bg_color(), 0xFFFFFF);
        } else {
            bg_color = parseColor(menuItemBean.getBg_color(), 0xFFFFFF);
        }
        if (itemView != null) {
            itemView.setBackgroundColor(bg_color);
        }
    }

    private void applyTextColor(TextView textView, boolean selected, MenuItemBean menuItemBean) {
        int color = 0;

        if (selected) {
            // When the configured colour cannot be parsed, selected text falls back to 0xFFFF464E
            // and normal text to 0xFF333333.
            color = parseColor(menuItemBean.getAct_color(), 0xFFFF464E);
        } else {
            color = parseColor(menuItemBean.getColor(), 0xFF333333);
        }
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    private void applyIcon(ImageView tab_item_block_icon, boolean selected, MenuItemBean menuItemBean) {
        String imageUrl = "";
        if (selected) {
            imageUrl = menuItemBean.getAct_icon();
        } else {
            imageUrl = menuItemBean.getBg_icon();
        }

        // A null or empty URL leaves the current image in place. Loading runs asynchronously, and
        // BitmapTarget sets the bitmap when Glide delivers it.
        if (tab_item_block_icon != null && !TextUtils.isEmpty(imageUrl)) {
            GlideImageManager.getInstance().loadBitmap(mContext, imageUrl, new BitmapTarget(this,tab_item_block_icon));
        }
    }

    private void applyTextIcon(ImageView view, boolean selected, MenuItemBean menuItemBean) {
        String imageUrl = "";
        if (selected) {
            imageUrl = menuItemBean.getAct_icon();
        } else {
            imageUrl = menuItemBean.getBg_icon();
        }

        int color = 0;
        if (selected) {
            color = parseColor(menuItemBean.getAct_color(), 0xFFFF464E);
        } else {
            color = parseColor(menuItemBean.getColor(), 0xFF333333);
        }

        // The title is drawn in the state colour only while the view has no drawable yet, so a tab
        // whose icon has already loaded does not get its text set again.
        if (view instanceof ImageViewWithText) {
            if (((ImageViewWithText) view).getDrawable() == null) {
                ((ImageViewWithText) view).setTextWithColor(menuItemBean.getTitle(), color);
            }
        }

        if (view != null && !TextUtils.isEmpty(imageUrl)) {
            // URLs ending in .gif go to GifLoader, and all other URLs load as static bitmaps
            // through Glide.
            if (isGifUrl(imageUrl)) {
                GifLoader.getInstance().loadGif(view, imageUrl, new GifLoadCallback(this));
            } else {
                GlideImageManager.getInstance().loadBitmap(mContext, imageUrl, new BitmapTarget(this, view));
            }
        }
    }

    public static boolean isGifUrl(String url) {
        // The suffix check is case-sensitive and looks only at the very end. ".GIF", or a URL with
        // a query string after .gif, is treated as a static image.
        return (!TextUtils.isEmpty(url) && url.endsWith(".gif"));
    }

    public static int parseColor(String colorStr, int defaultColor) {
        int color = 0;
        try {
            // Strings that start with # go to Color.parseColor. For any other string, the first
            // two characters are dropped and the rest is read as hex. For example, "0x333333"
            // (length 8) gives 0x333333 and then gets full alpha, making 0xFF333333. "0xFF333333"
            // keeps its own alpha byte once the long is narrowed to int.
            if (colorStr.startsWith("#")) {
                color = Color.parseColor(colorStr);
            } else {
                color = (int) Long.parseLong(colorStr.substring(2), 16);
                if (colorStr.length() == 8) {
                    color |= 0xFF000000;
                }
            }
        } catch (Exception e) {
            // Any failure, including a null string, gives defaultColor.
            color = defaultColor;
        }
        return color;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view is stored before the detector runs because the gesture callbacks do not receive
        // a view. Returning true consumes every event, so the detector sees the whole sequence
        // from down to up.
        currentView = v;
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        /**
         * The first tap of a double tap has already reached onSingleTapUp, so a double tap both
         * selects the tab and reports a click.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            fireTabClick();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            fireTabSelect();
            return true;
        }
    }

    protected void fireTabClick() {
        if (tabClickListener != null) {
            // Unboxes the Integer tag that getItemView set on the tab.
            int position = (int) currentView.getTag();
            tabClickListener.onTabClicked(position);
        }
    }

    protected void fireTabSelect() {
        int position = (int) currentView.getTag();
        // When a pager is set, it is switched before the select listener runs.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, smoothScroll);
        }
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(position);

        }
    }


}
