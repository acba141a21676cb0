/*
 * Looks up the seven views of the organisation page's list header by id inside the inflated header
 * view and stores them in the holder's fields; unbind clears them again. Each lookup throws if the
 * id is absent, and the typed lookups also throw if the view is of another class.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;

public class OrgDetailActivity$ListHeaderViewHolder_ViewBinding implements Unbinder {
  private OrgDetailActivity.ListHeaderViewHolder target;

  @UiThread
  public OrgDetailActivity$ListHeaderViewHolder_ViewBinding(OrgDetailActivity.ListHeaderViewHolder target,
      View source) {
    this.target = target;

    target.tagsLabel = Utils.findRequiredViewAsType(source, R.id.tv_tags_label, "field 'tagsLabel'", TextView.class);
    target.teamTagsLayout = Utils.findRequiredViewAsType(source, R.id.team_tags_layout, "field 'teamTagsLayout'", TagFlowLayout.class);
    target.llTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTags'", LinearLayout.class);
    target.reOrgMembers = Utils.findRequiredViewAsType(source, R.id.re_org_members, "field 'reOrgMembers'", RelativeLayout.class);
    // teamDivider and upgradeBtn use the untyped lookup because their fields are plain View, so
    // any view class is accepted.
    target.teamDivider = Utils.findRequiredView(source, R.id.team_divider, "field 'teamDivider'");
    target.llNotMemberTips = Utils.findRequiredViewAsType(source, R.id.ll_not_member_tips, "field 'llNotMemberTips'", LinearLayout.class);
    target.upgradeBtn = Utils.findRequiredView(source, R.id.upgrade_btn, "field 'upgradeBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgDetailActivity.ListHeaderViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so a second call to unbind throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsLabel = null;
    target.teamTagsLayout = null;
    target.llTags = null;
    target.reOrgMembers = null;
    target.teamDivider = null;
    target.llNotMemberTips = null;
    target.upgradeBtn = null;
  }
}
