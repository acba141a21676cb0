/*
 * Keeps a list of an album's questions without answers, with the same loading, paging and refresh
 * wiring as the full question list but backed by NoAnswerPresenter. Pages arrive through
 * replaceQuestions and appendQuestions. Question events insert, replace or remove items in
 * questionAdapter by question id. Answer events keep the list to unanswered questions: adding an
 * answer removes its question, and deleting the last answer puts it back at the top.
 */
package la.xinghui.hailuo.ui.album.question.noanswer;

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
import la.xinghui.hailuo.databinding.album.question.NoAnswerFragmentBinding;
import la.xinghui.hailuo.databinding.album.question.QuestionItemBinding;
import la.xinghui.hailuo.entity.event.album.AnswerUpdateEvent;
import la.xinghui.hailuo.entity.event.album.QuestionUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionSummaryView;
import la.xinghui.hailuo.ui.album.question.AlbumQuestionItemAdapter;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoAnswerFragment extends BaseDataBindingFragment<NoAnswerFragmentBinding, NoAnswerPresenter> {
    private RecyclerAdapterWithHF headerAdapter;
    private SingleBindAdapter<AlbumQuestionListView, QuestionItemBinding> questionAdapter;

    public String albumId;

    /**
     * Returns the first position whose questionId matches, or -1; questionId must be non-null
     * since equals is called on it.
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
        questionAdapter = new AlbumQuestionItemAdapter(null);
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
    public static NoAnswerFragment newInstance(String albumId, boolean lazyLoad) {
        NoAnswerFragment fragment = new NoAnswerFragment();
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
        // Pull-to-refresh calls loadFirstPage directly and leaves status as it is, unlike the
        // reload listener below.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().loadFirstPage();
            }
        });
        refreshLayout.setLoadMoreHandler(()->loadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        getBinding().loadingLayout.setOnReloadListener(v -> onReload(v));
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    public void appendQuestions(List<AlbumQuestionListView> list){
        questionAdapter.addDatas(list);
    }

    public void replaceQuestions(List<AlbumQuestionListView> list){
        questionAdapter.setDatas(list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // apiModel must be set before any load, and it uses the albumId read in onPostInit.
        getViewModel().apiModel = new AlbumApiModel(getActivity(), albumId);
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView so each view lifetime registers once.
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
        int questionIndex = findQuestionIndex(event.question.questionId);
        // An answer added to an unlisted question needs no change; for other types an index of -1
        // still reaches the branches below.
        if (questionIndex == -1 && event.operType == AnswerUpdateEvent.ADD) {
            return;
        }

        // an answered question leaves the list; one whose last answer was deleted comes back
        if (event.operType == AnswerUpdateEvent.ADD) {
            // questionIndex is a real position here, since ADD with -1 has already returned.
            questionAdapter.removeItem(questionIndex);
        } else if (event.operType == AnswerUpdateEvent.DELETE) {
            // Only a question absent from the list whose answers are now empty is reinserted at 0,
            // so deleting one of several answers leaves the list alone; UPDATE changes nothing.
            if (questionIndex == -1 && event.question.answers.isEmpty()) {
                questionAdapter.addItem(0, event.question);
                getBinding().recyclerView.scrollToPosition(headerAdapter.getHeaderCount());
            }
        }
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
            // headerCount + 1; otherwise the new item goes at 0.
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
        return R.layout.fragment_no_answer;
    }
}
