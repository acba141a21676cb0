/*
 * Builds each Editable as a SpannableStringBuilder and attaches the given NoCopySpan objects to
 * it.
 */
package la.xinghui.hailuo.ui.view.mention;

import android.text.Editable;
import android.text.NoCopySpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.NonNull;

import java.util.List;

public class MentionEditableFactory extends Editable.Factory {
    private List<NoCopySpan> spans;

    public MentionEditableFactory(List<NoCopySpan> spans) {
        this.spans = spans;
    }

    @Override
    public Editable newEditable(@NonNull CharSequence source) {
        SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(source);
        for (NoCopySpan span : spans) {
            // Inclusive at both ends, the span keeps covering the whole text as it grows;
            // SPAN_PRIORITY puts it ahead of ordinary spans. The same instances go on every
            // editable made.
            ssb.setSpan(span,0,source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE|Spanned.SPAN_PRIORITY);
        }
        return ssb;
    }
}
