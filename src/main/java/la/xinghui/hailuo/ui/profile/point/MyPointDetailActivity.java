/*
 * Loads the user's point details from the user service and shows them in a pull-to-refresh list.
 * The list has a header with the points total, an optional ad image and the rules and tips
 * buttons, one row per task group, and an optional tips footer. onCreate must bind views and run
 * initViews before setupList, because setupList starts the first request through onRetry and the
 * result handler writes into views that initViews inflates. Requests come from onRetry,
 * pull-to-refresh and onResume, and each ends in onDetailLoaded or the error handler, both of
 * which call refreshComplete. The loading layout moves between Loading, Success, Empty and Error.
 */
package la.xinghui.hailuo.ui.profile.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.response.GetUserTaskResponse;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.CommonTipsDialog;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class MyPointDetailActivity extends BaseActivity {
    @BindView(2131362882)
    HeaderLayout headerLayout;
    @BindView(2131363659)
    RecyclerView myPointRv;
    @BindView(2131363658)
    LoadingLayout myPointLoadingView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    /**
     * Wraps groupAdapter so the header and tips views can be placed around the group rows.
     */
    private RecyclerAdapterWithHF headerFooterAdapter;
    private View headerView;
    private TextView pointsText;
    private TextView tipsText;
    private View tipsButton;
    private View helpButton;
    private SimpleDraweeView adImage;

    private void setupHeader() {
        headerLayout.showBackButton();
        headerLayout.hideBottomLine();
        headerLayout.setTitle(2131821291);
    }

    private void initViews() {
        // Inflated with no parent, so these views exist only for the wrapping adapter to place as
        // header and footer.
        headerView = getLayoutInflater().inflate(2131559096, null, false);
        pointsText = headerView.findViewById(2131363893);
        tipsButton = headerView.findViewById(2131363896);
        helpButton = headerView.findViewById(2131363890);
        adImage = headerView.findViewById(2131363889);

        tipsView = getLayoutInflater().inflate(2131559095, null, false);
        tipsText = tipsView.findViewById(2131363892);

        // Only the rules button gets its listener here. tipsButton gets one in onDetailLoaded,
        // because it needs the loaded tips.
        helpButton.setOnClickListener(this::onRulesClick);
    }

    private void onRulesClick(View view) {
        SysUtils.sendUrlIntent(context, AppConstants.WebUrls.pointListUrl);
    }

    private MyPointGroupItemAdapter groupAdapter;

    private void setupList() {
        myPointRv.setHasFixedSize(true);
        // Header and footer positions get a zero-size divider and group rows get a 10dp gap. The
        // null check covers any call made before headerFooterAdapter is assigned a few lines
        // below.
        myPointRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {

                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        if (headerFooterAdapter != null && !headerFooterAdapter.isHeaderOrFooter(position)) {
                            return PixelUtils.dp2px(10);
                        }
                        return 0;
                    }
                })
                .colorResId(R.color.Y13)
                .build());
        myPointRv.setLayoutManager(new LinearLayoutManager(context));
        groupAdapter = new MyPointGroupItemAdapter(context, new ArrayList<>());
        headerFooterAdapter = new RecyclerAdapterWithHF(groupAdapter);
        myPointRv.setAdapter(headerFooterAdapter);
        myPointLoadingView.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                onRetry();
            }
        });

        // Pull-to-refresh requests directly without setting Loading, so the current content stays
        // on screen while it runs.
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestPointDetail();
            }
        });
        // Starts the first load, which is why the header and tips views must already exist.
        onRetry();
    }

    /**
     * data is captured by the listener, so the dialog shows the tips from the latest successful
     * load.
     */
    private void showTipsDialog(GetUserTaskResponse data, View view) {
        new CommonTipsDialog(context, "学分解释", data.tips).show();
    }

    /**
     * An empty list sets the Empty status and leaves the header, footer and group rows as they
     * are. Otherwise the header is added and the ad image shows only when an ad with an image
     * exists. The points are written, and the footer is added only for non-empty tips. The groups
     * then replace the adapter data before the status becomes Success.
     */
    private void onDetailLoaded(GetUserTaskResponse data) throws Exception {
        tipsButton.setOnClickListener(view -> showTipsDialog(data, view));
        ptrFrame.refreshComplete();
        if (data.list.isEmpty()) {
            myPointLoadingView.setStatus(LoadingLayout.Empty);
        } else {
            headerFooterAdapter.addHeader(headerView);
            AdView ad = data.ad;
            if (ad != null && ad.image != null) {
                adImage.setVisibility(View.VISIBLE);
                data.ad.displayOnImg(context, adImage);
            } else {
                adImage.setVisibility(View.GONE);
            }
            pointsText.setText(String.valueOf(data.points));
            if (!TextUtils.isEmpty(data.tips)) {
                tipsText.setText(data.tips);
                headerFooterAdapter.addFooter(tipsView);
            }
            groupAdapter.setData(data.list);
            myPointLoadingView.setStatus(LoadingLayout.Success);
        }
    }

    private View tipsView;

    private void requestPointDetail() {
        disposables.add(RestClient.getInstance()
                .getUserService()
                .getPointDetail()
                .compose(RxUtils.<GetUserTaskResponse>io_main())
                .subscribe(this::onDetailLoaded,
                new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ptrFrame.refreshComplete();
                        // Only a failure while the status is Loading shows the Error screen. A
                        // failed pull-to-refresh leaves the content already shown.
                        if (myPointLoadingView.getStatus() == LoadingLayout.Loading) {
                            myPointLoadingView.setStatus(LoadingLayout.Error);
                        }
                    }
                }));
    }

    /**
     * Opens this screen from any Context and passes no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyPointDetailActivity.class));
    }

    /**
     * Used for the first load and by the loading layout's reload listener. Setting Loading first
     * is what lets a failure switch to Error.
     */
    @Override
    protected void onRetry() {
        myPointLoadingView.setStatus(LoadingLayout.Loading);
        requestPointDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558487);
        ButterKnife.bind(this);
        initViews();
        setupHeader();
        setupList();
    }

    /**
     * Requests again whenever the screen resumes, so the points are reloaded each time it returns
     * to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestPointDetail();
    }
}
