/*
 * Shows one game's detail screen: it reads a game id from the launch query parameters, fetches the
 * detail through GameApiModel, fills the banner, date range and player level, and then wires the
 * two PK buttons and the rule link to the returned data. The first load and the reload button go
 * through onRetry, which sets the loading state before calling requestGameDetail. After any
 * onStop, the next onResume runs the same request again without that loading state, coordinated by
 * the pendingReload flag.
 */
package la.xinghui.hailuo.ui.game.detail;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.GameApiModel;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.response.game.GetGameDetailResponse;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.game.qa.GamePKQuestionActivity;
import la.xinghui.hailuo.ui.game.view.GameLevelView;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class GameDetailActivity extends BaseActivity {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;

    @BindView(R.id.home_bg)
    ImageView homeBg;
    @BindView(R.id.game_level_view)
    GameLevelView gameLevelView;
    @BindView(R.id.double_pk_btn)
    ImageView doublePkBtn;
    @BindView(R.id.solo_pk_btn)
    ImageView soloPkBtn;
    @BindView(R.id.ll_pk_btns)
    LinearLayout llPkBtns;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.game_poster_view)
    SimpleDraweeView gamePosterView;
    @BindView(R.id.start_end_tv)
    TextView startEndTv;
    @BindView(R.id.pk_rule_tv)
    TextView pkRuleTv;

    private String gameId;
    /**
     * Set by onStop and consumed by onResume; it starts false so the first onResume does not
     * repeat the load that onCreate started.
     */
    private boolean pendingReload = false;
    private GameApiModel gameApi;

    /**
     * Ignores the requested mode and always passes false to the base class.
     */
    @Override
    protected void setStatusBarLightMode(boolean isDark) {
        super.setStatusBarLightMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558470);
        ButterKnife.bind(this);
        initViews();
        loadGameIdFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first means another onResume without a new onStop fires nothing. This
        // reload bypasses onRetry, so a failure leaves the earlier content showing.
        if (pendingReload) {
            pendingReload = false;
            requestGameDetail();
        }
    }

    // 返回页面时重新加载详情
    @Override
    protected void onStop() {
        super.onStop();
        pendingReload = true;
    }

    private void loadGameIdFromIntent() {
        // queryParams is inherited; without a gameId entry no request is made and the loading
        // layout keeps its initial state.
        gameId = queryParams.get("gameId");
        if (gameId != null) {
            onRetry();
        }
    }

    /**
     * Runs on every successful load, replacing each listener so it captures the newest response;
     * before the first success the buttons do nothing. Both buttons open the same question screen
     * with the same detail, differing only in the boolean: false for the double button, true for
     * the solo one.
     */
    private void bindPkButtons(GetGameDetailResponse response) {
        doublePkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamePKQuestionActivity.launch(context, response.detail, false);
            }
        });
        soloPkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamePKQuestionActivity.launch(context, response.detail, true);
            }
        });
        pkRuleTv.setOnClickListener(v -> {
            openPkRuleUrl(response,v);
        });
    }

    private void initViews() {
        StatusBarUtils.setTranslucentStatus(this);
        headerLayout.showBackButton();
        headerLayout.hideBottomLine();
        headerLayout.setStatusBarPadding(true);
        loadingLayout.setOnReloadListener(this::onReloadClicked);
        // ORs the underline flag into the existing flags so the others are kept.
        pkRuleTv.setPaintFlags(pkRuleTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }


    private void openPkRuleUrl(GetGameDetailResponse response,View v) {
        // The format placeholder receives the game id from the loaded detail, not the id read from
        // the launch parameters.
        SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.challengeRuleUrl, response.detail.gameId));
    }

    private void onReloadClicked(View view) {
        onRetry();
    }

    private void requestGameDetail() {
        // Created on first use and reused by later reloads.
        if (gameApi == null) {
            gameApi = new GameApiModel(context);
        }
        gameApi.getGameDetail(gameId, new RequestInf<GetGameDetailResponse>() {
            @Override
            public void loadSuccess(GetGameDetailResponse response) {
                headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
                showBanner(response.detail.banner);
                startEndTv.setText(response.detail.startAndEnd());
                loadingLayout.setStatus(LoadingLayout.Success);
                gameLevelView.setGameLevel(response.detail.player.level);
                bindPkButtons(response);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable tr) {
                // Switches to Error only from Loading, so a failed background reload from onResume
                // does not hide content already shown.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    /**
     * A null banner leaves the poster untouched; a ratio of 0 skips setAspectRatio so the view
     * keeps its layout ratio while the image still loads.
     */
    private void showBanner(YJFile banner) {
        if (banner != null) {
            if (banner.getImageRatio() != 0) {
                gamePosterView.setAspectRatio(banner.getImageRatio());
            }
            gamePosterView.setImageURI(banner.url);
        }
    }

    @Override
    protected void onRetry() {
        // Setting Loading here is what allows loadFailed to show the error view.
        loadingLayout.setStatus(LoadingLayout.Loading);
        requestGameDetail();
    }
}
