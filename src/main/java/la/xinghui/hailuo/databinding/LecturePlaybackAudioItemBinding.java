/*
 * Declares the binding for a lecture playback audio row. It holds public handles for the title,
 * size, duration, download icon and download state, an AppCompatTextView for play progress, and
 * one bindable AudioListView. The constructor forwards the root and the observed-field count to
 * ViewDataBinding, then keeps the views it exposes as final fields. setAudioList is abstract, so a
 * concrete subclass tracks changes and rebinds.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.home.AudioListView;

/**
 * Bound views and variables of layout lecture_play_back_audio_item; LecturePlaybackAudioItemBindingImpl fills them.
 */
public abstract class LecturePlaybackAudioItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView sizeView;

  @NonNull
  public final android.widget.TextView titleView;

  @NonNull
  public final android.widget.ImageView downloadIcon;

  @NonNull
  public final android.widget.TextView downloadStateView;

  @NonNull
  public final android.widget.TextView durationView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView playProgressView;

  /**
   * Holds the current AudioListView for subclasses. It is null until something assigns it, so any
   * code binding from it must allow a null list.
   */
  @Bindable
  protected AudioListView mAudioList;

  protected LecturePlaybackAudioItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView sizeView,
      android.widget.TextView titleView,
      android.widget.ImageView downloadIcon,
      android.widget.TextView downloadStateView,
      android.widget.TextView durationView,
      android.widget.ImageView x7f0a03f0,
      android.widget.LinearLayout x7f0a0640,
      android.widget.ImageView x7f0a0817,
      androidx.appcompat.widget.AppCompatTextView playProgressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sizeView = sizeView;
    this.titleView = titleView;
    this.downloadIcon = downloadIcon;
    this.downloadStateView = downloadStateView;
    this.durationView = durationView;
    this.playProgressView = playProgressView;
  }

  public abstract void setAudioList(@Nullable AudioListView audioList);
}
