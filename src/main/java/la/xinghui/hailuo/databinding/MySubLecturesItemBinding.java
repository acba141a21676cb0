/*
 * Declares the bound views and the LectureHomeView variable of one lecture row: name, poster,
 * status and time. A concrete subclass implements setLectureView. The constructor hands the
 * binding component, root and observed-field count to ViewDataBinding and keeps all four views in
 * public final fields.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.home.LectureHomeView;

/**
 * Bound views and variables of layout my_sub_lectures_item; MySubLecturesItemBindingImpl fills them.
 */
public abstract class MySubLecturesItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final SimpleDraweeView posterImage;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView timeText;

  /**
   * The lecture shown, or null; setLectureView writes it.
   */
  @Bindable
  protected LectureHomeView mLectureView;

  protected MySubLecturesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText,
      SimpleDraweeView posterImage,
      TextView statusTv,
      TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.posterImage = posterImage;
    this.statusTv = statusTv;
    this.timeText = timeText;
  }

  /**
   * Implemented by the subclass; null is allowed.
   */
  public abstract void setLectureView(@Nullable LectureHomeView lectureView);
}
