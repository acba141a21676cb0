/*
 * Shows a bottom tip dialog that explains how the user's content will appear once a live session
 * starts, with one of two messages chosen by isSpeaker. When isSpeaker is true, the video preview
 * and its toggle are shown, and the toggle forwards taps to previewListener; otherwise both are
 * hidden. Back presses and outside taps cannot cancel the dialog. That leaves the confirm button,
 * which dismisses and then calls confirmListener, as the only way out in this code.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.alive.view.RtcUserVideoView;

public class BeSpeakerTipsDialog extends BottomBaseDialog<BeSpeakerTipsDialog> {

    private RoundTextView confirmButton;
    private TextView contentText;
    private ImageView previewButton;
    private RtcUserVideoView videoView;

    private OnBtnClickL confirmListener;
    private OnBtnClickL previewListener;

    private boolean isSpeaker;

    protected BeSpeakerTipsDialog() {
        super(null);
    }

    private CharSequence buildMessage() {

        String matchingText;
        String text;

        if (isSpeaker) {
            text = "    主持人已将您设置主讲人，直播开始后，您的视频画面和课件演示将同步显示给观众。（视频画面预览如下）";
            matchingText = "您的视频画面和课件演示";

        } else {
            text = "直播开始后，您的课件演示将同步显示给观众。";
            matchingText = "课件演示";
        }

        SpannableString message = new SpannableString(text);

        // The highlight phrase must occur in the chosen text. For the non-speaker message it
        // starts at index 8 and ends at 12. If the phrase were missing, indexOf would give -1, and
        // setSpan rejects a negative start.
        int start = text.indexOf(matchingText);
        int end = start + matchingText.length();
        message.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(com.avoscloud.leanchatlib.R.color.Y1)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return message;
    }

    private void onPreviewClick(View view) {
        if (previewListener != null) {
            previewListener.onBtnClick();
        }
    }

    private void onConfirmClick(View view) {
        dismiss();
        if (confirmListener != null) {
            confirmListener.onBtnClick();
        }
    }

    /**
     * isSpeaker is read once, when the views are built, so changing it later does not update the
     * dialog. The preview click listener is attached only in the speaker case.
     */
    private void updateViews() {
        contentText.setText(buildMessage());

        if (isSpeaker) {
            videoView.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.VISIBLE);

            previewButton.setOnClickListener(this::onPreviewClick);
        } else {
            videoView.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void initViews(View view) {
        contentText = view.findViewById(R.id.content_message);
        videoView = view.findViewById(R.id.user_video_view);
        previewButton = view.findViewById(R.id.preview_toggle);
        confirmButton = view.findViewById(R.id.confirm_btn);

        updateViews();
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        View view = View.inflate(getContext(), R.layout.dialog_be_speaker_tips, null);
        initViews(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        return view;
    }
}
