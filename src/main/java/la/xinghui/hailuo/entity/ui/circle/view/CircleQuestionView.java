/*
 * Models a question asked in a circle, with its cost, payment status and author. It derives a
 * payment-status label and a matching text color for display. Read state is a bindable property
 * whose setter notifies observers.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.graphics.Color;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.util.UiUtils;

public class CircleQuestionView extends BaseObservable {
    public String postId;
    public String question;
    public int cost = 0;
    public CircleEnums.PayStatus status;
    public long date;
    public CircleBasicUserView author;
    private boolean isRead = false;

    /**
     * A cost of 0 means a free question and yields an empty label whatever the status. Otherwise
     * status must be non-null, since a switch on a null enum throws NullPointerException.
     */
    public CharSequence buildPayStatus() {
        if (cost == 0) {
            return "";
        }
        String text = "";
        switch (status) {
            case Pending:
                text = "未支付";
                break;
            case Success:
                // The paid label is "paid" followed by a yen sign and the cost formatted by
                // UiUtils.formatMoney.
                text = "已付款" + "  \u00a5 " + UiUtils.formatMoney(cost);
                break;
            case Refunding:
                text = "退款中";
                break;
            case Refund:
                text = "已退款";
                break;
        }
        return text;
    }

    /**
     * Starts from Y2 and changes it only for Pending (a fixed red) and Success (Y7), so Refunding
     * and Refund keep Y2. Unlike buildPayStatus, it does not check cost first.
     */
    public int buildPayStatusColor() {
        int color = App.instance.getResources().getColor(R.color.Y2);
        switch (status) {
            case Pending:
                color = Color.parseColor("#FF3333");
                break;
            case Success:
                color = App.instance.getResources().getColor(R.color.Y7);
                break;
        }
        return color;
    }

    @Bindable
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
        notifyPropertyChanged(43);
    }
}
