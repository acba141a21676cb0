package la.xinghui.hailuo.ui.album;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * ButterKnife view binding for AlbumShareDetailActivity, built the same way as the comment-detail
 * binding. The constructor resolves each required view by id and type into the activity's fields,
 * and unbind nulls them all and drops the target. The ids come from the imported
 * com.avoscloud.leanchatlib.R class.
 */
public class AlbumShareDetailActivity_ViewBinding implements Unbinder {
  private AlbumShareDetailActivity target;

  @UiThread
  public AlbumShareDetailActivity_ViewBinding(AlbumShareDetailActivity target, View source) {
    // The target is kept so unbind can reach the same activity's fields.
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted description names the field in that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'shareImage'", SimpleDraweeView.class);
    target.earnMoneyTv = Utils.findRequiredViewAsType(source, R.id.earn_money_tv, "field 'earnMoneyTv'", TextView.class);
    target.llEarnMoney = Utils.findRequiredViewAsType(source, R.id.ll_earn_money, "field 'llEarnMoney'", LinearLayout.class);
    target.shareFriends = Utils.findRequiredViewAsType(source, R.id.share_friends, "field 'shareFriends'", TextView.class);
    target.shareCircle = Utils.findRequiredViewAsType(source, R.id.share_circle, "field 'shareCircle'", TextView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.reRoot = Utils.findRequiredViewAsType(source, R.id.re_root, "field 'reRoot'", RelativeLayout.class);
    // The field keeps the spelling shareSholarImage even though its id is share_scholar_image; the
    // string here only names the field in errors.
    target.shareSholarImage = Utils.findRequiredViewAsType(source, R.id.share_scholar_image, "field 'shareSholarImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumShareDetailActivity target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the field-nulling below runs at most once per binding.
    this.target = null;

    target.headerLayout = null;
    target.shareImage = null;
    target.earnMoneyTv = null;
    target.llEarnMoney = null;
    target.shareFriends = null;
    target.shareCircle = null;
    target.clBottom = null;
    target.loadingLayout = null;
    target.reRoot = null;
    target.shareSholarImage = null;
  }
}
