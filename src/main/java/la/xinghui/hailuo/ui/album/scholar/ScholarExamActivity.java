/*
 * Runs one exam as a step-by-step quiz: it reads the exam id from the intent, loads the questions,
 * and shows one question at a time with its options. Each option choice is stored on its
 * QuestionItem. Next and Finish refuse to move on until the current question has a selection.
 * Finish sends every question's selected index in one AnswerForm; on success the screen closes,
 * ScholarExamResultActivity opens, and, for a score of 100 or more, an
 * UpdateScholarItemStatusEvent tells the detail screen the exercise is Answered. questionIndex and
 * questions are shared by all navigation and are reset on each load.
 */
package la.xinghui.hailuo.ui.album.scholar;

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
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.databinding.album.scholar.OptionItemBinding;
import la.xinghui.hailuo.entity.event.album.UpdateScholarItemStatusEvent;
import la.xinghui.hailuo.entity.ui.album.scholarship.AnswerForm;
import la.xinghui.hailuo.entity.ui.album.scholarship.AnswerItem;
import la.xinghui.hailuo.entity.ui.album.scholarship.ExerciseResultStatus;
import la.xinghui.hailuo.entity.ui.album.scholarship.QuestionDetailResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.QuestionItem;
import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarAnswerResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;

import org.greenrobot.eventbus.EventBus;

