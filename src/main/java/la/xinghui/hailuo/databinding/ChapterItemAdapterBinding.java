/*
 * Declares the chapter row binding: five public view handles (download, duration, play, progress
 * and title text) and one bindable ChapterListView. The protected constructor passes the root and
 * the observed-field count to ViewDataBinding. It then stores the views a concrete subclass has
 * pulled from the inflated layout. setItem is abstract, so the subclass decides how a new item is
 * observed and rebound.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.album.ChapterListView;

/**
 * Bound views and variables of layout chapter_list_view_item; ChapterItemAdapterBindingImpl fills
 * them.
 */
public abstract class ChapterItemAdapterBinding extends ViewDataBinding {
  @NonNull
  public final TextView downloadView;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected ChapterListView mItem;

  protected ChapterItemAdapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView downloadView,
      TextView durationText,
      ImageView playView,
      TextView progressText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadView = downloadView;
    this.durationText = durationText;
    this.playView = playView;
    this.progressText = progressText;
    this.titleText = titleText;
  }

  public abstract void setItem(@Nullable ChapterListView item);
}
