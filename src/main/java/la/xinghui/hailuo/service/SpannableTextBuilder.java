/*
 * Builds styled text for a TextView by prepending pieces to one SpannableStringBuilder: plain
 * text, colored text, clickable text and an inline image. Every prepend inserts at index 0 and
 * styles the range from 0 to the new piece's length, so the last call made ends up first on
 * screen. getText hands back the builder itself, so later calls keep changing text already
 * obtained.
 */
package la.xinghui.hailuo.service;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.WeakImageSpan;

/**
 * <p>
 * 多彩文字构造类，主要用于将纯文本的文字转化为文字段落形式，其结果在TextView中呈现。
 *
 */
public class SpannableTextBuilder {

    private SpannableStringBuilder builder;

    public SpannableTextBuilder() {
        builder = new SpannableStringBuilder();
    }

    public SpannableTextBuilder(CharSequence charSequence) {
        builder = new SpannableStringBuilder(charSequence);
    }

    public CharSequence getText() {
        return builder;
    }

    public void setText(CharSequence text) {
        this.builder.clear();
        this.builder.append(text);
    }

    public void prependText(CharSequence text) {
        builder.insert(0, text);
    }

    public void prependClickableText(CharSequence text, int color, final View.OnClickListener listener) {
        int start = 0;
        int end = text.length();
        builder.insert(start, text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // EXCLUSIVE_INCLUSIVE keeps later prepends, which insert at a span's start, outside the
        // span, while existing spans shift right along with their text.
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickListenerSpan(listener), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public void prependColoredText(CharSequence text, int color) {
        int start = 0;
        int end = text.length();
        builder.insert(start, text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public void prependImage(int tag, Drawable draw) {
        // For tag = 2 this builds three spaces: the image span covers only index 0, and the other
        // two spaces remain as a gap before the existing text.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < tag; i++) {
            stringBuilder.append(" ");
        }
        stringBuilder.insert(0, " ");
        prependText(stringBuilder);
        WeakImageSpan iconImageSpan1 = new WeakImageSpan(draw);
        builder.setSpan(iconImageSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class ClickListenerSpan extends ClickableSpan {
        private View.OnClickListener listener;
        private Integer color;

        public ClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // A non-null tag under textViewClickStatusTag swallows exactly one click and is
            // cleared, so the next click reaches the listener.
            Object skipTag = widget.getTag(R.id.textViewClickStatusTag);

            if (skipTag != null) {
                widget.setTag(R.id.textViewClickStatusTag, null);
            } else if (listener != null) {
                listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // A zero background color and no underline keep the clickable text from being drawn
            // with the default link highlight and underline.
            ds.bgColor = 0;
            if (color != null) {
                ds.setColor(color);
            }
            ds.setUnderlineText(false);
        }

    }
}
