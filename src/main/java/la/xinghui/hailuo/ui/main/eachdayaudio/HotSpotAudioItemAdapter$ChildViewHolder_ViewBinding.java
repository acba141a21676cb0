/*
 * Binds the eight view fields of the adapter's row holder to views looked up by id in an inflated
 * row, and clears them again on unbind. The constructor finds each view in source and casts it to
 * the field's type, so the row layout must hold every id with a matching view class. Unbind nulls
 * each field and drops the stored holder, so it works once per binding.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import la.xinghui.hailuo.R;

public class HotSpotAudioItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets this to null, which marks the binding as cleared.
   */
  private HotSpotAudioItemAdapter.ChildViewHolder target;

  public HotSpotAudioItemAdapter$ChildViewHolder_ViewBinding(HotSpotAudioItemAdapter.ChildViewHolder target, View source) {
    this.target = target;

    target.voiceTitleTv = Utils.findRequiredViewAsType(source, R.id.voice_title_tv, "field 'voiceTitleTv'", TextView.class);
    target.userInfoTv = Utils.findRequiredViewAsType(source, R.id.user_info_tv, "field 'userInfoTv'", TextView.class);
    target.hotSpotAudioInfo = Utils.findRequiredViewAsType(source, R.id.hot_spot_audio_info, "field 'hotSpotAudioInfo'", LinearLayout.class);
    target.hotSpotPlayPause = Utils.findRequiredViewAsType(source, R.id.hot_spot_play_pause, "field 'hotSpotPlayPause'", ImageView.class);
    target.leftAnimImg = Utils.findRequiredViewAsType(source, R.id.left_anim_img, "field 'leftAnimImg'", ImageView.class);
    target.rightAnimImg = Utils.findRequiredViewAsType(source, R.id.right_anim_img, "field 'rightAnimImg'", ImageView.class);
    target.hotSpotImgs = Utils.findRequiredViewAsType(source, R.id.hot_spot_imgs, "field 'hotSpotImgs'", RelativeLayout.class);
    target.hotAudioLoadingPb = Utils.findRequiredViewAsType(source, R.id.hot_audio_loading_pb, "field 'hotAudioLoadingPb'", CircularProgressBar.class);
  }

  @Override
  public void unbind() {
    HotSpotAudioItemAdapter.ChildViewHolder target = this.target;
    // A second unbind sees the null target and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceTitleTv = null;
    target.userInfoTv = null;
    target.hotSpotAudioInfo = null;
    target.hotSpotPlayPause = null;
    target.leftAnimImg = null;
    target.rightAnimImg = null;
    target.hotSpotImgs = null;
    target.hotAudioLoadingPb = null;
  }
}
