/*
 * Shows an album's questions in a pull-to-refresh list under a clickable header, and keeps that
 * list in step with answer and question changes posted on the default EventBus. newInstance stores
 * the album id and lazy flag as arguments, and onPostInit reads them back. onActivityCreated gives
 * the view model an AlbumApiModel for the album, registers for events, builds the header and
 * adapters, and loads at once unless lazy loading was asked for, in which case onLazyLoad does the
 * first load. Pull-down, load-more and reload all go to AllQuestionsViewModel, which returns pages
 * through setQuestions and appendQuestions.
 */
package la.xinghui.hailuo.ui.album.question.all;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.databinding.album.question.AllQuesitonFragmentBinding;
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

public class AllQuestionsFragment extends BaseDataBindingFragment<AllQuesitonFragmentBinding,AllQuestionsViewModel> {
    /**
     * Filled from the "ALBUM_ID" argument in onPostInit and passed into the AlbumApiModel built in
     * onActivityCreated.
     */
    public String albumId;
    /**
     * Holds the question rows. Every index used by the lookups and event handlers is an index into
     * this adapter and does not count the header.
     */
    private SingleBindAdapter<AlbumQuestionListView,QuestionItemBinding> questionAdapter;
    /**
     * Wraps questionAdapter and puts the header first, so a RecyclerView position is the header
     * count plus a questionAdapter index.
     */
    private RecyclerAdapterWithHF adapterWithHF;


    /**
     * Linear scan that returns the first answer whose answerId matches, or -1. equals is called on
     * answerId, so it must be non-null; entries with a null id simply don't match.
     */
    private int findAnswerIndex(List<AlbumAnswerView> answerViews,String answerId) {
        for (int i = 0; i < answerViews.size(); i++) {
            if (answerId.equals(answerViews.get(i).answerId)) return i;
        }
        return -1;
    }
    /**
     * Same scan over the adapter's questions, returning -1 when absent. It relies on initViews
     * having already created questionAdapter.
     */
    private int findQuestionIndex(String questionId){
        for (int i = 0; i < questionAdapter.getItemCount(); i++) {
            if(questionId.equals(questionAdapter.getItem(i).questionId))
                return i;
        }
        return -1;
    }

    /**
     * Starts with null data; the header root must already be inflated, which initViews does before
     * calling this.
     */
    private void initAdapter(){
        questionAdapter = new AlbumQuestionItemAdapter(null);
        adapterWithHF=new RecyclerAdapterWithHF(questionAdapter);
        adapterWithHF.addHeader(getViewModel().headerBinding.getRoot());
    }


    private void loadMore(){
        getViewModel().loadMoreQuestions();
    }


    /**
     * The keys "lazy_load" and "ALBUM_ID" must match the ones onPostInit reads.
     */
    public static AllQuestionsFragment newInstance(String albumId, boolean lazyLoad){
        AllQuestionsFragment fragment = new AllQuestionsFragment();
        Bundle bundle=new Bundle();
        bundle.putBoolean("lazy_load",lazyLoad);
        bundle.putString("ALBUM_ID",albumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPostInit() {
        // lazyLoadReady is an inherited field; when true, onActivityCreated skips the first load
        // and onLazyLoad performs it.
        lazyLoadReady = getArguments().getBoolean("lazy_load");
        albumId = getArguments().getString("ALBUM_ID");
    }

    @Override
    public int getLayoutId() {
        return com.avoscloud.leanchatlib.R.layout.fragment_all_questions;
    }

    @Override
    public void initView() {
        // refreshLayout is inherited. Both the pull-down handler and the load-more handler only
        // forward to the view model, which ends the refresh itself.
        refreshLayout = ((AllQuesitonFragmentBinding)getBinding()).refreshLayout;
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().refreshQuestions();
            }
        });

        refreshLayout.setLoadMoreHandler(() -> loadMore());
        RecyclerViewUtils.applyNoCangeAnim(((AllQuesitonFragmentBinding)getBinding()).recyclerView);

