/*
 * Shows the question list for one live lecture and lets listeners post new questions. The lecture
 * id, role and ended flag come from the intent built by start; without an id nothing is set up or
 * loaded. Loading begins in onRetry, which shows the loading state and runs refreshQuestions.
 * Pull-to-refresh reruns refreshQuestions and load-more calls loadQuestions, and both go through
 * one lazily created api model that holds skipCount. Text sent from the input dialog goes to
 * postQuestion, whose AddQuestionCallback updates the list and the dialog. Tapping a row opens
 * that question's detail screen.
 */
package la.xinghui.hailuo.ui.alive.questions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.alive.question.LectureQAListView;
import la.xinghui.hailuo.ui.alive.qa.RtcLectureQuestionDetailActivity;
import la.xinghui.hailuo.ui.alive.view.RtcLectureInputDialog;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * describing:  直播提问列表
 *
 */
public class RtcLectureQuestionsActivity extends BaseActivity {

    /**
     * 1 means lecturer, as isTeacherRole checks; any other value, including the default 2 when the
     * extra is missing, is treated as a listener.
     */
    private int role;

    private String lectureId;

    /**
     * When true the post button shows a grey ended label, and its click only shows a toast.
     */
    private boolean lectureEnded;

    private ALectureApiModel apiModel;

    @BindView(R.id.navBackBtn)
    ImageView navBackBtn;//后退

    @BindView(R.id.navDescTv)
    TextView navDescTv;

    @BindView(R.id.dataRv)
    RecyclerView dataRv;

    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    @BindView(R.id.fr_postQuestion)
    FrameLayout frPostQuestion;

    @BindView(R.id.flBottomInput)
    FrameLayout flBottomInput;

    @BindView(R.id.qr_postQuestionBtn)
    RoundTextView qrPostQuestionBtn;

    /**
     * AddQuestionCallback appends to this adapter directly, so it is package-visible rather than
     * private.
     */
    RtcLectureQuestionItemAdapter adapter;

    //发布问题dialog
    protected RtcLectureInputDialog inputDialog;

    @Override
    protected void initStatusBar() {
        setStatusBarLightMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(com.avoscloud.leanchatlib.R.color.Y15));
        setContentView(R.layout.rtc_activity_lecture_questions);
        // Binding must come after setContentView so the annotated views exist; readIntentExtras
        // then runs before initViews, which depends on lectureId, role and lectureEnded.
        ButterKnife.bind(this);

        readIntentExtras();

