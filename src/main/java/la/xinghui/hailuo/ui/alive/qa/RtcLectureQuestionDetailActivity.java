/*
 * Shows one lecture question with its answers, and lets an answerer post replies and delete their
 * own. start() passes the question id and role as extras, and onCreate binds views, reads them,
 * and builds the screen only when an id is present. Loading goes through loadQuestionDetail, which
 * fills the header and replaces the answer list. The first load and reloads go through onRetry,
 * and pull-to-refresh calls it directly. Replies go through commentDialog to AnswerCallback, and
 * deletes go from a long-press menu to DeleteAnswerCallback. Both callbacks reach answerAdapter
 * and commentDialog through package-level access.
 */
package la.xinghui.hailuo.ui.alive.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.flyco.dialog.widget.NormalListDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.question.GetLectureQADetailResponse;
import la.xinghui.hailuo.entity.ui.alive.question.LectureAnswerView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.AddCommentDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.util.DensityUtils;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class RtcLectureQuestionDetailActivity extends BaseActivity{

    @BindView(R.id.dataRv)
    RecyclerView dataRv;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.flBottomInput)
    FrameLayout flBottomInput;


    /**
     * Null leaves initViews unrun, so no adapter is set and nothing is loaded.
     */
    private String questionId;
    /**
     * 1 marks an answerer; any other value gives the read-only view.
     */
    private int lectureRole;

    /**
     * Package-private so AnswerCallback and DeleteAnswerCallback can add and remove rows without
     * reloading.
     */
    RtcLectureAnswerItemAdapter answerAdapter;
    private ALectureApiModel apiModel;

    private View headerView;
    private TextView indexText;
    private TextView contentText;

    /**
     * One dialog is reused for every reply; AnswerCallback clears it and closes it after each
     * successful post.
     */
    protected AddCommentDialog commentDialog;

    /**
     * The extra keys must match those read in readIntentExtras.
     */
    public static void start(Context context, String questionId, int lectureRole) {
        Intent starter = new Intent(context, RtcLectureQuestionDetailActivity.class);
        starter.putExtra("QUESTION_ID", questionId);
        starter.putExtra("LECTURE_ROLE", lectureRole);
        context.startActivity(starter);
    }

    private void initViews() {
        if (isAnswerer()) {
            headerLayout.setTitle("回复提问");
            flBottomInput.setVisibility(View.VISIBLE);
        }else {
            headerLayout.setTitle("查看提问");
            flBottomInput.setVisibility(View.GONE);
        }
        headerLayout.showBackButton();

        // The dialog only opens through the bottom bar's click listener, which is set after the
        // first successful load.
        commentDialog = new AddCommentDialog(context,"回复","请添加您的回复");
        commentDialog.setOnCommentListener((index,content) -> onCommentSubmitted(index,content));

        dataRv.setLayoutManager(new LinearLayoutManager(context));
        dataRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.divider_color)
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // Position 0 is the header view added below, so the question gets an 8dp
                        // gap and answers get hairline dividers.
                        if (position == 0) {
                            return DensityUtils.dp2px(8f);
                        }
                        return DensityUtils.dp2px(0.5f);
                    }
                }).build());
        answerAdapter = new RtcLectureAnswerItemAdapter(context,new ArrayList<>());
        RecyclerAdapterWithHF adapterWithHF = new RecyclerAdapterWithHF(answerAdapter);
        //填充头部
        headerView = getLayoutInflater().inflate(R.layout.rc_lecture_question_detail_header,null);
        indexText = headerView.findViewById(R.id.tv_question_index);
        contentText = headerView.findViewById(R.id.tv_content);

        dataRv.setAdapter(adapterWithHF);
        // The header sits ahead of the answers in the wrapped adapter, so positions from it must
        // be converted before indexing answerAdapter.
        adapterWithHF.addHeader(headerView);
        answerAdapter.setOnItemLongClickListener((adapter,holder,postion) -> onAnswerLongClick(adapterWithHF,adapter,holder,postion));

        loadingLayout.setOnReloadListener(v -> onReloadClick(v));
        // Pull-to-refresh skips the Loading status, so a failed refresh keeps the current content
        // instead of showing the error page.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadQuestionDetail();
            }
        });

        // Runs the first load once all views and listeners exist.
        onRetry();
    }

    private void readIntentExtras() {
        questionId = getIntent().getStringExtra("QUESTION_ID");
        // A missing role extra defaults to 2, which isAnswerer treats as read-only.
        lectureRole = getIntent().getIntExtra("LECTURE_ROLE",2);
    }

    private void onCommentSubmitted(int topicId,String content) {
        submitAnswer(content);
    }

    /**
     * On success, AnswerCallback appends the new answer locally, with no reload.
     */
    private void submitAnswer(String content) {
        getApiModel()
                .answerQuestion(questionId, content, new AnswerCallback(this));
    }

    /**
     * position is already an index into answerAdapter, taken from the long-press handler.
     */
    private void removeAnswer(String answerId, int position) {
        getApiModel()
                .deleteAnswer(questionId, answerId, new DeleteAnswerCallback(this, position));
    }

    private ALectureApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new ALectureApiModel(context);
        }
        return apiModel;
    }

    private void onAnswerLongClick(RecyclerAdapterWithHF adapterWithHF, RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Turns the long-press position from the header wrapper into an index into answerAdapter.
        int pos = adapterWithHF.getRealPosition(position);
        LectureAnswerView answerView = answerAdapter.getItem(pos);
        // 只能删除自己的回复
        if (AppHelper.isCurrentUser(context,answerView.author.userId)) {
            String[] menuList = {"删除回复"};
            final NormalListDialog dialog = DialogUtils.getMenusDialog(context, menuList);
            dialog.setOnOperItemClickL((parent, view, which, id) ->
                    onMenuItemClick(answerView,pos, dialog, parent, view, which, id)
            );
        }
    }

    private void onReloadClick(View v) {
        onRetry();
    }

    private void onMenuItemClick(LectureAnswerView answerView, int pos, NormalListDialog dialog, AdapterView<?> parent, View view, int which, long id) {
        // Index 0 is the only entry, the delete item. The dialog closes whatever was picked.
        if (which == 0) {
            removeAnswer(answerView.answerId,pos);
        }
        dialog.dismiss();
    }

    /**
     * Shared by the first load, reload and pull-to-refresh.
     */
    private void loadQuestionDetail() {
        getApiModel()
                .questionDetail(questionId, new RequestInf<GetLectureQADetailResponse>() {
                    @Override
                    public void loadSuccess(GetLectureQADetailResponse data) {
                        // The reply bar only opens the dialog after the question has loaded; each
                        // success sets the listener again.
                        flBottomInput.setOnClickListener(v -> showCommentDialog(v));
                        ptrFrameLayout.refreshComplete();
                        indexText.setText(String.valueOf(data.detail.index));
                        contentText.setText(data.detail.content);
                        // setData replaces the whole list, so answers appended locally are
                        // replaced by the server's list on each refresh.
                        answerAdapter.setData(data.detail.answers);
                        loadingLayout.setStatus(LoadingLayout.Success);
                        // Load-more is switched on, then at once marked finished with no more
                        // pages; it acts as the footer that shows the empty text.
                        ptrFrameLayout.setLoadMoreEnable(true);
                        if (data.detail.answers.isEmpty()) {
                            ptrFrameLayout.loadMoreCompleteWithEmptyText(false, "暂无回答");
                        }else {
                            ptrFrameLayout.loadMoreComplete(false);
                        }
                    }

                    @Override
                    public void loadFailed(Throwable error) {
                        ptrFrameLayout.refreshComplete();
                        // Only a load started by onRetry shows the error page; a failed
                        // pull-to-refresh leaves the shown data in place.
                        if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                            loadingLayout.setStatus(LoadingLayout.Error);
                        }
                    }

                    @Override
                    public void addDispose(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    private void showCommentDialog(View v) {
                        // Repeated taps on the bar do not open the dialog a second time.
                        if (!commentDialog.isShowing()) {
                            commentDialog.show();
                        }
                    }
                });
    }

    private boolean isAnswerer() {
        return lectureRole == 1;
    }

    @Override
    protected void onRetry() {
        // Loading must be set before the request so that loadFailed can switch it to Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadQuestionDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtc_lecture_question_detail);
        // Binding must follow setContentView and come before initViews uses the bound fields.
        ButterKnife.bind(this);

        readIntentExtras();

        if (questionId != null) {
            initViews();
        }
    }
}
