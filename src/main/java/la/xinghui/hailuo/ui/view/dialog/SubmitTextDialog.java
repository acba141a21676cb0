/*
 * Full-screen dialog that collects one piece of text described by a TextSubmitModel (title,
 * placeholder, maximum length, optional anonymous flag). It passes that text, with the anonymous
 * checkbox state, to a SubmitListener. It slides up from the bottom while fading in, and leaves
 * the same way. Submit rejects empty input with a toast; otherwise it hides the keyboard and calls
 * the listener but does not dismiss, so the caller has to close it.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.service.jshandler.model.TextSubmitModel;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class SubmitTextDialog extends BaseDialog<SubmitTextDialog> {
  private Context context;
  private SubmitListener submitListener;
  private TextSubmitModel model;
  private HeaderLayout headerLayout;
  private EditText inputEt;
  private CheckBox anonymousCb;

  public SubmitTextDialog(Context context, TextSubmitModel model) {
    super(context);
    // Clearing this flag lets the dialog's EditText take keyboard input, and the soft input mode
    // asks for the keyboard to be visible as soon as the dialog shows.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    this.context = context;
    this.model = model;
  }

  private void onCancelClick(View view) {
    dismiss();
  }

  private void onSubmitClick(View view) {
    // Only zero-length text is rejected; a whitespace-only entry passes this check.
    if (TextUtils.isEmpty(inputEt.getText())) {
      ToastUtils.showToast(context, "请输入内容.");
      return;
    }
    SoftInputUtils.hideSoftInput(context, inputEt);
    if (submitListener != null) {
      // The checkbox state is passed even when the checkbox is hidden; it then keeps whatever
      // state the layout gives it.
      submitListener.onSubmit(inputEt.getText().toString(), this.anonymousCb.isChecked());
    }
  }

  private void initViews(View view) {
    // Makes the inflated view fill the full-screen window set by widthScale and heightScale.
    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    headerLayout = view.findViewById(R.id.header_layout);
    inputEt = view.findViewById(R.id.input_et);
    anonymousCb = view.findViewById(R.id.anonymous_cb);
  }

  public void setSubmitListener(SubmitListener l) {
    this.submitListener = l;
  }

  @Override
  public View onCreateView() {
    this.showAnim(new BaseAnimatorSet() {
      @Override
      public void setAnimation(View view) {
        // Starts one mMaxHeight below the final position at 60% opacity and moves up to 0 while
        // reaching full opacity.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", mMaxHeight, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.6f, 1);
        animatorSet.playTogether(translationY, alpha);
      }
    });
    this.dismissAnim(new BaseAnimatorSet() {
      @Override
      public void setAnimation(View view) {
        // Mirror of the show animation: the view moves down by mMaxHeight while fading out
        // completely.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, mMaxHeight);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0f);
        animatorSet.playTogether(translationY, alpha);
      }
    });
    widthScale(1f);
    heightScale(1.0f);
    View inflate = View.inflate(mContext, R.layout.dialog_submit_text, null);
    initViews(inflate);
    return inflate;
  }

  @Override
  public void setUiBeforShow() {
    headerLayout.setTitle(model.title);
    headerLayout.setLeftButton(R.string.cancel, this::onCancelClick);
    // The checkbox appears whenever the model sets isAnonymous to any non-null value; that value
    // is not used to pre-check the box.
    if (model.isAnonymous == null) {
      this.anonymousCb.setVisibility(View.GONE);
    } else {
      this.anonymousCb.setVisibility(View.VISIBLE);
    }
    headerLayout.setRightButton(R.string.submit, this::onSubmitClick);
    headerLayout.setRightButtonColor(context.getResources().getColor(R.color.colorPrimary));
    inputEt.setHint(model.placeHolder);
    // The character cap comes from the model's maxLength.
    inputEt.addTextChangedListener(new LimitCountTextWatcher(context, inputEt, model.maxLength));
  }

  public interface SubmitListener {
    void onSubmit(String text, boolean anonymous);
  }
}
