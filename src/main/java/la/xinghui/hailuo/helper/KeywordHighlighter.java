/*
 * Lowercases the text and the keyword with the default locale, finds each match with indexOf, and
 * puts a foreground span in the app theme colour over it. An instance keeps one keyword for
 * repeated calls and hands it to the static method.
 */
package la.xinghui.hailuo.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import la.xinghui.hailuo.R;

/**
 * Colours every occurrence of a search keyword in a text, ignoring case.
 */
public class KeywordHighlighter {
    private final Context context;
    private String keyword;

    public KeywordHighlighter(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Marks the current keyword in text; nothing happens without a keyword.
     */
    public void highlight(Spannable text) {
        highlight(context, text, keyword);
    }

    public static void highlight(Context context, Spannable text, String keyword) {
        if (text == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        // The colour is looked up once per call, and every match gets its own new span.
        int color = ContextCompat.getColor(context, R.color.app_theme_color);
        String source = text.toString().toLowerCase(Locale.getDefault());
        String target = keyword.toLowerCase(Locale.getDefault());
        int start = source.indexOf(target);
        while (start >= 0) {
            int end = start + target.length();
            text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at the end of the last match, so matches never overlap: keyword
            // "aa" in "aaa" colours only offsets 0 to 2.
            start = source.indexOf(target, end);
        }
    }
}
