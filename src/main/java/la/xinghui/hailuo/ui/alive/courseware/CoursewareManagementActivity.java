/*
 * Shows the courseware list for one lecture and lets the user open, demo, stop demoing or delete
 * each item. onCreate binds the views, registers for events and reads the lecture id and read-only
 * flag from the intent, then initViews builds the list and starts the first load. Each successful
 * load stores isEnd and isHost, and these gate the upload button, the title, the footer and which
 * actions appear on an item. Tapping an item opens an action sheet whose label is dispatched in
 * onActionSelected. A RefreshPptListEvent reloads the list through pull-to-refresh.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.event.alive.DemoPptEvent;
import la.xinghui.hailuo.entity.event.alive.RefreshPptListEvent;
import la.xinghui.hailuo.entity.response.alive.GetMaterialDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.ui.alive.dialog.BookrAlertDialog;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.dialog.BookrActionSheetDialog;
import la.xinghui.hailuo.ui.view.dialog.BookrActionSheetDialog.ActionItem2;
import la.xinghui.hailuo.util.FileCacheHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields marked with BindView are filled by ButterKnife.bind in onCreate, so none of them may be
 * used before that call.
 */
public class CoursewareManagementActivity extends BaseActivity {

    @BindView(R.id.nav_back_button)
    ImageView navBackBtn;

