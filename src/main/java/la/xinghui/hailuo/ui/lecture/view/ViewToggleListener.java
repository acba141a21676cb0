/*
 * Callback telling a listener that a view was shown or hidden.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.view.View;

public interface ViewToggleListener {
  public void onToggle(View view, boolean show);
}
