package la.xinghui.hailuo.ui.view.mention.watcher;

import android.text.NoCopySpan;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;

import la.xinghui.hailuo.ui.view.mention.span.MentionMarker;
import la.xinghui.hailuo.ui.view.mention.span.SpanValidator;

/**
 * Watches an editable holding mentions. A cursor or selection edge placed inside a mention is
 * moved to the nearer edge of that mention, so a mention is only ever selected or skipped as a
 * whole. A mention whose text was edited is dropped as soon as it no longer matches.
 */
public class MentionSpanWatcher implements SpanWatcher, NoCopySpan {

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        if (what == Selection.SELECTION_END || what == Selection.SELECTION_START) {
            snapSelection(text, what, nstart);
        } else if (what instanceof SpanValidator) {
            if (((SpanValidator) what).removeIfStale(text)) {
                text.removeSpan(what);
            }
        }
    }

    private void snapSelection(Spannable text, Object which, int position) {
        MentionMarker[] mentions = text.getSpans(position, position, MentionMarker.class);
        for (MentionMarker mention : mentions) {
            int start = text.getSpanStart(mention);
            int end = text.getSpanEnd(mention);
            if (position > start && position < end) {
                int snapped = position - start < end - position ? start : end;
                if (which == Selection.SELECTION_START) {
                    Selection.setSelection(text, snapped, Selection.getSelectionEnd(text));
                } else {
                    Selection.setSelection(text, Selection.getSelectionStart(text), snapped);
                }
                return;
            }
        }
    }
}
