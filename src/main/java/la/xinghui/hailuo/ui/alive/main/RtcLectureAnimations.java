/*
 * Static helpers for the live lecture screen. A two-way swap moves the first video child between a
 * small placeholder layer and the slide area; a sender posts transient co-streaming control
 * messages; and a bounce plays an entrance animation. The swap keeps its direction in the slides
 * view's locked flag, which is true while the video occupies the slide area. It also shows or
 * hides room buttons according to the host and speaker flags. swapBackIfSwapped reuses the swap
 * only in the locked state, returning the video to the small layer.
 */
package la.xinghui.hailuo.ui.alive.main;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.ui.alive.view.RtcLecturePptsView;
import la.xinghui.hailuo.ui.alive.view.RtcRoomBtnsView;
import la.xinghui.hailuo.ui.alive.view.RtcUserVideoView;

/**
 * 课程直播页面动画
 */

public class RtcLectureAnimations {

    /**
     * PPT 与视频画面交换动画
     */
    public static void swapPptAndVideo(RtcLecturePptsView rtcLecturePptsView, RtcUserVideoView rtcUserVideoView, RtcRoomBtnsView rtcRoomBtnsView) {
        final ViewGroup ppts = rtcLecturePptsView.videoContainer;
        final ViewGroup videos = rtcUserVideoView.placeholderLayer;
        // Locked branch: the video is shrunk inside the slide area, then moved back to the small
        // layer once the animation ends.
        if (rtcLecturePptsView.locked) {
            if (rtcLecturePptsView.host) {
                rtcRoomBtnsView.hideEndButton();
            }
            if (rtcLecturePptsView.speaker) {
                rtcRoomBtnsView.hideMuteButton();
            }
            // 解锁
            View child = ppts.getChildAt(0);
            // The shrink factor is the small layer's width over the slide view's width; for
            // example, 270 px over 1080 px gives 0.25.
            float scale = (1.0f * videos.getWidth()) / (rtcLecturePptsView.getWidth());
            child.setScaleX(1f);
            child.setScaleY(1f);
            // The pivot sits 6.5dp in from the left and bottom edges, so the view shrinks toward
            // its lower-left corner.
            child.setPivotX(PixelUtils.dp2px(6.5f));
            child.setPivotY(child.getHeight() - PixelUtils.dp2px(6.5f));
            child.animate().scaleX(scale).scaleY(scale)
                    .setDuration(300)
                    .setListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // locked stays true for the whole 300 ms animation and is cleared only
                            // here.
                            rtcLecturePptsView.locked = false;
                            // Both containers are emptied before addView because a view can have
                            // only one parent, and adding it while still attached throws.
                            ppts.removeAllViews();
                            videos.removeAllViews();
                            videos.addView(child);
                            // Scale is reset so the view shows at normal size in its new small
                            // container.
                            child.setScaleX(1f);
                            child.setScaleY(1f);
                            // For a host whose room buttons report minimized, minimize() is
                            // applied again after the move.
                            if (rtcLecturePptsView.host && rtcRoomBtnsView.isMinimized()) {
                                rtcRoomBtnsView.minimize();
                            }
                        }
                    }).start();
        } else {
            // Unlocked branch: the flag is set at once, then the child is moved immediately and
            // animated up to full size.
            rtcLecturePptsView.locked = true;
            View child = videos.getChildAt(0);
            // Width is read before the child is moved, so the starting scale matches its size in
            // the small layer.
            int width = child.getWidth();
            videos.removeAllViews();
            ppts.removeAllViews();
            ppts.addView(child);

            // The start offset is the slide view's height plus 5dp downward and 5dp to the right,
            // so the view grows from below the slide area back to its origin.
            int translateY = rtcLecturePptsView.getHeight() + PixelUtils.dp2px(5f);
            int translateX = PixelUtils.dp2px(5f);
            float scale = (1.0f * width) / (rtcLecturePptsView.getWidth());
            child.setTranslationY(translateY);
            child.setTranslationX(translateX);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setPivotX(95f);
            child.setPivotY(95f);
            child.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0)
                    .setDuration(300)
                    .setListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Buttons that the locked branch hides are shown only after the
                            // enlarging animation finishes.
                            if (rtcLecturePptsView.speaker) {
                                rtcRoomBtnsView.showMuteButton();
                            }
                            if (rtcLecturePptsView.host) {
                                rtcRoomBtnsView.showEndButton();
                                rtcRoomBtnsView.showExpandButton();
                            }
                        }
                    }).start();
        }
    }

    /**
     * Does nothing when not locked, so it can be called whatever the current state.
     */
    public static void swapBackIfSwapped(RtcLecturePptsView rtcLecturePptsView, RtcUserVideoView rtcUserVideoView, RtcRoomBtnsView rtcRoomBtnsView) {
        if (rtcLecturePptsView.locked) {
            swapPptAndVideo(rtcLecturePptsView, rtcUserVideoView, rtcRoomBtnsView);
        }
    }

    @SuppressLint("CheckResult")
    public static void sendRtcConnectMessage(Context context,
                                             String conversationId,
                                             MessageAgent messageAgent,
                                             RTCSimplyUserView userView,
                                             String action, SendCallback sendCallback) {
        AVIMRtcInstantMessage msg = null;
        // "取消连麦" (cancel) maps to CANCEL_RTC_LINE, "挂断" (hang up) to REJECT_RTC_LINE, and "重新连麦"
        // (reconnect) to INVITE_RTC_LINE; only these three strings build a message. The target's
        // id, avatar and nickname are copied into a TUser, with the nickname going to name.
        if ("取消连麦".equals(action) || "挂断".equals(action)) {
            TUser user = new TUser();
            user.userId = userView.userId;
            user.avatar = userView.avatar;
            user.name = userView.nickname;
            msg = AVIMRtcInstantMessage.createRtcInstantMessage(conversationId, "取消连麦".equals(action) ? AVIMRtcInstantMessage.ConnectType.CANCEL_RTC_LINE.value() : AVIMRtcInstantMessage.ConnectType.REJECT_RTC_LINE.value(), true, user);
        } else if ("重新连麦".equals(action)) {
            TUser user = new TUser();
            user.userId = userView.userId;
            user.avatar = userView.avatar;
            user.name = userView.nickname;
            msg = AVIMRtcInstantMessage.createRtcInstantMessage(conversationId, AVIMRtcInstantMessage.ConnectType.INVITE_RTC_LINE.value(), true, user);
        }
        // Without a message agent, the call only logs and returns, and sendCallback is never
        // called.
        if (messageAgent == null) {
            LogUtils.e("messageAgent == null");
            return;
        }
        // Sent as a transient message. Success reports done(null) and any error is wrapped in an
        // AVException, each only when sendCallback is non-null.
        messageAgent.sendTransientMessage(msg, new MessageAgent.SendCallback() {
            @Override
            public void onStart(AVIMTypedMessage message) {
            }

            @Override
            public void onSuccess(AVIMTypedMessage message) {
                if (sendCallback != null) {
                    sendCallback.done(null);
                }
            }

            @Override
            public void onError(AVIMTypedMessage message, Exception exception) {
                if (sendCallback != null) {
                    sendCallback.done(new AVException(exception));
                }
            }
        });
    }


    public static void playBounceAnimation(View target) {
        // Keyframes over the 500 ms run: scale 0.6 at the start, 1.8 at 80% (400 ms), then 1 at
        // the end, so the view overshoots before settling.
        Keyframe k0 = Keyframe.ofFloat(0, .6f);
        Keyframe k1 = Keyframe.ofFloat(0.8F, 1.8f);
        Keyframe k2 = Keyframe.ofFloat(1, 1);
        // 缩放
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, k0, k1, k2);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, k0, k1, k2);
        // 透明度
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.f, 1.f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target, scaleXValuesHolder, scaleYValuesHolder, alpha);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }
}
