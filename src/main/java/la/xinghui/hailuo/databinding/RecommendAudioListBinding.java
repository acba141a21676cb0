/*
 * Declares the view handles and the bindable audio-list item for one recommended-audio row. A
 * subclass is constructed with the inflated views in the constructor's parameter order and hands
 * them here. Callers supply the AudioListView that the row displays through setItem.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.home.AudioListView;

/**
 * Bound views and variables of layout audio_recommend_activity_item; RecommendAudioListBindingImpl fills them.
 */
public abstract class RecommendAudioListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView creatorTxt;

  @NonNull
  public final android.widget.TextView trackName;

  @NonNull
  public final android.widget.TextView date;

  @NonNull
  public final android.widget.ImageView downloadBtn;

  @NonNull
  public final android.widget.TextView mRemainTimeTxt;

  @NonNull
  public final android.widget.TextView timeTxt;

  @NonNull
  public final android.widget.ImageView playBtn;

  @NonNull
  public final android.widget.TextView nameTxt;

  @Bindable
  protected AudioListView mAudioList;

  /**
   * The subclass locates and casts the views before this runs. The super call records the binding
   * component, the root view and the count of observed local fields. The handles then go into
   * final fields, so each field keeps the same view for the binding's whole life.
   */
  protected RecommendAudioListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView creatorTxt,
      android.widget.TextView trackName,
      android.widget.TextView date,
      android.widget.ImageView downloadBtn,
      android.widget.TextView mRemainTimeTxt,
      android.widget.TextView timeTxt,
      android.widget.LinearLayout stateLayout,
      android.widget.ImageView playBtn,
      android.widget.TextView nameTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.creatorTxt = creatorTxt;
    this.trackName = trackName;
    this.date = date;
    this.downloadBtn = downloadBtn;
    this.mRemainTimeTxt = mRemainTimeTxt;
    this.timeTxt = timeTxt;
    this.playBtn = playBtn;
    this.nameTxt = nameTxt;
  }

  public abstract void setItem(@Nullable AudioListView audioList);
}
