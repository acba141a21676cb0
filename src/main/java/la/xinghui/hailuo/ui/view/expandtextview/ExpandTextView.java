/*
 * Shows text cut to showMaxLines lines, with the last line ending in "... " plus a clickable
 * expand label, and switches between that and the full text followed by a collapse label.
 * setContentText stores the full text in contentText and posts showCollapsed, so layout and width
 * are measured before truncating. Tapping the expand label waits 200 ms through the handler and
 * then calls showExpanded. Tapping the collapse label calls setContentText again, so each collapse
 * rebuilds the truncated text from the stored contentText.
 */
package la.xinghui.hailuo.ui.view.expandtextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.avoscloud.leanchatlib.utils.WeakHandler;

import la.xinghui.hailuo.R;

/**
 * 可展开的文本控件
 */
public class ExpandTextView extends AppCompatTextView {
    private String expandText = "展开";
    private String collapseText = "收起";
    private TextPaint textPaint; //画笔
    private WeakHandler handler = new WeakHandler();
    /**
     * Full, untruncated text, kept so both the expand and collapse spans can rebuild from it.
     */
    private CharSequence contentText;
    private int showMaxLines;
    private int expandColor;
    private int collapseColor;
    private boolean clickable;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        showMaxLines = ta.getInt(R.styleable.ExpandTextView_showMaxLines, 1);
        expandColor = ta.getColor(R.styleable.ExpandTextView_expandColor, 0xff3498db);
        collapseColor = ta.getColor(R.styleable.ExpandTextView_collapseColor, 0xffe74c3c);
        // getString returns null when the attribute is absent, and the empty checks below then
        // fall back to string resources.
        expandText = ta.getString(R.styleable.ExpandTextView_expandText);
        collapseText = ta.getString(R.styleable.ExpandTextView_collapseText);
        clickable = ta.getBoolean(R.styleable.ExpandTextView_clickable, true);
        ta.recycle();
        if (TextUtils.isEmpty(expandText)) {
            expandText = getResources().getString(R.string.expand_default_hint);
        }
        if (TextUtils.isEmpty(collapseText)) {
            collapseText = getResources().getString(R.string.collapse_default_hint);
        }
        textPaint = getPaint();
    }

    /**
     * 展示可折叠的状态
     */
    private void showCollapsed(final CharSequence content) {
        // The full text is set first so getLayout reports its real line breaks. With no layout
        // yet, or when the text fits in showMaxLines, the method returns and the plain full text
        // stays with no label.
        setText(content);
        final Layout layout = getLayout();
        if (layout == null) return;
        final int lineCount = layout.getLineCount();
        if (lineCount <= showMaxLines) return;
        int measuredWidth = getMeasuredWidth();
        StringBuilder stringBuilder = new StringBuilder(); //折叠状态下的文本内容
        // Copies each visible line by its layout character range, so the built text wraps like the
        // original.
        for (int i = 0; i < showMaxLines; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            CharSequence subSequence = content.subSequence(start, end);
            if (i == showMaxLines - 1) { //折叠状态下的最后一行
                String adjustedText = "... " + expandText;
                CharSequence adjustSubSeq = subSequence;
                // A trailing newline is dropped so the label stays on the same line; a last line
                // "abc\n" becomes "abc... " plus the label.
                if (adjustSubSeq.charAt(adjustSubSeq.length() - 1) == '\n') { //最后的换行去掉
                    adjustSubSeq = content.subSequence(start, end - 1);
                }
                int adjustTextWidth = (int) textPaint.measureText(adjustSubSeq + adjustedText); //最后一行添加"..."后的文本
                if (adjustTextWidth <= measuredWidth) { //展开文字没有超过控件宽度，可以直接追加
                    stringBuilder.append(adjustSubSeq + adjustedText);
                } else { //展开文字超过控件宽度，要裁掉展开text的宽度的内容
                    // Trims as many characters from the line end as the label has; with a
                    // two-character expandText the label is 6 characters long, so 6 characters are
                    // cut.
                    stringBuilder.append(content.subSequence(start, end - adjustedText.length()) + adjustedText);
                }
            } else {
                stringBuilder.append(subSequence);
            }
        }
        //处理展开文字的显示
        SpannableString spannableString = new SpannableString(stringBuilder);
        // The span covers the last expandText.length() characters of the built text, which are
        // expandText.
        spannableString.setSpan(new ClickableSpan() {
            private void expand() {
                showExpanded();
            }

            @Override
            public void onClick(View widget) {
                if (clickable) {
                    // Runs the expand after 200 ms through the handler, and only when the
                    // clickable attribute is true.
                    handler.postDelayed(() -> expand(), 200);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(expandColor);
                ds.setUnderlineText(false);
            }
        }, stringBuilder.length() - expandText.length(), stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }

    /**
     * 展示展开后的全部文本
     */
    private void showExpanded() {
        // Lifts any line limit so the whole expanded text can be drawn.
        setMaxLines(Integer.MAX_VALUE);
        // The collapse span again covers the trailing label, here collapseText.
        SpannableString spannableString = new SpannableString(contentText + " " + collapseText);
        // The span runs from length minus collapseText length to the end, so only the collapse
        // label reacts to taps.
        spannableString.setSpan(new ClickableSpan() {
            private void collapse() {
                setContentText(contentText);
            }

            @Override
            public void onClick(View widget) {
                if (clickable) {
                    handler.postDelayed(() -> collapse(), 200);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(collapseColor);
                ds.setUnderlineText(false);
            }
        }, spannableString.length() - collapseText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }

    public String getExpandText() {
        return expandText;
    }

    public int getShowMaxLines() {
        return showMaxLines;
    }

    /**
     * 设置要显示的文本内容
     */
    public void setContentText(CharSequence contentText) {
        this.contentText = contentText;
        // LinkMovementMethod is needed for ClickableSpan.onClick to receive touches.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Posting defers showCollapsed until the view has been laid out, because it reads
        // getLayout and getMeasuredWidth.
        post(() -> showCollapsed(contentText));
    }

    /**
     * Empty values are ignored; a new label only appears the next time showCollapsed runs.
     */
    public void setExpandText(String expandText) {
        if (TextUtils.isEmpty(expandText)) {
            return;
        }
        this.expandText = expandText;
    }

    public void setShowMaxLines(int showMaxLines) {
        // Values below 1 are ignored, so at least one line stays visible when collapsed.
        if (showMaxLines < 1) return;
        this.showMaxLines = showMaxLines;
    }
}
