/*
 * Shows an album's questions in a pull-to-refresh RecyclerView and keeps the list in step with
 * EventBus events. MyAnswerPresenter loads pages and pushes them in through setQuestions or
 * appendQuestions. onActivityCreated builds the presenter's AlbumApiModel from the album id before
 * the base class initialises, then registers for events and sets up the adapter. It refreshes
 * immediately unless lazy loading was requested, in which case onLazyLoad starts the first load.
 * Answer and question update events insert, replace or remove rows matched by questionId.
 */
package la.xinghui.hailuo.ui.album.question.myanswer;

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
import la.xinghui.hailuo.databinding.album.question.MyAnswerFragmentBinding;
import la.xinghui.hailuo.databinding.album.question.QuestionItemBinding;
import la.xinghui.hailuo.entity.event.album.AnswerUpdateEvent;
import la.xinghui.hailuo.entity.event.album.QuestionUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;
import la.xinghui.hailuo.ui.album.question.AlbumQuestionItemAdapter;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyAnswerFragment extends BaseDataBindingFragment<MyAnswerFragmentBinding, MyAnswerPresenter> {
    /**
     * Read from the fragment arguments in onPostInit and used to build the API model.
     */
    public String albumId;
    /**
     * Wraps adapter with header and footer rows. Scroll positions given to the RecyclerView must
     * add its header count; adapter positions do not include it.
     */
    private RecyclerAdapterWithHF headerFooterAdapter;
    private SingleBindAdapter<AlbumQuestionListView, QuestionItemBinding> adapter;

    /**
     * Linear search by answerId that returns the first match, or -1 when there is none. id must be
     * non-null, since equals is called on it.
     */
    private int indexOfAnswer(List<AlbumAnswerView> answers, String id) {
        for (int i = 0; i < answers.size(); i++) {
            if (id.equals(answers.get(i).answerId)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Searches the adapter rows by questionId. It returns the first matching adapter position,
     * without the header offset, or -1.
     */
    private int indexOfQuestion(String id) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (id.equals(adapter.getItem(i).questionId)) {
                return i;
            }
        }
        return -1;
    }

    private void initAdapter() {
        // The adapter starts empty; rows arrive through setQuestions.
        adapter = new AlbumQuestionItemAdapter(null);
        headerFooterAdapter = new RecyclerAdapterWithHF(adapter);
    }


    private void loadMore() {
        getViewModel().loadMoreQuestions();
    }


    private void onReload(View v) {
        getViewModel().refresh();
    }


    /**
     * Stores the album id and lazy flag in the arguments; onPostInit reads them back under the
     * same keys.
     */
    public static MyAnswerFragment newInstance(String albumId, boolean lazyLoad) {
        MyAnswerFragment fragment = new MyAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("lazy_load", lazyLoad);
        bundle.putString("ALBUM_ID", albumId);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void refreshData() {
        getViewModel().refresh();
    }

    private void setupRecyclerView() {
        initAdapter();
        getBinding().setLayoutManager(new LinearLayoutManager(activity));
        getBinding().setItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .size(PixelUtils.dp2px(8.0F))
                .colorResId(R.color.Y13)
                .build());
        getBinding().setAdapter(headerFooterAdapter);
    }

    @Override
    public void onPostInit() {
        // When true, the first load waits for onLazyLoad instead of running in onActivityCreated.
        lazyLoadReady = getArguments().getBoolean("lazy_load");
        albumId = getArguments().getString("ALBUM_ID");
    }

    @Override
    public void initView() {
        refreshLayout = getBinding().refreshLayout;
        // Pull-down calls refreshQuestions directly and leaves the load state as it is. The reload
        // button goes through refresh, which first sets the state to 4.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().refreshQuestions();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> loadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        getBinding().loadingLayout.setOnReloadListener(v -> onReload(v));
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_answer;
    }


    public void appendQuestions(List<AlbumQuestionListView> list) {
        adapter.addDatas(list);
    }

    public void setQuestions(List<AlbumQuestionListView> list) {
        adapter.setDatas(list);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The API model must exist before super.onActivityCreated and before any refresh, because
        // the presenter uses it for every request.
        getViewModel().apiModel = new AlbumApiModel(getActivity(), albumId);
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        setupRecyclerView();
        // Loads at once only when lazy loading is off.
        if (!lazyLoadReady) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in onDestroyView, matching the registration in onActivityCreated, so events
        // stop reaching the released view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AnswerUpdateEvent event) {
        if (event.operType == AnswerUpdateEvent.ADD) {
            int position = indexOfQuestion(event.question.questionId);
            if (position == -1) {
                adapter.addItem(0, event.question);
                getBinding().recyclerView.scrollToPosition(headerFooterAdapter.getHeaderCount());
            } else {
                adapter.replaceItem(position, event.question);
            }
        } else if (event.operType == AnswerUpdateEvent.DELETE) {
            int position = indexOfQuestion(event.question.questionId);
            if (position != -1 && adapter.getItem(position).questionId.equals(event.question.questionId)) {
                if (event.question.answers.isEmpty()) {
                    adapter.removeItem(position);
                } else {
                    adapter.replaceItem(position, event.question);
                }
            }
        } else if (event.operType == AnswerUpdateEvent.UPDATE) {
            int position = indexOfQuestion(event.question.questionId);
            if (position != -1) {
                AlbumQuestionListView listView = adapter.getItem(position);
                if (event.answerView != null) {
                    int index = indexOfAnswer(listView.answers, event.answerView.answerId);
                    if (index != -1) {
                        listView.replaceAnswer(index, event.answerView);
                    }
                }
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        refreshData();
    }


    @Subscribe
    public void onEvent(QuestionUpdateEvent event) {
        // Events without a question view are ignored.
        if (event.questionView == null) {
            return;
        }
        int position = indexOfQuestion(event.questionView.questionId);
        if (event.operType == QuestionUpdateEvent.ADD) {
            // A featured question stays on top, so a new one goes right below it
            int offset = 0;
            if (adapter.getItemCount() > 0) {
                AlbumQuestionListView listView = adapter.getItem(0);
                if (listView != null && listView.good) {
                    offset = 1;
                }
            }
            adapter.addItem(offset, event.questionView);
            // Adds the header count to offset, so the scroll lands on the inserted row: with one
            // header and a featured first row, that is position 2.
            getBinding().recyclerView.scrollToPosition(headerFooterAdapter.getHeaderCount() + offset);
        } else if (event.operType == QuestionUpdateEvent.UPDATE) {
            if (position != -1) {
                // The item is replaced with the event's edited questionView and its row rebound.
                adapter.replaceItem(position, event.questionView);
            }
        } else {
            // Any other operation type removes the matching row, if one exists.
            if (position != -1) {
                adapter.removeItem(position);
            }
        }
    }
}
