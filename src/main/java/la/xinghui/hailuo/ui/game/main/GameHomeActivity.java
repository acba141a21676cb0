/*
 * Game home screen: on creation it puts the loading layout into its loading state and fetches the
 * game intro through GameApiModel. On success it fills the player card, the poster banner, a
 * vertical list of action buttons and a horizontally paging row of topic cards, and wires each tap
 * to a URL intent or to the study-material popup. A failed first load switches to the error view,
 * whose reload button repeats the request. Every stop sets a flag so the next resume fetches again
 * without showing the loading state, and the current content stays if that refresh fails.
 */
package la.xinghui.hailuo.ui.game.main;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.utils.StatusBarUtils;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.GameApiModel;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.response.game.GetGameIntroResponse;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.game.GameIntroView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class GameHomeActivity extends BaseActivity {

    @BindView(R.id.header_view)
    HeaderLayout headerLayout;
    @BindView(R.id.home_bg)
    ImageView homeBg;
    @BindView(R.id.user_avatar_view)
    SimpleDraweeView userAvatarView;
    @BindView(R.id.user_name_view)
    TextView userNameView;
    @BindView(R.id.user_energy_view)
    TextView userEnergyView;
    @BindView(R.id.gain_energy_view)
    RoundTextView gainEnergyView;
    @BindView(R.id.rc_user_info)
    RoundConstrainLayout rcUserInfo;
    @BindView(R.id.pk_poster_view)
    SimpleDraweeView pkPosterView;
    @BindView(R.id.start_pk_btn)
    ImageView startPkBtn;
    @BindView(R.id.prior_study_tv)
    TextView priorStudyTv;

    @BindView(R.id.more_topics_pk_view)
    TextView moreTopicsPk;
    @BindView(R.id.topics_pk_rv)
    RecyclerView topicsPkRv;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.btns_rv)
    RecyclerView btnsRv;

    private GameBtnItemAdapter btnAdapter;
    private GameApiModel gameApiModel;
    private GameStudyMaterialPopWindow studyMaterialPopWindow;
    private boolean reloadOnResume = false;

    /**
     * Ignores the requested flag and always passes false to the base implementation.
     */
    @Override
    protected void setStatusBarLightMode(boolean isLight) {
        super.setStatusBarLightMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initData() {
        onRetry();
    }

    private void initTopicsPkRv() {
        // PagerSnapHelper makes each fling settle with a single topic card snapped into place.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(topicsPkRv);
        // The transparent dividers serve only as spacing: 15dp before the first card, and
        // getTopicDividerSize decides every gap after that.
        topicsPkRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .colorResId(R.color.colorTransparent)
                .sizeProvider((position, parent)->getTopicDividerSize(position, parent))
                .sizeHeaderDivider(PixelUtils.dp2px(15f))
                .build());
        topicsPkRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    private void initViews() {
        // Makes the status bar translucent, and setStatusBarPadding below tells the header to pad
        // for it.
        StatusBarUtils.setTranslucentStatus(this);
        headerLayout.showBackButton();
        headerLayout.setTitleColor(getResources().getColor(R.color.icyt_gray_1));
        headerLayout.hideBottomLine();
        headerLayout.setStatusBarPadding(true);

        loadingLayout.setOnReloadListener(this::onReloadClick);
        priorStudyTv.setPaintFlags(priorStudyTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        btnsRv.setLayoutManager(new LinearLayoutManager(context));
        btnsRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 20dp gap above every button except the first, so the list starts flush
                // with its top.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = PixelUtils.dp2px(20f);
                }
            }
        });
        // Starts with no data; loadSuccess supplies the buttons through setData.
        btnAdapter = new GameBtnItemAdapter(context, null);
        btnsRv.setAdapter(btnAdapter);

        initTopicsPkRv();
    }

    /**
     * Divider size for a position: the last topic card gets 15dp, matching the header divider, and
     * all others get 10dp. With three cards, positions 0 and 1 get 10dp and position 2 gets 15dp.
     * If no adapter is set yet, it returns 10dp.
     */
    private int getTopicDividerSize(int position, RecyclerView parent) {
        if (topicsPkRv.getAdapter() != null &&
                topicsPkRv.getAdapter().getItemCount() -1 == position) {
            return PixelUtils.dp2px(15f);
        } else {
            return PixelUtils.dp2px(10f);
        }
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private void loadGameInfo() {
        // Created lazily; onRetry also creates it, so either entry point can run first.
        if (gameApiModel == null) {
            gameApiModel = new GameApiModel(context);
        }
        gameApiModel.getGameInfo(new RequestInf<GetGameIntroResponse>() {
            @Override
            public void addDispose(io.reactivex.disposables.Disposable disposable) {
                GameHomeActivity.this.addDisposable(disposable);
            }

            @Override
            public void loadSuccess(GetGameIntroResponse response) {
                // The white title and back icon are set only once data arrives; until then the
                // header keeps the gray title color from initViews.
                headerLayout.setTitle("答分奇");
                headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
                headerLayout.setTitleColor(Color.WHITE);
                loadingLayout.setStatus(LoadingLayout.Success);
                showUserInfo(response.intro);
                btnAdapter.setData(response.btns);
                setPosterImage(response.intro.banner);

                // A new adapter is built on each success instead of updating the old one.
                topicsPkRv.setAdapter(new GameTopicPkItemAdapter(context, response.subjects));

                // Listeners are set again on each success, so every tap uses the gameId and
                // materials of the latest response.
                startPkBtn.setOnClickListener((v)->{openGameDetail(response, v);});
                userAvatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SysUtils.sendUrlIntent(context, "obleto://com.yunjilink/game_season");
                    }
                });
                gainEnergyView.setOnClickListener((v)->{openGameGuide(response, v);});
                priorStudyTv.setOnClickListener((v)->{showMaterials(response, v);});
                moreTopicsPk.setOnClickListener((v)->{openGameRecord(response, v);});
            }

            @Override
            public void loadFailed(Throwable exception) {
                // Only the loading state turns into the error view. A refresh from onResume leaves
                // the status at Success, so a failure there keeps the previous content on screen.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void setPosterImage(YJFile banner) {
        // A ratio of 0 is treated as unknown and leaves the view's current aspect ratio; a ratio
        // of 2.0 would make the poster half as tall as it is wide.
        if (banner.getImageRatio() != 0f) {
            pkPosterView.setAspectRatio(banner.getImageRatio());
        }
        pkPosterView.setImageURI(banner.url);
    }

    private void showMaterials(GetGameIntroResponse response, View view) {
        // The popup is built once and then reused. Later calls replace its title and list, and
        // show is skipped while it is already visible.
        if (studyMaterialPopWindow == null) {
            studyMaterialPopWindow = new GameStudyMaterialPopWindow(context, response.intro.name, response.materials);
        } else {
            studyMaterialPopWindow.updateContent(response.intro.name, response.materials);
        }
        if (!studyMaterialPopWindow.isShowing()) {
            studyMaterialPopWindow.show();
        }
    }

    private void openGameDetail(GetGameIntroResponse response, View view) {
        // The gameId becomes the query value of the detail link.
        SysUtils.sendUrlIntent(context, String.format("obleto://com.yunjilink/game_detail?gameId=%s", response.intro.gameId));
    }

    private void openGameGuide(GetGameIntroResponse response, View view) {
        // Both web links come from AppConstants templates with one %s slot, which is filled with
        // the gameId.
        SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.challengeEnergyUrl, response.intro.gameId));
    }

    private void openGameRecord(GetGameIntroResponse response, View view) {
        SysUtils.sendUrlIntent(context, String.format(AppConstants.WebUrls.challengeSubjectsUrl, response.intro.gameId));
    }

    private void showUserInfo(GameIntroView gameIntroView) {
        userAvatarView.setImageURI(YJFile.getUrl(gameIntroView.player.avatar));
        userNameView.setText(gameIntroView.player.nickname);
        userEnergyView.setText(gameIntroView.player.energy.displayEnergy());
    }

    @Override
    protected void onRetry() {
        // Shows the loading state first, so loadFailed can tell a foreground load from a resume
        // refresh.
        loadingLayout.setStatus(LoadingLayout.Loading);
        if (gameApiModel == null) {
            gameApiModel = new GameApiModel(context);
        }
        loadGameInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is false on the first resume after onCreate, so only a return after onStop
        // triggers another fetch. The flag is cleared before that request starts.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadGameInfo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop marks the data for refresh, including leaving for a screen opened by one of the
        // URL intents.
        reloadOnResume = true;
    }
}
