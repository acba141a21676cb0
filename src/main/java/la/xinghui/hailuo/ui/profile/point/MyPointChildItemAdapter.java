/*
 * Binds one task record to a list row: a title that may carry a coloured progress count, a
 * description, an optional activity link, and an action area whose look depends on the record's
 * button type. convert drives the work. buildTitle builds the title, and setButtonState switches
 * between the action button and the two description texts. Clicks go to openActivity or
 * openAction, and both pass a URL string to SysUtils.sendUrlIntent. onCreateViewHolder sets the
 * activity text's end drawable once per holder, so convert only sets that view's text and
 * visibility.
 */
package la.xinghui.hailuo.ui.profile.point;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import java.util.List;

import la.xinghui.hailuo.entity.response.GetUserTaskResponse;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.DrawableUtils;

public class MyPointChildItemAdapter extends BaseRecvQuickAdapter<GetUserTaskResponse.TaskRecordView> {

    public MyPointChildItemAdapter(Context context, List<GetUserTaskResponse.TaskRecordView> data) {
        super(context, data, 2131559094);
    }

    @Override
    public void convert(BaseViewHolder holder, GetUserTaskResponse.TaskRecordView item, int position) {
        holder.setText(2131363034, buildTitle(item));
        holder.setTextValue(2131363031, item.desc);
        View operationLay = holder.getView(2131363429);
        TextView itemActivityTv = holder.getView(2131363030);
        // Rows are recycled, so the activity text is set to visible or gone every time. Otherwise
        // a row with no activityName could keep an earlier record's name and click handler.
        if (!TextUtils.isEmpty(item.activityName)) {
            itemActivityTv.setVisibility(View.VISIBLE);
            itemActivityTv.setText(item.activityName);
            itemActivityTv.setOnClickListener(view -> openActivity(item, view));
        } else {
            itemActivityTv.setVisibility(View.GONE);
        }
        // With no btn the action area is hidden. The item click listener is still replaced, so a
        // recycled row cannot keep an openAction listener bound to an earlier record.
        if (item.btn == null) {
            operationLay.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {

            });
        } else {
            operationLay.setVisibility(View.VISIBLE);
            RoundTextView actionBtn = holder.getView(2131362407);
            TextView operateActionDesc1 = holder.getView(2131362816);
            TextView operateActionDesc2 = holder.getView(2131362817);
            // Type 0 shows the button with a grey gradient and type 1 with a yellow one. Type 2
            // shows it with no background. Type 3 hides it and shows the two description texts
            // with the points count. Any other value hides the whole action area.
            switch (item.btn.btnType) {
                case 0:
                    setButtonState(actionBtn, operateActionDesc1, operateActionDesc2, true);
                    actionBtn.setText("未完成");
                    actionBtn.setTextColor(context.getResources().getColor(R.color.Y4));
                    actionBtn.setGradientBgColor(Color.parseColor("#E7E7E7"), Color.parseColor("#F2F2F2"));
                    break;
                case 1:
                    setButtonState(actionBtn, operateActionDesc1, operateActionDesc2, true);
                    actionBtn.setText("去完成");
                    actionBtn.setTextColor(Color.parseColor("#804D00"));
                    actionBtn.setGradientBgColor(Color.parseColor("#FFD568"), Color.parseColor("#FFEEA6"));
                    break;
                case 2:
                    actionBtn.setText("已完成");
                    actionBtn.setTextColor(Color.parseColor("#CCCCCC"));
                    // The background is cleared so a gradient set for an earlier record on this
                    // recycled view does not stay.
                    actionBtn.setBackgroundDrawable(null);
                    setButtonState(actionBtn, operateActionDesc1, operateActionDesc2, true);
                    break;
                case 3:
                    setButtonState(actionBtn, operateActionDesc1, operateActionDesc2, false);
                    // Counts of 1000 or more are capped: 999 is shown as "999", while 1500 is
                    // passed to the same format string as "999+".
                    if (item.btn.points < 1000) {
                        operateActionDesc2.setText(context.getResources().getString(2131820944, String.valueOf(item.btn.points)));
                    } else {
                        operateActionDesc2.setText(context.getResources().getString(2131820944, "999+"));
                    }
                    break;
                default:
                    operationLay.setVisibility(View.GONE);
                    break;
            }
            // Set for every button type, but openAction acts only on type 1.
            holder.itemView.setOnClickListener(v -> openAction(item, v));
        }
    }

    /**
     * Returns the plain name when progress is null. Otherwise it appends the formatted progress
     * text and colours the current count. The span starts one character after the name, so it
     * relies on the format output having exactly one character before the current value. For
     * example, with name "Read" (length 4) and current 12, the colour covers indexes 5 to 7, end
     * exclusive.
     */
    private CharSequence buildTitle(GetUserTaskResponse.TaskRecordView item) {
        if (item.progress == null) {
            return item.name;
        } else {
            String progressDesc = context.getResources().getString(2131821290, item.progress.current, item.progress.total);
            String destStr = item.name + progressDesc;
            SpannableString span = new SpannableString(destStr);
            // highlight the current progress count that follows the name
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Y7)), item.name.length() + 1, item.name.length() + 1 + String.valueOf(item.progress.current).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return span;
        }
    }

    /**
     * Only type 1 records with a non-empty action open a URL. For other types, or a blank action,
     * the row click does nothing.
     */
    private void openAction(GetUserTaskResponse.TaskRecordView v, View view) {
        if (v.btn.btnType == 1) {
            if (!TextUtils.isEmpty(v.action)) {
                SysUtils.sendUrlIntent(context, v.action);
            }
        }
    }

    /**
     * Passes activityAction unchecked. convert attaches this handler only when activityName is
     * non-empty.
     */
    private void openActivity(GetUserTaskResponse.TaskRecordView v, View view) {
        SysUtils.sendUrlIntent(context, v.activityAction);
    }

    /**
     * The end drawable is set when the holder is created rather than in convert, so it is applied
     * once per view and kept across rebinds.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        TextView itemActivityTv = viewHolder.getView(2131363030);
        DrawableUtils.setEndDrawable(context, itemActivityTv, 2131231647);
        return viewHolder;
    }

    /**
     * true shows the action button and hides both description texts; false does the reverse. All
     * three views are set on each call, so nothing left from a recycled row survives.
     */
    private void setButtonState(RoundTextView actionDesc, TextView desc1, TextView desc2, boolean isSetAction) {
        if (isSetAction) {
            actionDesc.setVisibility(View.VISIBLE);
            desc1.setVisibility(View.GONE);
            desc2.setVisibility(View.GONE);
        } else {
            actionDesc.setVisibility(View.GONE);
            desc1.setVisibility(View.VISIBLE);
            desc2.setVisibility(View.VISIBLE);
        }
    }
}
