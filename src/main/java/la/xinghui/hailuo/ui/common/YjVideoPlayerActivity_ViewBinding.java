/*
 * Connects the activity's videoPlayer field to the IjkVideoView with id mVideoView under a root
 * view, and clears it on unbind.
 */
package la.xinghui.hailuo.ui.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class YjVideoPlayerActivity_ViewBinding implements Unbinder {
  private YjVideoPlayerActivity target;

  @UiThread
  public YjVideoPlayerActivity_ViewBinding(YjVideoPlayerActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view found is not an IjkVideoView.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'videoPlayer'", IjkVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YjVideoPlayerActivity target = this.target;
    // A repeated unbind throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
