/*
 * Holds the time and name TextViews of a lecture-join row, together with the bindable LectureView
 * that supplies their text; a subclass implements setLectureView and fills the views on rebind.
 */
package la.xinghui.hailuo.databinding.contact;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.TimelineView;

import la.xinghui.hailuo.entity.response.GetUserDetailResponse;

public abstract class LectureJoinItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView nameView;

  /**
   * Written only through setLectureView, which the subclass uses to schedule a rebind.
   */
  @Bindable
  protected GetUserDetailResponse.LectureView lectureView;

  protected LectureJoinItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView timeView, TextView nameView, LinearLayout joinContainer, TimelineView mark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timeView = timeView;
    this.nameView = nameView;
  }

  public abstract void setLectureView(@Nullable GetUserDetailResponse.LectureView lectureView);

}
