/*
 * Screen that lists the uploaded materials of one lecture and, on a tap, opens a dialog built from
 * that material's pdfId. The lecture id comes in through the LECTURE_ID extra. Views are built
 * only when that id is present. The first load goes through onRetry, which puts the LoadingLayout
 * into Loading and then fetches. Pull-to-refresh calls loadMaterials directly, so the layout state
 * does not change. Both paths end in one callback that stops the refresh spinner and picks Empty,
 * Success or Error.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.ui.alive.dialog.MaterialUrlGenDialog;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 电脑课件管理
 */
public class ComputerDemoManagementActivity extends BaseActivity {
    @BindView(R.id.id_nav_back_btn)
    ImageView navBackBtn;
    @BindView(R.id.id_computer_demo_data_rv)
    RecyclerView dataRv;
    @BindView(R.id.id_computer_demo_ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.id_loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.id_nav_desc_tv)
    TextView navDescTv;
    @BindView(R.id.id_nav_title_tv)
    TextView navTitleTv;
    private ComputerDemoItemAdapter adapter;
    private ALectureApiModel apiModel;
    private String lectureId;
    private RecyclerAdapterWithHF hfAdapter;
    /**
     * Both fields are copied from every successful response, so they hold the values from the
     * latest load.
     */
    private boolean isHost;
    private boolean isEnd;

    private void finishWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.general_slide_out_right);
    }

    /**
     * The extra key must match the one readIntentExtras reads. The slide-in transition is applied
     * only when the caller is an Activity, because only an Activity can override transitions.
     */
    public static void start(Context ctx, String lectureId) {
        Intent intent = new Intent(ctx, ComputerDemoManagementActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        ctx.startActivity(intent);
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(R.anim.general_slide_in_right, R.anim.another_stay);
        }
    }

    private void showMaterialUrlDialog(int position) {
        // The position comes straight from the inner adapter's click listener and is used to index
        // that adapter's own data.
        MaterialAppView computerDemoModel = adapter.getItem(position);
        new MaterialUrlGenDialog(context, computerDemoModel.pdfId).show();
    }

    private void initViews() {
        navBackBtn.setOnClickListener(this::onBackClick);
        dataRv.setLayoutManager(new LinearLayoutManager(context));
        dataRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first row gets 25dp above it and each later row 10dp. Every row gets 3dp
                // below and 15dp on each side.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = PixelUtils.dp2px(25);
                } else {
                    outRect.top = PixelUtils.dp2px(10);
                }
                outRect.bottom = PixelUtils.dp2px(3);
                outRect.left = PixelUtils.dp2px(15);
                outRect.right = PixelUtils.dp2px(15);
            }
        });
        adapter = new ComputerDemoItemAdapter(context, new ArrayList<>());
        adapter.setOnItemClickListener(this::onItemClick);
        hfAdapter = new RecyclerAdapterWithHF(adapter);
        dataRv.setAdapter(hfAdapter);
        loadingLayout.setEmptyImageVisible(true).setEmptyText("还未上传课件").setOnReloadListener(this::onReloadClick);

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMaterials();
            }
        });
        // Starts the first load with the full-screen loading state rather than the pull-to-refresh
        // header.
        onRetry();
    }


    private void readIntentExtras() {
        lectureId = getIntent().getStringExtra("LECTURE_ID");
    }

    private void onBackClick(View view) {
        finishWithAnimation();
    }

    private ALectureApiModel getApiModel() {
        // Created lazily and reused, so every request goes through the same model instance and its
        // paging state.
        if (apiModel == null) apiModel = new ALectureApiModel(context);
        return apiModel;
    }

    private void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        showMaterialUrlDialog(position);
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private void loadMaterials() {
        // Resetting skipCount to 0 makes every call, whether the first load or a refresh, fetch
        // from the first page.
        getApiModel().skipCount = 0;
        getApiModel().getMaterialList(lectureId, new RequestInf<GetMaterialListAppResponse>() {
            @Override
            public void loadSuccess(GetMaterialListAppResponse data) {
                ptrFrameLayout.refreshComplete();
                isEnd = data.isEnd;
                isHost = data.isHost;
                // On an empty list the adapter's data is not replaced. Only the layout switches to
                // its empty view with the "还未上传课件" text.
                if (data.list.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    adapter.setData(data.list);
                    loadingLayout.setStatus(LoadingLayout.Success);
                }

            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrameLayout.refreshComplete();
                // Error is shown only when the full-screen loader was active. A failed
                // pull-to-refresh from the Success state just stops the spinner and keeps the
                // current list.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadMaterials();
    }

    @Override
    protected void initStatusBar() {
        setStatusBarLightMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.color_1A1A1A));
        setContentView(R.layout.activity_computer_demo_management);
        ButterKnife.bind(this);
        readIntentExtras();
        // Without a lecture id nothing is wired or loaded, and the bound views stay in their
        // inflated state.
        if (lectureId != null) {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that leaving the screen uses the same slide-out
        // animation as the nav back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen stays on only while the activity is started. onStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
