/*
 * Declares the binding for a daily audio row. It holds ten public view handles: cover image,
 * title, duration, size, read count, download button and state, play frame and two corner views.
 * It also holds one bindable AudioListView. The constructor forwards the root and the
 * observed-field count to ViewDataBinding, then stores the views a concrete subclass supplies in a
 * fixed order. The abstract setItem leaves rebinding to that subclass.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Bound views and variables of layout each_day_voice_item_layout; DailyAudioItemAdapterBindingImpl fills them.
 */
public abstract class DailyAudioItemAdapterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView size;

  @NonNull
  public final android.widget.ImageView btnDownload;

  @NonNull
  public final android.widget.TextView downloadState;

  @NonNull
  public final android.widget.TextView duration;

  @NonNull
  public final android.widget.FrameLayout btnPlay;

  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView cover;

  @NonNull
  public final android.widget.TextView readNum;

  @NonNull
  public final android.widget.ImageView rightTop;

  @NonNull
  public final android.widget.TextView rightBottom;

  @NonNull
  public final android.widget.TextView title;

  @Bindable
  protected la.xinghui.hailuo.entity.ui.home.AudioListView audioListView;

  /**
   * The parameter order must match the subclass call exactly. Several parameters share the
   * TextView type, so swapping two of them still compiles but wires the wrong view.
   */
  protected DailyAudioItemAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView size,
      android.widget.ImageView btnDownload,
      android.widget.TextView downloadState,
      android.widget.TextView duration,
      android.widget.FrameLayout btnPlay,
      com.facebook.drawee.view.SimpleDraweeView cover,
      android.widget.TextView readNum,
      android.widget.ImageView rightTop,
      android.widget.TextView rightBottom,
      android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.size = size;
    this.btnDownload = btnDownload;
    this.downloadState = downloadState;
    this.duration = duration;
    this.btnPlay = btnPlay;
    this.cover = cover;
    this.readNum = readNum;
    this.rightTop = rightTop;
    this.rightBottom = rightBottom;
    this.title = title;
  }

  public abstract void setItem(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView audioListView);
}
