/*
 * Declares the base binding for a video play row: it holds the size and title views and a bindable
 * VideoView, and leaves setVideoView to a subclass.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.album.VideoView;

public abstract class LectureVideoPlayItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView sizeView;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected VideoView mVideoView;

  protected LectureVideoPlayItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bindingAdapter, TextView sizeView, ImageView bindingAdapter1, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sizeView = sizeView;
    this.titleView = titleView;
  }

  public abstract void setVideoView(@Nullable VideoView videoView);
}
