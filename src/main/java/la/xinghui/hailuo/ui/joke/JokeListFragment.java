/*
 * Pull-to-refresh list of posts, backed by JokeListViewModel through data binding. Rows come from
 * a SingleBindAdapter wrapped in a header/footer adapter. Pull-down, load-more and the reload
 * button each call into the view model, while addJokes and setJokes append or replace rows. The
 * fragment listens on EventBus from onActivityCreated until onDestroyView, so posts added, deleted
 * or updated elsewhere show up here, matched by id. With lazy_load false the first refresh runs in
 * onActivityCreated; otherwise it waits for onLazyLoad.
 */
package la.xinghui.hailuo.ui.joke;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.obleto.imageselector.view.ninegridview.NineGridViewAdapter;

import java.util.List;

import la.xinghui.hailuo.api.model.JokeApiModel;
import la.xinghui.hailuo.databinding.joke.JokeListFragmentBinding;
import la.xinghui.hailuo.databinding.joke.JokeListItemBinding;
import la.xinghui.hailuo.entity.event.joke.JokeDeletedEvent;
import la.xinghui.hailuo.entity.event.joke.JokeViewUpdatedEvent;
import la.xinghui.hailuo.entity.event.joke.NewJokeAddedEvent;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.joke.JokeView;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JokeListFragment extends BaseDataBindingFragment<JokeListFragmentBinding, JokeListViewModel> {

    private RecyclerAdapterWithHF headerAdapter;
    private SingleBindAdapter<JokeView, JokeListItemBinding> adapter;

    /**
     * Linear search by id. Returns -1 for a null id, when the adapter does not exist yet, or when
     * no row matches.
     */
    private int indexOfJoke(String jokeId) {
        if (jokeId == null || adapter == null) {
            return -1;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            JokeView jokeView = adapter.getItem(i);
            if (jokeId.equals(jokeView.id)) {
                return i;
            }
        }
        return -1;
    }

    private void initAdapter() {
        adapter = new SingleBindAdapter<JokeView, JokeListItemBinding>(R.layout.joke_list_item, null) {

            // Builds a sized image URL from the original URL through QNImageLoader; the nine-grid
            // image loader below uses it.
            private String createImageUrl(String url, int width, int height) {
                return new QNImageLoader(activity).addOriUrl(url)
                        .configWidth(width).configHeight(height)
                        .createQiniuUrl();
            }

            // Up and down clicks both hand the view model both vote views along with the row's
            // item.
            private void handleUpClick(JokeListItemBinding binding, JokeView jokeView, View view) {
                getViewModel().onUpClick(binding.upView, binding.downView, jokeView);
            }

            private void handleDownClick(JokeListItemBinding binding, JokeView jokeView, View view) {
                getViewModel().onDownClick(binding.upView, binding.downView, jokeView);
            }

            @Override
            public void convert(final JokeView item, int position, final JokeListItemBinding binding, final BaseBindViewHolder<JokeListItemBinding> holder) {
                binding.setJokeView(item);
                // Taps on the text are forwarded to the row's root view, so they count as a tap on
                // the whole row.
                binding.contentView.setOnClickListener(v -> binding.getRoot().performClick());
                binding.nineGridView.setImageLoader((url, width, height) -> createImageUrl(url, width, height));
                // Each bind builds a fresh grid adapter from this item's images, because rows are
                // reused for other items.
                binding.nineGridView.setAdapter(new NineGridViewAdapter(activity, YJFile.convertPhotoInfos(item.images)));
                binding.upLayout.setOnClickListener(v -> handleUpClick(binding, item, v));
                binding.downLayout.setOnClickListener(v -> handleDownClick(binding, item, v));
            }

            @Override
            public void onItemClick(View view, JokeView jokeView, int position) {
                // Opens the detail page through a URL intent that carries the post id.
                SysUtils.sendUrlIntent(activity, String.format("obleto://com.yunjilink/joke_detail?jokeId=%s&fromMain=true", jokeView.id));
            }

        };

        // The wrapper, not the inner adapter, is the one set on the list; rows are still added and
        // read through the inner adapter.
        headerAdapter = new RecyclerAdapterWithHF(adapter);
    }

    private void loadMore() {
        getViewModel().loadMoreJokes();
    }

    private void onReloadClick(View view) {
        getViewModel().refresh();
    }

    public static JokeListFragment newInstance(boolean lazyLoad) {
        JokeListFragment fragment = new JokeListFragment();
        Bundle bundle = new Bundle();
        // onPostInit reads this back; true delays the first load until onLazyLoad.
        bundle.putBoolean("lazy_load", lazyLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void refreshData() {
        getViewModel().refresh();
    }

    private void initRecyclerView() {
        initAdapter();
        getBinding().setLayoutManager(new LinearLayoutManager(activity));
        getBinding().setItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .size(PixelUtils.dp2px(8f))
                .colorResId(R.color.app_line_color)
                .build());
        getBinding().setAdapter(headerAdapter);
    }

    @Override
    public void onPostInit() {
        lazyLoadReady = getArguments().getBoolean("lazy_load");
    }

    @Override
    public void initView() {
        refreshLayout = getBinding().refreshLayout;
        // Pull-down reloads the list through loadJokes.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().loadJokes();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> loadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        getBinding().loadingLayout.setOnReloadListener(v -> onReloadClick(v));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_joke_list;
    }

    @Override
    public void initViewModel() {
        getBinding().setPresenter(getViewModel());
    }

    public void addJokes(List<JokeView> jokes) {
        adapter.addDatas(jokes);
    }

    public void setJokes(List<JokeView> jokes) {
        adapter.setDatas(jokes);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The API model is set on the view model before the base class's onActivityCreated runs.
        getViewModel().apiModel = new JokeApiModel(getActivity());
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        initRecyclerView();
        // Loads at once unless lazy loading was requested.
        if (!lazyLoadReady) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(NewJokeAddedEvent event) {
        if (event.jokeView == null) {
            return;
        }
        // An empty list gets the post appended, otherwise it is inserted at position 0. Either way
        // the new post ends up first and the list scrolls to it.
        if (adapter.getItemCount() == 0) {
            adapter.addItem(event.jokeView);
        } else {
            adapter.addItem(0, event.jokeView);
        }
        getBinding().getLayoutManager().scrollToPosition(0);
    }

    @Override
    protected void onLazyLoad() {
        refreshData();
    }

    @Subscribe
    public void onEvent(JokeDeletedEvent event) {
        if (event.jokeView == null) {
            return;
        }
        // A deleted post with no matching row, such as one not loaded yet, is ignored.
        int index = indexOfJoke(event.jokeView.id);
        if (index != -1) {
            adapter.removeItem(index);
        }
    }

    @Subscribe
    public void onEvent(JokeViewUpdatedEvent event) {
        if (event.updatedJoke == null) {
            return;
        }
        int index = indexOfJoke(event.updatedJoke.id);
        if (index == -1) {
            return;
        }
        // Counts and flags are copied into the row's existing object rather than replacing it, so
        // its other fields stay as they were.
        JokeView jokeView = adapter.getItem(index);
        jokeView.setUpNum(event.updatedJoke.getUpNum());
        jokeView.setUp(event.updatedJoke.isUp());
        jokeView.setDownNum(event.updatedJoke.getDownNum());
        jokeView.setDown(event.updatedJoke.isDown());
        jokeView.setCommentNum(event.updatedJoke.getCommentNum());
    }
}
