/*
 * Connects a card-editing fragment's view fields to the views of its inflated layout, and later
 * releases them. The constructor looks up each view by resource id under the given root view and
 * stores it straight into the matching fragment field. unbind clears those same fields to null and
 * drops the fragment reference. The expected order is one construction after the layout exists and
 * then a single unbind; the fields are only usable between the two.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.IconButton;
import la.xinghui.hailuo.ui.view.SettingItemView;

/**
 * Holds one fragment and fills or clears its fields, so the fragment must expose each field named
 * here to this package.
 */
public class CardEditFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a repeated call.
   */
  private CardEditFragment target;

  /**
   * Must run on the main thread, and source must already contain every listed id. If any id is
   * absent, or its view is not of the requested class, the lookup throws and binding stops
   * partway.
   */
  @UiThread
  public CardEditFragment_ViewBinding(CardEditFragment target, View source) {
    this.target = target;

    // Each contact entry is bound as a triple: label text, editable input, and the row layout
    // holding both. The quoted string only names the field in the exception message when the
    // lookup fails.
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
    // These three rows and the separators bound below are all required, so the layout must always
    // contain them, even while they are hidden.
    target.labelTel2 = Utils.findRequiredViewAsType(source, R.id.label_tel2, "field 'labelTel2'", TextView.class);
    target.editTel2 = Utils.findRequiredViewAsType(source, R.id.edit_tel2, "field 'editTel2'", EditText.class);
    target.llTel2 = Utils.findRequiredViewAsType(source, R.id.ll_tel2, "field 'llTel2'", LinearLayout.class);
    target.labelWechat = Utils.findRequiredViewAsType(source, R.id.label_wechat, "field 'labelWechat'", TextView.class);
    target.editWechat = Utils.findRequiredViewAsType(source, R.id.edit_wechat, "field 'editWechat'", EditText.class);
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    target.labelQq = Utils.findRequiredViewAsType(source, R.id.label_qq, "field 'labelQq'", TextView.class);
    target.editQq = Utils.findRequiredViewAsType(source, R.id.edit_qq, "field 'editQq'", EditText.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    // Separators are bound as plain View with no cast, so any widget type is accepted for these
    // ids.
    target.lineTel2 = Utils.findRequiredView(source, R.id.line_tel2, "field 'lineTel2'");
    target.lineWechat = Utils.findRequiredView(source, R.id.line_wechat, "field 'lineWechat'");
    target.lineQq = Utils.findRequiredView(source, R.id.line_qq, "field 'lineQq'");
    // The button's id must resolve to the app's own IconButton class, not just any button, or the
    // cast check fails.
    target.addMoreBtn = Utils.findRequiredViewAsType(source, R.id.add_more_btn, "field 'addMoreBtn'", IconButton.class);
    // The sub-department input uses the id edit_department_sub, which differs from its field name;
    // renaming either side needs both kept in step.
    target.editSubDepartment = Utils.findRequiredViewAsType(source, R.id.edit_department_sub, "field 'editSubDepartment'", EditText.class);
    target.editMottoTv = Utils.findRequiredViewAsType(source, R.id.edit_motto, "field 'editMottoTv'", EditText.class);
    target.verifyLabelTv = Utils.findRequiredViewAsType(source, R.id.verify_label_tv, "field 'verifyLabelTv'", TextView.class);
    target.verifyStatusTv = Utils.findRequiredViewAsType(source, R.id.verify_status_tv, "field 'verifyStatusTv'", TextView.class);
    target.verifyInfoAreaForward = Utils.findRequiredViewAsType(source, R.id.verify_info_forward_view, "field 'verifyInfoAreaForward'", TextView.class);
    target.llSubDepartment = Utils.findRequiredViewAsType(source, R.id.ll_department_sub, "field 'llSubDepartment'", LinearLayout.class);
    target.verifyInfoArea = Utils.findRequiredViewAsType(source, R.id.verify_info_area, "field 'verifyInfoArea'", RelativeLayout.class);
    // The profile rows use the app's SettingItemView; each of the six ids must point at that
    // class.
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.item_user_name, "field 'userNameView'", SettingItemView.class);
    target.orgView = Utils.findRequiredViewAsType(source, R.id.item_org, "field 'orgView'", SettingItemView.class);
    target.subOrgView = Utils.findRequiredViewAsType(source, R.id.item_org_sub, "field 'subOrgView'", SettingItemView.class);
    target.departmentView = Utils.findRequiredViewAsType(source, R.id.item_department, "field 'departmentView'", SettingItemView.class);
    target.subDepartmentView = Utils.findRequiredViewAsType(source, R.id.item_department_sub, "field 'subDepartmentView'", SettingItemView.class);
    target.mobileView = Utils.findRequiredViewAsType(source, R.id.item_mobile, "field 'mobileView'", SettingItemView.class);
    // The last two lookups bind the save container and the scroll view around the whole card.
    target.flSave = Utils.findRequiredViewAsType(source, R.id.fl_save, "field 'flSave'", FrameLayout.class);
    target.cardScrollView = Utils.findRequiredViewAsType(source, R.id.card_scroll_view, "field 'cardScrollView'", ScrollView.class);
  }

  /**
   * Subclasses that override this must call super, or the fragment keeps these view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    CardEditFragment target = this.target;
    // A second call fails here, before any field is touched, because the first call already
    // cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a later call still fails at the check above.
    this.target = null;

    // Every field set in the constructor is nulled in the same order, so the fragment holds no
    // views after its layout is gone. Any field added to the constructor needs a matching line
    // here.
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
    // Separator fields are cleared too, even though they were bound without a type cast.
    target.lineTel2 = null;
    target.lineWechat = null;
    target.lineQq = null;
    target.addMoreBtn = null;
    target.editSubDepartment = null;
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
    target.flSave = null;
    target.cardScrollView = null;
  }
}
