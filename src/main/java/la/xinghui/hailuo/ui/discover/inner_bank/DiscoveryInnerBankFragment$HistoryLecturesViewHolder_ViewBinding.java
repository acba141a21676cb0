/*
 * Butter Knife view binding for the fragment's history-lectures header holder. The constructor
 * finds four views in the source view and stores them in the holder's fields; unbind() sets those
 * fields back to null.
 */
package la.xinghui.hailuo.ui.discover.inner_bank;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class DiscoveryInnerBankFragment$HistoryLecturesViewHolder_ViewBinding implements Unbinder {
  private DiscoveryInnerBankFragment.HistoryLecturesViewHolder target;

  @UiThread
  public DiscoveryInnerBankFragment$HistoryLecturesViewHolder_ViewBinding(
      DiscoveryInnerBankFragment.HistoryLecturesViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and its
    // message includes the quoted field name.
    target.popLectureTitle = Utils.findRequiredViewAsType(source, R.id.pop_lecture_title, "field 'popLectureTitle'", TextView.class);
    target.forwordAction = Utils.findRequiredViewAsType(source, R.id.forword_action, "field 'forwordAction'", TextView.class);
    target.reHistoryLecture = Utils.findRequiredViewAsType(source, R.id.re_history_lecture, "field 'reHistoryLecture'", RelativeLayout.class);
    target.rvLectureHistory = Utils.findRequiredViewAsType(source, R.id.rv_lecture_history, "field 'rvLectureHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryInnerBankFragment.HistoryLecturesViewHolder target = this.target;
    // target is copied to a local before the field is nulled, so the views can still be cleared. A
    // second unbind() call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popLectureTitle = null;
    target.forwordAction = null;
    target.reHistoryLecture = null;
    target.rvLectureHistory = null;
  }
}
