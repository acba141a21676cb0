/*
 * Shows a paged list of lecturers for the type given by the "type" query parameter, with
 * pull-to-refresh and load-more. onCreate binds the views, then initFromIntent parses the type,
 * wires the header, adapter and handlers, and calls onRetry. onRetry puts the loading layout in
 * its Loading state and runs refreshLecturers. A refresh zeroes skipCount on the shared
 * MainPageModel and replaces the rows, while load-more appends rows through the same model. Both
 * requests hand their Disposable to the activity, and tapping a row opens that item's action URL.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.entity.model.GlueItemView;
import la.xinghui.hailuo.entity.model.ImageType;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class LecturerListActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.common_reclyer_view)
    RecyclerView commonReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    /**
     * Stays 0 until initFromIntent parses the "type" parameter, and is sent unchanged with every
     * list request.
     */
    private int lecturerType;
    /**
     * Created lazily by getPageModel; refresh and load-more use this one instance, so any paging
     * state inside it is shared between them.
     */
    private MainPageModel pageModel;
    /**
     * The RecyclerView is given this wrapper, while data changes go straight to lecturerAdapter,
     * which it wraps.
     */
    private RecyclerAdapterWithHF headerAdapter;
    private LecturerAdapter lecturerAdapter;

    private void initViews() {
        headerLayout.showBackButton();
        headerLayout.setTitle("推荐讲师");
        loadingLayout.setOnReloadListener(this::onReloadClicked);
        // Starts with null data; rows arrive only through setData on refresh or addAll on
        // load-more.
        LecturerAdapter adapter = new LecturerAdapter(context, null);
        this.lecturerAdapter = adapter;
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        commonReclyerView.setLayoutManager(new LinearLayoutManager(context));
        commonReclyerView.setAdapter(headerAdapter);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLecturers();
            }
        });
        // Called by the frame when the user reaches the load-more footer.
        ptrFrame.setLoadMoreHandler(() -> loadMoreLecturers());
    }

    private void onReloadClicked(View v) {
        onRetry();
    }

    /**
     * Does not touch skipCount, so it continues from whatever paging position the shared model
     * holds. On success it reports hasMore to the footer before appending. On failure it only
     * marks load-more as failed and leaves the loading layout alone.
     */
    private void loadMoreLecturers() {
        getPageModel(context).listLecturers(lecturerType, new RequestInf<PageResponse<GlueItemView>>() {
            @Override
            public void loadSuccess(PageResponse<GlueItemView> data) {
                ptrFrame.loadMoreComplete(data.hasMore);
                lecturerAdapter.addAll(data.list);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                ptrFrame.loadMoreFail();
            }
        });
    }

    private void refreshLecturers() {
        // Zeroes the shared model's skipCount before the request, so a refresh does not carry over
        // the paging position left by earlier load-more calls.
        this.getPageModel(context).skipCount = 0;
        getPageModel(context).listLecturers(lecturerType, new RequestInf<PageResponse<GlueItemView>>() {

            @Override
            public void loadSuccess(PageResponse<GlueItemView> data) {
                ptrFrame.refreshComplete();
                // setData replaces every row, unlike addAll in loadMoreLecturers.
                lecturerAdapter.setData(data.list);
                if (data.list.isEmpty()) {
                    // empty
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    // Load-more is switched on only here, after a non-empty page; an empty result
                    // shows the Empty state instead.
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(data.hasMore);
                    // Returns to the top because the old rows were just replaced.
                    commonReclyerView.scrollToPosition(0);
                    // success
                    loadingLayout.setStatus(LoadingLayout.Success);
                }
            }


            @Override
            public void loadFailed(Throwable t) {
                // The error is logged and the pull indicator is always released. The Error state
                // is shown only when the layout is still Loading, as on the first load or after a
                // retry. A failed pull over a shown list or an Empty screen keeps what is
                // displayed.
                LogUtils.logException(t);
                ptrFrame.refreshComplete();
                // still loading: switch to the error state
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }
        });
    }

    private void initFromIntent() {
        // queryParams is inherited. Without "type" the method returns early, so the views are
        // never wired and nothing loads. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        String lecturerTypeNo = queryParams.get("type");
        if (lecturerTypeNo == null) {
            return;
        }
        this.lecturerType = Integer.parseInt(lecturerTypeNo);
        // initViews must run before onRetry, because the refresh callbacks use the adapter and
        // frame it sets up.
        initViews();
        onRetry();
    }

    /**
     * Also reached from the loading layout's reload button through onReloadClicked.
     */
    @Override
    protected void onRetry() {
        // loading
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshLecturers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and the binding must be done before
        // initFromIntent, which uses the bound fields.
        setContentView(R.layout.activity_lecturer_list);
        ButterKnife.bind(this);
        this.initFromIntent();
    }

    /**
     * The context argument matters only on the first call, when the model is created; later calls
     * return the cached instance.
     */
    public MainPageModel getPageModel(Context context) {
        if (pageModel == null) {
            pageModel = new MainPageModel(context, false);
        }
        return pageModel;
    }

    /**
     * Each row shows the item's poster as the avatar, its title as the name and its desc as the
     * organisation line.
     */
    private static class LecturerAdapter extends BaseRecvQuickAdapter<GlueItemView> {

        public LecturerAdapter(Context context, List<GlueItemView> data) {
            super(context, data, R.layout.list_item_lecturer);
        }

        @Override
        public void convert(BaseViewHolder helper, GlueItemView item, int position) {
            helper.loadImage(R.id.img_user_avatar, ImageType.getUrl(item.poster));
            helper.setTextValue(R.id.tv_user_name, item.title);
            helper.setTextValue(R.id.user_org, item.desc);
            // The listener is set again on every bind, so a recycled row opens the action of the
            // item it currently shows.
            helper.itemView.setOnClickListener(v -> this.onItemClick(item, v));
        }

        private void onItemClick(GlueItemView item, View v) {
            SysUtils.sendUrlIntent(context, item.action);
        }
    }
}
