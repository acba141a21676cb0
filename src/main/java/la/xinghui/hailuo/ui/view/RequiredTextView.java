/*
 * Puts a red "*" in front of any text the label is given. Overriding setText(CharSequence,
 * BufferType) catches the other setText overloads and XML text as well. Text that already starts
 * with "*" is passed through unchanged, so setting getText() back does not add a second star. Null
 * is treated as empty, so the label then shows only the star.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Label of a required form field: whatever text it is given is shown with a red "*" in front.
 */
public class RequiredTextView extends AppCompatTextView {
    private static final String MARK = "*";

    public RequiredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence content = text == null ? "" : text;
        // For example, "Name" becomes "*Name", and "*Name" is kept as given, with its star left in
        // the text's own colour.
        if (content.length() > 0 && content.toString().startsWith(MARK)) {
            super.setText(content, type);
            return;
        }
        SpannableStringBuilder marked = new SpannableStringBuilder(MARK).append(content);
        // The span covers only the star; the rest keeps the view's text colour.
        marked.setSpan(new ForegroundColorSpan(Color.parseColor("#F44336")), 0, MARK.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(marked, BufferType.SPANNABLE);
    }
}
