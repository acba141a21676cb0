/*
 * Binds each view field of CheckInActivity by finding its id under the given root view and casting
 * it to the field's type; unbind later sets them all back to null. Utils.findRequiredViewAsType
 * throws when an id is missing or the view has the wrong type, and the quoted field name goes into
 * that error. The constructor must run before unbind, and unbind works only once.
 */
package la.xinghui.hailuo.ui.college.checkin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class CheckInActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private CheckInActivity activity;

  /**
   * Must be called on the UI thread with the root view that holds every listed id.
   */
  @UiThread
  public CheckInActivity_ViewBinding(CheckInActivity activity, View view) {
    this.activity = activity;

    activity.headerLayout = Utils.findRequiredViewAsType(view, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    activity.myAvatar = Utils.findRequiredViewAsType(view, R.id.myAvatar, "field 'myAvatar'", SimpleDraweeView.class);
    activity.nameTv = Utils.findRequiredViewAsType(view, R.id.nameTv, "field 'nameTv'", TextView.class);
    activity.checkInTime = Utils.findRequiredViewAsType(view, R.id.checkInTime, "field 'checkInTime'", TextView.class);
    activity.timeLabel = Utils.findRequiredViewAsType(view, R.id.timeLabel, "field 'timeLabel'", TextView.class);
    activity.blueIndicatorView = Utils.findRequiredViewAsType(view, R.id.blueIndicatorView, "field 'blueIndicatorView'", RoundTextView.class);
    activity.contentTv = Utils.findRequiredViewAsType(view, R.id.contentTv, "field 'contentTv'", TextView.class);
    activity.refTv = Utils.findRequiredViewAsType(view, R.id.refTv, "field 'refTv'", TextView.class);
    activity.gzhQrcode = Utils.findRequiredViewAsType(view, R.id.gzhQrcode, "field 'gzhQrcode'", ImageView.class);
    activity.qrLabel = Utils.findRequiredViewAsType(view, R.id.qrLabel, "field 'qrLabel'", TextView.class);
    activity.appIcon = Utils.findRequiredViewAsType(view, R.id.appIcon, "field 'appIcon'", ImageView.class);
    activity.appName = Utils.findRequiredViewAsType(view, R.id.appName, "field 'appName'", TextView.class);
    activity.appDesc = Utils.findRequiredViewAsType(view, R.id.appDesc, "field 'appDesc'", TextView.class);
    activity.checkInBtn = Utils.findRequiredViewAsType(view, R.id.checkInBtn, "field 'checkInBtn'", RoundTextView.class);
    // Uses findRequiredView without a cast because the field is a plain View.
    activity.reScreenShot = Utils.findRequiredView(view, R.id.reScreenShot, "field 'reScreenShot'");
    activity.loadingLayout = Utils.findRequiredViewAsType(view, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    activity.bottomCheckIcon = Utils.findRequiredViewAsType(view, R.id.bottomCheckIcon, "field 'bottomCheckIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that a second call hits the guard above and throws, instead of
    // clearing twice.
    this.activity = null;

    activity.headerLayout = null;
    activity.myAvatar = null;
    activity.nameTv = null;
    activity.checkInTime = null;
    activity.timeLabel = null;
    activity.blueIndicatorView = null;
    activity.contentTv = null;
    activity.refTv = null;
    activity.gzhQrcode = null;
    activity.qrLabel = null;
    activity.appIcon = null;
    activity.appName = null;
    activity.appDesc = null;
    activity.checkInBtn = null;
    activity.reScreenShot = null;
    activity.loadingLayout = null;
    activity.bottomCheckIcon = null;
  }
}
