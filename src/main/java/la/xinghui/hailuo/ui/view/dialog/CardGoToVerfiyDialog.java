/*
 * Prompts the user to get verified, offering a card upload path and a student verification path,
 * each started with the verifyType given to the constructor. The text is either a default prompt
 * built from the system config counts or a caller-supplied message. Only the default prompt
 * records the time it was shown in the current user's preferences. Every action closes the dialog.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.api.service.StatsService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.entry.CardUploadVerifyActivity;
import la.xinghui.hailuo.ui.entry.StudentVerifyActivity;

public class CardGoToVerfiyDialog extends BaseDialog<CardGoToVerfiyDialog> {
    private Button verifyButton;
    private View studentVerifyArea;
    private View cancelView;
    private TextView messageView;
    private String message;
    /**
     * Passed unchanged to whichever verification screen is opened.
     */
    private int verifyType;

    public CardGoToVerfiyDialog(Context context, int verifyType) {
        super(context);
        this.verifyType = verifyType;
    }

    public CardGoToVerfiyDialog(Context context, int verifyType, String message) {
        super(context);
        this.verifyType = verifyType;
        this.message = message;
    }


    /**
     * Starts the upload screen first, then closes the dialog only if it is still showing.
     */
    private void onUploadClick(View view) {
        CardUploadVerifyActivity.start(getContext(), verifyType);
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    private void onCancelClick(View view) {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    private void initViews(View view) {
        verifyButton = view.findViewById(2131362844);
        cancelView = view.findViewById(2131362350);
        studentVerifyArea = view.findViewById(2131363027);
        messageView = view.findViewById(2131362539);
        // Default text is left-aligned and a message passed by the caller is centred. message
        // stays null for the default text, so setUiBeforShow can tell the default prompt apart.
        if (message == null) {
            StatsService.SysConfig sysConfig = AppPreferences.createDefault(mContext).getSysConfig();
            messageView.setGravity(Gravity.START);
            // The string resource takes two arguments: the user count and lecture count
            // descriptions from the cached system config.
            messageView.setText(mContext.getString(2131820674, sysConfig.fetchUserCountDesc(), sysConfig.fetchLectureCountDesc()));
        } else {
            messageView.setGravity(Gravity.CENTER);
            messageView.setText(message);
        }
    }

    @Override
    public View onCreateView() {
        // Dialog width is 80% of the screen width, and the dialog fades in and out.
        widthScale(.8f);

        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());

        View view = View.inflate(mContext, 2131558600, null);
        initViews(view);

        view.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(6)));
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // remember when the default verify prompt was last shown
        if (message == null) {
            // Stored in the current user's preferences as milliseconds since the epoch.
            AppPreferences.ofCurrentUser(getContext()).putLong("LAST_VERFY_DIALOG_POP_TS", System.currentTimeMillis());
        }
        verifyButton.setOnClickListener(v -> onUploadClick(v));
        cancelView.setOnClickListener(v -> onCancelClick(v));
        studentVerifyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before opening the student verification screen.
                CardGoToVerfiyDialog.this.dismiss();
                StudentVerifyActivity.start(mContext, verifyType);
            }
        });
    }
}
