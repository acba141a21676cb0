/*
 * Connects CardRecognizeResultActivity to its layout. Each bound field is looked up in the source
 * view and cast to its type. The avatar, next and retake views get click listeners that call
 * setUserAvatar, goToNextStep and reTakePhoto. The three clickable views are kept so that unbind
 * can detach their listeners after nulling the activity's view fields.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CardRecognizeResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private CardRecognizeResultActivity target;

  private View avatarView;
  private View goNextView;
  private View retakeView;

  @UiThread
  public CardRecognizeResultActivity_ViewBinding(final CardRecognizeResultActivity target, View source) {
    this.target = target;

    View view;
    // The avatar view is both a bound field and a click target, so one required lookup serves
    // both, and the description names the field and the method in case the view is missing.
    avatarView = view = Utils.findRequiredView(source, R.id.img_user_avatar, "field 'imgUserAvatar' and method 'setUserAvatar'");
    target.imgUserAvatar = Utils.castView(view, R.id.img_user_avatar, "field 'imgUserAvatar'", SimpleDraweeView.class);
    // Butterknife's debouncing listener ignores a click that follows too closely on the previous
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUserAvatar(p0);
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editOrg = Utils.findRequiredViewAsType(source, R.id.edit_org, "field 'editOrg'", EditText.class);
    target.editDepartment = Utils.findRequiredViewAsType(source, R.id.edit_department, "field 'editDepartment'", EditText.class);
    target.editMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'editMobile'", EditText.class);
    target.editTel = Utils.findRequiredViewAsType(source, R.id.edit_tel, "field 'editTel'", EditText.class);
    target.editFax = Utils.findRequiredViewAsType(source, R.id.edit_fax, "field 'editFax'", EditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.editPost = Utils.findRequiredViewAsType(source, R.id.edit_post, "field 'editPost'", EditText.class);
    target.editWebsite = Utils.findRequiredViewAsType(source, R.id.edit_website, "field 'editWebsite'", EditText.class);
    target.editAddr = Utils.findRequiredViewAsType(source, R.id.edit_addr, "field 'editAddr'", EditText.class);
    target.reBaseInfo = Utils.findRequiredViewAsType(source, R.id.re_base_info, "field 'reBaseInfo'", RelativeLayout.class);
    target.cardMoreInfo = Utils.findRequiredViewAsType(source, R.id.card_more_info, "field 'cardMoreInfo'", LinearLayout.class);
    View view2;
    goNextView = view2 = Utils.findRequiredView(source, R.id.btn_go_next, "method 'goToNextStep'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNextStep(p0);
      }
    });
    View view3;
    retakeView = view3 = Utils.findRequiredView(source, R.id.tv_retake_photo, "method 'reTakePhoto'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reTakePhoto(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRecognizeResultActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserAvatar = null;
    target.editName = null;
    target.editOrg = null;
    target.editDepartment = null;
    target.editMobile = null;
    target.editTel = null;
    target.editFax = null;
    target.editEmail = null;
    target.editPost = null;
    target.editWebsite = null;
    target.editAddr = null;
    target.reBaseInfo = null;
    target.cardMoreInfo = null;

    // The listeners are removed so that these views no longer reference the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    goNextView.setOnClickListener(null);
    goNextView = null;
    retakeView.setOnClickListener(null);
    retakeView = null;
  }
}