        // Without an id the screen keeps its bare layout: no listeners, no dialog and no request.
        if (lectureId != null) {
            initViews();
        }
    }



    private void initViews() {
        if (isTeacherRole()) {
            //如果是讲师
            navDescTv.setText("请点击提问，逐一进行回复。");
        } else {
            //如果是听众
            navDescTv.setText("点击下方输入框向讲师提问");
        }

        if (lectureEnded) {
            qrPostQuestionBtn.setTextColor(getResources().getColor(R.color.gray3));
            qrPostQuestionBtn.setText("直播已结束无法提问");
        } else {
            qrPostQuestionBtn.setTextColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.Y15));
            qrPostQuestionBtn.setText("点击输入提问内容...");
        }

        navBackBtn.setOnClickListener((view) -> onNavBackClick(view));

        inputDialog = new RtcLectureInputDialog(context, "我来提问", true);
        inputDialog.setOnSendListener((text, anonymous) -> onInputSubmit(text, anonymous));

        dataRv.setLayoutManager(new LinearLayoutManager(context));
        dataRv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(context)
                        .marginResId(com.avoscloud.leanchatlib.R.dimen.commom_margin_extra, com.avoscloud.leanchatlib.R.dimen.commom_margin_extra)
                        .sizeResId(R.dimen.division_line_size)
                        .colorResId(R.color.divide_line_gray_color)
                        .build());
        adapter = new RtcLectureQuestionItemAdapter(context, new ArrayList<>());
        adapter.setOnItemClickListener((adapter, holder, position) -> onItemClick(adapter, holder, position));

        // The RecyclerView gets the wrapping adapter, while onItemClick looks items up in the
        // inner adapter.
        RecyclerAdapterWithHF mAdapterWithHF = new RecyclerAdapterWithHF(adapter);
        dataRv.setAdapter(mAdapterWithHF);

        loadingLayout.setOnReloadListener(view -> onReloadClick(view))
                .setEmptyImageVisible(true)
                .setEmptyText("还没有提问");

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshQuestions();
            }
        });

        // loadQuestions does not reset skipCount, so it continues from the value left on the
        // shared api model.
        ptrFrameLayout.setLoadMoreHandler(() -> this.loadQuestions());

        // Starts the first load with the loading state shown.
        onRetry();
    }

    private boolean isTeacherRole() {
        return role == 1;
    }

    private void readIntentExtras() {
        lectureId = getIntent().getStringExtra("LECTURE_ID");
        role = getIntent().getIntExtra("LECTURE_ROLE", 2);
        lectureEnded = getIntent().getBooleanExtra("LECTURE_END", false);

    }

    @Override
    protected void onRetry() {
        // This status matters: both list callbacks switch to Error on failure only while the
        // status is still Loading, so a failed pull-to-refresh or load-more leaves the current
        // list visible.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshQuestions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through closeActivity so it gets the same fade-out exit as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onNavBackClick(View view) {
        closeActivity();
    }

    private void closeActivity() {
        finish();
        // Must follow finish; 0 means no enter animation for the screen being returned to.
        overridePendingTransition(0, R.anim.fadeout_exitactivity);
    }

    /**
     * @param context    上下文context
     * @param lectureId  课程id
     * @param role       角色
     * @param lectureEnd 直播是否结束
     */
    public static void start(Context context, String lectureId, int role, boolean lectureEnd) {
        // These extra keys must match the ones read in readIntentExtras.
        Intent intent = new Intent(context, RtcLectureQuestionsActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        intent.putExtra("LECTURE_ROLE", role);
        intent.putExtra("LECTURE_END", lectureEnd);
        context.startActivity(intent);

        // The slide-in transition can only be overridden from an Activity; other contexts start
        // the screen with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_disappear);
        }
    }

    private ALectureApiModel getApiModel() {
        // Created once and reused, so refreshQuestions and loadQuestions share one skipCount.
        if (apiModel == null) {
            apiModel = new ALectureApiModel(context);
        }
        return apiModel;
    }

    private void onInputSubmit(String text, boolean anonymous) {
        postQuestion(text);
    }

    private void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Position indexes the inner adapter, which holds LectureQAListView items; the role is
        // passed on to the detail screen.
        LectureQAListView question = (LectureQAListView) this.adapter.getItem(position);
        RtcLectureQuestionDetailActivity.start(context, question.questionId, role);
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private void loadQuestions() {
        getApiModel().listQuestions(lectureId, new RequestInf<PageResponse<LectureQAListView>>() {
            @Override
            public void loadSuccess(PageResponse<LectureQAListView> data) {
                // Appends to the existing rows rather than replacing them; data.hasMore then
                // decides whether load-more stays available.
                adapter.addAll(data.list);

                ptrFrameLayout.loadMoreComplete(data.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable ex) {
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }

                ptrFrameLayout.loadMoreFail();
            }
        });
    }

    private void postQuestion(String text) {
        getApiModel().addQuestion(lectureId, text, new AddQuestionCallback(this));
    }

    private void refreshQuestions() {
        // Resetting skipCount to 0 before listing is what separates a refresh from loadQuestions,
        // which lists without resetting it.
        getApiModel().skipCount = 0;

        getApiModel().listQuestions(lectureId, new RequestInf<PageResponse<LectureQAListView>>() {

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadSuccess(PageResponse<LectureQAListView> data) {

                // The refresh indicator is ended in both the success and the failure callback.
                ptrFrameLayout.refreshComplete();

                // The post button only gets its handler here, and each successful refresh replaces
                // it; the isShowing check keeps repeated taps from showing the dialog again.
                qrPostQuestionBtn.setOnClickListener(view -> {
                    if (lectureEnded) {
                        ToastUtils.showToast(context, "直播已结束无法提问");
                    } else {
                        if (!inputDialog.isShowing()) {
                            inputDialog.show();
                        }
                    }
                });

                // An empty result only switches to the empty state; the adapter and the load-more
                // settings are left as they were.
                if (data.list.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    // setData replaces the rows, unlike addAll in loadQuestions.
                    adapter.setData(data.list);

                    loadingLayout.setStatus(LoadingLayout.Success);

                    // Load-more is switched on here and in AddQuestionCallback, whenever content
                    // appears; loadMoreComplete then records whether another page exists.
                    ptrFrameLayout.setLoadMoreEnable(true);

                    boolean hasMore = data.hasMore;
                    ptrFrameLayout.loadMoreComplete(hasMore);
                }
            }

            @Override
            public void loadFailed(Throwable ex) {
                ptrFrameLayout.refreshComplete();

                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });

    }

}
