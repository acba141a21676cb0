/*
 * Shows a live lecture's replays in a pull-to-refresh list and tracks which replay is marked as
 * playing. After the activity is created, it builds the list and fills it from liveDetail's
 * playbacks, or shows an empty header when there are none. A pull or a reload waits 300 ms and
 * refills the list the same way. EventBus events clear the playing mark. A status message for this
 * conversation saying playback has ended updates the detail and redraws the rows, which then show
 * the ended text and answer taps with a toast.
 */
package la.xinghui.hailuo.ui.live.replay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.WeakHashMap;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.databinding.LiveReplayItemBinding;
import la.xinghui.hailuo.entity.event.PlayLiveEvent;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LivePlaybackView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.ui.live.live_room.BaseVideoLiveFragment;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveVideoReplayFragment extends BaseVideoLiveFragment {

    @BindView(R.id.replayListView)
    RecyclerView replayListView;
    @BindView(R.id.replayPtrFrame)
    PtrClassicFrameLayout replayPtrFrame;

    private WeakHashMap viewPool = new WeakHashMap();
    /**
     * Adapter position of the replay marked as playing, or -1 when none is marked.
     */
    private int selectedPosition = -1;
    private View emptyView;
    private SingleBindAdapter<LivePlaybackView, LiveReplayItemBinding> replayAdapter;
    private RecyclerAdapterWithHF headerAdapter;


    private void onLiveMessage(AVIMLiveInstantMessage msg) {
        // Only status-change messages are handled. The IM enum is mapped to LiveStatus by name,
        // and valueOf throws IllegalArgumentException if LiveStatus has no constant with that
        // name.
        if (msg.getCategory() == AVIMLiveInstantMessage.CATEGORY_LIVE_STATUS_CHANGE) {
            AVIMLiveInstantMessage.LiveStatus nextStatus = msg.getLectureStatus();
            if (nextStatus != null) {
                LiveStatus sta = LiveStatus.valueOf(nextStatus.name());
                // Only PlaybackEnd is applied; other statuses leave the detail untouched. The
                // redraw makes convert rewrite each row's description.
                if (sta == LiveStatus.PlaybackEnd) {
                    liveDetail.status = sta;
                    replayAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void bindLiveDetail(LiveDetailView liveDetail) {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initReplayList() {
        // Horizontal drags do not start a refresh.
        replayPtrFrame.disableWhenHorizontalMove(true);
        replayPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshReplays();
            }
        });
        replayAdapter = new SingleBindAdapter<LivePlaybackView, LiveReplayItemBinding>(R.layout.live_repay_video_item, new ArrayList<>()) {
            @Override
            public void convert(LivePlaybackView playback, int position, LiveReplayItemBinding binding, BaseBindViewHolder<LiveReplayItemBinding> baseViewHolder) {
                // Once playback has ended, each bound item's desc is overwritten in place, so the
                // change stays on the model objects as well as in the row.
                if (liveDetail.isPlayBackEnd()) {
                    playback.desc = "回放已结束";
                }
                binding.setLivePlayback(playback);
                AppHelper.expandTouchArea(binding.playIcon, PixelUtils.dp2px(15));
            }

            @Override
            public void onItemClick(View adapterView, LivePlaybackView playback, int position) {
                // With playback ended, a tap shows a toast. Otherwise the previously selected item
                // is unmarked and this one is marked; for example, tapping row 2 after row 0 sets
                // item 0 to not playing, item 2 to playing, and selectedPosition to 2.
                if (liveDetail.isPlayBackEnd()) {
                    ToastUtils.showToast(getContext(), "应主办方要求，回放已结束");
                } else {
                    if (selectedPosition != -1) {
                        getItem(selectedPosition).setPlaying(false);
                    }
                    playback.setPlaying(true);
                    selectedPosition = position;
                }
            }
        };
        // The replay adapter is wrapped in a header/footer adapter so the empty view can be added
        // as a header.
        headerAdapter = new RecyclerAdapterWithHF(replayAdapter);
        // The view is inflated without a parent, so layout params from its XML root are not
        // applied.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_replay_empty_view, null);
        replayListView.setLayoutManager(new LinearLayoutManager(activity));
        replayListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .sizeResId(R.dimen.light_divider_width)
                .marginResId(R.dimen.common_medium_margin, R.dimen.common_medium_margin)
                .colorResId(R.color.black_alpha20)
                .build());
        replayListView.setAdapter(headerAdapter);
    }

    /**
     * When liveDetail is null only the list itself is set up. An empty list shows the empty header
     * instead of rows.
     */
    private void setupReplayList() {
        initReplayList();
        if (liveDetail == null) {
            return;
        }
        if (liveDetail.playbacks.isEmpty()) {
            headerAdapter.addHeader(emptyView);
        } else {
            replayAdapter.setDatas(liveDetail.playbacks);
        }
    }


    private void refreshReplays() {
        // Waits 300 ms, ends the refresh animation, and then refills from the in-memory
        // liveDetail; no new data is requested here.
        replayPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                replayPtrFrame.refreshComplete();
                if (liveDetail == null) {
                    return;
                }
                if (liveDetail.playbacks.isEmpty()) {
                    headerAdapter.addHeader(emptyView);
                } else {
                    replayAdapter.setDatas(liveDetail.playbacks);
                }
            }
        }, 300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_replay, container, false);
        // ButterKnife fills replayListView and replayPtrFrame. The returned unbinder is stored in
        // the inherited field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (liveDetail != null) {
            bindLiveDetail(liveDetail);
        }
        // The list is built here, after onCreateView has bound the views that initReplayList uses.
        setupReplayList();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onReload() {
        refreshReplays();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sets the activity progress offset to 0 dp on every visibility change, for either value
        // of the hint.
        updateActivityProgress(PixelUtils.dp2px(0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayLiveEvent event) {
        // Clears the playing mark on the main thread. selectedPosition keeps its value, so a later
        // click unmarks that same item again.
        if (selectedPosition != -1 && replayAdapter != null) {
            replayAdapter.getItem(selectedPosition).setPlaying(false);
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. The message is used
     * only if it belongs to this fragment's conversation id.
     */
    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        if (event != null) {
            if (convId.equals(event.conversation.getConversationId())) {
                AVIMTypedMessage message = event.message;
                if (message instanceof AVIMLiveInstantMessage) {
                    onLiveMessage((AVIMLiveInstantMessage) message);
                }
            }
        }
    }
}
