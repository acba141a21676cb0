/*
 * A ConstraintLayout that inflates a lecture player layout and switches between a live video view
 * and a static cover image, with a title, a status badge and an info line. setStatus drives most
 * of the state: it maps an integer status to badge text and colours, starts or stops the animated
 * live icon, and for statuses 4, 5 and unknown values forces cover mode through setVideoMode.
 * setVideoMode also changes the title's line limit and the vertical padding. release disposes any
 * held subscription and resets the info colour.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.disposables.Disposable;

public class RtcLectureMiddleView extends ConstraintLayout {
    public RtcUserVideoView videoView;
    private SimpleDraweeView coverView;
    private TextView infoView;
    private TextView titleView;

    /**
     * Taken from the icon's drawable in initView, so the layout must give that icon an
     * AnimationDrawable or construction fails with a ClassCastException.
     */
    private AnimationDrawable liveAnimation;
    private ImageView liveIcon;
    /**
     * Only read and cleared in release, which disposes it at most once.
     */
    private Disposable disposable;
    /**
     * Stays 0 until setVideoRatio is called; getVideoRatio returns this stored copy.
     */
    private float videoRatio;
    private RoundTextView statusView;


    /**
     * Used for XML inflation and passes a default style attribute of 0.
     */
    public RtcLectureMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcLectureMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the children directly, so the findViewById
        // lookups below must come after this call.
        LayoutInflater.from(context).inflate(R.layout.include_rtc_video_player, this);
        videoView = (RtcUserVideoView) findViewById(R.id.rtcUserVideoView);
        titleView = (TextView) findViewById(R.id.tv_lecture_title);
        statusView = (RoundTextView) findViewById(R.id.tv_lecture_live_status);
        liveIcon = (ImageView) findViewById(R.id.livingIconView);
        liveAnimation = ((AnimationDrawable) liveIcon.getDrawable());
        infoView = (TextView) findViewById(R.id.tv_lecture_info);
        coverView = (SimpleDraweeView) findViewById(R.id.sd_lecthure_image);
    }

    /**
     * Visibility follows the animation state, so the icon is only shown while it is animating.
     */
    private void setLiveAnimating(boolean start) {
        if (start) {
            liveAnimation.start();
            liveIcon.setVisibility(View.VISIBLE);
        } else {
            liveAnimation.stop();
            liveIcon.setVisibility(View.GONE);
        }
    }

    public void setCoverVisible(boolean visible) {
        if (visible) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    /**
     * Any status other than 2 stops the animation first, so leaving the live state always hides
     * the icon. For example, 0 and 1 both show the not-started badge on a grey background, and 2
     * shows the live badge and restarts the icon at the end of its case.
     */
    public void setStatus(int status) {
        if (status != 2) {
            setLiveAnimating(false);
        }
        switch (status) {
            case 0:
            case 1:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("未开始");
                statusView.setTextColor(getResources().getColor(R.color.white));
                statusView.setRv_backgroundColor(getResources().getColor(R.color.app_unusable_info));
                infoView.setTextColor(getResources().getColor(R.color.Y10));
                break;
            case 2:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("直播中");
                statusView.setTextColor(getResources().getColor(R.color.white));
                statusView.setRv_backgroundColor(getResources().getColor(R.color.app_global_color));
                infoView.setTextColor(getResources().getColor(R.color.Y10));
                setLiveAnimating(true);
                break;
            // The paused case leaves the info text colour as it was, unlike the other cases.
            case 3:
                statusView.setVisibility(View.VISIBLE);
                statusView.setTextColor(getResources().getColor(R.color.white));
                statusView.setText("已暂停");
                statusView.setRv_backgroundColor(getResources().getColor(R.color.chat_room_red_packet_bt_color));
                break;
            // The ended status forces cover mode and then calls setCoverVisible(true), which
            // setVideoMode(false) has already done.
            case 4:
                setVideoMode(false);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("已结束");
                statusView.setTextColor(getResources().getColor(R.color.white));
                statusView.setRv_backgroundColor(getResources().getColor(R.color.app_unusable_info));
                infoView.setTextColor(getResources().getColor(R.color.Y10));
                setCoverVisible(true);
                break;
            case 5:
                setVideoMode(false);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("回放");
                statusView.setTextColor(getResources().getColor(R.color.white));
                statusView.setRv_backgroundColor(getResources().getColor(R.color.Y15));
                infoView.setTextColor(getResources().getColor(R.color.Y10));
                break;
            // Unknown statuses switch to cover mode and hide the badge with empty text and a
            // transparent background.
            default:
                setVideoMode(false);
                statusView.setVisibility(View.GONE);
                statusView.setText("");
                statusView.setRv_backgroundColor(getResources().getColor(R.color.transparent));
                break;
        }
    }

    public void setCoverUrl(String imgUrl) {
        coverView.setImageURI(imgUrl);
    }

    public float getVideoRatio() {
        return videoRatio;
    }

    /**
     * Video mode allows a two-line title with 5dp vertical padding, while cover mode uses one line
     * with 8dp. Only cover mode resets the title's top margin.
     */
    public void setVideoMode(boolean isVideoMode) {
        if (isVideoMode) {
            videoView.setVisibility(VISIBLE);
            coverView.setVisibility(GONE);
            titleView.setMaxLines(2);
            setPadding(0, PixelUtils.dp2px(5), 0, PixelUtils.dp2px(5));
        } else {
            titleView.setMaxLines(1);
            videoView.setVisibility(GONE);
            coverView.setVisibility(VISIBLE);
            ((MarginLayoutParams) titleView.getLayoutParams()).topMargin = 0;
            // The margin is changed on the existing layout params in place, and setPadding
            // requests the relayout that applies it.
            setPadding(0, PixelUtils.dp2px(8), 0, PixelUtils.dp2px(8));
        }
    }

    public void clear() {
    }

    /**
     * After disposing, the field is set to null, so a second call only resets the info colour.
     */
    public void release() {
        infoView.setTextColor(getResources().getColor(R.color.Y10));
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void setRtcInfoDesc(String desc) {
        infoView.setText(desc);
    }
    /**
     * resId is resolved through the resources, so it must be a colour resource id rather than an
     * ARGB value.
     */
    public void setRtcInfoTextColor(@ColorRes int resId){
        infoView.setTextColor(getResources().getColor(resId));
    }
    /**
     * The ratio is kept here for getVideoRatio and is also passed on to the video view.
     */
    public void setVideoRatio(float ratio) {
        this.videoRatio = ratio;
        videoView.setVideoRatio(ratio);
    }
}
