/*
 * Drives the top status strip of an RTC lecture through several states: countdown to start,
 * overtime after the start, paused, replay not set, and replay generating. Each show* method sets
 * the children's visibility, text and colour, then makes the strip visible. One Rx subscription at
 * a time, held in timerDisposable, refreshes the time text each second, and every state change and
 * hide() cancels it first. The live flag, set through setLive, decides whether action buttons
 * appear and whether taps reach the OnRtcStatusActionListener. The paused flag records the state
 * so the pause toggle can report it.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.ui.alive.dialog.PauseRtcLectureDialog;

/**
 * RTC 讲座顶部状态浮层。
 */
public class RtcLectureStatusView extends ConstraintLayout {
    /**
     * 顶部状态浮层点击事件回调。
     */
    public interface OnRtcStatusActionListener {
        /**
         * 点击暂停或继续按钮时触发。
         *
         * @param paused 当前是否处于暂停状态
         */
        void onPauseToggle(boolean paused);

        /**
         * 点击右侧主操作按钮时触发。
         */
        void onRightActionClick();

        /**
         * 选择完暂停原因后触发。
         *
         * @param reason 暂停原因。
         */
        void onPauseReasonSelected(String reason);

        /**
         * 点击左侧次要操作按钮时触发。
         */
        void onLeftActionClick();

        /**
         * 点击回放设置按钮时触发。
         */
        void onReplaySettingsClick();
    }

    private ImageView pauseIconView;
    private TextView titleView;
    private TextView timeView;
    private RoundLinearLayout leftActionLayout;
    private RoundLinearLayout rightActionLayout;
    private RoundLinearLayout middleActionLayout;
    private TextView actionText;
    private View divider;
    /**
     * The one running ticker; it is assigned only after disposeTimer has run, so two tickers do
     * not write to timeView at once.
     */
    private Disposable timerDisposable;
    /**
     * Set to true by showPaused and to false by both countdown states; the other states leave it
     * unchanged. This is the value passed to onPauseToggle.
     */
    private boolean paused;
    private OnRtcStatusActionListener actionListener;
    /**
     * The show* methods read this at call time to choose the button set, and the click handlers
     * read it at tap time, so setLive should run before a state is shown.
     */
    private boolean live;
    private RoundLinearLayout replayLayout;
    private TextView replayText;

