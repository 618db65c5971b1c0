/*
 * Builds coloured text in two ways. The SpannableStringBuilder methods attach ForegroundColorSpan
 * objects over character ranges, while the getSpanned methods wrap text in <font color=…> tags and
 * parse the markup with Html.fromHtml. Keywords and segments are paired with colours by array
 * index, and entries with no colour at their index are left plain or dropped, as each method
 * notes.
 */
package com.priladex.java.commonutil.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringDesignUtil {

    //设置一段文字部分颜色，start到end之间的文字显示color颜色
    public static SpannableStringBuilder getSpannableStringBuilder(String str, int color, int start, int end) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // end is exclusive; an empty or out-of-range span leaves the text uncoloured instead of
        // throwing. With "Hello world", start 0 and end 5, only "Hello" is coloured.
        if (start >= 0 && end > start && end <= str.length()) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannableStringBuilder.setSpan(foregroundColorSpan, start
                    , end
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    //设置某些关键字文字部分颜色
    public static SpannableStringBuilder getSpannableStringBuilder(String str, String[] changed, int[] colors) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        if (null == changed) {
            return spannableStringBuilder;
        }
        for (int i = 0; i < changed.length; i++) {
            int start;
            int end;
            String changedStr = changed[i];
            if (!TextUtils.isEmpty(changedStr) && str.contains(changedStr)) {
                if (null != colors && colors.length > i) {
                    // indexOf finds only the first occurrence, so later repeats of a keyword stay
                    // plain; a keyword with no colour at the same index is ignored.
                    start = str.indexOf(changedStr);
                    end = start + changedStr.length();
                    if (end > start && end <= str.length()) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colors[i]);
                        spannableStringBuilder.setSpan(foregroundColorSpan, start
                                , end
                                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return spannableStringBuilder;
    }


    //设置多段文字部分颜色
    public static SpannableStringBuilder getSpannableStringBuilder(String[] array, int[] colors) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (null == array) {
            return spannableStringBuilder;
        }
        for (int j = 0; j < array.length; j++) {
            int start;
            int end;
            // The span covers exactly the characters just appended, so each segment is coloured on
            // its own; segments past the end of colors are appended with no span.
            start = spannableStringBuilder.length();
            spannableStringBuilder.append(array[j]);
            end = spannableStringBuilder.length();
            if (null != colors && colors.length > j) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colors[j]);
                spannableStringBuilder.setSpan(foregroundColorSpan, start
                        , end
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableStringBuilder;
    }


    /**
     * @param str    带html标签的文字,此处没做特殊处理，仅支持一个关键字高亮的处理
     * @param hilite 要使改变颜色生效的内容
     * @param color  要使改变颜色生效的内容 要显示的颜色 如 #F2F2F2
     */
    public static Spanned getSpanned(String str, String hilite, String color) {
        // String.replace swaps every literal occurrence of hilite, not a regex match, and color
        // goes into the tag as given, so #F2F2F2 yields <font color=#F2F2F2>.
        String fontTag = "<font color=" + color + ">"
                + hilite + "</font>";
        str = str.replace(hilite, fontTag);
        return Html.fromHtml(str);
    }


    /**
     * @param str    带html标签的文字,此处没做特殊处理，支持多个关键字高亮的处理
     * @param hilite 要使改变颜色生效的内容数组
     * @param color  与内容对应的要显示的颜色数组 如 #F2F2F2
     */
    public static Spanned getSpanned(String str, String[] hilite, String[] color) {
        String fontTag;
        if (null == hilite || null == color) {
            return Html.fromHtml(str);
        }
        // Replacements run in order on the already rewritten string, so a later keyword is also
        // searched inside tags inserted for earlier ones; keywords beyond the colour array stay
        // plain.
        for (int i = 0; i < hilite.length; i++) {
            if(color.length > i) {
                fontTag = "<font color=" + color[i] + ">" +
                        hilite[i] + "</font>";
                str = str.replace(hilite[i], fontTag);
            }
        }
        return Html.fromHtml(str);
    }

    public static Spanned getSpanned(String[] strs, String[] color) {
        StringBuffer strBuff = new StringBuffer();
        if (null == strs || null == color) {
            return Html.fromHtml(strBuff.toString());
        }
        // Unlike the array SpannableStringBuilder method, strings with no colour at their index
        // are left out of the output rather than shown plain; a null array gives an empty result.
        for (int i = 0; i < strs.length; i++) {
            if(color.length > i) {
                strBuff.append("<font color=" + color[i] + ">" +
                        strs[i] + "</font>");
            }

        }
        return Html.fromHtml(strBuff.toString());
    }
}
