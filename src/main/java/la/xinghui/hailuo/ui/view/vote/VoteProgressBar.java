/*
 * Shows a two-sided vote split as a pair of progress bars with percentage labels that fade in.
 * setVotes jumps straight to the final split. startAnimation instead fills both bars over about
 * 700 ms: a Timer fires every interval milliseconds and posts each tick to the main looper, which
 * advances the shared step counter until it reaches stepCount. stopTimer cancels the current run
 * and resets step. Each task checks that it still belongs to the current timer before it touches
 * the bars.
 */
package la.xinghui.hailuo.ui.view.vote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import la.xinghui.hailuo.R;

public class VoteProgressBar extends RelativeLayout {
    private ProgressBar leftBar;
    private ProgressBar rightBar;
    private TextView leftLabel;
    private TextView rightLabel;
    private TextView descView;

    private int step;
    private int interval = 20;
    private float leftStep;
    private float rightStep;
    private int stepCount;
    private float leftPercent;
    private float rightPercent;
    private Timer timer;
    private Handler handler = new Handler(Looper.getMainLooper());

    public VoteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // With a null root, the inflated layout's own root layout params are ignored, and addView
        // gives it default params.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_vote_progress, null);
        addView(contentView);
        leftBar = (ProgressBar) findViewById(R.id.pb_vote);
        leftLabel = (TextView) findViewById(R.id.tv_vote_left);
        rightLabel = (TextView) findViewById(R.id.tv_vote_right);
        descView = (TextView) findViewById(R.id.vote_desc_tv);
        rightBar = (ProgressBar) findViewById(R.id.vote_pb_reverse);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            step = 0;
        }

    }

    public void setVotes(float left, float right) {
        float total = left + right;
        // With no votes, both bars and labels are cleared and no percentages are computed.
        if(total == 0){
            stopTimer();
            leftBar.setProgress(0);
            rightBar.setProgress(0);
            leftLabel.setText("");
            rightLabel.setText("");
            return;
        }
        stopTimer();
        leftBar.setProgress(0);
        rightBar.setProgress(0);
        leftPercent = left / total * 100;
        rightPercent = 100 - leftPercent;
        int truncatedLeftPercent = (int) leftPercent;
        leftLabel.setAlpha(0);
        rightLabel.setAlpha(0);
        // The labels use the truncated left value and its complement, so left 2 and right 1 give
        // 66.67, shown as 66% and 34%; the two labels always sum to 100.
        leftLabel.setText(truncatedLeftPercent + "%");
        rightLabel.setText((100 - truncatedLeftPercent) + "%");
        leftLabel.animate().alpha(1f).setDuration(200).start();
        rightLabel.animate().alpha(1f).setDuration(200).start();
        leftBar.setProgress((int)leftPercent);
        rightBar.setProgress(100 - leftBar.getProgress());
    }

    public void startAnimation(float left, float right) {
        float total = left + right;
        // Unlike setVotes, an empty total hides the whole view.
        if(total == 0){
            setVisibility(GONE);
            return;
        }
        stopTimer();
        setVisibility(VISIBLE);
        leftBar.setProgress(0);
        rightBar.setProgress(0);
        leftPercent = left / total * 100;
        rightPercent = 100 - leftPercent;
        // Each tick adds the side's share times interval/700. For example, left 3 and right 1 give
        // 75% and 25%, steps of about 2.14 and 0.71, and 700 / 20 = 35 ticks.
        leftStep = leftPercent / 700f * interval;
        rightStep = rightPercent / 700f * interval;
        stepCount = 700 / interval;
        // The timer must be assigned before ProgressTask is created, because the task records the
        // current timer as its owner.
        timer = new Timer();
        timer.schedule(new ProgressTask(), 0, interval);
        int truncatedLeftPercent = (int) leftPercent;
        leftLabel.setAlpha(0);
        rightLabel.setAlpha(0);
        leftLabel.setText(truncatedLeftPercent + "%");
        rightLabel.setText((100 - truncatedLeftPercent) + "%");
        leftLabel.animate().alpha(1f).setDuration(200).start();
        rightLabel.animate().alpha(1f).setDuration(200).start();
    }

    public void setShowDescTv(boolean show) {
        if (show) {
            descView.setVisibility(VISIBLE);
        } else {
            descView.setVisibility(GONE);
        }
    }

    private class ProgressTask extends TimerTask {
        private final Timer owner = timer;

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posts queued before a cancel or a newer start belong to an old timer and are
                    // dropped here.
                    if (timer != owner) {
                        return;
                    }
                    step++;
                    leftBar.setProgress((int) (step * leftStep));
                    rightBar.setProgress((int) (step * rightStep));
                    if (step >= stepCount) {
                        // The last tick replaces the stepped values with the exact split, the
                        // right bar taking 100 minus the left, so the end state matches setVotes.
                        leftBar.setProgress((int) leftPercent);
                        rightBar.setProgress(100 - leftBar.getProgress());
                        stopTimer();
                    }
                }
            });
        }
    }


    public VoteProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
}
