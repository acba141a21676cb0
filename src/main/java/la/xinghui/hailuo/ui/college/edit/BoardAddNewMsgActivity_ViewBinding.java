/*
 * Connects a BoardAddNewMsgActivity's fourteen view fields to the views found under a given root
 * view, and nulls all of them again in unbind. The activity obtains this binding through
 * ButterKnife.bind(this) right after setting its layout, so every bound id must exist in
 * activity_board_add_new_msg or binding fails.
 */
package la.xinghui.hailuo.ui.college.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class BoardAddNewMsgActivity_ViewBinding implements Unbinder {
  private BoardAddNewMsgActivity target;

  @UiThread
  public BoardAddNewMsgActivity_ViewBinding(BoardAddNewMsgActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is missing or the view has a different type;
    // the quoted field name appears in the error message.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.linkTv = Utils.findRequiredViewAsType(source, R.id.link_tv, "field 'linkTv'", TextView.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
    target.reLinkArea = Utils.findRequiredViewAsType(source, R.id.re_link_area, "field 'reLinkArea'", RoundRelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", SimpleDraweeView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.remail_count_tv, "field 'remailCountTv'", TextView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'chooseImage'", ImageView.class);
    target.addLinkView = Utils.findRequiredViewAsType(source, R.id.add_link_view, "field 'addLinkView'", ImageView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RelativeLayout.class);
    target.reImg = Utils.findRequiredViewAsType(source, R.id.re_img, "field 'reImg'", RelativeLayout.class);
    // The plain finder is used here because the field is declared as View, so no type check is
    // needed.
    target.removeImgIcon = Utils.findRequiredView(source, R.id.remove_img_icon, "field 'removeImgIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BoardAddNewMsgActivity target = this.target;
    // Calling unbind twice throws rather than clearing an already detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before the fields are cleared, so this binding stops
    // holding the activity.
    this.target = null;

    // Every field set in the constructor is nulled here. Any use of these views afterwards, for
    // example a late network callback touching the progress or text views, would hit null.
    target.headerLayout = null;
    target.editContent = null;
    target.linkTv = null;
    target.closeIcon = null;
    target.reLinkArea = null;
    target.imgView = null;
    target.llContent = null;
    target.scrollView = null;
    target.remailCountTv = null;
    target.chooseImage = null;
    target.addLinkView = null;
    target.bottomBar = null;
    target.reImg = null;
    target.removeImgIcon = null;
  }
}
