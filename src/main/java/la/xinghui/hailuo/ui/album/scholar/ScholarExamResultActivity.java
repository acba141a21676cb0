/*
 * Shows the result of a scholarship exam from a ScholarAnswerResponse passed in the starting
 * Intent. onCreate reads the response, styles the translucent toolbar, then builds a list whose
 * header shows the score and an action button, and whose rows show each question with its correct
 * answer. A passing score of 100 offers to claim the bonus; a lower score offers a retry that
 * reopens the exam. A successful bonus claim posts an EventBus event with the exam id and bonus,
 * marks the response as picked, and rebinds the header. Scrolling fades the toolbar background in
 * and switches it to the solid style near the top.
 */
package la.xinghui.hailuo.ui.album.scholar;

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

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.databinding.album.scholar.ScholarAnswerHeaderBinding;
import la.xinghui.hailuo.databinding.album.scholar.ScholarAnswerResultItemBinding;
import la.xinghui.hailuo.entity.event.album.UpdateScholarItemStatusEvent;
import la.xinghui.hailuo.entity.ui.album.scholarship.AnswerResultItem;
import la.xinghui.hailuo.entity.ui.album.scholarship.GetBonusResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarAnswerResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.dialog.GetBonusSuccDialog;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollViewCallbacks;
import la.xinghui.hailuo.ui.view.observablescrollview.ColorBlendUtils;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;

