/*
 * Shows a lecture status badge. The badge can be live with an animated icon, a preview with a
 * date, a countdown, or a replay, or it can be hidden. The choice comes from a state string and
 * the start time compared with the current clock. State is kept in view tags: this view's tag
 * holds a StatusInfo, liveIcon's tag holds the cached AnimationDrawable, and statusText's tag
 * holds the Disposable of a running countdown. updateStatus sets a new status, pause stops the
 * animation and the countdown, and refresh restarts the animation and checks the saved status
 * again. A countdown that finishes switches the badge to live by itself.
 */
package la.xinghui.hailuo.ui.view.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import com.avoscloud.leanchatlib.R;

public class LectureStatusView extends LinearLayout {
    private RoundLinearLayout statusContainer;
    private ImageView liveIcon;
    private TextView statusText;
    private RoundTextView dateText;

    public LectureStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LectureStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_lecturestatus, this);
        statusContainer = findViewById(R.id.statusContainer);
        liveIcon = findViewById(R.id.liveIcon);
        statusText = findViewById(R.id.statusText);
        dateText = findViewById(R.id.dateText);
    }

    /**
     * Restarts the cached animation if one exists. It checks the saved status again only when
     * statusText still has a tag, which pause leaves in place, and the view tag is a StatusInfo
     * whose state is "Ready".
     */
    public void refresh(){
        if (liveIcon.getTag()!=null){
            AnimationDrawable liveDrawable = (AnimationDrawable) liveIcon.getTag();
            liveDrawable.start();
        }
        Object tag = getTag();
        if (statusText.getTag()!=null && tag instanceof StatusInfo){
            StatusInfo tagInfo = (StatusInfo) tag;
            long now = System.currentTimeMillis();
            if ("Ready".equals(tagInfo.state)){
                // For example, a start 90 minutes away gives a preview, 30 minutes away gives a
                // countdown, and a start already passed gives live.
                if (tagInfo.startTime<=now){
                    showLive(tagInfo.lectureId);
                }else {
                    // 60*60*1000L is 3,600,000 ms, one hour; a start that far away or more shows a
                    // preview.
                    if (tagInfo.startTime-now>=60*60*1000L){
                        showPreview(tagInfo.lectureId,tagInfo.startTime);
                    }else {
                        showCountdown(tagInfo.lectureId, now, tagInfo.startTime);
                    }
                }
            }
        }

    }

    public void pause(){
        if (liveIcon.getTag()!=null){
            AnimationDrawable liveDrawable = (AnimationDrawable) liveIcon.getTag();
            liveDrawable.stop();
        }
        // The cast expects statusText's tag to hold only a Disposable or null.
        Disposable disposable = (Disposable) statusText.getTag();
        if (disposable!=null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    public void updateStatus(String lectureId, String state,long startTime){
        // Stops the previous countdown first, so it cannot keep writing to statusText after the
        // status changes.
        pause();
        // Saved as this view's own tag so that refresh can evaluate the same lecture again later.
        setTag(new StatusInfo(lectureId,state,startTime));
        setVisibility(View.VISIBLE);
        long now = System.currentTimeMillis();
        // "Ready" and "Ongoing" share the time-based choice, and "End" shows a replay. Any other
        // state, including null, hides the view.
        if ("Ready".equals(state) || "Ongoing".equals(state)){
            if (startTime<=now){
                showLive(lectureId);
            }else {
                if (startTime-now>=60*60*1000L){
                    showPreview(lectureId,startTime);
                }else {
                    showCountdown(lectureId, now, startTime);
                }
            }
        }else if("End".equals(state)){
            showReplay(lectureId);
        }else {
            setVisibility(View.GONE);
        }
    }

    private void showReplay(String lectureId) {
        liveIcon.setVisibility(View.GONE);
        statusContainer.setGradientBgColor(Color.parseColor("#00CFFF"),Color.parseColor("#0091FF"));
        statusText.setText("回放");
        dateText.setVisibility(View.GONE);
    }

    private void showPreview(String lectureId,long time) {
        liveIcon.setVisibility(View.GONE);
        statusContainer.setGradientBgColor(Color.parseColor("#00CFFF"),Color.parseColor("#0091FF"));
        statusText.setText("预告");
        // Shows the start time as month-day hour:minute, for example "03-15 19:30".
        String timeStr = DateUtils.format(time, "MM-dd HH:mm");
        dateText.setText(timeStr);
        dateText.setVisibility(View.VISIBLE);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showLive(String lectureId) {
        // Reuses one AnimationDrawable kept in liveIcon's tag. This avoids loading a new one on
        // each call, and lets pause and refresh reach the same instance.
        AnimationDrawable liveDrawable = null;
        if (liveIcon.getTag()!=null){
            liveDrawable = (AnimationDrawable) liveIcon.getTag();
        }
        if (liveDrawable == null){
            liveDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.home_live_ing);
            liveIcon.setTag(liveDrawable);
        }
        liveIcon.setVisibility(View.VISIBLE);
        liveIcon.setImageDrawable(liveDrawable);
        liveDrawable.start();
        statusContainer.setGradientBgColor(Color.parseColor("#FF5B5B"),Color.parseColor("#FF3333"));
        statusText.setText("直播中");
        dateText.setVisibility(View.GONE);
    }

    private void showCountdown(String lectureId,long now,long time) {
        liveIcon.setVisibility(View.GONE);
        statusContainer.setGradientBgColor(Color.parseColor("#9E60FF"),Color.parseColor("#6236FF"));
        // Integer division truncates; for example, 90,500 ms becomes 90 seconds.
        long second = (time - now) / 1000;
        statusText.setText(formatCountdown(second));
        dateText.setVisibility(View.GONE);

        // Cancels any countdown already running before a new one starts, so two timers never write
        // the text at once.
        if (statusText.getTag() instanceof Disposable) {
            Disposable disposable = (Disposable) statusText.getTag();
            if (disposable!=null && !disposable.isDisposed()){
                disposable.dispose();
                statusText.setTag(null);
            }
        }

        // When the start is less than a second away, second is 0 and no timer runs. The text stays
        // at zero until the status is updated again.
        if (second>0){
            // Ticks once per second, emitting the remaining seconds until the start
            Observable.interval(0,1, TimeUnit.SECONDS)
                    .take(second+1)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long __) throws Exception {
                            // take(second + 1) lets through ticks numbered 0 to second, and this
                            // turns them into second down to 0. For second = 3, the text shows 3,
                            // 2, 1 and then 0 seconds, and the stream completes.
                            return second - __;
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onNext(Long time) {
                            // observeOn(mainThread) makes each tick update the TextView on the UI
                            // thread.
                            statusText.setText(formatCountdown(time));
                        }

                        @Override
                        public void onComplete() {
                            // Clears the finished subscription before switching to live, so pause
                            // and refresh no longer see it.
                            statusText.setTag(null);
                            showLive(lectureId);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logException(e);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Keeps the Disposable in statusText's tag, so pause and the next
                            // showCountdown can cancel this timer.
                            statusText.setTag(d);
                        }
                    });
        }
    }


    /**
     * Splits a count of seconds into hours, minutes and seconds; for example, 3725 gives 01:02:05.
     * Hours are not wrapped at 24.
     */
    private String formatCountdown(long time){
        int hour = (int) (time/3600);
        int minute = (int) (time%3600)/60;
        int second = (int) (time%60);
        return String.format("距开播 %02d:%02d:%02d",hour,minute,second);
    }

    /**
     * Holds the values from the latest updateStatus call, which refresh reads back from the view
     * tag.
     */
    public static class StatusInfo{
        public String lectureId;
        public String state;
        public long startTime;

        public StatusInfo(String lectureId, String state, long startTime) {
            this.lectureId = lectureId;
            this.state = state;
            this.startTime = startTime;
        }
    }
}
