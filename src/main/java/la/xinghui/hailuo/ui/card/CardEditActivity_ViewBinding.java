/*
 * Connects CardEditActivity's view fields to the views under a given root view, and later clears
 * them. The constructor looks up each view id in the source and stores the result on the target.
 * unbind reverses this by nulling the same fields, after which this object can't be used again.
 * Construction needs a layout that already holds every one of these ids, and unbind can succeed
 * only once.
 */
package la.xinghui.hailuo.ui.card;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.IconButton;
import la.xinghui.hailuo.ui.view.SettingItemView;

/**
 * Implements ButterKnife's Unbinder, so the caller can keep this object and release every binding
 * through its single unbind method.
 */
public class CardEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set in the constructor and reset to null by unbind,
   * which uses the null value to detect a repeated call.
   */
  private CardEditActivity target;

  /**
   * Looks up every view by id under source and assigns it to the matching field. If any id is
   * absent, or its view is not of the requested class, the lookup throws, so a partly bound
   * activity is never returned quietly.
   */
  public CardEditActivity_ViewBinding(CardEditActivity target, View source) {
    this.target = target;

    // Each contact entry binds three views: a label TextView, an EditText for input and a
    // LinearLayout for its row. They are bound here for the tel, fax, email, post, website and
    // addr entries in that order.
    target.labelTel = Utils.findRequiredViewAsType(source, R.id.label_tel, "field 'labelTel'", TextView.class);
    target.editTel = Utils.findRequiredViewAsType(source, R.id.edit_tel, "field 'editTel'", EditText.class);
    target.llTel = Utils.findRequiredViewAsType(source, R.id.ll_tel, "field 'llTel'", LinearLayout.class);
    target.labelFax = Utils.findRequiredViewAsType(source, R.id.label_fax, "field 'labelFax'", TextView.class);
    target.editFax = Utils.findRequiredViewAsType(source, R.id.edit_fax, "field 'editFax'", EditText.class);
    target.llFax = Utils.findRequiredViewAsType(source, R.id.ll_fax, "field 'llFax'", LinearLayout.class);
    target.labelEmail = Utils.findRequiredViewAsType(source, R.id.label_email, "field 'labelEmail'", TextView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", LinearLayout.class);
    target.labelPost = Utils.findRequiredViewAsType(source, R.id.label_post, "field 'labelPost'", TextView.class);
    target.editPost = Utils.findRequiredViewAsType(source, R.id.edit_post, "field 'editPost'", EditText.class);
    target.llPost = Utils.findRequiredViewAsType(source, R.id.ll_post, "field 'llPost'", LinearLayout.class);
    target.labelWebsite = Utils.findRequiredViewAsType(source, R.id.label_website, "field 'labelWebsite'", TextView.class);
    target.editWebsite = Utils.findRequiredViewAsType(source, R.id.edit_website, "field 'editWebsite'", EditText.class);
    target.llWebsite = Utils.findRequiredViewAsType(source, R.id.ll_website, "field 'llWebsite'", LinearLayout.class);
    target.labelAddr = Utils.findRequiredViewAsType(source, R.id.label_addr, "field 'labelAddr'", TextView.class);
    target.editAddr = Utils.findRequiredViewAsType(source, R.id.edit_addr, "field 'editAddr'", EditText.class);
    target.llAddr = Utils.findRequiredViewAsType(source, R.id.ll_addr, "field 'llAddr'", LinearLayout.class);
    // The same label, input and row triple is bound again for the tel2, wechat and qq entries.
    target.labelTel2 = Utils.findRequiredViewAsType(source, R.id.label_tel2, "field 'labelTel2'", TextView.class);
    target.editTel2 = Utils.findRequiredViewAsType(source, R.id.edit_tel2, "field 'editTel2'", EditText.class);
    target.llTel2 = Utils.findRequiredViewAsType(source, R.id.ll_tel2, "field 'llTel2'", LinearLayout.class);
    target.labelWechat = Utils.findRequiredViewAsType(source, R.id.label_wechat, "field 'labelWechat'", TextView.class);
    target.editWechat = Utils.findRequiredViewAsType(source, R.id.edit_wechat, "field 'editWechat'", EditText.class);
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    target.labelQq = Utils.findRequiredViewAsType(source, R.id.label_qq, "field 'labelQq'", TextView.class);
    target.editQq = Utils.findRequiredViewAsType(source, R.id.edit_qq, "field 'editQq'", EditText.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    // These three use findRequiredView, which returns a plain View with no class check, so any
    // widget type at these ids is accepted.
    target.lineTel2 = Utils.findRequiredView(source, R.id.line_tel2, "field 'lineTel2'");
    target.lineWechat = Utils.findRequiredView(source, R.id.line_wechat, "field 'lineWechat'");
    target.lineQq = Utils.findRequiredView(source, R.id.line_qq, "field 'lineQq'");
    // From here on the bindings cover views outside the repeated contact rows: the add-more
    // button, the header, the motto and sub-department inputs, and the verification labels and
    // area.
    target.addMoreBtn = Utils.findRequiredViewAsType(source, R.id.add_more_btn, "field 'addMoreBtn'", IconButton.class);
    target.editSubDepartment = Utils.findRequiredViewAsType(source, R.id.edit_sub_department, "field 'editSubDepartment'", EditText.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.editMottoTv = Utils.findRequiredViewAsType(source, R.id.edit_motto_tv, "field 'editMottoTv'", EditText.class);
    target.verifyLabelTv = Utils.findRequiredViewAsType(source, R.id.verify_label_tv, "field 'verifyLabelTv'", TextView.class);
    target.verifyStatusTv = Utils.findRequiredViewAsType(source, R.id.verify_status_tv, "field 'verifyStatusTv'", TextView.class);
    target.verifyInfoAreaForward = Utils.findRequiredViewAsType(source, R.id.verify_info_area_forward, "field 'verifyInfoAreaForward'", TextView.class);
    target.llSubDepartment = Utils.findRequiredViewAsType(source, R.id.ll_sub_department, "field 'llSubDepartment'", LinearLayout.class);
    target.verifyInfoArea = Utils.findRequiredViewAsType(source, R.id.verify_info_area, "field 'verifyInfoArea'", RelativeLayout.class);
    // The remaining six fields are SettingItemView rows. The cast is checked against that class,
    // so a layout with another widget at these ids fails at construction.
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'userNameView'", SettingItemView.class);
    target.orgView = Utils.findRequiredViewAsType(source, R.id.org_view, "field 'orgView'", SettingItemView.class);
    target.subOrgView = Utils.findRequiredViewAsType(source, R.id.sub_org_view, "field 'subOrgView'", SettingItemView.class);
    target.departmentView = Utils.findRequiredViewAsType(source, R.id.department_view, "field 'departmentView'", SettingItemView.class);
    target.subDepartmentView = Utils.findRequiredViewAsType(source, R.id.sub_department_view, "field 'subDepartmentView'", SettingItemView.class);
    target.mobileView = Utils.findRequiredViewAsType(source, R.id.mobile_view, "field 'mobileView'", SettingItemView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before the field is cleared, so the fields below can still be
    // nulled after this binder drops the activity.
    CardEditActivity target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, in the same order, so the activity keeps no view
    // references once unbound. Each binding added above needs a matching line here.
    target.labelTel = null;
    target.editTel = null;
    target.llTel = null;
    target.labelFax = null;
    target.editFax = null;
    target.llFax = null;
    target.labelEmail = null;
    target.editEmail = null;
    target.llEmail = null;
    target.labelPost = null;
    target.editPost = null;
    target.llPost = null;
    target.labelWebsite = null;
    target.editWebsite = null;
    target.llWebsite = null;
    target.labelAddr = null;
    target.editAddr = null;
    target.llAddr = null;
    target.labelTel2 = null;
    target.editTel2 = null;
    target.llTel2 = null;
    target.labelWechat = null;
    target.editWechat = null;
    target.llWechat = null;
    target.labelQq = null;
    target.editQq = null;
    target.llQq = null;
    target.lineTel2 = null;
    target.lineWechat = null;
    target.lineQq = null;
    target.addMoreBtn = null;
    target.editSubDepartment = null;
    target.headerLayout = null;
    target.editMottoTv = null;
    target.verifyLabelTv = null;
    target.verifyStatusTv = null;
    target.verifyInfoAreaForward = null;
    target.llSubDepartment = null;
    target.verifyInfoArea = null;
    target.userNameView = null;
    target.orgView = null;
    target.subOrgView = null;
    target.departmentView = null;
    target.subDepartmentView = null;
    target.mobileView = null;
  }
}
