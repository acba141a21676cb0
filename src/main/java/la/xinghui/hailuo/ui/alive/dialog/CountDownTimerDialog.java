/*
 * Shows a non-cancellable dialog that plays a short numbered countdown and then closes itself. The
 * countdown starts from setUiBeforShow and relies on onCreateView having already set
 * countDownImage. Each emitted value swaps in a numbered drawable and bounces it. On completion
 * the animation is cleared, the dialog closes and the finish listener is notified; on error the
 * dialog closes without notifying.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.flyco.dialog.widget.base.BaseDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.alive.main.RtcLectureAnimations;
import la.xinghui.hailuo.util.DrawableUtils;

public class CountDownTimerDialog extends BaseDialog<CountDownTimerDialog> {

    /**
     * Optional; if it is null, completion only closes the dialog.
     */
    private CountDownFinishListener finishListener;
    private ImageView countDownImage;

    public interface CountDownFinishListener {
        void onFinish();
    }

    public CountDownTimerDialog setFinishListener(CountDownFinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    protected CountDownTimerDialog() {
        super(null);
    }

    public void startCountDown() {
        RxUtils.countDownTimer(3).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long seconds) {
                // Only values 1 to 3 pick an image. For example, 2 loads the drawable named
                // img_show_count_down_2. Any other value keeps the current image but still plays
                // the bounce.
                if (seconds > 3 || seconds <= 0) {
                    // donot handle
                } else {
                    int imageId = DrawableUtils.getDrawableIdByName(mContext, "img_show_count_down_" + seconds);
                    countDownImage.setImageResource(imageId);
                }
                RtcLectureAnimations.playBounceAnimation(countDownImage);
            }

            @Override
            public void onError(Throwable e) {
                superDismiss();
            }

            @Override
            public void onComplete() {
                countDownImage.clearAnimation();
                superDismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }

    @Override
    public void setUiBeforShow() {
        startCountDown();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dlg_count_down_timer, null);

        // Turning clipping off lets the animated image draw past the bounds of its container.
        mLlControlHeight.setClipChildren(false);
        mLlControlHeight.setGravity(Gravity.CENTER);

        countDownImage = view.findViewById(R.id.count_down_num);

        heightScale(1);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return view;
    }
}
