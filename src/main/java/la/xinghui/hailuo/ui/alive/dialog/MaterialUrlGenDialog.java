/*
 * Fetches and shows a shareable material link for one presentation id, and lets the user copy it
 * or ask for a new one. The first fetch runs from setUiBeforShow and uses the full loading layout,
 * whose error state retries the same plain fetch. The regenerate area instead spins a refresh icon
 * and reports progress in a status line. Both paths go through requestMaterialUrl, which reuses
 * one lazily created API model and keeps the latest request's disposable so that onStop can cancel
 * it.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.MaterialUrlResponse;
import la.xinghui.hailuo.util.AppHelper;

public class MaterialUrlGenDialog extends BottomBaseDialog<MaterialUrlGenDialog> {

    /**
     * Holds only the most recent request's subscription and is replaced whenever addDispose is
     * called.
     */
    private Disposable disposable;
    private ALectureApiModel apiModel;

    private String pptId;

    private RoundTextView contentText;
    private LoadingLayout loadingLayout;

    private ImageView refreshIcon;
    private TextView statusText;
    private LinearLayout regenerateLayout;

    private RoundTextView closeButton;
    private RoundTextView copyButton;

    public MaterialUrlGenDialog(Context context, String pptId) {
        super(context);
        this.pptId = pptId;
    }

    private void initViews(View view) {
        TextView titleView = view.findViewById(R.id.material_title);
        contentText = view.findViewById(R.id.material_url_text);
        loadingLayout = view.findViewById(R.id.loading_layout);
        refreshIcon = view.findViewById(R.id.refresh_icon);
        statusText = view.findViewById(R.id.status_text);
        regenerateLayout = view.findViewById(R.id.regenerate_layout);
        closeButton = view.findViewById(R.id.material_close_button);
        copyButton = view.findViewById(R.id.copy_button);

        loadingLayout.setEmptyBackgroundColor(R.color.white)
                .setLoadingBackgroundColor(R.color.white)
                .setErrorBackgroundColor(R.color.white)
                .setErrorText("获取课件链接失败，请点击重试")
                .setOnReloadListener(this::onReloadClick);

        closeButton.setOnClickListener(this::onCloseClick);
        copyButton.setOnClickListener(this::onCopyClick);
        regenerateLayout.setOnClickListener(this::onRegenerateClick);
    }

    private void onCopyClick(View v) {
        // Copies whatever the link text shows at this moment, then closes the dialog.
        AppHelper.copyToClipboard(mContext, contentText.getText());
        dismiss();
    }

    private void onRegenerateClick(View v) {
        requestMaterialUrl(true);
    }

    private void onReloadClick(View v) {
        requestMaterialUrl(false);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void startRotateAnimation() {
        // Cancelling the previous animator first keeps repeated regenerate taps from running two
        // spins on the same icon.
        if (rotateAnimator != null) rotateAnimator.cancel();
        rotateAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 359.0f);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(400L);
        rotateAnimator.start();
    }

    private ObjectAnimator rotateAnimator;

    public void stopRotateAnimation() {
        if (rotateAnimator == null) {
            return;
        }
        // getCurrentPlayTime counts from the animator's start. Under 400 ms the first turn is
        // still running, so it is allowed to finish by dropping the repeats. At 250 ms, for
        // example, the icon completes its last 150 ms; at 900 ms it is snapped back to 0 and
        // cancelled.
        if (rotateAnimator.getCurrentPlayTime() < 400L) {
            rotateAnimator.setRepeatCount(0);
        } else {
            refreshIcon.setRotation(0);
            rotateAnimator.cancel();
        }
    }

    private void requestMaterialUrl(boolean regenerate) {

        // Regeneration reports progress on the status line and leaves the loading layout alone. A
        // plain fetch puts the loading layout into its loading state instead.
        if (regenerate) {
            startRotateAnimation();
            statusText.setText("重新生成中...");
        } else {
            loadingLayout.setStatus(LoadingLayout.Loading);
        }

        if (apiModel == null) {
            apiModel = new ALectureApiModel(mContext);
        }

        apiModel.getPptMaterialUrl(pptId, regenerate, new RequestInf<MaterialUrlResponse>() {
            @Override
            public void loadSuccess(MaterialUrlResponse data) {
                contentText.setText(data.text);

                if (regenerate) {
                    stopRotateAnimation();
                    statusText.setText("重新生成演示链接，原链接失效");
                } else {
                    // Hiding the loading layout reveals the fetched link. Only plain fetches use
                    // the layout's error state, and its reload listener calls back here with
                    // regenerate false.
                    loadingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void addDispose(Disposable rxDisposable) {
                disposable = rxDisposable;
            }

            @Override
            public void loadFailed(Throwable throwable) {
                if (regenerate) {
                    stopRotateAnimation();
                    statusText.setText("重新生成演示链接失败，点击重试");
                } else {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels the pending request's subscription when the dialog stops. The spin is also
        // stopped so that the infinite animator does not keep repeating.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        stopRotateAnimation();
    }

    @Override
    public void setUiBeforShow() {
        requestMaterialUrl(false);
    }

    @Override
    public View onCreateView() {
        heightScale(0);
        View view = View.inflate(mContext, R.layout.material_generate_dlg, null);
        initViews(view);

        return view;
    }
}
