/*
 * Declares the views of a joke detail header and its three bindable inputs: a JokeDetailView, an
 * ObservableBoolean expanded flag and a Boolean visible flag. A subclass implements their setters
 * to schedule rebinding. The constructor only stores views the subclass has already located; how
 * each input affects the views is decided in that subclass.
 */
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

public abstract class JokeDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout jokeListEntry;

  @NonNull
  public final FrameLayout upLayout;

  @NonNull
  public final FrameLayout downLayout;

  @NonNull
  public final SimpleDraweeView headerImage;

  @NonNull
  public final TextView jokeContent;

  @NonNull
  public final ImageView upImage;

  @NonNull
  public final NineGridView nineGridView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final RelativeLayout jokeHeaderLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView downImage;

  @NonNull
  public final TextView commentLayout;

  @Bindable
  protected JokeDetailView mDetailView;

  @Bindable
  protected ObservableBoolean mExpanded;

  /**
   * A boxed Boolean, so visible may also be null.
   */
  @Bindable
  protected Boolean mVisible;

  protected JokeDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentHeader, FrameLayout picContainer, FrameLayout audioContainer,
      FrameLayout voteContainer, TextView header, SimpleDraweeView avatarView, TextView nameView,
      ImageView genderView, NineGridView imageGrid, TextView contentView,
      RelativeLayout footerLayout, RelativeLayout headerLayout, TextView timeView,
      ImageView moreView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Fields are assigned by position, not by matching names. jokeListEntry gets picContainer,
    // jokeContent gets nameView, nameText gets timeView, timeText gets contentView and
    // commentLayout gets header, so callers must pass views in the parameter order shown.
    this.jokeListEntry = picContainer;
    this.upLayout = audioContainer;
    this.downLayout = voteContainer;
    this.headerImage = avatarView;
    this.jokeContent = nameView;
    this.upImage = genderView;
    this.nineGridView = imageGrid;
    this.timeText = contentView;
    this.jokeHeaderLayout = footerLayout;
    this.nameText = timeView;
    this.downImage = moreView;
    this.commentLayout = header;
  }

  /**
   * The inputs are protected fields, so outside code changes them only through these setters.
   */
  public abstract void setVisible(@Nullable Boolean visible);

  public abstract void setDetailView(@Nullable JokeDetailView detailView);

  public abstract void setExpanded(@Nullable ObservableBoolean expanded);

}
