/*
 * Shows a lecture's playback details as a mixed-type RecyclerView list and keeps it in step with a
 * LecturePlaybackModel scoped to the host activity. onCreateView binds the views, then
 * onActivityCreated registers for EventBus events, builds the adapter in setupViews, and only then
 * calls observeViewModel, because the observers and the first load use the adapter and the loading
 * layout. Loaded data arrives through the model's LiveData and replaces the whole list. Votes,
 * free enrollment and rate refreshes call LectureService directly and patch single items in place.
 * Adapter positions and item types are the only link between the holders' callbacks and the data.
 */
package la.xinghui.hailuo.ui.lecture.replay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.util.List;
import java.util.Objects;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.BeMembershipEvent;
import la.xinghui.hailuo.entity.event.lecture.LectureRateCompletedEvent;
import la.xinghui.hailuo.entity.response.lecture.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.response.lecture.VoteDetailResponse;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.DividerView;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackGroupItem;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackMedia;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackView;
import la.xinghui.hailuo.entity.ui.lecture.LectureQAListView;
import la.xinghui.hailuo.entity.ui.lecture.LectureRateView;
import la.xinghui.hailuo.entity.ui.lecture.LectureVoteViewList;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.base.vm.event.TextEvent;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.lecture.replay.LecturePlaybackActivity;
import la.xinghui.hailuo.ui.lecture.replay.holder.LectureVoteHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.AdHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.PlaybackMediaHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.DividerHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.FurtherReadingHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.LecturePlaybackGroupHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.LecturePlaybackHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.QuestionHolder;
import la.xinghui.hailuo.ui.lecture.replay.holder.RateHolder;
import la.xinghui.hailuo.ui.lecture.replay.vm.LecturePlaybackModel;
import la.xinghui.hailuo.ui.lecture.view.LectureVoteView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @activity la.xinghui.hailuo.ui.lecture.replay.LecturePlaybackActivity
 * viewModel LecturePlaybackModel
 */
public class PlaybackIntroFragment extends BaseFragment {

    /**
     * Holds the display items, with one holder per item class. Later methods find items here by
     * instanceof checks rather than by keeping their own references.
     */
    private MultiTypeAdapter adapter;
    /**
     * Wraps adapter for header and footer support; this wrapper, not adapter, is set on the
     * RecyclerView.
     */
    private RecyclerAdapterWithHF headerFooterAdapter;
    private ImageView secretaryButton;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Activity-scoped, so every ViewModelProvider lookup with the same activity returns this same
     * instance.
     */
    private LecturePlaybackModel viewModel;

