package la.xinghui.hailuo.ui.view.mention;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;

import la.xinghui.hailuo.ui.view.mention.span.MentionMarker;

public class DeleteMentionKeyHandler implements KeyEventProxy {

    public DeleteMentionKeyHandler() {
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event, Editable editable) {
        // Acts only on DEL down with a collapsed cursor. Once the mention is selected, the next
        // backspace falls through and deletes it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionEnd != selectionStart) {
                return false;
            }
            // Spans that merely end at the cursor are included. Only the one ending at the cursor is used.
            MentionMarker[] spans = editable.getSpans(selectionStart, selectionEnd, MentionMarker.class);
            if (spans != null && spans.length > 0) {
                for (MentionMarker span : spans) {
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    // First backspace after a mention selects the whole mention instead of deleting a character
                    if (spanEnd == selectionStart) {
                        Selection.setSelection(editable, spanStart, spanEnd);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
