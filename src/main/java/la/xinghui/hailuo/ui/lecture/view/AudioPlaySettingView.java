/*
 * Slide-in settings panel for audio playback. It offers five play speeds and five sleep-timer
 * choices: off plus four durations. setLandScape must run first, because it inflates the landscape
 * or portrait layout once and wires the listeners that every other method relies on. showPanel
 * restores the speed highlight and the timer option read from CountDownTimerService, then animates
 * the panel in. A click highlights the item, reports a speed index or starts or stops the timer
 * service, and hides the panel, while countdown text is refreshed through updateCountdown or the
 * EventBus handler onEvent.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.service.CountDownTimerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioPlaySettingView extends FrameLayout {

  private Context context;
  private View overlay;
  private View panel;

  private TextView speedItem0;
  private TextView speedItem1;
  private TextView speedItem2;
  private TextView speedItem3;
  private TextView speedItem4;
  /**
   * Speed options in on-screen order; the array index is the speed value used by highlightOption,
   * selectSpeed and the listener.
   */
  private TextView[] speedItems;

  private TextView countdownText;
  private TextView timerOffItem;
  private TextView timerItem1;
  private TextView timerItem2;
  private TextView timerItem3;
  private TextView timerItem4;
  /**
   * Index 0 is the off item and 1 to 4 are the timer durations, matching the option number given
   * to CountDownTimerService.startTimer and read back by getTimerOption.
   */
  private TextView[] timerItems;

  // 横屏状态
  private boolean landscape = true;

  public interface OnPlaySpeedChangedListener {
    /**
     * Receives the selected speed as an index from 0 to 4, not as a rate.
     */
    void onPlaySpeedChanged(int playSpeed);
  }

  private OnPlaySpeedChangedListener playSpeedListener;
  /**
   * Set by the first setLandScape call so the layout is inflated and the listeners attached only
   * once.
   */
  private boolean initialized = false;

  public AudioPlaySettingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  /**
   * Needs setLandScape to have run, since the item and countdown fields are null before that.
   * playSpeed is an index from 0 to 4; any other value highlights the first speed item.
   */
  public void showPanel(int playSpeed) {
    //設置播放速度
    highlightOption(playSpeed, false);
    //当前定时器状态回复
    if (CountDownTimerService.getInstance() != null) {
      int timerOption = CountDownTimerService.getInstance().getTimerOption();
      // A positive option means a timer is running, so its item is highlighted and the remaining
      // time shown; zero or a negative value falls back to the off state.
      if (timerOption > 0) {
        highlightOption(timerOption, true);
        timerOffItem.setTextColor(context.getResources().getColor(R.color.gray_text_color));
        countdownText.setVisibility(VISIBLE);
        countdownText.setText(CountDownTimerService.getInstance().getRemainingText());
      } else {
        highlightOption(0, true);
        timerOffItem.setTextColor(context.getResources().getColor(R.color.black_text_color));
        countdownText.setVisibility(GONE);
      }
    } else {
      highlightOption(0, true);
      timerOffItem.setTextColor(context.getResources().getColor(R.color.black_text_color));
      countdownText.setVisibility(GONE);
    }
    //弹出设置栏
    if (getVisibility() == GONE) {
      setVisibility(VISIBLE);
      // The panel starts 300dp to the right in landscape, or a full screen width in portrait, and
      // slides to translationX 0. Alpha goes from its current value, which hidePanel leaves at 0,
      // back to 1.
      float panelWidth  = landscape ? PixelUtils.dp2px(300):ScreenUtils.getScreenWidth(getContext());
      PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat(TRANSLATION_X, panelWidth , 0f);
      PropertyValuesHolder valuesHolderAlpha = PropertyValuesHolder.ofFloat(ALPHA, 1f);
      ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(panel, valuesHolderAlpha, valuesHolder);
      objectAnimator.setDuration(300);
      objectAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {

          super.onAnimationEnd(animation);
        }
      });
      objectAnimator.start();
    }
  }

  /**
   * Applies the event only while the panel is visible; a shutdown event resets the timer highlight
   * to off and hides the remaining time.
   */
  public void updateCountdown(CountdownTimerEvent event) {
    if (getVisibility() == VISIBLE) {
      if (event.isShutdownTimer) {
        highlightOption(0, true);
        countdownText.setVisibility(GONE);
      } else {
        if (countdownText.getVisibility() == GONE) {
          countdownText.setVisibility(VISIBLE);
        }
        countdownText.setText(event.remainingTime);
      }
    }
  }

  public void hidePanel() {
    if (getVisibility() == VISIBLE) {
      // Slides the panel right by its own width while fading it out. Only when the animation ends
      // is the whole view set GONE, which is the state showPanel checks before animating in again.
      panel.animate().alpha(0f).translationX(panel.getWidth()).setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          setVisibility(GONE);
        }
      }).setDuration(300).start();
    }
  }

  /**
   * Same handling as updateCountdown but with no visibility check. It also receives the shutdown
   * event that onTimerOffClick posts, which repeats the same reset.
   */
  @Subscribe
  public void onEvent(CountdownTimerEvent event) {
    if (event.isShutdownTimer) {
      highlightOption(0, true);
      countdownText.setVisibility(GONE);
    } else {
      if (countdownText.getVisibility() == GONE) {
        countdownText.setVisibility(VISIBLE);
      }
      countdownText.setText(event.remainingTime);
    }
  }

  public void setLandScape(boolean flag) {
    // Later calls are ignored, so the layout chosen by the first call stays even if orientation
    // changes.
    if (initialized) {
      return;
    }
    initialized = true;
    this.landscape = flag;
    // 基于当前横竖屏切换Layout
    initViews();
    requestLayout();
  }

  public void setOnPlaySpeedChangedListener(OnPlaySpeedChangedListener listener) {
    this.playSpeedListener = listener;
  }

  private void setListeners() {
    // The overlay consumes every touch so nothing beneath it reacts, and a press outside the panel
    // closes it.
    overlay.setOnTouchListener((v, event) -> {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        hidePanel();
      }
      return true;
    });
    // A clickable panel consumes touches that land on it instead of passing them on.
    panel.setClickable(true);
    setOnKeyListener((v, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        hidePanel();
        return true;
      }
      return false;
    });

    timerOffItem.setOnClickListener(this::onTimerOffClick);
    timerItem1.setOnClickListener(this::onTimer1Click);
    timerItem2.setOnClickListener(this::onTimer2Click);
    timerItem3.setOnClickListener(this::onTimer3Click);
    timerItem4.setOnClickListener(this::onTimer4Click);

    speedItem0.setOnClickListener(this::onSpeed0Click);
    speedItem1.setOnClickListener(this::onSpeed1Click);
    speedItem2.setOnClickListener(this::onSpeed2Click);
    speedItem3.setOnClickListener(this::onSpeed3Click);
    speedItem4.setOnClickListener(this::onSpeed4Click);
  }

  private void initViews() {
    // Clears any earlier children before inflating, so the view holds only the chosen layout.
    removeAllViews();
    if (landscape) {
      LayoutInflater.from(getContext()).inflate(R.layout.lecture_layout_audio_setting_panel, this);
    } else {
      LayoutInflater.from(getContext()).inflate(R.layout.lecture_layout_audio_setting_panel_portrait, this);
    }

    overlay = findViewById(R.id.overlay);
    // Layout ids count from 1 while fields and array indices count from 0: speed_item_1 is index
    // 0.
    speedItem0 = (TextView) findViewById(R.id.speed_item_1);
    speedItem1 = (TextView) findViewById(R.id.speed_item_2);
    speedItem2 = (TextView) findViewById(R.id.speed_item_3);
    speedItem3 = (TextView) findViewById(R.id.speed_item_4);
    speedItem4 = (TextView) findViewById(R.id.speed_item_5);
    speedItems = new TextView[]{speedItem0, speedItem1, speedItem2, speedItem3, speedItem4};
    ConstraintLayout speedPanel = (ConstraintLayout) findViewById(R.id.panel_play_speed);

    countdownText = (TextView) findViewById(R.id.count_down);
    timerOffItem = (TextView) findViewById(R.id.item_off);
    timerItem1 = (TextView) findViewById(R.id.item_1);
    timerItem2 = (TextView) findViewById(R.id.item_2);
    timerItem3 = (TextView) findViewById(R.id.item_3);
    timerItem4 = (TextView) findViewById(R.id.item_4);
    timerItems = new TextView[]{timerOffItem, timerItem1, timerItem2, timerItem3, timerItem4};
    ConstraintLayout countdownPanel = (ConstraintLayout) findViewById(R.id.panel_countdown);
    panel = findViewById(R.id.panel);

    setListeners();
  }

  private void onSpeed0Click(View v) {
    selectSpeed(0);
  }

  private void onSpeed1Click(View v) {
    selectSpeed(1);
  }

  private void onSpeed2Click(View v) {
    selectSpeed(2);
  }

  private void onSpeed3Click(View v) {
    selectSpeed(3);
  }

  private void onSpeed4Click(View v) {
    selectSpeed(4);
  }

  private void onTimerOffClick(View view) {
    // Resets to the off highlight, stops the timer service and posts a shutdown event so other
    // subscribers also clear their countdown.
    highlightOption(0, true);
    countdownText.setVisibility(View.GONE);
    countdownText.setText("");
    Intent intent = new Intent(context, CountDownTimerService.class);
    context.stopService(intent);
    hidePanel();
    EventBus.getDefault().post(new CountdownTimerEvent(true));
  }

  private void onTimer1Click(View v) {
    startTimer(1);
  }

  private void onTimer2Click(View v) {
    startTimer(2);
  }

  private void onTimer3Click(View v) {
    startTimer(3);
  }

  private void onTimer4Click(View v) {
    startTimer(4);
  }

  /**
   * tag is the timer option 1 to 4. The same number goes to the service, so getTimerOption later
   * returns it for showPanel to restore.
   */
  private void startTimer(int tag) {
    highlightOption(tag, true);
    // 启动定时服务
    CountDownTimerService.startTimer(context, tag);
    hidePanel();
  }

  private void selectSpeed(int tag) {
    highlightOption(tag, false);
    if (playSpeedListener != null) {
      playSpeedListener.onPlaySpeedChanged(tag);
    }
    hidePanel();
  }

  /**
   * Colors one item of the chosen group black and the rest gray. Options 0 to 4 select the same
   * index and anything else selects 0, so option 7 highlights index 0, which in the timer group is
   * the off item.
   */
  private void highlightOption(int option, boolean timerOption) {
    TextView[] options = timerOption ? timerItems : speedItems;
    int length = options.length;
    int selectOption = 4;
    switch (option) {
      case 0:
        selectOption = 0;
        break;
      case 1:
        selectOption = 1;
        break;
      case 2:
        selectOption = 2;
        break;
      case 3:
        selectOption = 3;
        break;
      case 4:
        selectOption = 4;
        break;
      default:
        selectOption = 0;
        break;
    }
    for (int i = 0; i < length; i++) {
      if (i == selectOption) {
        options[i].setTextColor(context.getResources().getColor(R.color.black_text_color));
      } else {
        options[i].setTextColor(context.getResources().getColor(R.color.gray_text_color));
      }
    }
  }
}