    public RtcLectureStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcLectureStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
        bindClickListeners();
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_rtc_lecture_status_view, this);
        // Makes the strip consume touches, so taps on its empty areas do not fall through to the
        // views beneath it.
        setClickable(true);

        titleView = (TextView) findViewById(R.id.rtc_status_title);
        pauseIconView = (ImageView) findViewById(R.id.rtc_pause_icon);
        timeView = (TextView) findViewById(R.id.tv_time);
        leftActionLayout = (RoundLinearLayout) findViewById(R.id.rtc_action_reply);
        rightActionLayout = (RoundLinearLayout) findViewById(R.id.rtc_action_right);
        actionText = (TextView) findViewById(R.id.tv_action);
        middleActionLayout = (RoundLinearLayout) findViewById(R.id.rtc_action_pause_resume);
        replayLayout = (RoundLinearLayout) findViewById(R.id.replay_state_layout);
        replayText = (TextView) findViewById(R.id.replay_state_text);
        divider = findViewById(R.id.divider);
    }

    private void bindClickListeners() {
        // Through the handlers below, the left layout reports onRightActionClick and the right
        // layout reports onLeftActionClick. The replay button is wired separately, in
        // showReplayNotSet and showReplayGenerating.
        middleActionLayout.setOnClickListener(this::handleTogglePause);
        leftActionLayout.setOnClickListener(this::handleReplayClick);
        rightActionLayout.setOnClickListener(this::handleLeftClick);
    }

    private void handleTogglePause(View v) {
        // The tap is dropped unless live is true and a listener is set. The listener receives the
        // paused state as it was before the tap.
        if (live && actionListener != null) {
            actionListener.onPauseToggle(paused);
        }
    }

    private void handleReplayClick(View v) {
        if (live && actionListener != null) {
            actionListener.onRightActionClick();
        }
    }

    private void handleLeftClick(View v) {
        if (live && actionListener != null) {
            actionListener.onLeftActionClick();
        }
    }

    /**
     * Unlike the other handlers, this one does not check live, so replay settings stay reachable
     * in non-live mode.
     */
    private void handleReplaySettings(View v) {
        if (actionListener != null) {
            actionListener.onReplaySettingsClick();
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateCountdown(long startTime, Long tick) throws Exception {
        // startTime here is the non-positive gap between the start and now, so negating it gives
        // the overtime already passed, and each tick adds a second. For example, a gap of -5000 ms
        // at tick 3 gives 8000 ms, shown as a minus sign plus DateUtils.formatPlayerTime of that
        // value.
        long deltaMills = -startTime + tick * 1000;
        timeView.setText("- " + DateUtils.formatPlayerTime(deltaMills));
    }

    private void updateElapsed(Long tick) throws Exception {
        // Treats the emitted value as seconds and renders it through formatDuration.
        timeView.setText(formatDuration(tick * 1000));
    }

    @SuppressLint("SetTextI18n")
    private void showLiveStatus(long startTime) {
        // The start time has passed. In live mode the time turns red and counts the overtime
        // upward; otherwise a waiting message is shown.
        titleView.setText("直播时间已到");
        if (live) {
            timeView.setTextColor(getResources().getColor(R.color.theme_color_red));
            // The first value is set at once. Then interval(0, 1000 ms) emits 0, 1, 2 and so on
            // each second, delivered on the main thread so the views can be updated.
            timeView.setText("- " + DateUtils.formatPlayerTime(-startTime));
            timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> updateCountdown(startTime, tick));
        } else {
            timeView.setTextColor(getResources().getColor(R.color.Y8));
            timeView.setText("等待讲师开启直播");
        }
    }

    @SuppressLint("SetTextI18n")
    private void onCountdownError(Throwable e) throws Exception {
        // On a countdown error the title and the waiting text are shown, and no overtime timer is
        // started.
        titleView.setText("直播时间已到");
        timeView.setText("等待讲师开启直播");
    }

    private void onCountdownComplete() throws Exception {
        // Drops the finished countdown and enters the overtime state with a zero gap, so in live
        // mode the count-up starts from 0.
        disposeTimer();
        showLiveStatus(0);
    }

    private void disposeTimer() {
        // Only a subscription that is still running is cancelled and cleared.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long mills) {
        // The output format depends on the size of the value, and the boundaries are inclusive.
        // Exactly one hour (3 600 000 ms) prints 60 分  0 秒, exactly one day prints 24 小时  0 分  0
        // 秒, and 90 000 ms prints 1 分  30 秒.
        if (mills <= 60 * 60 * 1000L) {
            return String.format("%d 分  %d 秒", mills / (60 * 1000L), mills % (60 * 1000L) / 1000L);
        }
        if (mills <= 24 * 60 * 60 * 1000L) {
            // For example, 3 661 000 ms is 1 hour, and the remaining 61 000 ms is 1 minute and 1
            // second.
            return String.format("%d 小时  %d 分  %d 秒",
                mills / (60 * 60 * 1000),
                mills % (60 * 60 * 1000) / (60 * 1000L),
                mills % (60 * 60 * 1000) % (60 * 1000) / 1000L);
        }

        // Beyond one day, each unit is taken off in turn by division and remainder; 90 061 000 ms
        // becomes 1 天  1 小时  1 分  1 秒.
        long days = mills / (24 * 60 * 60 * 1000L);
        mills %= 24 * 60 * 60 * 1000L;
        long hours = mills / (60 * 60 * 1000L);
        mills %= 60 * 60 * 1000L;
        long minutes = mills / (60 * 1000L);
        mills %= 60 * 1000L;
        long seconds = mills / 1000L;
        return String.format("%d 天  %d 小时  %d 分  %d 秒", days, hours, minutes, seconds);

    }

    private void showPauseDialog(View v) {
        // Opened from the pause icon in the live paused state. The reason the user confirms is
        // passed on to onPauseReasonSelected.
        PauseRtcLectureDialog dialog = new PauseRtcLectureDialog(getContext());
        dialog.setConfirmListener(this::handlePauseReason);
        dialog.show();
    }

    private void handlePauseReason(String reason) {
        if (actionListener != null) {
            actionListener.onPauseReasonSelected(reason);
        }
    }

    /**
     * 隐藏浮层。
     */
    public void hide() {
        setContentVisible(false);
    }

    /**
     * 展示待开始倒计时状态。
     *
     * @param startTime 课堂开始时间戳。
     */
    public void showCountdownBeforeStart(long startTime) {
        pauseIconView.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        titleView.setText("距离开始还有");
        timeView.setVisibility(VISIBLE);
        replayLayout.setVisibility(GONE);

        // Uses the current clock to choose between the pending countdown and the overtime state.
        startCountdownTo(startTime);

        // Leaving the paused state, so the pause toggle will next report false.
        paused = false;

        // Live mode shows the right and middle actions with the divider; in non-live mode only the
        // title and time remain.
        if (live) {
            leftActionLayout.setVisibility(View.GONE);
            rightActionLayout.setVisibility(View.VISIBLE);
            middleActionLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            leftActionLayout.setVisibility(View.GONE);
            rightActionLayout.setVisibility(View.GONE);
            middleActionLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        setContentVisible(true);
    }

    /**
     * 展示已暂停状态。
     *
     * @param reason 暂停原因，传空时显示默认文案。
     */
    public void showPaused(String reason) {
        // Stops any countdown or overtime ticker so it cannot overwrite the reason text.
        disposeTimer();
        paused = true;

        titleView.setVisibility(GONE);
        timeView.setTextColor(getResources().getColor(R.color.Y8));
        replayLayout.setVisibility(GONE);

        // A null or empty reason falls back to the default paused text.
        if (TextUtils.isEmpty(reason)) {
            timeView.setText("直播已暂停");
        } else {
            timeView.setText(reason);
        }

        if (live) {
            pauseIconView.setVisibility(VISIBLE);
            leftActionLayout.setVisibility(View.VISIBLE);
            rightActionLayout.setVisibility(View.GONE);
            middleActionLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            actionText.setText("继续直播");

            // The pause icon opens the reason dialog once this state has been shown in live mode.
            pauseIconView.setOnClickListener(this::showPauseDialog);
        } else {
            pauseIconView.setVisibility(GONE);
            leftActionLayout.setVisibility(View.GONE);
            rightActionLayout.setVisibility(View.GONE);
            middleActionLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        setContentVisible(true);
    }

    /**
     * 展示未开始时的倒计时状态。
     *
     * @param startTime 课堂开始时间戳。
     */
    public void showCountdownNotStarted(long startTime) {
        // Uses the same layout and timer handling as showCountdownBeforeStart, except that the
        // replay button is hidden after the countdown starts.
        pauseIconView.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        titleView.setText("距离开始还有");
        timeView.setVisibility(VISIBLE);

        startCountdownTo(startTime);

        paused = false;

        replayLayout.setVisibility(GONE);

        if (live) {
            leftActionLayout.setVisibility(View.GONE);
            rightActionLayout.setVisibility(View.VISIBLE);
            middleActionLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            leftActionLayout.setVisibility(View.GONE);
            rightActionLayout.setVisibility(View.GONE);
            middleActionLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        setContentVisible(true);
    }

    /**
     * Hiding also disposes the ticker, so a hidden strip stops updating; showing it again does not
     * restart the ticker.
     */
    public void setContentVisible(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            disposeTimer();
        }
    }

    /**
     * Only the time text and the replay button stay visible. The button opens replay settings
     * whether or not the view is live.
     */
    public void showReplayNotSet() {
        disposeTimer();
        pauseIconView.setVisibility(GONE);
        leftActionLayout.setVisibility(View.GONE);
        rightActionLayout.setVisibility(View.GONE);
        middleActionLayout.setVisibility(View.GONE);
        titleView.setVisibility(GONE);

        timeView.setTextColor(getResources().getColor(R.color.Y8));
        timeView.setText("课堂回放未设置");
        timeView.setVisibility(VISIBLE);

        replayLayout.setRv_backgroundColor(getResources().getColor(R.color.app_theme_color));
        replayText.setTextColor(getResources().getColor(R.color.Y8));
        replayText.setText("回放设置");

        replayLayout.setVisibility(VISIBLE);
        replayLayout.setOnClickListener(this::handleReplaySettings);

        setContentVisible(true);
    }

    /**
     * itemClickListener may be null; if it is, tapping the preview button does nothing.
     */
    public void showReplayGenerating(OnClickListener itemClickListener) {
        disposeTimer();
        pauseIconView.setVisibility(GONE);
        leftActionLayout.setVisibility(View.GONE);
        rightActionLayout.setVisibility(View.GONE);
        middleActionLayout.setVisibility(View.GONE);
        titleView.setVisibility(GONE);

        timeView.setTextColor(getResources().getColor(R.color.Y8));
        timeView.setText("视频回放生成中，点击可预览音频");

        replayLayout.setRv_backgroundColor(getResources().getColor(R.color.Y8));
        replayText.setTextColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
        replayText.setText("点击预览");

        timeView.setVisibility(VISIBLE);
        replayLayout.setVisibility(VISIBLE);
        replayLayout.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        });

        setContentVisible(true);
    }

    public void startCountdownTo(long startTime) {
        // Cancels any previous ticker first, so only this countdown runs.
        disposeTimer();
        Date date = new Date();
        // Milliseconds until the start. Zero or a negative value means the start has passed, so
        // the overtime state is entered with this gap.
        long gapTime = startTime - date.getTime();
        if (gapTime <= 0) {
            showLiveStatus(gapTime);
        } else {
            // Truncated to whole seconds: 90 500 ms shows 1 分  30 秒, and RxUtils.countDownTimer
            // receives 90.
            gapTime = gapTime / 1000;
            timeView.setTextColor(getResources().getColor(R.color.Y8));
            timeView.setText(formatDuration(gapTime * 1000));

            timerDisposable = RxUtils.countDownTimer(gapTime)
                .subscribe(this::updateElapsed, this::onCountdownError, this::onCountdownComplete);
        }
    }

    /**
     * Takes effect on the next show* call and the next tap; the current layout is not redrawn.
     */
    public void setLive(boolean live) {
        this.live = live;
    }


    /**
     * 设置顶部状态浮层事件监听器。
     *
     * @param listener 目标监听器。
     */
    public void setOnRtcStatusActionLisener(OnRtcStatusActionListener listener) {
        this.actionListener = listener;
    }
}
