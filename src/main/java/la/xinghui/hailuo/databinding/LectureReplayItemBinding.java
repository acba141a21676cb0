/*
 * Declares the bound views and the AudioListView variable of one lecture replay audio row, and a
 * concrete subclass implements setItem to do the binding. The constructor hands the binding
 * component, root and observed-field count to ViewDataBinding. It keeps seven views, including the
 * play and download buttons, in public final fields for direct access.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.home.AudioListView;

/**
 * Bound views and variables of layout lecture_repay_audio_item; LectureReplayItemBindingImpl fills them.
 */
public abstract class LectureReplayItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView sizeView;

  @NonNull
  public final android.widget.TextView titleView;

  @NonNull
  public final android.widget.ImageView downloadBtn;

  @NonNull
  public final android.widget.TextView downloadStateView;

  @NonNull
  public final android.widget.TextView durationView;

  @NonNull
  public final android.widget.ImageView playBtn;

  @NonNull
  public final android.widget.TextView playProgressView;

  /**
   * The item shown in the row, or null. The setter is named setItem while the field is mAudioList,
   * so both names refer to this one value.
   */
  @Bindable
  protected AudioListView mAudioList;

  protected LectureReplayItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView sizeView,
      android.widget.TextView titleView,
      android.widget.ImageView downloadBtn,
      android.widget.TextView downloadStateView,
      android.widget.TextView durationView,
      android.widget.LinearLayout x7f0a0640,
      android.widget.ImageView playBtn,
      android.widget.TextView playProgressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sizeView = sizeView;
    this.titleView = titleView;
    this.downloadBtn = downloadBtn;
    this.downloadStateView = downloadStateView;
    this.durationView = durationView;
    this.playBtn = playBtn;
    this.playProgressView = playProgressView;
  }

  /**
   * Implemented by the subclass; null is allowed.
   */
  public abstract void setItem(@Nullable AudioListView audioList);
}
