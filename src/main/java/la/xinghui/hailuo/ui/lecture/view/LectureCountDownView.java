/*
 * Shows a countdown as zero-padded hours, minutes and seconds in three text views from a fixed
 * layout.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.R;

public class LectureCountDownView extends ConstraintLayout {

  public LectureCountDownView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  private RoundTextView hourText;
  private RoundTextView minuteText;
  private RoundTextView secondText;

  private void initView(Context context, AttributeSet attrs) {
    LayoutInflater.from(getContext()).inflate(R.layout.lecture_layout_room_countdowm_preheat, this);

    hourText = (RoundTextView) findViewById(R.id.hour_text);
    minuteText = (RoundTextView) findViewById(R.id.minute_text);
    secondText = (RoundTextView) findViewById(R.id.second_text);
  }

  @SuppressLint("SetTextI18n")
  public void showPlaceholder() {
    // Fixed 99:59:59 placeholder shown until a real time is set.
    hourText.setText("99");
    minuteText.setText("59");
    secondText.setText("59");
  }

  @SuppressLint("DefaultLocale")
  public void setTime(long millis) {
    // The value is divided by 3600 and by 60, so it is read as whole seconds: 3725 gives 01:02:05.
    // Hours are not capped, so 100 hours or more show three digits.
    long totalSeconds = millis;
    int hours = (int) (totalSeconds / 3600L);
    long remainSecond = totalSeconds % 3600;
    int minutes = (int) (remainSecond / 60);
    int seconds = (int) (remainSecond % 60);
    hourText.setText(String.format("%02d", hours));
    minuteText.setText(String.format("%02d", minutes));
    secondText.setText(String.format("%02d", seconds));

  }
}