public class ScholarExamActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.questionTv)
    TextView questionTv;
    @BindView(R.id.optionsRv)
    RecyclerView optionsRv;
    @BindView(R.id.preQaBtn)
    TextView preQaBtn;
    @BindView(R.id.qaIndicatorTv)
    TextView qaIndicatorTv;
    @BindView(R.id.nextQaBtn)
    TextView nextQaBtn;
    @BindView(R.id.re_bottom)
    RelativeLayout reBottom;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    
    /**
     * Comes from the "EXAM_ID" extra set by start(); used both to load questions and as the
     * exerciseId of the submitted answers.
     */
    private String examId;
    /**
     * Zero-based position in questions; the Previous and Next handlers change it and
     * showCurrentQuestion reads it.
     */
    private int questionIndex = 0;
    /**
     * Null until the first successful load; showCurrentQuestion does nothing while it is null or
     * empty.
     */
    private List<QuestionItem> questions;
    
    private ExamOptionsAdapter optionsAdapter;
    private AlbumApiModel albumApiModel;
    
    /**
     * The extra key must match the one read in readExamId.
     */
    public static void start(Context context, String examId) {
        Intent starter = new Intent(context, ScholarExamActivity.class);
        starter.putExtra("EXAM_ID", examId);
        context.startActivity(starter);
    }
    
    /**
     * Must run after readExamId, because the final onRetry starts loadQuestions, which needs
     * albumApiModel and examId.
     */
    private void initLoadingAndRefresh() {
        loadingLayout.setErrorTextSize(16);
        loadingLayout.setEmptyTextSize(20);
        loadingLayout.setOnReloadListener(this::onReloadClick);
        RecyclerViewUtils.applyNoCangeAnim(optionsRv);
        optionsRv.setLayoutManager(new LinearLayoutManager(context));
        // Pull-to-refresh reloads the whole exam, which resets the position to the first question.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadQuestions();
            }
        });
        onRetry();
    }
    
    private void readExamId() {
        if (getIntent() != null) {
            examId = getIntent().getStringExtra("EXAM_ID");
            // The API model is only created when an intent is present; loadQuestions relies on it
            // being set.
            albumApiModel = new AlbumApiModel(context);
        }
    }
    
    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle("答题");
    }
    
    /**
     * 点击重试
     */
    private void onReloadClick(View v) {
        onRetry();
    }
    
    /**
     * 点击上一题
     */
    private void onPrevClick(View v) {
        // There is no lower-bound check here; showCurrentQuestion disables this button at index 0.
        questionIndex--;
        showCurrentQuestion();
    }
    
    /**
     * 最后一题，提交答案
     */
    private void onFinishClick(QuestionItem currentQuestion, View v) {
        // -1 means no option is chosen, so the submit waits until the last question has a
        // selection.
        if (currentQuestion.selectedIndex == -1) {
            ToastUtils.showToast(context, "请选择");
        } else {
            submitAnswers();
        }
        
    }
    
    /**
     * 点击下一题
     */
    private void onNextClick(QuestionItem currentQuestion, View v) {
        // Moving forward requires a selection, so every earlier question has one by the time
        // Finish is reached.
        if (currentQuestion.selectedIndex == -1) {
            ToastUtils.showToast(context, "请选择");
        } else {
            questionIndex++;
            showCurrentQuestion();
        }
        
    }
    
    /**
     * 加载问题
     */
    private void loadQuestions() {
        // Success and failure both end the pull-to-refresh animation so the spinner never stays
        // stuck.
        albumApiModel.questionDetail(examId, new RequestInf<QuestionDetailResponse>() {
            @Override
            public void loadSuccess(QuestionDetailResponse data) {
                ptrFrame.refreshComplete();
                // The items are reshaped before use, then the position is reset to 0 so a reload
                // always restarts at the first question.
                data.refactorQuestionItems();
                questionIndex = 0;
                questions = data.questions;
                showCurrentQuestion();
                //加载成功
                loadingLayout.setStatus(LoadingLayout.Success);
            }
            
            @Override
            public void addDispose(Disposable subscription) {
                // Subscriptions go into the activity's disposables collection and are not tracked
                // here.
                disposables.add(subscription);
                
            }
            
            @Override
            public void loadFailed(Throwable error) {
                ptrFrame.refreshComplete();
                //加载失败
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }
    
    /**
     * Rebuilds the whole screen for questionIndex. It shows the 1-based position and total (index
     * 2 of 5 shows 3 and 5), the numbered question text, a fresh options adapter, and the state of
     * both buttons.
     */
    private void showCurrentQuestion() {
        if (questions != null && !questions.isEmpty()) {
            qaIndicatorTv.setText(getString(com.avoscloud.leanchatlib.R.string.Q14, questionIndex + 1, questions.size()));
            QuestionItem currentQuestion = questions.get(questionIndex);
            questionTv.setText(String.format("%d、%s", questionIndex + 1, currentQuestion.question));
            // A new adapter per question is enough, because the choice lives in
            // QuestionItem.selectedIndex; going back to a question shows its earlier selection.
            optionsAdapter = new ExamOptionsAdapter(currentQuestion);
            optionsRv.setAdapter(optionsAdapter);
            preQaBtn.setText("上一题");
            if (questionIndex > 0) {
                preQaBtn.setTextColor(getResources().getColor(R.color.Y1));
                preQaBtn.setEnabled(true);
                preQaBtn.setOnClickListener(this::onPrevClick);
            } else {
                preQaBtn.setEnabled(false);
                preQaBtn.setTextColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.Y5));
            }
            if (questionIndex < questions.size()) {
                // On the last question the right button submits; on any other question it moves
                // forward. Example: with 4 questions, index 3 gets the submit handler and indices
                // 0 to 2 get next.
                if (questionIndex == questions.size() - 1) {
                    nextQaBtn.setText(com.avoscloud.leanchatlib.R.string.Q15);
                    // The lambda captures this question, so the selection check uses the question
                    // that was shown when the listener was set.
                    nextQaBtn.setOnClickListener(v -> onFinishClick(currentQuestion, v));
                } else {
                    nextQaBtn.setText("下一题");
                    nextQaBtn.setOnClickListener(v -> onNextClick(currentQuestion, v));
                }
            }
        }
    }
    
    private void submitAnswers() {
        AnswerForm answer = new AnswerForm();
        answer.exerciseId = examId;
        answer.answers = new ArrayList<>();
        // One AnswerItem per question, in list order. Example: selections 2, 0 and 1 on three
        // questions send options 2, 0 and 1 with their ids.
        for (QuestionItem item : questions) {
            AnswerItem answerItem = new AnswerItem();
            answerItem.option = item.selectedIndex;
            answerItem.questionId = item.id;
            answer.answers.add(answerItem);
        }
        // The progress dialog is hidden on both success and failure.
        showProgressDialog();
        albumApiModel.postAnswer(answer, new RequestInf<ScholarAnswerResponse>() {
            @Override
            public void loadSuccess(ScholarAnswerResponse data) {
                hideProgress();
                // The exam id is copied onto the response before it is passed to the result
                // screen.
                data.examId = examId;
                finish();
                // Only a score of 100 or more tells the detail screen to mark the exercise
                // Answered; lower scores leave its row unchanged.
                if (data.score >= 100) {
                    EventBus.getDefault().post(new UpdateScholarItemStatusEvent(examId, ExerciseResultStatus.Answered));
                }
                ScholarExamResultActivity.start(context, data);
            }
            
            @Override
            public void addDispose(Disposable subscription) {
                disposables.add(subscription);
                
            }
            
            @Override
            public void loadFailed(Throwable error) {
                hideProgress();
            }
        });
    }
    
    @Override
    protected void onRetry() {
        //加载中
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadQuestions();
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.avoscloud.leanchatlib.R.layout.album_exam_scholar_activity);
        // Binding comes first because the header and loading setup below use the bound views.
        ButterKnife.bind(this);
        readExamId();
        initHeader();
        initLoadingAndRefresh();
    }
    
    /**
     * Keeps its question so an option click can update both the options' selected flags and the
     * question's selectedIndex.
     */
    private static class ExamOptionsAdapter extends SingleBindAdapter<QuestionItem.OptionItem, OptionItemBinding> {
        private QuestionItem question;
        
        
        protected ExamOptionsAdapter(QuestionItem question) {
            super(com.avoscloud.leanchatlib.R.layout.option_item_view, question.optionItems);
            this.question = question;
        }
        
        @Override
        public void convert(QuestionItem.OptionItem item, int position, OptionItemBinding binding, BaseBindViewHolder<OptionItemBinding> viewHolder) {
            binding.setOptionItem(item);
        }
        
        @Override
        public void onItemClick(View v, QuestionItem.OptionItem item, int position) {
            super.onItemClick(v, item, position);
            //选中当前项， 取消之前选项
            int selectedIndex = question.selectedIndex;
            if (selectedIndex != -1) {
                QuestionItem.OptionItem selectedOption = getItem(selectedIndex);
                selectedOption.setSelected(false);
            }
            item.setSelected(true);
            question.selectedIndex = position;
        }
    }
}