    @BindView(R.id.data_rv)
    RecyclerView dataRv;

    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.nav_desc_tv)
    TextView navDescTv;

    @BindView(R.id.courseward_upload_btn)
    View cousewardUploadBtn;

    @BindView(R.id.nav_title_tv)
    TextView navTitleTv;


    private CoursewareItemAdapter courseAdapter;

    /**
     * Read from the intent. If it is null, initViews never runs and no list is loaded.
     */
    String lectureId;
    private RecyclerAdapterWithHF headerFooterAdapter;
    private View emptyFooterView;
    /**
     * isHost and isEnd come from the latest list response and stay false until the first load
     * succeeds.
     */
    private boolean isHost;
    private boolean readOnly;
    private boolean isEnd;

    // 添加业务操作对象
    private ALectureApiModel apiModel;

    // 获取业务操作对象
    private ALectureApiModel getApiModel() {
        // Created lazily on first use. The same instance is reused, so skipCount set in
        // loadMaterialList persists on it.
        if (apiModel == null) {
            apiModel = new ALectureApiModel(context);
        }
        return apiModel;
    }

    /**
     * 添加尾部条目
     */
    private void addEmptyFooter() {
        // No demo footer once the lecture has ended.
        if (isEnd){
            return;
        }
        // The footer view is inflated once and kept, so the same instance can later be passed to
        // removeFooter when the list turns empty.
        if (emptyFooterView == null) {
            emptyFooterView = LayoutInflater.from(context).inflate(R.layout.item_computer_demo, null);
            emptyFooterView.findViewById(R.id.open_computer_demo_btn).setOnClickListener(this::openComputerDemo);
        }
        headerFooterAdapter.addFooter(emptyFooterView);
    }

    private void deleteMaterial(MaterialAppView material, int position) {
        // Removal is only requested after the user confirms in this dialog.
        final BookrAlertDialog dialog = new BookrAlertDialog(context, "删除课件", "确定要删除该课件？删除后，将不会影响直播中已进行过的课件演示。");
        dialog.setConfirmListener(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                getApiModel().removeMaterial(material.pdfId, new LoadingRequestCallback<ResponseBody>() {
                    @Override
                    public void loadSuccess(ResponseBody response) {
                        dialog.dismiss();
                        super.loadSuccess(response);
                        ToastUtils.showToast(context, "删除成功");
                        // Uses the position captured when the action sheet opened, not a fresh
                        // lookup.
                        courseAdapter.removeItem(position);
                    }

                    @Override
                    public void loadFailed(Throwable error) {
                        super.loadFailed(error);
                        ToastUtils.showToast(context, "删除失败");
                    }
                });
            }
        });
        dialog.show();
    }


    private void exitPage() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    public static void start(Context context, String lectureId, boolean readOnly) {
        Intent intent = new Intent(context, CoursewareManagementActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        intent.putExtra("READ_ONLY", readOnly);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so the slide-up animation is skipped
        // for any other Context.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        }

    }

    private void showItemActions(int position) {
        final MaterialAppView item = courseAdapter.getItem(position);
        // In read-only mode an item tap opens the material directly and no action sheet is shown.
        if (readOnly) {
            openMaterial(item, position);
            return;
        }
        List<ActionItem2> list = new ArrayList<>();
        ActionItem2 open = new ActionItem2("查看课件");
        list.add(open);
        // An item already in demo only offers stopping. Otherwise isEnd is checked before isHost,
        // so an ended lecture disables showing even for the host. For example, isEnd false and
        // isHost false gives a disabled item with the host-only subtitle.
        if (item.isInDemo) {
            ActionItem2 cancel = new ActionItem2("停止在课堂中显示");
            cancel.subtitle = "停止后，课件演示区域将显示为海报";
            list.add(cancel);
        } else {
            ActionItem2 showInClassroom = new ActionItem2("在课堂中显示");
            if (isEnd) {
                showInClassroom.subtitle = "直播已结束，无法切换课件";
                showInClassroom.disabled = true;
            } else if (isHost) {
                showInClassroom.subtitle = "直播时，观众可见，主讲人可进行演示";
            } else {
                showInClassroom.subtitle = "仅“主持人”拥有演示课件的权限";
                showInClassroom.disabled = true;
            }
            list.add(showInClassroom);
        }
        // Only the host gets the delete action.
        if (isHost) {
            ActionItem2 delete = new ActionItem2("删除课件");
            list.add(delete);
        }
        final BookrActionSheetDialog dialog = new BookrActionSheetDialog(context);
        dialog.setItems(list);
        // The lambda captures item and position, so the selected action applies to the row that
        // was tapped.
        dialog.setOnItemClickListener((action, which) -> onActionSelected(item, position, dialog, action, which));
        dialog.show();
    }


    private void initViews() {
        navBackBtn.setOnClickListener(this::onBackClick);
        dataRv.setLayoutManager(new LinearLayoutManager(context));
        dataRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first adapter position gets a 25dp top gap and every other row gets 10dp,
                // with fixed 3dp bottom and 15dp side margins.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = PixelUtils.dp2px(25.0F);
                } else {
                    outRect.top = PixelUtils.dp2px(10.0F);
                }
                outRect.bottom = PixelUtils.dp2px(3.0F);
                outRect.left = PixelUtils.dp2px(15.0F);
                outRect.right = PixelUtils.dp2px(15.0F);
            }
        });

        // The item adapter is wrapped so that a footer can be attached through
        // headerFooterAdapter.
        courseAdapter = new CoursewareItemAdapter(context, lectureId, new ArrayList<>());
        courseAdapter.setOnItemClickListener((adapter, holder, position) -> onItemClick(adapter, holder, position));
        headerFooterAdapter = new RecyclerAdapterWithHF(courseAdapter);
        dataRv.setAdapter(headerFooterAdapter);

        loadingLayout.setEmptyImageVisible(true)
                .setEmptyText("暂未提供课件")
                .setOnReloadListener(this::onReloadClick);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMaterialList();
            }
        });
        // Starts the first load with the loading state shown.
        onRetry();
    }

    private void readLectureId() {
        lectureId = getIntent().getStringExtra("LECTURE_ID");
        // Defaults to true, so the page is read-only unless the caller passes false.
        readOnly = getIntent().getBooleanExtra("READ_ONLY", true);
    }


    private void openComputerDemo(View view) {
        ComputerDemoManagementActivity.start(context, lectureId);
    }

    private void onActionSelected(MaterialAppView item, int position, BookrActionSheetDialog dialog, ActionItem2 action, int which) {
        // The cases match the labels built in showItemActions exactly, so renaming a label there
        // requires the same change here. A label with no case leaves the sheet open.
        switch (action.text) {
            case "查看课件":
                openMaterial(item, position);
                dialog.dismiss();
                break;
            case "在课堂中显示":
                showInClassroom(item, position);
                dialog.dismiss();
                break;
            case "停止在课堂中显示":
                stopShowingInClassroom(item, position);
                dialog.dismiss();
                break;
            case "删除课件":
                deleteMaterial(item, position);
                dialog.dismiss();
                break;
        }
    }

    private void onBackClick(View view) {
        exitPage();
    }

    private void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        showItemActions(position);
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private void loadMaterialList() {
        // 从第0页开始重新加载数据
        getApiModel().skipCount = 0;
        getApiModel().getMaterialList(lectureId, new RequestInf<GetMaterialListAppResponse>() {
            @Override
            public void addDispose(Disposable d) {
                // Registers the request's subscription with the activity through addDisposable.
                addDisposable(d);
            }

            @Override
            public void loadSuccess(GetMaterialListAppResponse response) {
                // Ends the pull-to-refresh indicator on success as well as on failure.
                ptrFrameLayout.refreshComplete();

                isEnd = response.isEnd;
                isHost = response.isHost;
                // The management title, description and upload button appear only for a host who
                // did not open the page read-only.
                if (isHost && !readOnly) {
                    cousewardUploadBtn.setVisibility(View.VISIBLE);
                    cousewardUploadBtn.setOnClickListener((view) -> {
                    });
                    navTitleTv.setText("课件管理");
                    navDescTv.setVisibility(View.VISIBLE);
                } else {
                    cousewardUploadBtn.setVisibility(View.GONE);
                    navTitleTv.setText("查看课件");
                    navDescTv.setVisibility(View.GONE);
                }
                // With an empty list, the host gets the Success state with no footer, while
                // everyone else gets the empty placeholder with its reload action.
                if (response.list.isEmpty()) {
                    courseAdapter.setData(response.list);
                    if (isHost) {
                        courseAdapter.setEditMode(isEnd);
                        if (emptyFooterView != null) {
                            headerFooterAdapter.removeFooter(emptyFooterView);
                        }
                        loadingLayout.setStatus(LoadingLayout.Success);
                    } else {
                        loadingLayout.setStatus(LoadingLayout.Empty);
                    }
                } else {
                    courseAdapter.setData(response.list);
                    if (isHost) {
                        // For a host this adds the demo footer, unless the lecture has ended (see
                        // addEmptyFooter).
                        addEmptyFooter();
                    }
                    loadingLayout.setStatus(LoadingLayout.Success);
                }
            }

            @Override
            public void loadFailed(Throwable error) {
                ptrFrameLayout.refreshComplete();
                // 显示重试样式
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }


    /**
     * 在课堂中显示
     */
    private void showInClassroom(MaterialAppView item, int position) {
        // Passes the selected item's pdfId to switchToDemo, and ShowDemoCallback handles the
        // reply.
        getApiModel().switchToDemo(lectureId, item.pdfId, null, new ShowDemoCallback(this));
    }

    /**
     * 停止在课堂中显示
     */
    private void stopShowingInClassroom(MaterialAppView item, int position) {
        // Makes the same call as showInClassroom, but with null in place of the material id.
        getApiModel().switchToDemo(lectureId, null, null, new StopDemoCallback(this));

    }

    private void openMaterial(MaterialAppView item, int position) {
        // Opens the item's PDF by its url.
        FileCacheHelper.openPdfFromUrl(context, item.url);
    }


    @Override
    protected void onRetry() {
        // 显示加载状态并加载数据
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadMaterialList();
    }

    @Override
    protected void initStatusBar() {
        setStatusBarLightMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.black_opacity_40));
        setContentView(R.layout.activity_courseware_management);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so refresh events only reach a live page.
        EventBus.getDefault().register(this);
        readLectureId();

        // Stays hidden until a list response decides whether the user may upload.
        cousewardUploadBtn.setVisibility(View.GONE);

        if (lectureId != null) {
            initViews();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshPptListEvent event) {
        if (ptrFrameLayout != null) {
            // autoRefresh fires the handler set in initViews, which calls loadMaterialList.
            ptrFrameLayout.autoRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses exitPage so that the page closes with the slide-down animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * On an empty err, it posts a DemoPptEvent with the lecture id and the returned detail, then
     * closes the page. Otherwise it shows err in a toast and the page stays open.
     */
    private class ShowDemoCallback extends LoadingRequestCallback<GetMaterialDetailResponse> {

        final CoursewareManagementActivity activity;

        ShowDemoCallback(CoursewareManagementActivity activity) {
            this.activity = activity;
        }

        @Override
        public void loadSuccess(GetMaterialDetailResponse response) {
            super.loadSuccess(response);
            if (TextUtils.isEmpty(response.err)) {
                EventBus.getDefault().post(new DemoPptEvent(activity.lectureId, response.detail));
                activity.finish();
            } else {
                ToastUtils.showToast(activity.context, response.err);
            }
        }
    }

    /**
     * Handles the stop request the same way as ShowDemoCallback: it posts a DemoPptEvent and
     * finishes when err is empty, and otherwise shows err in a toast.
     */
    private class StopDemoCallback extends LoadingRequestCallback<GetMaterialDetailResponse> {

        final CoursewareManagementActivity activity;

        StopDemoCallback(CoursewareManagementActivity activity) {
            this.activity = activity;
        }

        @Override
        public void loadSuccess(GetMaterialDetailResponse response) {
            super.loadSuccess(response);
            if (TextUtils.isEmpty(response.err)) {
                EventBus.getDefault().post(new DemoPptEvent(activity.lectureId, response.detail));
                activity.finish();
            } else {
                ToastUtils.showToast(activity.context, response.err);
            }
        }
    }

}
