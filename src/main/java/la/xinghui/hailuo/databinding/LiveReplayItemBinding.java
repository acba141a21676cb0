/*
 * Declares the bound views and the LivePlaybackView variable of one live replay video row: poster,
 * title, description, download label and play icon. A concrete subclass implements
 * setLivePlayback. The constructor hands the binding component, root and observed-field count to
 * ViewDataBinding and keeps all five views in public final fields.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.lecture.LivePlaybackView;

/**
 * Bound views and variables of layout live_repay_video_item; LiveReplayItemBindingImpl fills them.
 */
public abstract class LiveReplayItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final SimpleDraweeView posterImage;

  @NonNull
  public final TextView titleText;

  /**
   * The item shown, or null; the subclass's setLivePlayback writes it.
   */
  @Bindable
  protected LivePlaybackView mLivePlayback;

  protected LiveReplayItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descText,
      TextView downloadText,
      ImageView playIcon,
      SimpleDraweeView posterImage,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descText = descText;
    this.downloadText = downloadText;
    this.playIcon = playIcon;
    this.posterImage = posterImage;
    this.titleText = titleText;
  }

  /**
   * Implemented by the subclass; null is allowed.
   */
  public abstract void setLivePlayback(@Nullable LivePlaybackView livePlayback);
}
