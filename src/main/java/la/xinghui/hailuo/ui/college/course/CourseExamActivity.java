/*
 * CourseExamActivity runs one chapter exam: it loads a class chapter's questions, shows them one
 * at a time, records one chosen option per question and submits every answer. start() puts the
 * class and chapter ids into the intent, and onCreate reads them and builds apiModel before
 * initViews triggers the first load through onRetry. A successful load replaces questions and
 * resets questionIndex, and showQuestion redraws the screen for whatever questionIndex holds. Each
 * choice is stored on its QuestionItem, so it survives moving back and forth. Finishing submits
 * the whole list and hands the response to CourseExamResultActivity.
 */
package la.xinghui.hailuo.ui.college.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CollegeApiModel;
import la.xinghui.hailuo.api.service.CollegeService;
import la.xinghui.hailuo.databinding.album.scholar.OptionItemBinding;
import la.xinghui.hailuo.entity.event.college.CollegeMainRefreshDataEvent;
import la.xinghui.hailuo.entity.response.college.ExamAnswerResponse;
import la.xinghui.hailuo.entity.response.college.GetExamQuestionResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.AnswerItem;
import la.xinghui.hailuo.entity.ui.album.scholarship.QuestionItem;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;

import org.greenrobot.eventbus.EventBus;

public class CourseExamActivity extends BaseActivity {
    @BindView(com.avoscloud.leanchatlib.R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(com.avoscloud.leanchatlib.R.id.question_tv)
    TextView questionTv;
    @BindView(com.avoscloud.leanchatlib.R.id.options_rv)
    RecyclerView optionsRv;
    @BindView(com.avoscloud.leanchatlib.R.id.pre_qa_btn)
    TextView preQaBtn;
    @BindView(com.avoscloud.leanchatlib.R.id.qa_indicator_tv)
    TextView qaIndicatorTv;
    @BindView(com.avoscloud.leanchatlib.R.id.next_qa_btn)
    TextView nextQaBtn;
    @BindView(com.avoscloud.leanchatlib.R.id.re_bottom)
    RelativeLayout reBottom;
    @BindView(com.avoscloud.leanchatlib.R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(com.avoscloud.leanchatlib.R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Read from the intent extras; when either is null, onRetry never loads anything.
     */
    private String classId;
    private String chapterId;
    private CollegeApiModel apiModel;
    private OptionAdapter optionAdapter;
    /**
     * Null until the first successful load, then replaced by each later load, including
     * pull-to-refresh.
     */
    private List<QuestionItem> questions;
    /**
     * Index into questions of the question on screen; the previous and next handlers move it and
     * each load resets it to 0.
     */
    private int questionIndex = 0;

    /**
     * The extra keys must match the ones readIntent reads back.
     */
    public static void start(Context context, String classId, String chapterId) {
        Intent intent = new Intent(context, CourseExamActivity.class);
        intent.putExtra("CLASS_ID", classId);
        intent.putExtra("CHAPTER_ID", chapterId);
        context.startActivity(intent);
    }

    /**
     * Must run after readIntent, because its final onRetry call needs classId, chapterId and
     * apiModel.
     */
    private void initViews() {
        loadingLayout.setErrorTextSize(16)
                .setEmptyTextSize(20)
                .setOnReloadListener(this::onReloadClick);
        RecyclerViewUtils.applyNoCangeAnim(optionsRv);
        optionsRv.setLayoutManager(new LinearLayoutManager(context));
        // Pull-to-refresh calls loadExam directly, so the loading layout is not switched to
        // Loading; both load outcomes call refreshComplete to end the pull indicator.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadExam();
            }
        });
        onRetry();
    }

    private void readIntent() {
        if (getIntent() != null) {
            classId = getIntent().getStringExtra("CLASS_ID");
            chapterId = getIntent().getStringExtra("CHAPTER_ID");
            apiModel = new CollegeApiModel(context, classId);
        }
    }

    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle("答题");
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    /**
     * This listener is only attached while questionIndex is above 0, so the index never drops
     * below 0.
     */
    private void onPreviousClick(View view) {
        questionIndex--;
        showQuestion();
    }

    /**
     * Only the last question is checked here: reaching it took a selection on every earlier one
     * through onNextClick, and OptionAdapter never clears a selection, so every submitted answer
     * has an option.
     */
    private void onFinishClick(QuestionItem currentQuestion, View view) {
        if (currentQuestion.selectedIndex == -1) {
            ToastUtils.showToast(context, "请选择");
            return;
        }
        submitAnswers();
    }

    /**
     * selectedIndex -1 means nothing chosen, so the toast shows and the index stays put; this
     * handler is attached only below the last question, so the index stays within the list.
     */
    private void onNextClick(QuestionItem currentQuestion, View view) {
        if (currentQuestion.selectedIndex == -1) {
            ToastUtils.showToast(context, "请选择");
            return;
        }
        questionIndex++;
        showQuestion();
    }

