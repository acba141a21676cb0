/*
 * A dialog that tells the user how to get a lecture's slides. In portrait it takes 90% of the
 * screen width. In landscape it uses a ratio that keeps the same absolute width as in portrait. A
 * clickable span in the link text copies `pptTitle` to the clipboard. The gain button opens
 * `MemberGainPptDialog` for gold-or-above members and shows a toast otherwise. Views are found in
 * `onCreateView`; their text is filled in `setUiBeforShow`, which relies on those views already
 * existing.
 */
package la.xinghui.hailuo.ui.lecture.live_room.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.util.AppHelper;

public class GainLecturePptDialog extends BaseDialog<GainLecturePptDialog> {

    private TextView linkText;
    private View gainButton;
    private View closeView;
    private TextView descText;
    private String pptTitle;
    private String lectureId;
    private String linkUrl;

    public GainLecturePptDialog(Context context, String lectureId, String pptTitle, String linkUrl) {
        super(context);
        this.lectureId = lectureId;
        this.pptTitle = pptTitle;
        this.linkUrl = linkUrl;
    }


    @Override
    public View onCreateView() {
        if (mContext.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthScale(0.9f);
        } else {
            // Scales by the short side: on a 1920×1080 landscape screen, 1080 × 0.9 / 1920 =
            // 0.50625, about 972 px, the same as 90% of the 1080 px portrait width.
            widthScale(mDisplayMetrics.heightPixels * 0.9f / mDisplayMetrics.widthPixels);
        }
        View inflate = View.inflate(mContext, R.layout.dialog_gain_ppt, null);
        initViews(inflate);

        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(
                Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    private CharSequence buildLinkSpan() {
        String text = mContext.getResources().getString(R.string.gain_ppt_link);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // All three spans cover characters 2 up to 7 (exclusive) of the `gain_ppt_link` string.
        // The string must be at least 7 characters long, and changing its wording means checking
        // these fixed offsets.
        builder.setSpan(new UnderlineSpan(), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppHelper.copyToClipboard(mContext, pptTitle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // A transparent background stops a coloured block from being drawn behind the
                // span; the text uses colour `Y1`.
                ds.bgColor = Color.TRANSPARENT;
                ds.setColor(mContext.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y1));
            }
        }, 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void initViews(View contentView) {
        closeView = contentView.findViewById(R.id.view_close);
        descText = contentView.findViewById(R.id.text_desc);
        gainButton = contentView.findViewById(R.id.button_gain);
        linkText = contentView.findViewById(R.id.text_link);
        // `LinkMovementMethod` is what routes taps to the `ClickableSpan`; without it `onClick`
        // never fires. A transparent highlight hides the press effect.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        linkText.setHighlightColor(Color.TRANSPARENT);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gainButton.setOnClickListener(view -> onGainClick(view));
    }

    private void onGainClick(View view) {
        // Members close this dialog and move on to the member dialog, which gets the lecture id
        // and link; everyone else stays here and sees the toast.
        if (AppHelper.isGoldOrAbove(mContext)) {
            superDismiss();
            new MemberGainPptDialog(mContext, lectureId, linkUrl).show();
        } else {
            ToastUtils.showToast(mContext, "您还不是会员，请通过公众号下载");
        }
    }

    @Override
    public void setUiBeforShow() {
        linkText.setText(buildLinkSpan());
        // The `gain_ppt_desc` format string is filled with `pptTitle`.
        descText.setText(mContext.getResources().getString(R.string.gain_ppt_desc, pptTitle));
    }
}
