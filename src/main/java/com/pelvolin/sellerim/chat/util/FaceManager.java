/*
 * Maps bracketed text tokens to drawable emoji, both for display and for outgoing text, and splits
 * the emoji into pages for a picker. The usual order is readEmojiFile to read lines from the
 * emoji.txt asset, then initEmoji to fill emojiMap and emojiList and rebuild pageList; until that
 * runs, no token resolves. dealExpression turns tokens into ImageSpans, while filterEmoji rewrites
 * tokens into img tags and leaves the result in filterText for getFilterText. One shared instance
 * from getInstance holds all this state.
 */
package com.pelvolin.sellerim.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.base.common.Logger;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ChatOption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceManager {
    /**
     * Created on the first getInstance call and reused afterwards, so emoji data loaded once is
     * seen by every caller.
     */
    private static FaceManager mInstance;
    /**
     * Emoji per picker page, before the delete entry is appended.
     */
    private int pageSize = 20;
    /**
     * Key is the bracketed label, value is the drawable file name without its extension.
     */
    private HashMap<String, String> emojiMap = new HashMap<String, String>();
    private List<ChatOption> emojiList = new ArrayList<>();
    /**
     * Each inner list is one picker page of exactly pageSize + 1 entries, built by getPageEmojis.
     */
    public List<List<ChatOption>> pageList = new ArrayList<>();
    /**
     * Result of the most recent filterEmoji call.
     */
    private String filterText = "";

    public static FaceManager getInstance() {
        if (mInstance == null) {
            mInstance = new FaceManager();
        }
        return mInstance;
    }

    private FaceManager() {

    }

    /**
     * 分析表情,并显示
     *
     * @param context    Context
     * @param str
     * @param size       表情的大小
     */

    public SpannableString dealExpression(Context context, String str, int size) {
        // Null or empty input yields an empty SpannableString rather than null.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        SpannableString spannableString = new SpannableString(str);
        // Matches an opening bracket, one or more non-] characters and a closing bracket, so
        // "[smile]" matches but "[]" does not.
        Pattern sinaPattern = Pattern.compile("(\\[[^]]+\\])"); // [ ]
        // On any exception the error is logged and the string is returned with whatever spans were
        // already set.
        try {
            setEmojiSpans(context, spannableString, sinaPattern, 0, size);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }


    /**
     * Returns null for empty text; otherwise one 45 by 45 pixel image span covers the whole text.
     */
    public SpannableString createImageSpanText(Context context, int imageId, String innerNumber) {
        if (TextUtils.isEmpty(innerNumber))
            return null;
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), imageId);
        int width = 45;
        int height = 45;
        Bitmap bm = Bitmap.createScaledBitmap(image, width, height, true);
        ImageSpan imageSpan = new ImageSpan(context, bm);
        SpannableString spannableString = new SpannableString(innerNumber);
        spannableString.setSpan(imageSpan, 0, innerNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 分析发送的时候输入框的内容,过滤掉表情并生成img标签
     */
    public void filterEmoji(Context context, String text) {
        // Logs the value left by the previous call, before it is replaced.
        Logger.logInfo("FaceConversionUtil", "filterText:" + filterText);
        if (!TextUtils.isEmpty(text)) {
            // Only the exact lowercase and uppercase p and div tags are removed; other markup
            // stays in the text.
            text = removeHtmlTags(text);
            Pattern sinaPatten = Pattern.compile("(\\[[^]]+\\])"); // [ ]
            Matcher m = sinaPatten.matcher(text);
            // Handles only the first match per call, then recurses on the rewritten text until no
            // bracket token remains; the img replacement contains no brackets, so the recursion
            // ends. String.replace swaps every copy of that token at once, so "[a][a]" takes one
            // step. Unknown labels and labels without a drawable are deleted. Example: with
            // "[smile]" mapped to a drawable whose id is 123, "hi[smile]" becomes "hi<img src =
            // '123'/>".
            if (m.find()) {
                String name = m.group();
                String emojiName = emojiMap.get(name);
                if (TextUtils.isEmpty(emojiName)) {
                    int endPos = m.start() + name.length();
                    filterEmoji(context, text.replace(text.substring(m.start(), endPos), ""));
                } else {
                    int id = context.getResources().getIdentifier(emojiName, "drawable", context.getPackageName());
                    if (id != 0) {
                        int endPos = m.start() + name.length();
                        filterEmoji(context, text.replace(text.substring(m.start(), endPos), "<img src = '" + id + "'/>"));
                    } else {
                        int endPos = m.start() + name.length();
                        filterEmoji(context, text.replace(text.substring(m.start(), endPos), ""));
                    }
                }
            } else {
                filterText = text;
            }
        } else {
            filterText = "";
        }
    }

    public String getFilterText() {
        return filterText;
    }

    /**
     * 设置表情内容
     *
     * @param sb
     * @param patten
     * @param start
     * @throws Exception
     */
    private void setEmojiSpans(Context context, SpannableString sb, Pattern pattern, int start, int size) throws Exception {
        // Each call scans from the beginning, skips matches before start, spans the first token
        // that resolves to a drawable, recurses from that token's end, then breaks. Recursion
        // depth therefore grows with the number of emoji. Example: for "[a]hi[b]" the first call
        // spans [a] and recurses with start 3, which skips [a] and spans [b].
        Matcher matcher = pattern.matcher(sb);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            String emojiName = emojiMap.get(key);
            if (TextUtils.isEmpty(emojiName)) {
                continue;
            }
            int resId = context.getResources().getIdentifier(emojiName, "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            // Uses the caller's size only when CommonUtils reports a height of at least 1280 and a
            // width above 720; otherwise the emoji is drawn at 60 by 60.
            if (CommonUtils.getHeight() >= 1280 && CommonUtils.getWidth() > 720) {
                drawable.setBounds(0, 0, size, size);
            } else {
                drawable.setBounds(0, 0, 60, 60);
            }
            ImageSpan span = new ImageSpan(drawable);
            int end = matcher.start() + key.length();
            // INCLUSIVE_EXCLUSIVE lets text inserted at the token's start join the span, but not
            // text inserted at its end.
            sb.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < sb.length()) {
                // 递归调用，处理str.substring(end,str.length())字符串中的表情
                setEmojiSpans(context, sb, pattern, end, size);
            }
            break;
        }
    }

    /**
     * 创建表情和表情名称的对应
     *
     * @param strList
     */
    public void initEmoji(List<String> strList, Context context) {
        // Null input leaves the existing map and pages unchanged.
        if (strList == null) {
            return;
        }
        // Any exception, such as a line with no comma or a file name with no dot, aborts the
        // remaining lines and skips the page rebuild, so pageList keeps the pages from the
        // previous call.
        try {
            emojiList.clear();
            for (String str : strList) {
                // Each line is expected as file name, comma, label; dropping the file name's
                // extension gives the drawable name.
                String[] strArr = str.split(",");
                String emojiName = strArr[0].substring(0, strArr[0].lastIndexOf("."));
                // emojiMap is only added to, so labels from earlier calls remain and a repeated
                // label keeps the last drawable name. A label is stored even when no drawable
                // exists, and dealExpression and filterEmoji then skip or delete it.
                emojiMap.put(strArr[1], emojiName);
                int id = context.getResources().getIdentifier(emojiName, "drawable", context.getPackageName());
                if (id == 0)
                    continue;
                ChatOption emoji = new ChatOption();
                emoji.setId(id);
                emoji.setLabel(strArr[1]);
                emoji.setHint(emojiName);
                emojiList.add(emoji);
            }
            // 整除后加0.1再向上取整得到总页数
            int pageCount = (int) Math.ceil(emojiList.size() / pageSize + 0.1);
            Log.v("pageCount", "pageCount:" + pageCount);
            pageList.clear();
            for (int i = 0; i < pageCount; i++) {
                pageList.add(getPageEmojis(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String removeHtmlTags(String text) {
        return text.replaceAll("<p>", "").replaceAll("</p>", "").replaceAll("<div>", "").replaceAll("</div>", "")
                .replaceAll("<P>", "").replaceAll("</P>", "").replaceAll("<DIV>", "").replaceAll("</DIV>", "");
    }


    /**
     * 获取每页的表情列表
     *
     * @param page
     * @return
     */
    private List<ChatOption> getPageEmojis(int page) {
        // Any page index below pageCount keeps startIndex within the list size, so subList does
        // not throw.
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;
        if (endIndex > emojiList.size()) {
            endIndex = emojiList.size();
        }
        List<ChatOption> sublist = new ArrayList<>();
        sublist.addAll(emojiList.subList(startIndex, endIndex));
        // Blank ChatOption entries pad a short page to pageSize so every page has the same length.
        if (sublist.size() < pageSize) {
            for (int i = sublist.size(); i < pageSize; i++) {
                sublist.add(new ChatOption());
            }
        }
        // After padding this always holds, so every page ends with one extra entry carrying the
        // delete drawable id.
        if (sublist.size() == pageSize) {
            ChatOption face = new ChatOption();
            face.setId(R.drawable.emotion_del_normal);
            sublist.add(face);
        }
        return sublist;
    }


    /**
     * Returns one string per line of the emoji.txt asset, read as UTF-8; if opening or reading
     * fails, the lines read so far are returned, possibly none.
     */
    public List<String> readEmojiFile(Context context) {
        List<String> list = new ArrayList<String>();
        try {
            InputStream is = context.getResources().getAssets().open("emoji.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String data = null;
            while ((data = br.readLine()) != null) {
                list.add(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }



}
