/*
 * Connects CardUploadVerifyActivity's fields to views in its layout. Each view is looked up by id
 * in the source view, cast to the field's type and assigned, and the four clickable ones get
 * debounced listeners that call the activity's handlers. Those four views are also kept in this
 * object so unbind can detach their listeners; unbind then nulls every field and can run only
 * once.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class CardUploadVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind finds it null and throws.
   */
  private CardUploadVerifyActivity target;

  /**
   * The four view fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131362774;

  private View view2131362211;

  private View view2131362777;

  private View view2131364765;

  @UiThread
  public CardUploadVerifyActivity_ViewBinding(final CardUploadVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.backImg = Utils.findRequiredViewAsType(source, R.id.iv_card_upload_verify_back, "field 'backImg'", ImageView.class);
    // The back frame serves two handlers, so one click runs onClickBack and then onViewClicked.
    view = Utils.findRequiredView(source, R.id.fr_card_upload_verify_back, "field 'frBack', method 'onClickBack', and method 'onViewClicked'");
    target.frBack = Utils.castView(view, R.id.fr_card_upload_verify_back, "field 'frBack'", FrameLayout.class);
    view2131362774 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_card_upload_verify_title, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.tv_card_upload_verify_desc, "field 'descTv'", TextView.class);
    target.cardImgAreaTv = Utils.findRequiredViewAsType(source, R.id.tv_card_upload_verify_tip, "field 'cardImgAreaTv'", TextView.class);
    target.llPickArea = Utils.findRequiredViewAsType(source, R.id.ll_card_upload_verify_picks, "field 'llPickArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_card_upload_verify_img, "field 'cardImg' and method 'onViewClicked'");
    target.cardImg = Utils.castView(view, R.id.iv_card_upload_verify_img, "field 'cardImg'", ImageView.class);
    view2131362211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_card_upload_verify_area, "field 'frCardArea' and method 'onViewClicked'");
    target.frCardArea = Utils.castView(view, R.id.fr_card_upload_verify_area, "field 'frCardArea'", FrameLayout.class);
    view2131362777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_card_upload_verify_next_step, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.btn_card_upload_verify_next_step, "field 'submitBtn'", Button.class);
    view2131364765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.exampleImg = Utils.findRequiredViewAsType(source, R.id.iv_card_upload_verify_img_example, "field 'exampleImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardUploadVerifyActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.frBack = null;
    target.titleTv = null;
    target.descTv = null;
    target.cardImgAreaTv = null;
    target.llPickArea = null;
    target.cardImg = null;
    target.frCardArea = null;
    target.submitBtn = null;
    target.exampleImg = null;

    // Listeners are removed from the stored views so those views no longer refer back to the
    // activity through them.
    view2131362774.setOnClickListener(null);
    view2131362774 = null;
    view2131362211.setOnClickListener(null);
    view2131362211 = null;
    view2131362777.setOnClickListener(null);
    view2131362777 = null;
    view2131364765.setOnClickListener(null);
    view2131364765 = null;
  }
}
