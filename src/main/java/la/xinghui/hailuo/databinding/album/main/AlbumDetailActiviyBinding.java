/*
 * Declares the binding type for the album detail activity layout, giving callers public final
 * references to its views and a bindable AlbumDetailPresenter. A concrete subclass inflates the
 * layout, passes the views to the protected constructor by position and supplies setViewModel.
 */
package la.xinghui.hailuo.databinding.album.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.ui.album.main.AlbumDetailPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SearchTabLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

/**
 * Abstract so that a subclass supplies the view model setter; callers can hold this type and still
 * reach every field declared below.
 */
public abstract class AlbumDetailActiviyBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorName;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RoundTextView followButton;

  @NonNull
  public final RelativeLayout centerPanel;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final RoundTextView likeButton;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final RoundFrameLayout coverFrame;

  @NonNull
  public final TextView refreshText;

  @NonNull
  public final HeaderLayout headerLayout;

  @NonNull
  public final Space spacer;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView statusText;

  /**
   * Typed as the androidx NestedScrollView, so it can take part in nested scrolling with parents
   * or children that support it.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final RoundLinearLayout roundContainer;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final RelativeLayout leftPanel;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final RoundTextView submitButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout rightPanel;

  /**
   * Typed as the app's own SearchTabLayout rather than a framework widget, so its API is whatever
   * that class defines.
   */
  @NonNull
  public final SearchTabLayout searchTabs;

  /**
   * Typed as plain View, so callers get only the base View API through this field and the next
   * one.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView actionButton;

  @Bindable
  protected AlbumDetailPresenter mViewModel;

  /**
   * Views are matched by position, not by name, so a subclass must pass them in exactly this
   * order; swapping two arguments of the same type still compiles but wires the wrong view to a
   * field.
   */
  protected AlbumDetailActiviyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorName, SimpleDraweeView coverImage, TextView commentCount,
      TextView descText, TextView emptyText, RoundTextView followButton, RelativeLayout centerPanel,
      ImageView shareIcon, RoundTextView likeButton, TextView hintText, TextView likeCount,
      TextView moreText, FrameLayout frameLayout, RoundFrameLayout coverFrame, TextView refreshText,
      HeaderLayout headerLayout, RoundFrameLayout roundFrame, LinearLayout linearLayout,
      RoundLinearLayout roundLayout, Space spacer, LinearLayout bottomBar, LinearLayout tabContainer,
      ImageView imageView, TextView statusText, NestedScrollView scrollView, TextView tagText,
      PtrClassicFrameLayout refreshLayout, RoundLinearLayout roundContainer,
      RelativeLayout relativeLayout, RelativeLayout contentLayout, RelativeLayout infoLayout,
      RelativeLayout leftPanel, TextView timeText, RoundTextView submitButton, TextView titleView,
      ImageView iconView, TextView labelText, RelativeLayout rightPanel, SearchTabLayout searchTabs,
      View divider, View shadowView) {
    // Java requires this call first; the superclass records the binding component, the root view
    // and how many observable local fields the binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.authorName = authorName;
    this.coverImage = coverImage;
    this.commentCount = commentCount;
    this.descText = descText;
    this.emptyText = emptyText;
    this.followButton = followButton;
    this.centerPanel = centerPanel;
    this.shareIcon = shareIcon;
    this.likeButton = likeButton;
    this.likeCount = likeCount;
    this.moreText = moreText;
    this.coverFrame = coverFrame;
    this.refreshText = refreshText;
    this.headerLayout = headerLayout;
    this.spacer = spacer;
    this.bottomBar = bottomBar;
    this.tabContainer = tabContainer;
    this.statusText = statusText;
    this.scrollView = scrollView;
    this.tagText = tagText;
    this.refreshLayout = refreshLayout;
    this.roundContainer = roundContainer;
    this.contentLayout = contentLayout;
    this.infoLayout = infoLayout;
    this.leftPanel = leftPanel;
    this.timeText = timeText;
    this.submitButton = submitButton;
    this.titleView = titleView;
    this.rightPanel = rightPanel;
    this.searchTabs = searchTabs;
    this.divider = divider;
    this.shadowView = shadowView;
    this.actionButton = labelText;
  }

  public abstract void setViewModel(@Nullable AlbumDetailPresenter viewModel);
}
