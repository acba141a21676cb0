/*
 * Hook that may consume a key event acting on the editor's text.
 */
package la.xinghui.hailuo.ui.view.mention;

import android.text.Editable;
import android.view.KeyEvent;

public interface KeyEventProxy {

    boolean handleKeyEvent(KeyEvent event,Editable editable);
}
