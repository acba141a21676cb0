/*
 * Bottom dialog that shows a teacher's question with a primary and a secondary button whose click
 * handlers the caller supplies. The constructor formats the question into the teacher string
 * resource. onCreateView sets fade animations, inflates the layout and binds the views, and
 * setUiBeforShow applies the text and listeners.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.flyco.dialog.widget.base.BottomBaseDialog;

import la.xinghui.hailuo.R;

public class LiveAnswerQuestionDialog extends BottomBaseDialog<LiveAnswerQuestionDialog> {
    private TextView questionText;
    private Button primaryButton;
    private Button secondaryButton;
    private Context context;
    private String question;
    private View.OnClickListener secondaryListener;
    private View.OnClickListener primaryListener;

    public LiveAnswerQuestionDialog(Context context, String question) {
        super(context);
        this.context = context;
        // A null question leaves the field null, and setUiBeforShow then keeps whatever text the
        // layout defines.
        if (question != null) {
            this.question = context.getString(R.string.teacher, question);
        }
    }

    private void initViews(View inflate) {
       questionText =  (TextView) inflate.findViewById(R.id.tv_notice);
       primaryButton =  (Button) inflate.findViewById(R.id.btn_rise_hand);
       secondaryButton =  (Button) inflate.findViewById(R.id.btn_cancel);
    }

    /**
     * Both listeners are attached in setUiBeforShow, so they must be set before show. A button
     * whose listener was never set gets no click handler and does not close the dialog.
     */
    public void setSecondaryListener(View.OnClickListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    public void setPrimaryListener(View.OnClickListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    @Override
    public View onCreateView() {
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View  inflate = View.inflate(context, R.layout.dialog_live_answer, null);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        if (question != null){
            questionText.setText(question);
        }
        if (primaryListener != null){
            primaryButton.setOnClickListener(primaryListener);
        }
        if (secondaryListener != null) {
            secondaryButton.setOnClickListener(secondaryListener);
        }
    }
}
