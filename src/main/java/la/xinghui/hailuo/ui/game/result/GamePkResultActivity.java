/*
 * Shows the outcome of a finished match. It reads a GameEndView from the launching intent and
 * plays a transition with it; only when that animation ends does it reveal the result view filled
 * with the same data. The result view's listener drives two actions. One captures the whole screen
 * with the header and star icon hidden, saves it to a file and opens a share board, restoring the
 * normal look when sharing ends or fails. The other closes this screen and opens
 * GamePKQuestionActivity again from the same match data.
 */
package la.xinghui.hailuo.ui.game.result;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.imageselector.utils.FileUtils;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.game.GameEndView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.game.qa.GamePKQuestionActivity;
import la.xinghui.hailuo.ui.game.view.PKResultTransitionView;
import la.xinghui.hailuo.ui.game.view.PKResultView;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.FileCacheHelper;

/*
* 成绩
* */
public class GamePkResultActivity extends BaseActivity {

    @BindView(com.avoscloud.leanchatlib.R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(com.avoscloud.leanchatlib.R.id.result_trans_view)
    PKResultTransitionView resultTransView;
    @BindView(com.avoscloud.leanchatlib.R.id.result_view)
    PKResultView resultView;
    @BindView(com.avoscloud.leanchatlib.R.id.bot_star_ball_icon)
    ImageView botStarBallIcon;
    @BindView(com.avoscloud.leanchatlib.R.id.root_view)
    ConstraintLayout rootView;
    @BindView(com.avoscloud.leanchatlib.R.id.home_bg)
    ImageView homeBg;
    /**
     * Match outcome read from the intent extra in initGameEndData; onBack reuses it to build the
     * data for the question screen.
     */
    private GameEndView gameEndView;


    /**
     * 设置状态栏深色浅色切换
     */
    @Override
    protected void setStatusBarLightMode(boolean dark) {
        // The argument is overwritten, so the base class always receives false whatever the caller
        // passed.
        dark = false;
        super.setStatusBarLightMode(dark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before the setup
        // calls below, since both read the bound fields.
        setContentView(com.avoscloud.leanchatlib.R.layout.activity_pk_result);
        ButterKnife.bind(this);
        setupHeaderAndResultView();
        initGameEndData();

    }

    private void setupHeaderAndResultView() {
        StatusBarUtils.setTranslucentStatus(this);
        headerLayout.showBackButton();
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        headerLayout.setTitle("");
        headerLayout.hideBottomLine();
        headerLayout.setStatusBarPadding(true);
        // Stays hidden until the transition view reports the end of its animation; see
        // initGameEndData.
        resultView.setVisibility(View.GONE);

        resultView.setOnResultViewsListener(new PKResultView.ResultViewListener() {
            @Override
            public void onRetry() {
                // The header and star icon are hidden and setResultVisible(true) is applied before
                // the capture, so the image reflects this state. Every exit path below reverses
                // all three.
                botStarBallIcon.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                resultView.setResultVisible(true);
                // The 100 ms delay lets the visibility changes be laid out and drawn before
                // rootView is captured.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // captureScreenByDraw runs at once on this thread because it is the
                        // argument to just. Only the file write inside flatMap and the delivery to
                        // the subscriber follow io_main. The subscription is kept in disposables.
                        disposables.add(RxUtils.just(ImageUtils.captureScreenByDraw(rootView)).flatMap(bitmap -> {
                            String path = FileCacheHelper.createScreenshotFile().getPath();
                            ImageUtils.saveBitmapFile(bitmap, path, 75);
                            return RxUtils.just(path);
                        }).compose(RxUtils.io_main()).subscribe(path -> {
                            shareResultImage(path);
                        }, e -> {
                            botStarBallIcon.setVisibility(View.VISIBLE);
                            headerLayout.setVisibility(View.VISIBLE);
                            resultView.setResultVisible(false);
                        }));
                    }

                    // Every callback except onStart deletes the screenshot file and restores the
                    // header, star icon and result view, so the file lasts only while the board is
                    // open.
                    private void shareResultImage(String path) throws Exception {
                        ShareConfigView shareConfigView = ShareConfigView.createLocalImageShare(path);
                        final CustomShareBoard shareBoard = new CustomShareBoard(GamePkResultActivity.this, shareConfigView);
                        shareBoard.setShareCallback(new CustomShareBoard.ShareCallback() {
                            @Override
                            public void onStart(SHARE_MEDIA media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA media) {
                                FileUtils.deleteRecursively(path);
                                botStarBallIcon.setVisibility(View.VISIBLE);
                                headerLayout.setVisibility(View.VISIBLE);
                                resultView.setResultVisible(false);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, String errorMsg) {
                                FileUtils.deleteRecursively(path);
                                botStarBallIcon.setVisibility(View.VISIBLE);
                                headerLayout.setVisibility(View.VISIBLE);
                                resultView.setResultVisible(false);
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                FileUtils.deleteRecursively(path);
                                botStarBallIcon.setVisibility(View.VISIBLE);
                                headerLayout.setVisibility(View.VISIBLE);
                                resultView.setResultVisible(false);
                            }
                        });
                        shareBoard.show();
                    }

                }, 100L);

            }

            @Override
            public void onBack() {
                // Closes this screen before launching the question screen. The last argument is
                // true when the match had no opponent.
                GamePkResultActivity.this.finish();
                GamePKQuestionActivity.launch(context, gameEndView.toGameDetailView(), gameEndView.opponent == null);
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus coming back also restores the normal look, so the hidden header and icon reappear
        // even if no share callback ran.
        if (hasFocus) {
            botStarBallIcon.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            resultView.setResultVisible(false);
        }
    }

    private void showResultView() {
        resultView.setVisibility(View.VISIBLE);
        resultView.setResult(gameEndView);
    }

    private void initGameEndData() {
        gameEndView = getIntent().getParcelableExtra("GAME_END_VIEW");
        // The end listener is attached before showResult starts the animation, so its completion
        // cannot be missed.
        resultTransView.setAnimationEndListener(() -> showResultView());
        resultTransView.showResult(gameEndView);
    }

}
