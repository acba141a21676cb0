/*
 * Connects each annotated view field of KnowledgeCardActivity to its view in the inflated layout
 * and clears those fields on unbind. The constructor looks up twelve views by id and expected
 * type, and unbind may run only once.
 */
package la.xinghui.hailuo.ui.game.knowlege;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class KnowledgeCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a repeated call.
   */
  private KnowledgeCardActivity target;

  @UiThread
  public KnowledgeCardActivity_ViewBinding(KnowledgeCardActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the source
    // view or its view has another type, so every id listed here must exist in the inflated
    // layout.
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.yearMonthTv = Utils.findRequiredViewAsType(source, R.id.year_month_tv, "field 'yearMonthTv'", TextView.class);
    target.weekTv = Utils.findRequiredViewAsType(source, R.id.week_tv, "field 'weekTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.clQrcode = Utils.findRequiredViewAsType(source, R.id.cl_qrcode, "field 'clQrcode'", ConstraintLayout.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", RoundTextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.rcShareArea = Utils.findRequiredViewAsType(source, R.id.rc_share_area, "field 'rcShareArea'", ConstraintLayout.class);
    target.topCardBg = Utils.findRequiredViewAsType(source, R.id.top_card_bg, "field 'topCardBg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeCardActivity target = this.target;
    // Throws on a second unbind, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding counts as released at
    // this point.
    this.target = null;

    // Nulling the fields releases the views, so a lingering activity reference does not keep the
    // layout alive.
    target.dateTv = null;
    target.yearMonthTv = null;
    target.weekTv = null;
    target.titleTv = null;
    target.contentTv = null;
    target.clQrcode = null;
    target.shareBtn = null;
    target.loadingLayout = null;
    target.headerLayout = null;
    target.scrollView = null;
    target.rcShareArea = null;
    target.topCardBg = null;
  }
}
