/*
 * Shows a captured card photo full screen, runs a looping scan animation over it and uploads the
 * image to the card recognition service. onCreate reads the file path from the intent, then
 * layoutCardView sizes the image and the overlay and starts both the animation and the upload. A
 * successful response opens either the verify-code screen or the result screen, posts
 * CameraActivityCloseEvent and finishes. A failed response shows a dialog that finishes on tap.
 * The photo file is deleted when the request completes or errors, and the animation is stopped on
 * close and in onDestroy.
 */
package la.xinghui.hailuo.ui.entry;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.MultipartBodyBuilder;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.entity.model.VCardIdentityResult;
import la.xinghui.hailuo.entity.response.IdentityVCardResponse;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CardRecognizeActivity extends EntryBaseActivity {


    @BindView(R.id.card_view)
    ImageView cardView;
    @BindView(R.id.close_icon)
    ImageView closeIcon;
    @BindView(R.id.loading_view)
    ImageView loadingView;

    private String cardFilePath;
    /**
     * Must be set before each cancel: the loop listener also receives the end of a cancelled
     * animation and restarts it while this is false.
     */
    private boolean animationStopped;
    private LoadingLoopListener loadingListener = new LoadingLoopListener();

    private void uploadCard() {
        File file = new File(cardFilePath);
        MultipartBody.Part part = MultipartBodyBuilder.file2Part("file", file, MediaType.parse("image/*"));
        // The request runs on the io scheduler and delivers on the main thread; its disposable
        // goes into the inherited disposables so closing the screen can cancel it.
        Disposable disposable = RestClient.getInstance().getCardRecService().cardRecognize(part)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onRecognizeResponse,
                        new ErrorAction(context) {
                            // Adds to ErrorAction's own handling by stopping the scan and deleting
                            // the photo.
                            @Override
                            public void onError(Throwable throwable) {
                                stopLoadingAnimation();
                                file.delete();
                            }
                        },
                        () -> cleanupAfterRecognize(file)
                );
        disposables.add(disposable);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_recognize_activity;
    }

    @Override
    protected void initViews() {
    }

    /**
     * `cardFilePath` stays null without an intent. The key must match the one written in `start`.
     */
    private void readCardFilePath() {
        Intent intent = getIntent();
        if (intent != null) {
            cardFilePath = intent.getStringExtra("CARD_FILE_URL");
        }
    }

    private void openResultPage(VCardIdentityResult result) {
        // result.card.value is passed as its own argument alongside the whole result and the
        // inherited cardEntryType.
        CardRecognizeResultActivity.launch(this, result.card.value, result, cardEntryType);
        EventBus.getDefault().post(new CameraActivityCloseEvent());
        finish();
    }

    public static void start(Context context, String fileUri, int cardEntryType) {
        Intent intent = new Intent(context, CardRecognizeActivity.class);
        intent.putExtra("CARD_FILE_URL", fileUri);
        intent.putExtra("CARD_ENTRY_TYPE", cardEntryType);
        context.startActivity(intent);
    }

    private void layoutCardView() {
        Bitmap bitmap = decodeBitmap(cardFilePath);
        // Falls back to a 4:3 ratio when the image cannot be decoded.
        float ratio = bitmap == null ? 4 / 3f :
                (float)bitmap.getWidth() / bitmap.getHeight();
        // Example: a 1080 px screen with 20 dp as 60 px gives 1080 - 120 = 960 px; a 4000x3000
        // photo gives a ratio of 1.333, so the height is 720 px.
        int viewWidth = ScreenUtils.getScreenWidth(this) - PixelUtils.dp2px(20) * 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        params.width = viewWidth;
        params.height = (int)(viewWidth / ratio);
        cardView.setLayoutParams(params);
        if (bitmap != null) {
            cardView.setImageBitmap(bitmap);
        }
        // The overlay gets the same params object, so the scan bar covers exactly the card area.
        loadingView.setLayoutParams(params);
        startLoadingAnimation();
        uploadCard();
    }

    private void onRecognizeResponse(IdentityVCardResponse response) throws Exception {
        if (response.success) {
            // Entry type 0 checks exists. If it is null, the result page opens; otherwise the
            // verify-code screen gets that value. Every other entry type goes straight to the
            // result page.
            if (cardEntryType == 0) {
                String cardExist = response.exists;
                if (cardExist == null) {
                    openResultPage(response.result);
                } else {
                    EntryInputVerifyCodeActivity.start(context, cardExist);
                    EventBus.getDefault().post(new CameraActivityCloseEvent());
                    finish();
                }
            } else {
                openResultPage(response.result);
            }
        } else {
            NormalDialog dialog = DialogUtils.getOneBtnDialog(this, getString(R.string.check_card_failed), getString(R.string.i_know));
            dialog.setOnBtnClickL(() -> dismissAndFinish(dialog));
        }
    }

    /**
     * The completion path does the same cleanup as the error path.
     */
    private void cleanupAfterRecognize(File file) throws Exception {
        stopLoadingAnimation();
        file.delete();
    }

    private void dismissAndFinish(NormalDialog dialog) {
        dialog.dismiss();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags come before super.onCreate because requestWindowFeature
        // must be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The path must be read before layoutCardView decodes it.
        readCardFilePath();
        layoutCardView();
    }

    private void startLoadingAnimation() {
        animationStopped = false;
        // Starting at scale 0 with the pivot at the left edge makes the bar grow rightward over
        // 1000 ms.
        loadingView.setScaleX(0f);
        loadingView.setPivotX(0);
        loadingView.setPivotY(0);
        loadingView.animate()
                .scaleX(1f)
                .setDuration(1000L)
                .setListener(loadingListener)
                .start();
    }

    private void stopLoadingAnimation() {
        // The flag is set first because cancel fires onAnimationEnd, and with the flag still false
        // the listener would start a new cycle.
        animationStopped = true;
        loadingView.animate().cancel();
        loadingView.setScaleX(0f);
    }

    @Override
    public void onDestroy() {
        animationStopped = true;
        stopLoadingAnimation();
        super.onDestroy();
    }

    public Bitmap decodeBitmap(String path) {
        FileInputStream fis;
        try {
            // A missing file returns null; BitmapFactory also returns null for data it cannot
            // decode.
            fis = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(fis);
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @OnClick
    public void onClick() {
        // The upload is disposed first so its callbacks cannot run after finish.
        disposeRequests();
        animationStopped = true;
        stopLoadingAnimation();
        finish();
    }

    /**
     * Closes this screen as well whenever a CameraActivityCloseEvent is delivered to it.
     */
    @Subscribe
    public void onEvent(CameraActivityCloseEvent event) {
        finish();
    }

    // Restarts the scan animation each time it ends until it is stopped
    private class LoadingLoopListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Each cycle resets the scale to 0 at the left pivot and replays the one-second sweep
            // with this same listener.
            if (!animationStopped) {
                loadingView.animate().cancel();
                loadingView.setPivotX(0);
                loadingView.setPivotY(0);
                loadingView.setScaleX(0f);
                loadingView.animate()
                        .scaleX(1f)
                        .setDuration(1000L)
                        .setListener(this)
                        .start();
            }
        }
    }
}
