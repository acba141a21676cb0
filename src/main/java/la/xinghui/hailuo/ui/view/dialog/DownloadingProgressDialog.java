/*
 * Shows a download's progress in a NumberProgressBar under an optional title. While started, the
 * dialog listens on the default EventBus. Each ShowDownloadingDialogEvent with isNeedShow set
 * moves the bar to event.progress, and one without it closes the dialog. Registration happens in
 * onStart and is undone in onStop, so events posted while the dialog is stopped are not received.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.flyco.dialog.widget.base.BaseDialog;

import la.xinghui.hailuo.entity.event.ShowDownloadingDialogEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadingProgressDialog extends BaseDialog<DownloadingProgressDialog> {
    private TextView titleView;
    private NumberProgressBar progressBar;
    private String title;

    public DownloadingProgressDialog(Context context, String title) {
        super(context);
        this.title = title;
    }

    private void initViews(View view) {
        this.titleView = view.findViewById(2131364900);
        if (TextUtils.isEmpty(this.title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.title);
        }
        this.progressBar = view.findViewById(2131363743);
    }

    /**
     * Ignored until onCreateView has created the bar.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public View onCreateView() {
        widthScale(.85f);

        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());

        View view = View.inflate(mContext, 2131558769, null);
        initViews(view);

        view.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }

    /**
     * The default thread mode delivers events on the posting thread, so events must be posted on
     * the main thread for the view updates here.
     */
    @Subscribe
    public void onEvent(ShowDownloadingDialogEvent event) {
        if (event.isNeedShow) {
            setProgress(event.progress);
        } else {
            if (this.isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop ties the subscription to the dialog's
        // started lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
