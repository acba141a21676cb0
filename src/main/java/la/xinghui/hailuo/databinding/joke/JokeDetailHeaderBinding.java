package la.xinghui.hailuo.databinding.joke;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.entity.ui.joke.JokeDetailView;

/**
 * Header binding for a joke detail page, driven by three variables: detailView, expanded and
 * visible.
 */
public abstract class JokeDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout picContainer;

  @NonNull
  public final FrameLayout audioContainer;

  @NonNull
  public final FrameLayout voteContainer;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ImageView genderView;

  @NonNull
  public final NineGridView imageGrid;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final ImageView moreView;

  @Bindable
  protected JokeDetailView detailView;

  /**
   * Held as an ObservableBoolean, so its value can change in place while the same instance stays
   * bound.
   */
  @Bindable
  protected ObservableBoolean expanded;

  /**
   * A boxed Boolean, so it can be null, unlike a primitive.
   */
  @Bindable
  protected Boolean visible;

  /**
   * contentHeader, header and headerLayout are received but not stored, so they have no public
   * field here.
   */
  protected JokeDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentHeader, FrameLayout picContainer, FrameLayout audioContainer,
      FrameLayout voteContainer, TextView header, SimpleDraweeView avatarView, TextView nameView,
      ImageView genderView, NineGridView imageGrid, TextView contentView,
      RelativeLayout footerLayout, RelativeLayout headerLayout, TextView timeView,
      ImageView moreView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.picContainer = picContainer;
    this.audioContainer = audioContainer;
    this.voteContainer = voteContainer;
    this.avatarView = avatarView;
    this.nameView = nameView;
    this.genderView = genderView;
    this.imageGrid = imageGrid;
    this.contentView = contentView;
    this.footerLayout = footerLayout;
    this.timeView = timeView;
    this.moreView = moreView;
  }

  /**
   * Each setter is abstract; the implementing class decides which views each variable drives.
   */
  public abstract void setVisible(@Nullable Boolean visible);

  public abstract void setDetailView(@Nullable JokeDetailView detailView);

  public abstract void setExpanded(@Nullable ObservableBoolean expanded);

}
