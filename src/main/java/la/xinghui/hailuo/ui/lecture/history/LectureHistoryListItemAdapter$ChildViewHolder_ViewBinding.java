/*
 * Butter Knife binding for the lecture history row holder. The constructor finds the thumbnail,
 * title, organization text and speaker name views in the row and assigns them to the holder's
 * fields, and unbind sets those fields back to null. Binding must happen before the adapter
 * touches the fields, and unbind works only once.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class LectureHistoryListItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private LectureHistoryListItemAdapter.ChildViewHolder target;

  @UiThread
  public LectureHistoryListItemAdapter$ChildViewHolder_ViewBinding(
      LectureHistoryListItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws instead of leaving a
    // null field.
    target.lectureThumbnail = Utils.findRequiredViewAsType(source, R.id.lecture_thumbnail, "field 'lectureThumbnail'", SimpleDraweeView.class);
    target.lectureTitle = Utils.findRequiredViewAsType(source, R.id.lecture_title, "field 'lectureTitle'", TextView.class);
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LectureHistoryListItemAdapter.ChildViewHolder target = this.target;
    // Repeat calls throw, so unbind can be used only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lectureThumbnail = null;
    target.lectureTitle = null;
    target.userInfo = null;
    target.userNameTv = null;
  }
}
