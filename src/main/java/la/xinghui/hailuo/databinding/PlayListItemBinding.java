/*
 * Declares the bound views and the AudioListView variable of one play-list row, and a concrete
 * subclass implements setItem to do the binding. The constructor hands the binding component, root
 * and observed-field count to ViewDataBinding. It keeps seven views, among them the name,
 * description, time and download views, in public final fields.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.home.AudioListView;

/**
 * Bound views and variables of layout play_list_item; PlayListItemBindingImpl fills them.
 */
public abstract class PlayListItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView desTxt;

  @NonNull
  public final android.widget.TextView label;

  @NonNull
  public final android.widget.ImageView downloadView;

  /**
   * A public view field despite its m prefix, set from the constructor argument of the same name.
   */
  @NonNull
  public final android.widget.TextView mRemainTimeTxt;

  @NonNull
  public final android.widget.TextView timeTxt;

  @NonNull
  public final android.widget.TextView nameTxt;

  @NonNull
  public final android.widget.TextView trackName;

  /**
   * The item shown, or null; it is set through setItem, not through a setter named after the
   * field.
   */
  @Bindable
  protected AudioListView mAudioList;

  protected PlayListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView desTxt,
      android.widget.TextView label,
      android.widget.ImageView downloadView,
      android.widget.TextView mRemainTimeTxt,
      android.widget.TextView timeTxt,
      android.widget.LinearLayout stateLayout,
      android.widget.TextView nameTxt,
      android.widget.TextView trackName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desTxt = desTxt;
    this.label = label;
    this.downloadView = downloadView;
    this.mRemainTimeTxt = mRemainTimeTxt;
    this.timeTxt = timeTxt;
    this.nameTxt = nameTxt;
    this.trackName = trackName;
  }

  public abstract void setItem(@Nullable AudioListView audioList);
}
