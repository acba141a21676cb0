/*
 * Connects nine view fields of ShareCaptureScreenActivity to views found by id under a root view,
 * and nulls them all again on unbind.
 */
package la.xinghui.hailuo.ui.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.HorizontalListView;

public class ShareCaptureScreenActivity_ViewBinding implements Unbinder {
  private ShareCaptureScreenActivity target;

  @UiThread
  public ShareCaptureScreenActivity_ViewBinding(ShareCaptureScreenActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.contentIv = Utils.findRequiredViewAsType(source, R.id.contentIv, "field 'contentIv'", ImageView.class);
    target.reContent = Utils.findRequiredViewAsType(source, R.id.reContent, "field 'reContent'", RelativeLayout.class);
    target.bottomEmojiImg = Utils.findRequiredViewAsType(source, R.id.bottomEmoji, "field 'bottomEmojiImg'", ImageView.class);
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qrCodeImg, "field 'qrCodeImg'", ImageView.class);
    // Must be a HorizontalListView, since the activity sets an adapter and an item click listener
    // on it.
    target.hlistImgs = Utils.findRequiredViewAsType(source, R.id.hlistImgs, "field 'hlistImgs'", HorizontalListView.class);
    target.flShot = Utils.findRequiredViewAsType(source, R.id.flShot, "field 'flShot'", FrameLayout.class);
    target.qrCodeTipsTv = Utils.findRequiredViewAsType(source, R.id.qrCodeTips, "field 'qrCodeTipsTv'", TextView.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.flBottom, "field 'flBottom'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCaptureScreenActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the activity no longer holds its views after unbinding.
    target.headerLayout = null;
    target.contentIv = null;
    target.reContent = null;
    target.bottomEmojiImg = null;
    target.qrCodeImg = null;
    target.hlistImgs = null;
    target.flShot = null;
    target.qrCodeTipsTv = null;
    target.flBottom = null;
  }
}
