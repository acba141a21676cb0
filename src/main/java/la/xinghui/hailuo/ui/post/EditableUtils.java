/*
 * Replaces an Editable's selection with text, inserting at the caret when the selection is
 * collapsed.
 */
package la.xinghui.hailuo.ui.post;

import android.text.Editable;
import android.text.Selection;

public class EditableUtils {

    public static void replaceSelection(Editable edit, CharSequence instantText) {
        int start = Selection.getSelectionStart(edit);
        int end = Selection.getSelectionEnd(edit);
        // Swaps the ends when the selection was made backwards.
        if (end < start) {
            int temp = end;
            end = start;
            start = temp;
        }
        try {
            edit.replace(start, end, instantText);
        } catch (Exception e) {
            // ignore
        }
    }
}
