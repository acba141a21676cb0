/*
 * CourseExamResultActivity shows the outcome of a submitted exam from the ExamAnswerResponse
 * passed as a parcelable extra. A header view shows the score and a message, and under it a list
 * shows every question with its correct answer, marking the ones answered wrongly. A score below
 * 100 is treated as a fail, and the header then acts as a retry button that reopens the exam. A
 * score of 100 or more is a pass, which posts a refresh event and can show a title. The header
 * bar's background and title fade in as the list scrolls.
 */
package la.xinghui.hailuo.ui.college.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import la.xinghui.hailuo.databinding.album.scholar.ScholarAnswerHeaderBinding;
import la.xinghui.hailuo.databinding.album.scholar.ScholarAnswerResultItemBinding;
import la.xinghui.hailuo.entity.event.college.CollegeMainRefreshDataEvent;
import la.xinghui.hailuo.entity.response.college.ExamAnswerResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.AnswerResultItem;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ColorBlendUtils;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollViewCallbacks;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;

public class CourseExamResultActivity extends BaseActivity {
    @BindView(com.avoscloud.leanchatlib.R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(com.avoscloud.leanchatlib.R.id.result_rv)
    ObservableRecyclerView resultRv;
    private RecyclerAdapterWithHF adapter;
    private ExamAnswerResponse response;
    private ScholarAnswerHeaderBinding headerBinding;
    private SingleBindAdapter<AnswerResultItem, ScholarAnswerResultItemBinding> itemAdapter;

    private void initHeader() {
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        headerLayout.setTitleColor(getResources().getColor(R.color.white));
        headerLayout.setTitle("答题结果");
        headerLayout.showBackButton();
        headerLayout.hideBottomLine();
        StatusBarUtils.setTranslucentStatus(this);
        headerLayout.setStatusBarPadding(true);
    }

    /**
     * Must run before initResultList, since it creates the header-and-footer adapter that
     * initResultList attaches the item adapter to.
     */
    private void bindResult() {
        headerBinding.sixthText.setText(String.valueOf(response.score));
        if (response.score < 100) {
            headerBinding.fourthText.setTextColor(getResources().getColor(R.color.Y1));
            headerBinding.thirdText.setVisibility(View.GONE);
            headerBinding.sixthText.setTextColor(getResources().getColor(R.color.Y1));
            headerBinding.fifthText.setTextColor(getResources().getColor(R.color.Y1));
            headerBinding.secondText.setText("重新考试");
            headerBinding.secondText.setTextColor(getResources().getColor(R.color.white));
            // A single wrong answer gets the longer encouraging message; any other count below a
            // passing score gets the short one.
            if (response.getErrorCount() == 1) {
                headerBinding.fourthText.setText("离通过只有一步之遥，\n再接再厉！");
            } else {
                headerBinding.fourthText.setText("再接再厉！");
            }
            // The background and click listener turn the whole header container into the retry
            // button.
            headerBinding.container.setBackground(getResources().getDrawable(2131232261));
            headerBinding.container.setOnClickListener(this::onRetryClick);
        } else {
            EventBus.getDefault().post(new CollegeMainRefreshDataEvent());
            headerBinding.sixthText.setTextColor(getResources().getColor(R.color.Y7));
            headerBinding.fifthText.setTextColor(getResources().getColor(R.color.Y7));
            headerBinding.fourthText.setTextColor(getResources().getColor(R.color.Y7));
            headerBinding.fourthText.setText("恭喜你，通过考试！");
            // The title row appears only on a pass and only when the response carries a non-empty
            // title.
            if (!TextUtils.isEmpty(response.title)) {
                headerBinding.thirdText.setVisibility(View.VISIBLE);
                headerBinding.thirdText.setText(response.title);
            }
        }
        // Total question count and error count are colored separately and inserted into a
        // formatted string that is parsed as HTML.
        headerBinding.firstText.setText(Html.fromHtml(getString(2131821385,
                UiUtils.colorText(String.valueOf(response.list.size()), R.color.Y1),
                UiUtils.colorText(String.valueOf(response.getErrorCount()), R.color.Y1))));
        adapter = new RecyclerAdapterWithHF();
        adapter.addHeader(headerBinding.getRoot());
    }

    /**
     * Uses the ids CourseExamActivity copied into the response before starting this screen, then
     * closes this screen so the retry replaces it.
     */
    private void onRetryClick(View view) {
        finish();
        CourseExamActivity.start(context, response.classId, response.chapterId);
    }

    public static void start(Context context, ExamAnswerResponse response) {
        Intent intent = new Intent(context, CourseExamResultActivity.class);
        intent.putExtra("RESULT_KEY", response);
        context.startActivity(intent);
    }

    private void initViews() {
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.scholar_answer_result_header, null, false);
        ViewGroup.LayoutParams params = headerBinding.divider.getLayoutParams();
        // The status bar height counts only on KITKAT and later, where initHeader makes the status
        // bar translucent. Example: a 72px status bar and a 144px header give 216px, which is
        // added to the divider height and to the round container's top margin, pushing the header
        // content down by that space.
        int offset = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ScreenUtils.getStatusHeight(context) : 0) + getResources().getDimensionPixelSize(R.dimen.common_header_height);
        params.height += offset;
        ((ViewGroup.MarginLayoutParams) headerBinding.roundContainer.getLayoutParams()).topMargin += offset;
        bindResult();
        initResultList();
        resultRv.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }

            @Override
            public void onScrollChanged(int scrollY, boolean isFirstScroll, boolean dragging) {
                int baseColor = Color.parseColor("#664FF7");
                float alpha = Math.min(1, (float) scrollY / PixelUtils.dp2px(100));
                if (alpha > 0.8) {
                    headerLayout.showTitle();
                } else {
                    headerLayout.hideTitle();
                }
                headerLayout.setBackgroundColor(ColorBlendUtils.getColorWithAlpha(alpha, baseColor));
            }

            @Override
            public void onDownMotionEvent() {

            }
        });
    }

    private void initResultList() {
        itemAdapter = new SingleBindAdapter<AnswerResultItem, ScholarAnswerResultItemBinding>(R.layout.scholar_exam_result_item, response.list) {
            @Override
            public void convert(AnswerResultItem item, int position, ScholarAnswerResultItemBinding binding, BaseBindViewHolder<ScholarAnswerResultItemBinding> holder) {
                // Rows are numbered from position + 1, so position 0 reads "1、"; wrong answers get
                // a highlighted tag span before the same text.
                if (item.correct) {
                    // 正确
                    binding.answerText.setText((position + 1) + "、" + item.question);
                } else {
                    binding.answerText.setText(UiUtils.buildSpanText("答错", (position + 1) + "、" + item.question, Color.parseColor("#FFE6E6"), Color.parseColor("#EB7579"), 10, PixelUtils.dp2px(2)));
                }
                // Every row shows the correct answer, whether or not it was answered correctly.
                binding.tagText.setText("正确答案：" + item.answer);
            }
        };
        adapter.setAdapter(itemAdapter);
        adapter.addFooterSpace(context, 52);
        resultRv.setLayoutManager(new LinearLayoutManager(context));
        resultRv.setAdapter(adapter);
    }

    private void readIntent() {
        if (getIntent() != null) {
            // response must end up non-null, because initViews reads its score and list without
            // checking.
            response = getIntent().getParcelableExtra("RESULT_KEY");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558468);
        ButterKnife.bind(this);
        readIntent();
        initHeader();
        initViews();
    }
}
