/*
 * Shows a sideways-scrolling two-row grid of free lectures fetched from the home service and lets
 * the user confirm one of them. onCreate binds the views, sets up the list and then runs onRetry,
 * which moves the loading layout from Loading to Success or Error. The reload button on the error
 * view calls onRetry again. The adapter holds the single selection, and the confirm button reads
 * it back to send a pick request. On success the activity closes and the main screen opens.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.base.itemDecoration.HGridSpacingItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.obleto.imageselector.utils.StatusBarUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.base.BaseActivity;

public class ChooseFreeLectureActivity extends BaseActivity {

    private ChooseLectureItemAdapter adapter;

    @BindView(2131363200)
    RecyclerView lecturesRv;
    @BindView(2131364134)
    RoundTextView reJoinLecture;
    @BindView(2131363480)
    LoadingLayout loadingLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChooseFreeLectureActivity.class));
    }

    private void startLoading() {
        onRetry();
    }

    private void initViews() {
        loadingLayout.setLoadingBackgroundColor(R.color.transparent);
        loadingLayout.setErrorBackgroundColor(R.color.transparent);
        loadingLayout.setOnReloadListener(this::onReload);
        // Two spans with HORIZONTAL orientation give two rows that scroll sideways rather than two
        // columns.
        lecturesRv.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false));
        lecturesRv.addItemDecoration(new HGridSpacingItemDecoration(2, PixelUtils.dp2px(10), PixelUtils.dp2px(15)));
        // The adapter starts with no data; showLectures fills it when the request returns.
        adapter = new ChooseLectureItemAdapter(context, null);
        lecturesRv.setAdapter(adapter);
    }

    private void onReload(View v) {
        onRetry();
    }

    @Override
    protected void onRetry() {
        // The loading status is set before the request goes out, so a retry replaces the error
        // view with the spinner. The subscription is registered through addDisposable.
        loadingLayout.setStatus(LoadingLayout.Loading);
        addDisposable(RestClient.getInstance().getHomeService().getFreeLectureList().compose(RxUtils.io_main()).subscribe(this::showLectures, new ErrorAction(context) {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        }));
    }

    private void showLectures(HomeService.GetFreeLectureResponse getFreeLectureResponse) throws Exception {
        // Replacing the list through the adapter's setData also resets its selection, so a stale
        // index cannot point into the new data.
        adapter.setData(getFreeLectureResponse.list);
        loadingLayout.setStatus(LoadingLayout.Success);
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(2131558452);
        StatusBarUtils.setTranslucentStatus(this);
        // ButterKnife.bind must come before initViews, which uses the bound fields. startLoading
        // comes last because onRetry needs both the loading layout and the adapter.
        ButterKnife.bind(this);
        initViews();
        initExtra();
        startLoading();
    }

    private void initExtra() {
    }

    @OnClick(2131364134)
    public void onViewClicked() {
        // A null id means nothing has been tapped yet; the user gets a toast and no request is
        // sent.
        if (adapter == null || adapter.getSelectedLectureId() == null) {
            ToastUtils.showToast(context, "请任选一节云课堂");
            return;
        }
        String selectedLectureId = adapter.getSelectedLectureId();
        showLoadingDialog();
        // This error handler only hides the progress dialog, so the user stays on this screen and
        // can tap again.
        addDisposable(RestClient.getInstance().getHomeService().pickLecture(selectedLectureId).compose(RxUtils.io_main()).subscribe(this::onLecturePicked, new ErrorAction(context){
            @Override
            public void onError(Throwable throwable) {
                hideProgress();
            }
        }));
    }

    private void onLecturePicked(HomeService.GetFreeLectureResponse getFreeLectureResponse) throws Exception {
        // The screen finishes before the main screen opens, so back navigation does not return to
        // the lecture choice.
        hideProgress();
        ChooseFreeLectureActivity.this.finish();
        MainActivity.startMainActivity(context);
    }
}
