/*
 * A rounded button shows the current option as a label and opens a popup of three options (0
 * close, 1 show, 2 anonymous) when tapped. Tapping rotates the arrow up, builds the popup on first
 * use, syncs its check icons to the stored state and places it above the button. Picking an option
 * maps the tapped view to its number, updates the label and icons, notifies the listener and
 * dismisses the popup, whose dismiss callback turns the arrow back. The state set through setState
 * is what the icons are reset to each time the popup opens.
 */
package la.xinghui.hailuo.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.popwindow.CustomPopWindow;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.util.AppHelper;

public class AnnoymousButton extends RoundLinearLayout {
  private TextView label;
  private ImageView arrowView;
  /**
   * Option number last given to setState; read by setupPopupClicks to mark the matching icon
   * whenever the popup is shown.
   */
  private int state;
  private Context context;
  private OptionListener optionListener;
  private CustomPopWindow popWindow;
  private View popContentView;

  public AnnoymousButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView(context);
  }

  /**
   * Needs popContentView to exist, so it runs only after showPopup has built the popup; listeners
   * are reattached on every show.
   */
  private void setupPopupClicks() {
    updateState(state);

    View.OnClickListener optionClickListener = this::onOptionClicked;

    popContentView.findViewById(R.id.btn_close).setOnClickListener(optionClickListener);
    popContentView.findViewById(R.id.btn_anyonymous).setOnClickListener(optionClickListener);
    popContentView.findViewById(R.id.btn_show).setOnClickListener(optionClickListener);

  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_annoymous_btn, this);
    label = (TextView) findViewById(R.id.label);
    arrowView = (ImageView) findViewById(R.id.arrow);
    setOnClickListener(this::onAnchorClicked);
  }

  /**
   * Any view other than btn_show or btn_anyonymous, such as btn_close, leaves newState at 0.
   */
  private void onOptionClicked(View v) {
    int newState = 0;
    switch (v.getId()) {
      case R.id.btn_show:
        newState = 1;
        break;
      case R.id.btn_anyonymous:
        newState = 2;
        break;
    }
    updateState(newState);
    if (optionListener != null) optionListener.onOptionSelected(newState);
    if (popWindow != null) popWindow.dissmiss();
  }


  private void onAnchorClicked(View v) {
    // Turns the arrow to point the other way; the popup's dismiss listener runs the reverse
    // animation from -180 back to 0.
    ObjectAnimator.ofFloat(arrowView, "rotation", 0, -180).setDuration(200).start();
    showPopup();
  }

  private void showPopup() {
    // The popup and its content are built once and reused, so the verified-user check below only
    // runs on the first show.
    if ( popWindow == null ) {
      popContentView = LayoutInflater.from(context).inflate(R.layout.popup_anymnous, null);
      View verifiedOnlyView = popContentView.findViewById(2131363778);
      View showItem = popContentView.findViewById(R.id.btn_show);
      // Unverified users get neither the "show" option nor the view found by its numeric id,
      // leaving only close and anonymous.
      if (AppHelper.isUserVerified(context)){
        verifiedOnlyView.setVisibility(View.VISIBLE);
        showItem.setVisibility(View.VISIBLE);
      }else {
        verifiedOnlyView.setVisibility(View.GONE);
        showItem.setVisibility(View.GONE);
      }
      popWindow = new CustomPopWindow.PopupWindowBuilder(context)
        .setAnimationStyle(R.style.PopupWindowAnimation)
        .setOnDissmissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            ObjectAnimator.ofFloat(arrowView, "rotation", -180, 0).setDuration(200).start();
          }
        })
        .setView(popContentView)
        .create();
    }
    // Reapplies the stored state to the icons and wires the option clicks each time, since the
    // popup view is reused.
    setupPopupClicks();
    // The x offset aligns the popup's right edge with the button's and the y offset lifts it above
    // the button plus a 10dp gap; for a 300px-wide, 40px-high button and a 200×150 popup, x is 100
    // and y is -190 minus the converted 10dp.
    popWindow.showAsDropDown(this, getWidth() - popWindow.getWidth(), -(getHeight() + popWindow.getHeight()) - PixelUtils.dp2px(10.0F));
  }

  /**
   * Numbers outside 0–2 leave the label empty and the icons untouched; when the popup has not been
   * built yet only the label changes.
   */
  private void updateState(int newState) {
    String text = "";
    switch (newState) {
      case 2:
        text = context.getString(R.string.annoymous_opt_annoymous);
        if (popContentView!=null){
          popContentView.findViewById(R.id.icon_close).setVisibility(View.INVISIBLE);
          popContentView.findViewById(R.id.icon_show).setVisibility(View.INVISIBLE);
          popContentView.findViewById(R.id.icon_annoymous).setVisibility(View.VISIBLE);
        }
        break;
      case 1:
        text = context.getString(R.string.annoymous_opt_show);
        if (popContentView!=null){
          popContentView.findViewById(R.id.icon_annoymous).setVisibility(View.INVISIBLE);
          popContentView.findViewById(R.id.icon_close).setVisibility(View.INVISIBLE);
          popContentView.findViewById(R.id.icon_show).setVisibility(View.VISIBLE);
        }
        break;
      case 0:
        text = context.getString(R.string.annoymous_opt_close);
        if (popContentView!=null){
          popContentView.findViewById(R.id.icon_show).setVisibility(View.INVISIBLE);
          popContentView.findViewById(R.id.icon_annoymous).setVisibility(View.INVISIBLE);
          popContentView.findViewById(R.id.icon_close).setVisibility(View.VISIBLE);
        }
        break;
    }
    label.setText(text);
  }

  /**
   * Stores the state so the popup icons match it the next time it opens, and updates the label
   * now.
   */
  public void setState(int newState) {
    this.state = newState;
    updateState(newState);
  }

  public void setOptionListener(OptionListener listener){
    this.optionListener = listener;
  }

  /**
   * Receives the chosen option number (0, 1 or 2) after the label has already been updated.
   */
  public interface OptionListener {
    void onOptionSelected(int opt);
  }

}
