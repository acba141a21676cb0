/*
 * Success notice after a withdrawal. It shows the withdrawn bonus, adds an extra hint when the
 * response carries a promotion with a positive bonus, and offers a share button that opens that
 * promotion's share page. The layout is inflated at 80% of the screen width and fades in and out.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.album.scholarship.WithdrawResponse;
import la.xinghui.hailuo.ui.album.AlbumShareDetailActivity;
import la.xinghui.hailuo.util.UiUtils;

public class WithdrawSuccDialog extends BaseDialog<WithdrawSuccDialog> {

  /**
   * Kept as an Activity because AlbumShareDetailActivity.start is given this object rather than a
   * plain Context.
   */
  private Activity activity;
  private WithdrawResponse response;
  private RoundTextView shareBtn;
  private TextView bonusHintTv;
  private TextView bonusTv;

  public WithdrawSuccDialog(Activity context, WithdrawResponse response) {
    super(context);
    this.activity = context;
    this.response = response;
  }

  private void onShareClick(View view) {
    // Without a promotion, tapping share does nothing and the dialog stays open.
    if (this.response.promotion != null) {
      AlbumShareDetailActivity.start(activity, response.promotion.promotionId, 2);
      this.dismiss();
    }
  }

  private void initViews(View view) {
    TextView titleTv = view.findViewById(R.id.title_tv);
    TextView descTv = view.findViewById(R.id.desc_tv);
    shareBtn = view.findViewById(R.id.share_btn);
    bonusHintTv = view.findViewById(R.id.bonus_hint_tv);
    bonusTv = view.findViewById(R.id.bonus_tv);
    // Unlike the other views, the share button's click handler is attached at inflate time rather
    // than in setUiBeforShow.
    shareBtn.setOnClickListener(this::onShareClick);
  }

  @Override
  public View onCreateView() {
    widthScale(0.8f);
    this.showAnim(new FadeEnter());
    this.dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
    View inflate = View.inflate(mContext, R.layout.dialog_album_withdraw_succ, null);
    initViews(inflate);
    return inflate;
  }

  @Override
  public void setUiBeforShow() {
    bonusTv.setText(UiUtils.formatMoney(this.response.bonus));
    // The hint appears only when a promotion exists and its bonus is above zero; it is hidden when
    // the promotion is missing or its bonus is zero or negative.
    if (this.response.promotion != null && this.response.promotion.bonus > 0) {
      bonusHintTv.setVisibility(View.VISIBLE);
      bonusHintTv.setText(getContext().getResources().getString(R.string.album_withdraw_succ_hint, UiUtils.formatMoney(this.response.promotion.bonus)));
    } else {
      bonusHintTv.setVisibility(View.GONE);
    }
  }
}
