/*
 * Connects the four views of an ongoing-lecture row holder (poster, status label, title and
 * speaker line) by id, and clears them on unbind.
 */
package la.xinghui.hailuo.ui.lecture.ongoing;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;

public class LectureOngoingListItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private LectureOngoingListItemAdapter.ChildViewHolder target;

  public LectureOngoingListItemAdapter$ChildViewHolder_ViewBinding(
      LectureOngoingListItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.lectureBg = Utils.findRequiredViewAsType(source, R.id.lecture_bg, "field 'lectureBg'", SimpleDraweeView.class);
    target.lectureStatusTxt = Utils.findRequiredViewAsType(source, R.id.lecture_status_txt, "field 'lectureStatusTxt'", TextView.class);
    target.lectureTitle = Utils.findRequiredViewAsType(source, R.id.lecture_title, "field 'lectureTitle'", TextView.class);
    target.userInfoTv = Utils.findRequiredViewAsType(source, R.id.user_info_tv, "field 'userInfoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LectureOngoingListItemAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the exception above.
    this.target = null;

    target.lectureBg = null;
    target.lectureStatusTxt = null;
    target.lectureTitle = null;
    target.userInfoTv = null;
  }
}
