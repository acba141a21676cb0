/*
 * Shows one album's question list in a pull-to-refresh RecyclerView and keeps it in step with
 * question and answer changes posted on the EventBus. The fragment reads the album id and
 * lazy-load flag from its arguments and hands an AlbumApiModel to MyQuestionPresenter. The
 * presenter fetches pages, which come back through replaceQuestions and appendQuestions.
 * Pull-to-refresh, load-more and the loading layout's reload button each call into the presenter.
 * The two onEvent handlers edit questionAdapter in place, finding items by question id, and every
 * scroll position adds the header count of the wrapping headerAdapter.
 */
package la.xinghui.hailuo.ui.album.question.myquestion;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;

import java.util.List;

import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.databinding.album.question.MyQuesitonFragmentBinding;
import la.xinghui.hailuo.databinding.album.question.QuestionItemBinding;
import la.xinghui.hailuo.entity.event.album.AnswerUpdateEvent;
import la.xinghui.hailuo.entity.event.album.QuestionUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionSummaryView;
import la.xinghui.hailuo.ui.album.question.AlbumQuestionItemAdapter;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyQuestionFragment extends BaseDataBindingFragment<MyQuesitonFragmentBinding, MyQuestionPresenter> {
    /**
     * Wraps questionAdapter and is the adapter set on the RecyclerView, so positions in the view
     * are offset by its header count.
     */
    private RecyclerAdapterWithHF headerAdapter;
    /**
     * Holds the question items; every lookup, insert and removal in this class goes through it,
     * and it exists only after setupRecyclerView runs.
     */
    private SingleBindAdapter<AlbumQuestionListView, QuestionItemBinding> questionAdapter;

    public String albumId;

    /**
     * Linear scan by answer id that returns the first match or -1, which callers treat as nothing
     * to change; answerId must be non-null because equals is called on it.
     */
    private int findAnswerIndex(List<AlbumAnswerView> answers, String answerId) {
        for (int i = 0; i < answers.size(); i++) {
            if (answerId.equals(answers.get(i).answerId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Linear scan over questionAdapter that returns the first position whose questionId equals the
     * argument, or -1 if none; both event handlers use it before touching the list.
     */
    private int findQuestionIndex(String questionId) {
        for (int i = 0; i < questionAdapter.getItemCount(); i++) {
            if (questionId.equals(questionAdapter.getItem(i).questionId)) {
                return i;
            }
        }
        return -1;
    }

    private void initAdapter() {
        questionAdapter = new AlbumQuestionItemAdapter(null, false);
        headerAdapter = new RecyclerAdapterWithHF(questionAdapter);
    }

    private void loadMore() {
        getViewModel().loadMore();
    }

    private void onReload(View v) {
        getViewModel().reload();
    }

    /**
     * The keys stored here are the ones onPostInit reads back, so both places must change
     * together.
     */
    public static MyQuestionFragment newInstance(String albumId, boolean lazyLoad) {
        MyQuestionFragment fragment = new MyQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("lazy_load", lazyLoad);
        bundle.putString("ALBUM_ID", albumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void requestData() {
        getViewModel().reload();
    }

    /**
     * Must run before the first load, because replaceQuestions and appendQuestions need
     * questionAdapter to exist.
     */
    private void setupRecyclerView() {
        initAdapter();
        getBinding().setLayoutManager(new LinearLayoutManager(activity));
        getBinding().setItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .size(PixelUtils.dp2px(8.0F))
                .colorResId(R.color.Y13)
                .build());
        getBinding().setAdapter(headerAdapter);
    }

    @Override
    public void onPostInit() {
        lazyLoadReady = getArguments().getBoolean("lazy_load");
        albumId = getArguments().getString("ALBUM_ID");
    }

    @Override
    public void initView() {
        refreshLayout = getBinding().ptrFrameLayout;
        // Pull-to-refresh calls loadFirstPage directly, so unlike the reload button it leaves
        // status unchanged.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().loadFirstPage();
            }
        });
        refreshLayout.setLoadMoreHandler(()->loadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        // Reload from the loading layout goes through reload, which sets status back to 4 before
        // fetching.
        getBinding().loadingLayout.setOnReloadListener(v -> onReload(v));
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    public void appendQuestions(List<AlbumQuestionListView> list) {
        questionAdapter.addDatas(list);
    }

    public void replaceQuestions(List<AlbumQuestionListView> list) {
        questionAdapter.setDatas(list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The presenter's apiModel must be set before any load, since loadFirstPage and loadMore
        // call it; it uses the albumId read earlier in onPostInit.
        getViewModel().apiModel = new AlbumApiModel(getActivity(), albumId);
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView so each view lifetime registers once;
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        setupRecyclerView();
        // Without lazy loading the first page is fetched now; otherwise onLazyLoad fetches it
        // later.
        if (!lazyLoadReady) {
            requestData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AnswerUpdateEvent event) {
        // Answer changes for questions that are not in this list are ignored.
        int questionIndex = findQuestionIndex(event.question.questionId);
        if (questionIndex == -1) {
            return;
        }
        AlbumQuestionListView answerQuestion = questionAdapter.getItem(questionIndex);
        AlbumAnswerView answerView = event.answerView;
        // ADD puts the new answer first and raises the count by one; DELETE and UPDATE act only
        // when the answer is found in the question's answers, and only DELETE lowers the count.
        if (event.operType == AnswerUpdateEvent.ADD) {
            answerQuestion.addAnswer(0, answerView);
            answerQuestion.setCount(answerQuestion.getCount() + 1);
        } else if (event.operType == AnswerUpdateEvent.DELETE) {
            if (answerView != null) {
                int answerIndex = findAnswerIndex(answerQuestion.answers, answerView.answerId);
                if (answerIndex != -1) {
                    answerQuestion.removeAnswer(answerIndex);
                    answerQuestion.setCount(answerQuestion.getCount() - 1);
                }
            }

        } else if (event.operType == AnswerUpdateEvent.UPDATE) {
            if (answerView != null) {
                int answerIndex = findAnswerIndex(answerQuestion.answers, answerView.answerId);
                if (answerIndex != -1) {
                    answerQuestion.replaceAnswer(answerIndex, answerView);
                }
            }
        }
        // move the changed question to the top of the list
        questionAdapter.removeItem(questionIndex);
        questionAdapter.addItem(0, answerQuestion);
        // The move runs for every operation type, even when no answer matched. Example: a change
        // to the question at index 3 removes it there, inserts it at 0, then scrolls to position
        // headerCount, the first item below the headers.
        getBinding().recyclerView.scrollToPosition(headerAdapter.getHeaderCount());
    }

    @Override
    protected void onLazyLoad() {
        requestData();
    }

    @Subscribe
    public void onEvent(QuestionUpdateEvent event) {
        AlbumQuestionSummaryView questionView = event.questionView;
        if (questionView == null) {
            return;
        }
        // ADD does not use this index, so a question whose id is already listed is inserted a
        // second time.
        int index = findQuestionIndex(questionView.questionId);
        if (event.operType == QuestionUpdateEvent.ADD) {
            AlbumQuestionListView top = null;
            if (questionAdapter.getItemCount() > 0) {
                top = questionAdapter.getItem(0);
            }
            // a new question goes below a top item marked as good
            int position = (top != null && top.good) ? 1 : 0;
            questionAdapter.addItem(position, event.questionView);
            // Example: with a good item on top, [A, B] becomes [A, new, B] and the view scrolls to
            // headerCount + 1; with an empty list or a top item that is not good, the new item
            // goes at 0.
            getBinding().recyclerView.scrollToPosition(headerAdapter.getHeaderCount() + position);
        } else if (event.operType == QuestionUpdateEvent.UPDATE) {
            if (index != -1) {
                questionAdapter.replaceItem(index, event.questionView);
            }
        } else {
            // Any operation type other than ADD or UPDATE removes the question when it is listed.
            if (index != -1) {
                questionAdapter.removeItem(index);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_question;
    }
}
