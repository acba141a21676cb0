/*
 * Wires the comment TextView of a CircleCommentsItemAdapter.ChildViewHolder to its item view and
 * clears it again; each binding can be unbound only once.
 */
package la.xinghui.hailuo.ui.circle.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class CircleCommentsItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private CircleCommentsItemAdapter.ChildViewHolder target;

  @UiThread
  public CircleCommentsItemAdapter$ChildViewHolder_ViewBinding( CircleCommentsItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.cicleCommentTv = Utils.findRequiredViewAsType(source, R.id.circle_comment_tv, "field 'cicleCommentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleCommentsItemAdapter.ChildViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a second unbind call hits the exception above instead of nulling
    // the fields again.
    this.target = null;

    target.cicleCommentTv = null;
  }
}
