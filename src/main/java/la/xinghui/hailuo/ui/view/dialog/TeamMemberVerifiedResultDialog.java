/*
 * Shows how many team members have been verified, as a ring-shaped progress bar with a line saying
 * how many remain or that all are done. The constructor stores the progress and total counts.
 * onCreateView inflates a card that is 65% of the screen width, with rounded corners, fading in
 * and out. setUiBeforShow styles the ring and fills the ring and the text from the two counts.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import butterknife.BindView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.progress.RateTextCircularProgressBar;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.R;

public class TeamMemberVerifiedResultDialog extends BaseDialog<TeamMemberVerifiedResultDialog> {
  @BindView(R.id.title_tv)
  TextView titleTv;
  @BindView(R.id.circular_pb)
  RateTextCircularProgressBar circularPb;
  @BindView(R.id.desc_tv)
  TextView descTv;
  /**
   * Number of members to verify; progress is the number already verified.
   */
  private int total;
  private int progress;

  public TeamMemberVerifiedResultDialog(Context context, int progress, int total) {
    super(context);
    this.progress = progress;
    this.total = total;
  }

  /**
   * Assigns the ring and description fields directly from the inflated view, so setUiBeforShow can
   * use them without a separate binder.
   */
  private void initViews(View view) {
    circularPb = view.findViewById(R.id.circular_pb);
    TextView titleView = view.findViewById(R.id.title_tv);
    descTv = view.findViewById(R.id.desc_tv);
    TextView okTv = view.findViewById(R.id.ok_tv);
  }

  @Override
  public View onCreateView() {
    this.showAnim(new FadeEnter());
    this.dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
    widthScale(0.65f);
    View inflate = View.inflate(mContext, R.layout.dialog_team_member_result_tips, null);
    initViews(inflate);
    inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(6)));
    return inflate;
  }

  @Override
  public void setUiBeforShow() {
    circularPb.getCircularProgressBar().setCircleWidth(PixelUtils.dp2px(12f));
    circularPb.getCircularProgressBar().setPrimaryColor(Color.parseColor("#f89d00"));
    circularPb.getCircularProgressBar().setBackgroundColor(Color.parseColor("#fef6e5"));//#FEF6E5
    // The percentage is truncated to an int: 3 of 4 gives 75, and 2 of 3 gives 66.
    circularPb.setProgress((int) (progress * 100f / total));
    // When progress reaches or passes total, the "finished" text is shown. Otherwise the remaining
    // count is formatted into the other string, for example 1 for 3 of 4.
    if (total - progress <= 0) {
      descTv.setText(getContext().getResources().getString(R.string.team_role_apply_finished_2));
    } else {
      descTv.setText(getContext().getResources().getString(R.string.team_role_apply_finished_1, total - progress));
    }

  }
}
