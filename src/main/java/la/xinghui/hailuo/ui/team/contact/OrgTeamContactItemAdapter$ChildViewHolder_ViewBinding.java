/*
 * Binds the views of one contact row into the adapter's view holder and releases them again. The
 * constructor looks up each required id under the row's root and casts it to the field's type,
 * failing if any id is missing. Unbind nulls the stored target first and then clears every field,
 * so calling it twice throws.
 */
package la.xinghui.hailuo.ui.team.contact;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class OrgTeamContactItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private OrgTeamContactItemAdapter.ChildViewHolder target;

  @UiThread
  public OrgTeamContactItemAdapter$ChildViewHolder_ViewBinding(OrgTeamContactItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.imgUserAvatar = Utils.findRequiredViewAsType(source, 2131362980, "field 'imgUserAvatar'", SimpleDraweeView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, 2131362983, "field 'imgVip'", ImageView.class);
    target.flUserAvatar = Utils.findRequiredViewAsType(source, 2131362755, "field 'flUserAvatar'", FrameLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, 2131365015, "field 'tvUserName'", TextView.class);
    target.tvUserIdentity = Utils.findRequiredViewAsType(source, 2131365013, "field 'tvUserIdentity'", RoundTextView.class);
    target.tvUserPost = Utils.findRequiredViewAsType(source, 2131365016, "field 'tvUserPost'", TextView.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, 2131363449, "field 'llUserInfo'", LinearLayout.class);
    // A field added to ChildViewHolder needs both a lookup here and a matching null in unbind.
    target.iconCallBtn = Utils.findRequiredViewAsType(source, 2131362942, "field 'iconCallBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgTeamContactItemAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserAvatar = null;
    target.imgVip = null;
    target.flUserAvatar = null;
    target.tvUserName = null;
    target.tvUserIdentity = null;
    target.tvUserPost = null;
    target.llUserInfo = null;
    target.iconCallBtn = null;
  }
}
