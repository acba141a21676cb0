/*
 * Shows the result of a successful bonus claim from a GetBonusResponse: the claimed bonus, an
 * optional promotion bonus line, the total, and a detail button that opens the promotion's share
 * detail screen. onCreateView sets the dialog to 80% of the width, sets fade animations and binds
 * the views. setUiBeforShow then fills those views from the response, so it relies on onCreateView
 * having run first.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.album.PromotionConfigView;
import la.xinghui.hailuo.entity.ui.album.scholarship.GetBonusResponse;
import la.xinghui.hailuo.ui.album.AlbumShareDetailActivity;
import la.xinghui.hailuo.util.UiUtils;

public class GetBonusSuccDialog extends BaseDialog<GetBonusSuccDialog> {
    private Activity activity;
    private TextView totalText;
    private RoundTextView detailButton;
    private TextView bonusPromoText;
    private TextView bonusText;
    /**
     * Supplies every amount shown and the promotion id for the detail button; the dialog reads it
     * and never changes it.
     */
    private GetBonusResponse response;
    public GetBonusSuccDialog(Activity activity, GetBonusResponse response) {
        super(activity);
        this.activity = activity;
        this.response = response;
    }

    /**
     * Does nothing when the response has no promotion, and the dialog stays open. Otherwise it
     * opens the detail screen with the promotion id and the fixed argument 2, then dismisses.
     */
    private void onDetailClick(View view) {
        PromotionConfigView config = response.promotion;
        if (config != null) {
            AlbumShareDetailActivity.start(activity, config.promotionId, 2);
            this.dismiss();
        }
    }

    private void initViews(View root) {
        TextView title = (TextView) root.findViewById(R.id.tv_title);
        totalText = (TextView) root.findViewById(R.id.tv_content);
        detailButton = (RoundTextView) root.findViewById(R.id.tv_detail);
        bonusPromoText = (TextView) root.findViewById(R.id.tv_bonus_promo);
        bonusText = (TextView) root.findViewById(R.id.tv_bonus);


        detailButton.setOnClickListener(this::onDetailClick);

    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.dialog_get_bonus_succ, null);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // The bonus is shown as the bare formatted money, while the promotion and total lines
        // below wrap their formatted values in the amount string resource.
        bonusText.setText(UiUtils.formatMoney(response.bonus));
        PromotionConfigView promotion = response.promotion;
        // The promotion line is shown only when there is a promotion with a positive bonus. A null
        // promotion, or a bonus of zero or less, sets it to GONE so it takes no layout space.
        if (promotion != null && promotion.bonus > 0){
            bonusPromoText.setVisibility(View.VISIBLE);
            bonusPromoText.setText(getContext().getResources().getString(R.string.amount, UiUtils.formatMoney(response.promotion.bonus)));
        } else {
            bonusPromoText.setVisibility(View.GONE);
        }
        totalText.setText(getContext().getResources().getString(R.string.amount, UiUtils.formatMoney(response.total)));
    }

}
