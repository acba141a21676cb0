/*
 * Looks up each view of the team detail screen under the given root view, stores it in the
 * matching field of the activity, and clears those fields again on unbind. The constructor needs
 * the activity's layout already in place and runs on the UI thread. Every lookup is required:
 * Utils.findRequiredViewAsType fails when an id is absent or the view has another type, and the
 * quoted field description goes into that failure message. After unbind the instance no longer
 * holds a target, so a second unbind throws instead of passing quietly.
 */
package la.xinghui.hailuo.ui.team;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.ui.view.ExpandableTextView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.team.LayerLinearLayout;
import la.xinghui.hailuo.ui.view.team.LayerScrollView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class OrgTeamDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. The constructor sets it and unbind nulls it, and unbind
   * also uses it as the sign that binding is still active.
   */
  private OrgTeamDetailActivity target;

  @UiThread
  public OrgTeamDetailActivity_ViewBinding(OrgTeamDetailActivity target, View source) {
    this.target = target;

    // Most lookups use raw numeric ids, while a few use named R ids from the chat library. Both
    // are resolved the same way against source, and the string argument serves only the error
    // message.
    target.commonReclyerView = Utils.findRequiredViewAsType(source, 2131362404, "field 'commonReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.orgLogImg = Utils.findRequiredViewAsType(source, 2131363780, "field 'orgLogImg'", SimpleDraweeView.class);
    target.orgNameView = Utils.findRequiredViewAsType(source, 2131363784, "field 'orgNameView'", TextView.class);
    target.teamNameView = Utils.findRequiredViewAsType(source, 2131364824, "field 'teamNameView'", TextView.class);
    target.teamMembersView = Utils.findRequiredViewAsType(source, 2131364823, "field 'teamMembersView'", TextView.class);
    target.teamStatusBtn = Utils.findRequiredViewAsType(source, 2131364825, "field 'teamStatusBtn'", RoundTextView.class);
    target.reOrgInfo = Utils.findRequiredViewAsType(source, 2131364150, "field 'reOrgInfo'", RelativeLayout.class);
    target.pullImgView = Utils.findRequiredViewAsType(source, 2131363976, "field 'pullImgView'", ImageView.class);
    target.flPullView = Utils.findRequiredViewAsType(source, 2131362745, "field 'flPullView'", FrameLayout.class);
    target.fixHeaderLayout = Utils.findRequiredViewAsType(source, 2131362719, "field 'fixHeaderLayout'", RelativeLayout.class);
    target.unVerfiedView = Utils.findRequiredViewAsType(source, 2131365055, "field 'unVerfiedView'", SettingItemView.class);
    target.teamContactsView = Utils.findRequiredViewAsType(source, 2131364818, "field 'teamContactsView'", SettingItemView.class);
    target.svTeamMembers = Utils.findRequiredViewAsType(source, 2131364776, "field 'svTeamMembers'", SettingItemView.class);
    target.rvTeamMembers = Utils.findRequiredViewAsType(source, 2131364536, "field 'rvTeamMembers'", RecyclerView.class);
    target.teamInfoContent = Utils.findRequiredViewAsType(source, 2131364820, "field 'teamInfoContent'", LinearLayout.class);
    target.scrollRoot = Utils.findRequiredViewAsType(source, 2131364575, "field 'scrollRoot'", LayerScrollView.class);
    target.tdLoadingLayout = Utils.findRequiredViewAsType(source, 2131364817, "field 'tdLoadingLayout'", LoadingLayout.class);
    target.layerBody = Utils.findRequiredViewAsType(source, 2131363106, "field 'layerBody'", LayerLinearLayout.class);
    target.flOpen = Utils.findRequiredViewAsType(source, 2131362741, "field 'flOpen'", FrameLayout.class);
    target.expandableText = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandableText'", ExpandableTextView.class);
    target.uploadBtnIcon = Utils.findRequiredViewAsType(source, 2131365075, "field 'uploadBtnIcon'", ImageView.class);
    // This field is kept as a plain View, so the lookup makes no type check beyond finding the
    // view.
    target.teamVerifiedLineView = Utils.findRequiredView(source, 2131364829, "field 'teamVerifiedLineView'");
    target.frOrgLogo = Utils.findRequiredViewAsType(source, 2131362788, "field 'frOrgLogo'", FrameLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, 2131362882, "field 'headerLayout'", HeaderLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgTeamDetailActivity target = this.target;
    // The target is read into a local and the field is nulled before clearing, so a repeated call
    // sees null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here so the activity no longer references its
    // views once unbound. A field added above must also be added here.
    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.orgLogImg = null;
    target.orgNameView = null;
    target.teamNameView = null;
    target.teamMembersView = null;
    target.teamStatusBtn = null;
    target.reOrgInfo = null;
    target.pullImgView = null;
    target.flPullView = null;
    target.fixHeaderLayout = null;
    target.unVerfiedView = null;
    target.teamContactsView = null;
    target.svTeamMembers = null;
    target.rvTeamMembers = null;
    target.teamInfoContent = null;
    target.scrollRoot = null;
    target.tdLoadingLayout = null;
    target.layerBody = null;
    target.flOpen = null;
    target.expandableText = null;
    target.uploadBtnIcon = null;
    target.teamVerifiedLineView = null;
    target.frOrgLogo = null;
    target.headerLayout = null;
  }
}