    /**
     * Resolves the model lazily, because setupViews passes the lecture id to holders before
     * observeViewModel assigns viewModel. requireNonNull throws if the fragment is not attached to
     * an activity.
     */
    private String getLectureId() {
        if (viewModel == null) {
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            viewModel = new ViewModelProvider(activity,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(this.activity.getApplication())).get(LecturePlaybackModel.class);
        }
        return viewModel.getLectureId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws on a second register of the same subscriber, so registration is guarded.
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before observeViewModel: the playback observer and onReload write to adapter
        // and loadingLayout, which setupViews prepares.
        setupViews();
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_intro, container, false);
        bindViews(view);
        return view;
    }

    private void setupViews() {
        loadingLayout.setOnReloadListener(v -> onReloadClicked(v));
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Divider line size comes from getDividerSize for each position, so only some rows get a
        // visible line; the margins are 51dp and 15dp.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .margin(PixelUtils.dp2px(51), PixelUtils.dp2px(15))
                .colorResId(R.color.app_line_color)
                .bgColor(getResources().getColor(R.color.app_window_background))
                .sizeProvider((position, parent) -> getDividerSize(position, parent))
                .build());
        RecyclerViewUtils.applyNoCangeAnim(recyclerView);
        // Each bind maps a display class to its holder. The QA and rate holders receive the
        // lecture id at construction, which creates viewModel through getLectureId.
        adapter = new MultiTypeAdapter.Builder()
                .bind(LecturePlaybackView.class, new LecturePlaybackHolder(activity))
                .bind(LecturePlaybackMedia.class, new PlaybackMediaHolder(activity, new PlaybackMediaHolder.PlaybackListener() {
                    // The cast assumes the host is LecturePlaybackActivity; any other host throws
                    // ClassCastException here.
                    @Override
                    public void onVideoSelected(VideoView video, int position) {
                        ((LecturePlaybackActivity) activity).selectVideo(video, position);
                    }

                    @Override
                    public void onTrialRequested(List<VideoView> videos, int position) {
                        // The video list and position are kept so the host activity can receive
                        // them once enrollment succeeds.
                        enrollFree(videos, position);
                    }
                }))
                .bind(LectureQAListView.class, new QuestionHolder(activity, getLectureId()))
                .bind(LectureVoteViewList.class, new LectureVoteHolder(activity, (lectureVoteView, form, itemPosition, contentPosition) -> submitVote(lectureVoteView, form, itemPosition, contentPosition)))
                .bind(LectureRateView.class, new RateHolder(activity, getLectureId()))
                .bind(AdView.class, new AdHolder(activity))
                .bind(DividerView.class, new DividerHolder(activity))
                .bind(LecturePlaybackGroupItem.class, new LecturePlaybackGroupHolder(activity))
                .bind(FurtherReadingView.class, new FurtherReadingHolder(activity))
                .build();
        headerFooterAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(headerFooterAdapter);
        // The pull gesture is off; when a refresh does begin, the handler refetches, and the
        // playback observer calls refreshComplete to end it.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fetchData();
            }
        });
        secretaryButton.setOnClickListener(v -> onSecretaryClicked(v));
    }

    private void observeViewModel() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        viewModel = new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(this.activity.getApplication())).get(LecturePlaybackModel.class);
        // Observing with the view lifecycle removes these observers when the view is destroyed, so
        // they never touch stale views.
        viewModel.getPlaybackData().observe(getViewLifecycleOwner(), new Observer<GetLecturePlaybackResponse>() {
            @Override
            public void onChanged(GetLecturePlaybackResponse response) {
                // Every emission rebuilds the whole list from the response, so items patched in
                // place earlier (vote results, isSub, rate) are replaced by fresh objects.
                adapter.setDatas(response.buildDisplayList());
                loadingLayout.setStatus(0);
                refreshLayout.refreshComplete();
            }
        });
        // Only failure events change the screen; see showLoadStatus.
        viewModel.actionEvent.observe(getViewLifecycleOwner(), textEvent -> showLoadStatus(textEvent));
        viewModel.messageData.observe(getViewLifecycleOwner(), playingVideoId -> onPlayingVideoChanged(playingVideoId));
        // Starts the first load once the observers are attached.
        onReload();
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.ptr_frame_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        secretaryButton = view.findViewById(R.id.secretary_button);
        loadingLayout = view.findViewById(R.id.loading_layout);
    }

    private void onReloadClicked(View view) {
        onReload();
    }

    @Subscribe
    public void onEvent(BeMembershipEvent event) {
        // Refetches the full playback data after a membership change.
        fetchData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onReload() {
        loadingLayout.setStatus(4);
        fetchData();
    }

    /**
     * Gives CommentView rows a line of dp2px(0.5f) and every other row 0, which hides the divider.
     * For example, a position holding a DividerView gets no line.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        Object itemViewEntity = adapter.getItem(position);
        if (itemViewEntity instanceof CommentView) {
            return PixelUtils.dp2px(0.5f);
        }
        return 0;
    }

    private void onSecretaryClicked(View view) {
        Intent intent = new Intent(activity, ChatRoomActivity.class);
        // Opens the chat screen with the member id fixed to "Secretary".
        intent.putExtra(Constants.MEMBER_ID, "Secretary");
        activity.startActivity(intent);
    }

    private void showLoadStatus(TextEvent textEvent) {
        // Only event code 3 is handled; other codes leave the loading layout as it is.
        if (textEvent.getCode() == 3) {
            loadingLayout.setStatus(2);
            // The layout's own error text stays unless the event carries non-empty text.
            if (!TextUtils.isEmpty(textEvent.getText())) {
                loadingLayout.setErrorText(textEvent.getText());
            }
        }
    }

    @Subscribe
    public void onEvent(LectureRateCompletedEvent event) {
        // Ignores events for other lectures, and all events while the lecture id is null.
        if (getLectureId() == null || !getLectureId().equals(event.lectureId)) {
            return;
        }
        addDisposable(
                RestClient.getInstance().getLectureService().getPlaybackRate(getLectureId())
                        .compose(RxUtils.io_main()).subscribe(
                        getLectureRateResponse -> applyRate(getLectureRateResponse)
                        , new ErrorAction(activity, false)));
    }

    /**
     * Declares Exception to match the subscriber callback signature; only the rate row changes,
     * the rest of the list is kept.
     */
    private void applyRate(LectureService.GetLectureRateResponse getLectureRateResponse) throws Exception {
        replaceRateItem(getLectureRateResponse.rate);
    }

    private void onFreeEnrollSuccess(List<VideoView> videos, int position, ResponseBody responseBody) throws Exception {
        dismissProgressDialog();
        // Marks the media items subscribed locally instead of refetching, then hands the list and
        // position to the host activity.
        markMediaSubscribed();
        ToastUtils.showToast(activity, "使用兑换券成功");
        ((LecturePlaybackActivity) activity).setVideoList(videos, position);
    }

    /**
     * Updates the on-screen vote view at once and also the backing LectureVoteViewList entry, so
     * the result survives rebinding when the row scrolls back.
     */
    private void onVoteSuccess(LectureVoteView lectureVoteView, int itemPosition, int contentPositoin, VoteDetailResponse voteDetailResponse) throws Exception {
        dismissProgressDialog();
        if (lectureVoteView != null) {
            lectureVoteView.bindData(voteDetailResponse.title, voteDetailResponse.detail, true);
        }
        // itemPosition was captured when the vote was submitted. If the list was replaced
        // meanwhile, the instanceof check avoids a bad cast, but the index into votes is not
        // checked.
        if (adapter.getItem(itemPosition) instanceof LectureVoteViewList) {
            LectureVoteViewList data = (LectureVoteViewList) adapter.getItem(itemPosition);
            if (data != null) {
                data.votes.get(contentPositoin).buildFromVoteDataView(voteDetailResponse.title, voteDetailResponse.detail);
            }
        }
    }

    private void onVoteError(Throwable error) throws Exception {
        dismissProgressDialog();
        ToastUtils.showToast(activity, "投票失败");
    }

    private void fetchData() {
        // All loads go through the shared model; results return only through the LiveData
        // observers.
        viewModel.loadReplayDetail();
    }

    private void submitVote(LectureVoteView lectureVoteView, LectureService.VoteForm voteForm, int itemPosition, int contentPosition) {
        // The dialog stays up until onVoteSuccess or onVoteError dismisses it.
        showLoadingDialog();
        addDisposable(
                RestClient.getInstance().getLectureService().postVote(voteForm).compose(RxUtils.io_main())
                        .subscribe(voteDetailResponse -> onVoteSuccess(lectureVoteView, itemPosition, contentPosition, voteDetailResponse),
                                error -> onVoteError(error)));
    }

    private void replaceRateItem(LectureRateView newRate) {
        // Returns if the adapter is null, which is the case before setupViews has run.
        if (adapter == null) return;

        int size = adapter.getItemCount();
        // Replaces only the first LectureRateView; if there is none, nothing changes.
        for (int i = 0; i < size; i++) {
            if (adapter.getItem(i) instanceof LectureRateView) {
                adapter.replaceItem(i, newRate);
                return;
            }
        }
    }

    private void markMediaSubscribed() {
        if (adapter == null) return;

        // Every media item is marked, and one full notify follows, since any number of rows may
        // have changed.
        for (Object item : adapter.getItems()) {
            if (item instanceof LecturePlaybackMedia) {
                ((LecturePlaybackMedia) item).isSub = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onPlayingVideoChanged(String videoId) {
        if (adapter == null) return;

        // Only the first LecturePlaybackMedia item gets the new id, and notifyItemChanged redraws
        // just that row.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof LecturePlaybackMedia) {
                ((LecturePlaybackMedia) item).playingVideoId = videoId;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void enrollFree(List<VideoView> videos, int position) {
        // The loading dialog is dismissed by onFreeEnrollSuccess, or by the overridden onError
        // below.
        showLoadingDialog();
        addDisposable(RestClient.getInstance().getLectureService().freeEnroll(getLectureId())
                .compose(RxUtils.io_main())
                .subscribe(response -> onFreeEnrollSuccess(videos, position, response), new ErrorAction(activity) {
                    @Override
                    public void onError(Throwable error) {
                        // This override dismisses the dialog when the enrollment request fails.
                        dismissProgressDialog();
                    }
                }));
    }
}
