/*
 * Shows a fading panel of category tabs in a grid, with one cell in its selected color and an
 * optional tip label per cell. setData hands the list to one inner adapter, which reads the list
 * and selectPosition each time the grid asks for a row, so later calls only need to notify it.
 * show and hide fade the whole panel over 300 ms, and parseColor turns the tabs' color strings
 * into ints with a fallback.
 */
package com.base.ib.view;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ib.bean.CategoryTabBean;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.base.R;

import java.util.List;

public class SortListItemsLayout extends FrameLayout {

    private List<CategoryTabBean> categoryTabs;
    private GridView gridView;
    private SortListItemsAdapter adapter;
    private int selectPosition;
    private View shadowView;
    /**
     * Each listener is built once with this layout and reused by every hide or show call.
     */
    private AnimatorListenerAdapter hideListener = new SortLayoutHideListener(this);

    private AnimatorListenerAdapter showListener = new SortLayoutShowListener(this);

    OnItemClickListener itemClickListener;


    public SortListItemsLayout(Context context) {
        super(context);
        init();
    }

    public SortListItemsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // so the shadow and grid are looked up inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sort_list_items, this);
        shadowView = view.findViewById(R.id.sort_list_shadow);
        gridView = (GridView) view.findViewById(R.id.sort_list_items_grid);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The first call creates the adapter and attaches it, which makes the grid load its rows;
     * every later call only notifies it.
     */
    public void setData(List<CategoryTabBean> categoryTabs) {
        this.categoryTabs = categoryTabs;
        if (adapter == null) {
            adapter = new SortListItemsAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs an earlier setData call, because the adapter only exists after it; the refresh
     * recolors the old and new selected cells.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        adapter.notifyDataSetChanged();
    }

    public void show() {
        // Alpha is reset to the start value first, so the fade always covers its full range even
        // if a previous fade was cut short.
        setAlpha(0.0f);
        animate().alpha(1.0f).setDuration(300).setListener(showListener).start();
    }

    public void hide() {
        setAlpha(1.0f);
        animate().alpha(0.0f).setDuration(300).setListener(hideListener).start();
    }


    class SortListItemsAdapter extends BaseAdapter {

        final SortListItemsLayout layout = SortListItemsLayout.this;


        /**
         * A third of CommonUtils.getWidth() per cell, e.g. 1080 gives 360; height is 48 dp
         * converted to pixels.
         */
        private int itemWidth = CommonUtils.getWidth() / 3;
        private int itemHeight = CommonUtils.dpToPx(48.0f);
        public SortListItemsAdapter() {
        }

        @Override
        public int getCount() {
            return categoryTabs == null ? 0 : categoryTabs.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryTabs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not used, so each bind starts
            // from the layout's defaults before the fixed cell size is written into the item's
            // params.
            View sortItemView = LayoutInflater.from(getContext()).inflate(R.layout
                    .sort_list_items_item, null);
            RelativeLayout itemLayout = (RelativeLayout) sortItemView.findViewById(R.id
                    .sort_list_item);

            RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
            itemParams.width = itemWidth;
            itemParams.height = itemHeight;
            itemLayout.setLayoutParams(itemParams);

            TextView textView = (TextView) sortItemView.findViewById(R.id.sort_list_item_text);
            TextView tipView = (TextView) sortItemView.findViewById(R.id.sort_list_item_tip);
            CategoryTabBean tab = categoryTabs.get(position);
            textView.setText(tab.getTitle());

            // The selected cell uses the tab's active color and the others its normal color; a
            // null or unparsable string falls back to the given default through parseColor.
            if (selectPosition == position) {
                textView.setTextColor(parseColor(tab.getAct_color(), 0xffff464e));
            } else {
                textView.setTextColor(parseColor(tab.getColor(), 0xff666666));
            }
            bindTip(tab.getBubble(), tipView);
            // The row's position goes into its tag, and one shared click listener, built with this
            // adapter, is set on every row.
            sortItemView.setTag(position);
            sortItemView.setOnClickListener(clickListener);
            return sortItemView;
        }

        private OnClickListener clickListener = new SortItemClickListener(this);

        /**
         * Values "1", "2" and "3" show the tip with their own text and background; any other value
         * hides it with INVISIBLE, which keeps its layout space.
         */
        private void bindTip(String bubble, TextView tipView) {

            switch (bubble) {
                case "1":
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(R.string.hot_tip);
                    tipView.setBackgroundResource(R.color.common_app);
                    break;
                case "2":
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(R.string.new_tip);
                    tipView.setBackgroundResource(R.color.new_tip);
                    break;
                case "3":
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(R.string.recommand_tip);
                    tipView.setBackgroundResource(R.color.recommond_tip);
                    break;
                default:
                    tipView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }


    public void setOnShadowClickListener(OnClickListener listener) {
        shadowView.setOnClickListener(listener);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Text starting with "#" goes to Color.parseColor. Otherwise the first two characters are
     * dropped and the rest read as hex; with eight characters in all, six digits remain and alpha
     * is forced opaque, e.g. "0x00ff00" becomes 0xff00ff00, while "0x80ff0000" keeps its 0x80
     * alpha through the int cast. Any exception, including one from a null string, returns
     * defaultColor.
     */
    public static int parseColor(String colorText, int defaultColor) {
        int color = defaultColor;

        try {
            if (colorText.startsWith("#")) { // 解析Html颜色
                color = Color.parseColor(colorText);
            } else { // 解析argb颜色

                long c = Long.parseLong(colorText.substring(2), 16);
                color = (int) c;

                if (colorText.length() == 8) {

                    color |= 0xff << 24;
                }

            }

        } catch (Exception e) {

            color = defaultColor;
        }

        return color;
    }
}
