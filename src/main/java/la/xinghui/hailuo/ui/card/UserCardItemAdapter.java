/*
 * Shows each UserCardItem as a label and content row from item_card_info. Phone entries get a
 * visible dial icon that dials item.content and have both texts centred vertically. Taps on the
 * content text go to an optional listener.
 */
package la.xinghui.hailuo.ui.card;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.UserCardItem;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.AppHelper;

public class UserCardItemAdapter extends BaseRecvQuickAdapter<UserCardItem> {

    /**
     * Null until setOnCardItemClickListener is called; content taps are ignored until then.
     */
    private OnCardItemClickListener listener;

    public UserCardItemAdapter(Context context, List<UserCardItem> datas) {
        super(context, datas, R.layout.item_card_info);
    }


    @Override
    public void convert(BaseViewHolder helper, final UserCardItem item, int position) {
        TextView labelTv = (TextView) helper.getView(R.id.label_tv);
        TextView contentTv = (TextView) helper.getView(R.id.content_tv);

        labelTv.setText(item.label);
        contentTv.setText(item.content);

        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) labelTv.getLayoutParams();
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentTv.getLayoutParams();
        // Rows are reused, so the other branch must hide the dial icon and clear CENTER_VERTICAL
        // (a value of 0 removes the rule), or a reused row would keep the phone layout.
        if (item.isPhoneNum) {
            helper.setViewVisible(R.id.dial_iv, true);
            labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            helper.setViewVisible(R.id.dial_iv, false);
            labelParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            contentParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }

        // The listener field is read at click time, so a listener set after the row was bound
        // still receives the click.
        helper.getView(R.id.content_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCardItemAdapter.this.listener != null) {
                    UserCardItemAdapter.this.listener.onItemClick(item);
                }
            }
        });

        // Only phone rows get a dial handler; a reused non-phone row may keep an earlier one, but
        // its icon is hidden above.
        if (item.isPhoneNum) {
            helper.getView(R.id.dial_iv).setOnClickListener(v -> onPhoneClick(item, v));
        }
    }

    private void onPhoneClick(UserCardItem item, View v) {
        // The adapter's context must be an Activity, or this cast throws ClassCastException.
        AppHelper.dialPhone((Activity) context, item.content);
    }

    public void setOnCardItemClickListener(OnCardItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnCardItemClickListener {
        void onItemClick(UserCardItem item);
    }
}