    /**
     * questionIndex is reset before showQuestion so that a reload returning fewer questions than
     * before cannot index past the end of the new list.
     */
    private void loadExam() {
        apiModel.getExamDetail(chapterId, new RequestInf<GetExamQuestionResponse>() {
            @Override
            public void loadSuccess(GetExamQuestionResponse response) {
                ptrFrame.refreshComplete();
                // Runs before response.questions is read, so the list taken below is the one this
                // call has processed.
                response.refactorQuestionItems();
                questionIndex = 0;
                questions = response.questions;
                showQuestion();
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrame.refreshComplete();
                // The Error state's reload button leads back to onRetry through onReloadClick.
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    /**
     * Example with 5 questions at index 2: the indicator gets 3 and 5, the question reads "3、"
     * plus its text, the previous button is enabled, and next stays a plain next. At index 4 the
     * next button becomes the finish button instead.
     */
    private void showQuestion() {
        if (questions != null && !questions.isEmpty()) {
            qaIndicatorTv.setText(getString(2131821011, questionIndex + 1, questions.size()));
            // questionIndex must be in 0..size-1. An empty question list shows no question.
            QuestionItem item = questions.get(questionIndex);
            questionTv.setText(String.format("%d、%s", questionIndex + 1, item.question));
            // A fresh adapter per question, tied to this item, so option clicks write into this
            // question's selectedIndex.
            optionAdapter = new OptionAdapter(item);
            optionsRv.setAdapter(optionAdapter);
            preQaBtn.setText("上一题");
            if (questionIndex > 0) {
                preQaBtn.setTextColor(getResources().getColor(R.color.Y1));
                preQaBtn.setEnabled(true);
                preQaBtn.setOnClickListener(view -> onPreviousClick(view));
            } else {
                preQaBtn.setEnabled(false);
                preQaBtn.setTextColor(getResources().getColor(R.color.Y2));
            }
            if (questionIndex < questions.size()) {
                if (questionIndex == questions.size() - 1) {
                    nextQaBtn.setText(2131821444);
                    // The lambdas capture this question's item, so each check looks at the
                    // question that was on screen when the button was set.
                    nextQaBtn.setOnClickListener(view -> onFinishClick(item, view));
                } else {
                    nextQaBtn.setText("下一题");
                    nextQaBtn.setOnClickListener(view -> onNextClick(item, view));
                }
            }
        }
    }

    /**
     * Builds one AnswerItem per question in list order, with option being the position of the
     * chosen option within that question's optionItems.
     */
    private void submitAnswers() {
        CollegeService.AnswerForm form = new CollegeService.AnswerForm();
        form.chapterId = chapterId;
        form.classId = classId;
        form.answers = new ArrayList<>();
        for (QuestionItem questionItem : questions) {
            AnswerItem answerItem = new AnswerItem();
            answerItem.option = questionItem.selectedIndex;
            answerItem.questionId = questionItem.id;
            form.answers.add(answerItem);
        }
        // The progress dialog is hidden on both outcomes; on failure the screen stays open so the
        // answers can be sent again.
        showProgressDialog();
        apiModel.submitAnswer(form, new RequestInf<ExamAnswerResponse>() {
            @Override
            public void loadSuccess(ExamAnswerResponse response) {
                hideProgress();
                // The response gets the class and chapter ids so the result screen can restart
                // this exam through start().
                finish();
                response.classId = classId;
                response.chapterId = chapterId;
                // A score of 100 or more posts a refresh event for the college main screen.
                if (response.score >= 100) {
                    EventBus.getDefault().post(new CollegeMainRefreshDataEvent());
                }
                CourseExamResultActivity.start(context, response);
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                hideProgress();
            }
        });
    }

    @Override
    protected void onRetry() {
        if (classId != null && chapterId != null) {
            loadingLayout.setStatus(LoadingLayout.Loading);
            loadExam();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind has to follow setContentView so the ids can be found, and readIntent
        // precedes initViews because the first load uses the ids.
        setContentView(2131558506);
        ButterKnife.bind(this);
        readIntent();
        initHeader();
        initViews();
    }

    /**
     * Single-choice adapter over one question's optionItems; the chosen position lives in
     * question.selectedIndex, where -1 means none.
     */
    private static class OptionAdapter extends SingleBindAdapter<QuestionItem.OptionItem, OptionItemBinding> {
        private QuestionItem question;

        protected OptionAdapter(QuestionItem question) {
            super(R.layout.option_item_view, question.optionItems);
            this.question = question;
        }

        @Override
        public void convert(QuestionItem.OptionItem item, int position, OptionItemBinding binding, BaseBindViewHolder<OptionItemBinding> baseViewHolder) {
            binding.setOptionItem(item);
        }

        /**
         * Example: option 1 chosen, then option 3 clicked, so option 1 is deselected, option 3
         * selected and selectedIndex becomes 3. Clicking the chosen option again deselects and
         * reselects it, so it stays chosen.
         */
        @Override
        public void onItemClick(View view, QuestionItem.OptionItem item, int position) {
            super.onItemClick(view, item, position);
            if (question.selectedIndex != -1) {
                getItem(question.selectedIndex).setSelected(false);
            }
            item.setSelected(true);
            question.selectedIndex = position;
        }
    }
}