public class ScholarExamResultActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.result_rv)
    ObservableRecyclerView resultRv;
    private ScholarAnswerResponse answerResponse;
    private RecyclerAdapterWithHF recyclerAdapter;
    private ScholarAnswerHeaderBinding headerBinding;
    private SingleBindAdapter<AnswerResultItem, ScholarAnswerResultItemBinding> answerAdapter;
    private AlbumApiModel apiModel;

    /**
     * Passes the response as a Parcelable under "RESULT_KEY", the same key readIntentData reads
     * back.
     */
    public static void start(Context context, ScholarAnswerResponse response) {
        Intent intent = new Intent(context, ScholarExamResultActivity.class);
        intent.putExtra("RESULT_KEY", response);
        context.startActivity(intent);
    }

    /**
     * The header is inflated with no parent and then added to the list as a header. Its divider
     * height and the round container's top margin grow by the status bar height (from KitKat on)
     * plus the common header height, so the content starts below the overlaid translucent toolbar.
     */
    private void initScrollHeader() {
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.scholar_answer_result_header, null, false);
        ViewGroup.LayoutParams layoutParams = headerBinding.divider.getLayoutParams();

        int headerDis = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            headerDis = ScreenUtils.getStatusHeight(context);
        }
        headerDis += getResources().getDimensionPixelSize(R.dimen.common_header_height);

        layoutParams.height += headerDis;
        ((ViewGroup.MarginLayoutParams) headerBinding.roundContainer.getLayoutParams()).topMargin += headerDis;
        // Order matters here: bindResultView creates recyclerAdapter, and setupResultList attaches
        // the item adapter to it right after.
        bindResultView();
        setupResultList();
        resultRv.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                int fromColor = Color.parseColor("#664FF7");
                // Scroll progress over a 220dp range, capped at 1. For example, a scroll of 110dp
                // gives 0.5 and keeps the transparent style; 200dp gives about 0.91, which passes
                // 0.8 and switches to the solid style. The fraction and the base purple then go to
                // ColorBlendUtils for the background colour.
                float yPoint = Math.min(1, (float) scrollY / PixelUtils.dp2px(220));
                if (yPoint > 0.8) {
                    headerLayout.showSolidStyle();
                } else {
                    headerLayout.showTransparentStyle();
                }
                int color = ColorBlendUtils.getColorWithAlpha(yPoint, fromColor);
                headerLayout.setBackgroundColor(color);
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
    }

    /**
     * Each row is numbered from 1. A wrong answer gets a "答错" tag built by buildSpanText in front
     * of the question, and every row shows the correct answer underneath.
     */
    private void setupResultList() {
        answerAdapter = new SingleBindAdapter<AnswerResultItem, ScholarAnswerResultItemBinding>(R.layout.scholar_exam_result_item, answerResponse.list) {
            @Override
            public void convert(AnswerResultItem item, int position, ScholarAnswerResultItemBinding dataBinding, BaseBindViewHolder<ScholarAnswerResultItemBinding> holder) {
                if (item.correct) {
                    dataBinding.answerText.setText((position + 1) + "、" + item.question);
                } else {
                    dataBinding.answerText.setText(UiUtils.buildSpanText("答错", (position + 1) + "、" + item.question,
                            Color.parseColor("#FFE6E6"), Color.parseColor("#EB7579"), 10, PixelUtils.dp2px(2)));
                }
                dataBinding.tagText.setText("正确答案：" + item.answer);
            }
        };
        recyclerAdapter.setAdapter(answerAdapter);
        // Adds spacing of 52 below the last row.
        recyclerAdapter.addFooterSpace(context, 52);
        resultRv.setLayoutManager(new LinearLayoutManager(context));
        resultRv.setAdapter(recyclerAdapter);
    }

    /**
     * Without an Intent, both answerResponse and apiModel stay null, and initScrollHeader would
     * fail when it reads the response.
     */
    private void readIntentData() {
        if (getIntent() != null) {
            answerResponse = getIntent().getParcelableExtra("RESULT_KEY");
            apiModel = new AlbumApiModel(context);
        }
    }

    private void setupToolbar() {
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        headerLayout.setTitleColor(getResources().getColor(R.color.G1));
        headerLayout.setTitle("答题结果");
        headerLayout.showBackButton();
        headerLayout.hideBottomLine();
        // The status bar is made translucent and the header adds status-bar padding, which matches
        // the extra offset added in initScrollHeader.
        StatusBarUtils.setTranslucentStatus(this);
        headerLayout.setStatusBarPadding(true);
    }

    /**
     * A score below 100 counts as failing. That branch hides the title line, shows the retry
     * button, and picks a closer-to-passing message when exactly one answer was wrong. A score of
     * 100 shows the pass message and the optional title, and the button state depends on isPick
     * and isExpired. The count line then fills the total question count and error count into a
     * string resource as coloured HTML.
     */
    private void bindResultView() {
        headerBinding.sixthText.setText(String.valueOf(answerResponse.score));
        if (answerResponse.score < 100) {
            headerBinding.fourthText.setTextColor(getResources().getColor(R.color.Y1));
            headerBinding.thirdText.setVisibility(View.GONE);
            headerBinding.sixthText.setTextColor(getResources().getColor(R.color.Y1));
            headerBinding.fifthText.setTextColor(getResources().getColor(R.color.Y1));
            headerBinding.secondText.setText("重新考试");
            headerBinding.secondText.setTextColor(getResources().getColor(R.color.G1));
            if (answerResponse.getErrorCount() == 1) {
                headerBinding.fourthText.setText("离奖学金只有一步之遥，\n再接再厉！");
            } else {
                headerBinding.fourthText.setText("再接再厉！");
            }
            headerBinding.container.setBackground(getResources().getDrawable(R.drawable.scholar_retry_btn));
            headerBinding.container.setOnClickListener(this::onRetryClick);
        } else {
            headerBinding.sixthText.setTextColor(getResources().getColor(R.color.G13));
            headerBinding.fifthText.setTextColor(getResources().getColor(R.color.G13));
            headerBinding.fourthText.setTextColor(getResources().getColor(R.color.G13));
            headerBinding.fourthText.setText("恭喜你，通过考试！");
            if (!TextUtils.isEmpty(answerResponse.title)) {
                headerBinding.thirdText.setVisibility(View.VISIBLE);
                headerBinding.thirdText.setText(answerResponse.title);
            }
            // Once the bonus is picked, the button is disabled and reads "已完成" if expired or "已领取"
            // otherwise. Only the unpicked case is clickable.
            if (answerResponse.isPick) {
                if (answerResponse.isExpired) {
                    headerBinding.secondText.setText("已完成");
                    headerBinding.secondText.setTextColor(getResources().getColor(R.color.Y1));
                    headerBinding.container.setBackground(getResources().getDrawable(R.drawable.scholar_complete_btn));
                    headerBinding.container.setEnabled(false);
                } else {
                    headerBinding.secondText.setText("已领取");
                    headerBinding.secondText.setTextColor(getResources().getColor(R.color.Y1));
                    headerBinding.container.setBackground(getResources().getDrawable(R.drawable.scholar_complete_btn));
                    headerBinding.container.setEnabled(false);
                }
            } else {
                headerBinding.secondText.setText("领取奖学金");
                headerBinding.secondText.setTextColor(getResources().getColor(R.color.G1));
                headerBinding.container.setBackground(getResources().getDrawable(R.drawable.scholar_unpick_btn));
                headerBinding.container.setEnabled(true);
                headerBinding.container.setOnClickListener(this::onBonusClick);
            }
        }
        headerBinding.firstText.setText(Html.fromHtml(getString(R.string.scholar_result_count_text,
                UiUtils.colorText(String.valueOf(answerResponse.list.size()), R.color.Y1),
                UiUtils.colorText(String.valueOf(answerResponse.getErrorCount()), R.color.Y1))));
        // bindResultView creates a fresh header-and-footer adapter with the header on every call,
        // including the rebind after a bonus claim.
        recyclerAdapter = new RecyclerAdapterWithHF();
        recyclerAdapter.addHeader(headerBinding.getRoot());
    }

    /**
     * Closes this screen before starting a new attempt at the same exam, so going back from the
     * exam does not return to the old result.
     */
    private void onRetryClick(View v) {
        finish();
        ScholarExamActivity.start(context, answerResponse.examId);
    }

    private void onBonusClick(View v) {
        requestBonus();
    }

    /**
     * Claims the bonus for answerResponse.examId. On success, the posted event carries the exam id
     * and bonus amount for any EventBus subscriber. Setting isPick before rebinding makes
     * bindResultView take the claimed branch. Failure only hides the progress dialog.
     */
    private void requestBonus() {
        showProgressDialog();
        apiModel.getBonus(answerResponse.examId, new RequestInf<GetBonusResponse>() {
            @Override
            public void loadSuccess(GetBonusResponse data) {
                hideProgress();
                EventBus.getDefault().post(new UpdateScholarItemStatusEvent(answerResponse.examId, data.bonus));
                answerResponse.isPick = true;
                bindResultView();
                new GetBonusSuccDialog(ScholarExamResultActivity.this, data).show();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife must bind the header and list views before the setup steps below use them,
        // and readIntentData must run before the header is built from the response.
        setContentView(R.layout.ptr_recycler_view);
        ButterKnife.bind(this);
        readIntentData();
        setupToolbar();
        initScrollHeader();
    }
}
