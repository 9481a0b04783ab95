/*
 * Paged emoji picker. After an explicit init call it reads the emoji list through FaceManager and
 * builds one GridView page per emoji group, each with a matching indicator dot. The pages are
 * handed to a FaceVPAdapter, and each page change keeps one dot selected. Taps on a page go to an
 * EmojiItemClickListener that knows its group index. The EmojiInputListener set from outside
 * receives inserted text or delete requests, and toSpannable turns a chosen ChatOption into an
 * image-span string for it.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.ib.view.HackyViewPager;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ChatOption;
import com.pelvolin.sellerim.chat.gui.adapter.FaceAdapter;
import com.pelvolin.sellerim.chat.gui.adapter.FaceVPAdapter;
import com.pelvolin.sellerim.chat.util.FaceManager;

import java.util.ArrayList;
import java.util.List;

public class EmojiKeyboard extends RelativeLayout {

    private Context mContext;
    private HackyViewPager viewPager;
    private LinearLayout dotsContainer;
    private List<View> pages = new ArrayList<>();
    /**
     * A page is 7 columns by 3 rows, which is 21 cells; getPagerCount counts 20 of them per page
     * for emojis.
     */
    private int columnCount = 7;
    private int rowCount = 3;
    private List<String> faces;
    List<List<ChatOption>> faceGroups;
    EmojiInputListener handleEmojiListener;

    /**
     * Neither constructor builds the view, so the owner must call init before the keyboard is
     * shown or used.
     */
    public EmojiKeyboard(Context context) {
        super(context);
        mContext = context;
    }

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setHandleEmojiListener(EmojiInputListener emojiListener) {
        this.handleEmojiListener = emojiListener;
    }

    public void init() {
        View faceContainer = View.inflate(mContext, R.layout.chat_face_container, null);
        addView(faceContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        viewPager = (HackyViewPager) findViewById(R.id.face_viewpager);
        dotsContainer = (LinearLayout) findViewById(R.id.face_dots_container);

        // Faces must be loaded before initViewPager, which sizes the pages from faces and reads
        // faceGroups.
        loadFaces();
        viewPager.setOnPageChangeListener(new PageChangeListener());
        initViewPager();

    }

    private void loadFaces() {
        try {
            faces = FaceManager.getInstance().readEmojiFile(mContext);
            FaceManager.getInstance().initEmoji(faces, mContext);
            faceGroups = FaceManager.getInstance().pageList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViewPager() {
        for (int i = 0; i < getPagerCount(); i++) {
            // Pages are created only for groups FaceManager actually produced, so a page count
            // larger than faceGroups adds no empty page or dot.
            if (i < faceGroups.size()) {
                pages.add(createFaceGrid(i));
                // The dot size and left margin are raw pixel values, because
                // LinearLayout.LayoutParams takes pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(8, 8);
                layoutParams.setMargins(7, 0, 0, 0);
                dotsContainer.addView(createDot(i), layoutParams);
            }
        }
        FaceVPAdapter viewPagerAdapter = new FaceVPAdapter(pages);
        viewPager.setAdapter(viewPagerAdapter);
        // Marks the first dot as current. This needs at least one page, otherwise getChildAt
        // returns null.
        dotsContainer.getChildAt(0).setSelected(true);
    }

    private ImageView createDot(int i) {
        View dot = View.inflate(mContext, R.layout.dot_image, null);
        ImageView dotImage  = (ImageView) dot.findViewById(R.id.face_dot);
        // Each dot's id is its page index, matching the position used in onPageSelected.
        dotImage.setId(i);
        return dotImage;
    }

    /**
     * 获取总的页数
     */
    private int getPagerCount() {
        // Ceiling division by 20 emojis per page: 40 faces give 40 / 20 = 2 pages, while 45 faces
        // give 45 / 20 + 1 = 3 pages.
        int count = faces.size();
        return count % (columnCount * rowCount - 1) == 0 ? count / (columnCount * rowCount - 1) : count / (columnCount * rowCount - 1) + 1;
    }

    private View createFaceGrid(int groupIndex) {
        View faceGridView = View.inflate(mContext, R.layout.face_gridview, null);
        GridView faceGV = (GridView) faceGridView.findViewById(R.id.chart_face_gv);
        FaceAdapter gridAdapter = new FaceAdapter(mContext, faceGroups.get(groupIndex));
        faceGV.setAdapter(gridAdapter);
        faceGV.setNumColumns(columnCount);
        // The group index lets the listener map a tapped cell back to the right faceGroups entry.
        faceGV.setOnItemClickListener(new EmojiItemClickListener(this, groupIndex));
        return faceGV;
    }


    /**
     * Returns null when the item cannot be turned into an image span, because the exception is
     * only printed.
     */
    final SpannableString toSpannable(ChatOption item) {
        SpannableString spannableString = null;
        try {
            int id = item.getId();
            String value = item.getLabel();
            spannableString = FaceManager.getInstance().createImageSpanText(mContext, id, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                dotsContainer.getChildAt(i).setSelected(false);
            }
            // Dots are added in page order, so the child at the page position is the dot to
            // highlight after all are cleared.
            dotsContainer.getChildAt(position).setSelected(true);
        }
    }

    /**
     * Implemented by Inputmodule: insertText adds a chosen emoji at the cursor, and delete removes
     * text before the cursor.
     */
    interface EmojiInputListener{
        void insertText(CharSequence content);
        void delete();
    }
}