        ((AllQuesitonFragmentBinding)getBinding()).loadingLayout.setOnReloadListener((view) -> onReloadClick(view));
    }

    private void onReloadClick(View view){
        getViewModel().reload();
    }
    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }


    /**
     * Goes through reload, so loadState is reset before a fresh first page is fetched.
     */
    public void refreshData(){
        getViewModel().reload();
    }


    /**
     * Replaces the whole list, while appendQuestions below adds a page after the existing rows.
     */
    public void setQuestions(List<AlbumQuestionListView> list) {
        questionAdapter.setDatas(list);
    }
    public void appendQuestions(List<AlbumQuestionListView> list) {
        questionAdapter.addDatas(list);
    }
    private void initViews(){
        // The header is inflated without a parent and kept on the view model so initAdapter can
        // attach it. Clicking it opens AppConstants.WebUrls.creditRulesUrl.
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), com.avoscloud.leanchatlib.R.layout.album_point_desc_header, null, false);
        getViewModel().headerBinding.getRoot().setOnClickListener((view)-> SysUtils.sendUrlIntent(view.getContext(), AppConstants.WebUrls.creditRulesUrl));

        // Must come after the header is inflated, because initAdapter adds headerBinding's root.
        initAdapter();
        getBinding().setLayoutManager(new LinearLayoutManager(activity));
        getBinding().setItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .size(PixelUtils.dp2px(8f)).colorResId(R.color.Y13).build());
        getBinding().setAdapter(adapterWithHF);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // apiModel is set first in this method so that any load started later, including
        // refreshData below, has it.
        getViewModel().apiModel = new AlbumApiModel(getActivity(),albumId);
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initViews();
        if (!lazyLoadReady) {
            refreshData();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For an answer on a question in the list, ADD puts the answer first, raises the count and
     * moves the question to the top, or to second place if the current first question is good. For
     * example, with [A(good), B, C] and a new answer on C, removal leaves [A, B], A is good, so C
     * goes to index 1 giving [A, C, B], and the scroll target is 2 with one header. DELETE and
     * UPDATE act only when the answer is found.
     */
    @Subscribe
    public void onEvent(AnswerUpdateEvent event){
        int index = findQuestionIndex(event.question.questionId);
        if (index==-1){
            return;
        }
        AlbumQuestionListView questionView = questionAdapter.getItem(index);
        AlbumAnswerView answerView = event.answerView;
        if (event.operType == AnswerUpdateEvent.ADD) {//新增
            questionView.addAnswer(0, answerView);
            questionView.setCount(questionView.getCount() + 1);
            // Removing before reading item 0 keeps the moved question from being compared with
            // itself when it was already first.
            questionAdapter.removeItem(index);
            AlbumQuestionSummaryView firstQuestion = null;
            if (questionAdapter.getItemCount() > 0)
                firstQuestion = questionAdapter.getItem(0);
            int insertIndex = 0;
            if (firstQuestion != null)
                insertIndex = firstQuestion.good ? 1 : 0;
            questionAdapter.addItem(insertIndex, questionView);
            // The header count is added because scrollToPosition works in wrapped-adapter
            // positions.
            getBinding().recyclerView.scrollToPosition(adapterWithHF.getHeaderCount() + insertIndex);
        } else if (event.operType == AnswerUpdateEvent.DELETE) {
            if (answerView != null) {
                int answerIndex = findAnswerIndex(questionView.answers, answerView.answerId);
                if (answerIndex != -1) {
                    questionView.removeAnswer(answerIndex);
                    questionView.setCount(questionView.getCount() - 1);
                }
            }
        } else if (event.operType == AnswerUpdateEvent.UPDATE) {
            if (answerView != null) {
                int answerIndex = findAnswerIndex(questionView.answers, answerView.answerId);
                if (answerIndex != -1) {
                    questionView.replaceAnswer(answerIndex, answerView);
                }
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        refreshData();
    }

    /**
     * ADD inserts the new question at index 0, or 1 when the first row is good, exactly as the
     * answer handler does. UPDATE copies only the question field into the existing row. Any other
     * operType removes the row if it is found, and events with no questionView are ignored.
     */
    @Subscribe
    public void onEvent(QuestionUpdateEvent event){
        if (event.questionView == null) {
            return;
        }
        // The index is looked up once, up front, for the UPDATE and delete branches.
        int operType = event.operType,findQuesIndex=findQuestionIndex(event.questionView.questionId);
        if (operType == QuestionUpdateEvent.ADD) {
            AlbumQuestionSummaryView firstQuestion = null;
            if (questionAdapter.getItemCount() > 0)
                firstQuestion = questionAdapter.getItem(0);
            int insertIndex = 0;
            if (firstQuestion != null)
                insertIndex = firstQuestion.good ? 1 : 0;
            questionAdapter.addItem(insertIndex, event.questionView);
            getBinding().recyclerView.scrollToPosition(adapterWithHF.getHeaderCount() + insertIndex);
        } else if (operType == QuestionUpdateEvent.UPDATE) {
            if(findQuesIndex!=-1)
                questionAdapter.getItem(findQuesIndex).setQuestion(event.questionView.question);
        } else if(findQuesIndex!=-1) {//delete
            questionAdapter.removeItem(findQuesIndex);
        }
    }

}
