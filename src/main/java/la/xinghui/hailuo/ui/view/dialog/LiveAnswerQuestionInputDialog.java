/*
 * Bottom dialog that wraps the chat InputBottomBar so the user can send input in a given
 * conversation. Callers set the title, module proxy and an outer mask listener before show.
 * setUiBeforShow collapses the bar, binds it to the conversation and installs a mask listener.
 * While a mask is up, that listener covers the dialog, makes it impossible to cancel and forwards
 * each change to the outer listener.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import la.xinghui.hailuo.R;

public class LiveAnswerQuestionInputDialog extends BottomBaseDialog<LiveAnswerQuestionInputDialog> {
    private View rootView;
    private InputBottomBar inputBar;
    private View maskView;
    private String conversationId;
    private Context context;
    private InputBottomBar.ShowMaskListener maskListener;
    private ModuleProxy moduleProxy;
    private String title;
    private TextView titleText;
    private View closeView;
    public LiveAnswerQuestionInputDialog(Context context, String conversationId) {
        super(context);
        this.conversationId = conversationId;
        this.context = context;
        // Sets the base class's inner animation duration to 200 ms.
        innerAnimDuration(200);
    }

    private  void onCloseClick(View view) {
        dismiss();
    }
    private void initViews(View inflate) {
        titleText =  (TextView) inflate.findViewById(R.id.tv_notice);
        inputBar = (InputBottomBar) inflate.findViewById(R.id.activity_input_bottombar);
        rootView = inflate.findViewById(R.id.rl_root);
        maskView = inflate.findViewById(R.id.root_mask);
        closeView = inflate.findViewById(R.id.close_btn);
    }

    public void setModuleProxy(ModuleProxy moduleProxy) {
        this.moduleProxy = moduleProxy;
    }

    /**
     * Formats a non-null title into the teacher string resource; a null argument leaves any
     * earlier title in place. The title reaches the view only in setUiBeforShow, so call this
     * before show.
     */
    public void setTitle(String title) {
        if (title != null) {
            this.title = context.getString(R.string.teacher, title);
        }
    }

    public void setMaskListener(InputBottomBar.ShowMaskListener maskListener) {
        this.maskListener = maskListener;
    }

    /**
     * Delegates to the bar, so call it only after onCreateView has bound inputBar.
     */
    public void stopRecording() {
        inputBar.stopRecording();
    }

    @Override
    public View onCreateView() {
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.dialog_live_answer_answer, null);
        initViews(inflate);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Flat background: the corner radius argument is 0.
        inflate.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#f4f3f9"),0));

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        if (title != null) {
            titleText.setText(title);
        }
        // The bar starts collapsed and is then pointed at the conversation given to the
        // constructor.
        inputBar.collapseInputBottomBar();
        inputBar.setImConversationId(conversationId);
        inputBar.setDisplayMaterial(false);
        inputBar.setShowMaskListener(new InputBottomBar.ShowMaskListener() {
            @Override
            public void addMask(int maskHeight) {
                inputBar.decideLectureRecording(true);
                // The mask takes the root view's current height, not maskHeight, which is only
                // forwarded to the outer listener. Its RelativeLayout params assume the mask sits
                // inside a RelativeLayout.
                maskView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rootView.getHeight()));
                maskView.setVisibility(View.VISIBLE);
                // While masked, neither the back key nor an outside touch cancels the dialog;
                // removeMask restores both.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                if (maskListener != null) {
                    maskListener.addMask(maskHeight);
                }
            }

            @Override
            public void removeMask() {
                maskView.setVisibility(View.GONE);
                inputBar.decideLectureRecording(false);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                if (maskListener != null) {
                    maskListener.removeMask();
                }
            }
        });
        // The proxy is applied only here, so one set after show is not passed to the bar; with
        // none set, nothing is passed.
        if (moduleProxy != null) {
            inputBar.setModuleProxy(moduleProxy);
        }
        closeView.setOnClickListener(this::onCloseClick);
    }

    /**
     * Together with getWindowOutAs, returns null, so no window enter or exit animator set is
     * supplied.
     */
    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }
}
