/*
 * Assigns the question text, answer text and divider space of one search-result row to a
 * ChildViewHolder, and clears them again in unbind. Every lookup is required, so binding throws if
 * a view is missing or is not of the expected type. unbind nulls the holder's three fields; a
 * second call throws because the target reference is already cleared.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CircleSearchItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private CircleSearchItemAdapter.ChildViewHolder target;

  @UiThread
  public CircleSearchItemAdapter$ChildViewHolder_ViewBinding(CircleSearchItemAdapter.ChildViewHolder target,
      View view) {
    this.target = target;

    target.circleQuestionView = Utils.findRequiredViewAsType(view, 2131362321, "field 'circleQuestionView'", TextView.class);
    target.answerContentTv = Utils.findRequiredViewAsType(view, 2131361999, "field 'answerContentTv'", TextView.class);
    target.dividerSpace = Utils.findRequiredViewAsType(view, 2131362566, "field 'dividerSpace'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleSearchItemAdapter.ChildViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.circleQuestionView = null;
    target.answerContentTv = null;
    target.dividerSpace = null;
  }
}
