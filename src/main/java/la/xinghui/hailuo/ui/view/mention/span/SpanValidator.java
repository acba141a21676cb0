/*
 * Lets a span report whether its covered text is stale.
 */
package la.xinghui.hailuo.ui.view.mention.span;

import android.text.Spannable;

public interface SpanValidator {

    boolean removeIfStale(Spannable editable);
}
