/*
 * Renders a home-feed row of recommended audio: a title that opens a "more" link, a play-all
 * toggle, and a vertical list that shows at most the first three entries. Each entry's icon and
 * title color reflect its play state, taken from the entry's own playState and from PlayService
 * queries. State changes arrive through an RxBus subscription held in disposables.
 * updateAudioState writes each change into the bound row's list and refreshes the matching adapter
 * position. Subscribing is guarded so it happens once, until onViewRecycled clears it.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.divider.RecyclerViewDivider;
import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.drawable.AutoRotateDrawable;

import java.util.List;

import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioRow;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

/**
 * 首页音频推荐栏
 */
public class AudioRecommendHolder extends BaseRowHolder<AudioRow> {
    private TextView titleView;
    private View playAllButton;
    private RecyclerView recyclerView;
    private AudioListAdapter adapter;
    /**
     * Holds the event-bus subscription opened in onCreateViewHolder. It is cleared when the view
     * is recycled and made again on the next bind.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Set by bindRow. updateAudioState and resetPlayStates find entries in its list and write
     * their playState there.
     */
    private AudioRow audioRow;

    public AudioRecommendHolder(Context context) {
        super(context, 2131558935);
    }

    @Override
    public void bindRow(BaseHolder holder, AudioRow row) {
        this.audioRow = row;
        titleView = (TextView) holder.retrieveView(2131362054);
        playAllButton = holder.retrieveView(2131362059);
        recyclerView = holder.getRecyclerView(2131362503);
        // The title is set only when present; otherwise the TextView keeps the text it already
        // had.
        if (row != null && row.audioHead != null) {
            if (row.audioHead.title != null) {
                titleView.setText(row.audioHead.title);
            }
        }
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        List<AudioListView> list;
        // The capped list is a subList view of row.list, so the shown items are the same objects
        // that updateAudioState edits. For example, five entries show indices 0 to 2. The full
        // list also goes to the adapter, so a tap plays the whole list.
        if (row.list != null && row.list.size() > 3) {
            list = row.list.subList(0, 3);
        } else {
            list = row.list;
        }
        adapter = new AudioListAdapter(context, list, row.list);
        recyclerView.setAdapter(adapter);
        // Re-subscribes after a recycle cleared the subscription. When a subscription is still
        // live, this does nothing.
        subscribeAudioState();
        titleView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (row != null
                        && row.audioHead != null
                        && row.audioHead.moreLink != null) {
                    SysUtils.sendUrlIntent(context, row.audioHead.moreLink);
                }
            }
        });

        playAllButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Play-all acts as a toggle over the full list, not just the three shown. If any
                // entry is the active audio, playback pauses; otherwise the whole list starts from
                // index 0.
                boolean isPlaying = isAnyPlaying(row.list);
                if (isPlaying) {
                    PlayService.sendPause(context);
                } else {
                    PlayService.startPlayList(context, AudioListView.convertToAudioInfos(row.list), 0);
                }
            }
        });
    }

    /**
     * Returns true at the first entry whose audioId PlayService reports as active. Returns false
     * for a null list, or when no service instance exists.
     */
    private boolean isAnyPlaying(List<AudioListView> list) {
        if (list != null) {
            for (AudioListView item : list) {
                if ((PlayService.getInstance() != null) && PlayService.getInstance().isActiveAudio(item.audio2.audioId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Displays the capped data but keeps the full audioList, so a tap starts playback of the whole
     * list.
     */
    private static class AudioListAdapter extends BaseRecvQuickAdapter<AudioListView> {
        private List<AudioListView> audioList;

        public AudioListAdapter(Context context,
                                List<AudioListView> data,
                                List<AudioListView> audioList) {
            super(context, data, 2131558733);
            this.audioList = audioList;
        }

        @Override
        public void convert(BaseViewHolder holder, AudioListView item, int position) {
            ImageView iconImg = (ImageView) holder.getView(2131362502);
            TextView titleTv = (TextView) holder.getView(2131362501);
            titleTv.setText(item.title);
            // Branch order sets priority: preparing beats active, and active beats the third
            // check. The preparing icon spins, with 1000 ms passed to AutoRotateDrawable. The last
            // two branches use the same icon and differ only in title color.
            if ((item.isPreparing()) ||
                    ((PlayService.getInstance() != null) && PlayService.getInstance().isPreparingAudio(item.audio2.audioId))) {
                iconImg.setImageDrawable(new AutoRotateDrawable(context.getResources()
                        .getDrawable(2131232271), 1000));
                titleTv.setTextColor(context.getResources().getColor(R.color.Y7));
            } else if (item.isPlaying() ||
                    ((PlayService.getInstance() != null) && PlayService.getInstance().isActiveAudio(item.audio2.audioId))
                    ) {
                iconImg.setImageResource(2131231658);
                titleTv.setTextColor(context.getResources().getColor(R.color.Y7));
            } else if (item.isPaused() ||
                    ((PlayService.getInstance() != null) && PlayService.getInstance().isPlayingAudio(item.audio2.audioId))
                    ) {
                iconImg.setImageResource(2131231657);
                titleTv.setTextColor(context.getResources().getColor(R.color.Y7));
            } else {
                iconImg.setImageResource(2131231657);
                titleTv.setTextColor(context.getResources().getColor(R.color.Y4));
            }

            // The listener captures the position from this bind. notifyItemChanged from
            // updateAudioState rebinds the item and refreshes it.
            holder.itemView.setOnClickListener(v -> onItemClick(position, item, v));
        }

        private void onItemClick(int position, AudioListView item, View view) {
            // Tapping the item that is currently playing pauses it. Any other case starts the full
            // list at this position. Because the cap keeps the first three entries, a shown
            // position is also the index in the full list.
            if (PlayService.getInstance() != null && PlayService.getInstance().isPlaying()) {
                if (PlayService.getInstance().isCurrentAudio(item.audio2.audioId)) {
                    PlayService.sendPause(context);
                } else {
                    PlayService.startPlayList(context, AudioListView.convertToAudioInfos(audioList), position);
                }
            } else {
                PlayService.startPlayList(context, AudioListView.convertToAudioInfos(audioList), position);
            }

        }

    }

    /**
     * 播放状态变化
     */
    public void updateAudioState(AudioView mAudio, int state, boolean immediately) {
        // A null audio is ignored. A state of 0 with immediately set resets every entry instead of
        // looking one up.
        if (mAudio == null) {
            return;
        }
        if (state == 0 && immediately) {
            resetPlayStates();
            return;
        }
        if (audioRow != null) {
            // findAudioPosition gives -1 when the audio is not in this row; then nothing changes.
            int index = AudioListView.findAudioPosition(audioRow.list, mAudio.audioId);
            if (index != -1) {
                audioRow.list.get(index).playState = state;
                if (adapter != null) {
                    adapter.notifyItemChanged(index);
                }
            }
        }

    }

    /**
     * Sets every entry's playState to 0 and redraws the whole list. An empty list changes nothing.
     */
    private void resetPlayStates() {
        if (!audioRow.list.isEmpty()) {
            for (AudioListView list : audioRow.list) {
                list.playState = 0;
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Views are looked up per created holder, and again by bindRow from the holder it binds.
        // The divider is added here rather than in bindRow, so repeated binds do not stack
        // decorations.
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        titleView = (TextView) holder.retrieveView(2131362054);
        playAllButton = holder.retrieveView(2131362059);
        recyclerView = holder.getRecyclerView(2131362503);
        RecyclerViewDivider.with(context)
                .size(PixelUtils.dp2px(12))
                .asSpace()
                .build()
                .addTo(recyclerView);
        subscribeAudioState();

        return holder;
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Ends the bus subscription, so a recycled holder stops reacting to play-state events.
        disposeSubscriptions();
    }

    private void subscribeAudioState() {
        // A non-empty container means a subscription is live. Both onCreateViewHolder and bindRow
        // call this method, and the guard stops events from arriving twice.
        if (disposables.size() > 0) {
            return;
        }
        disposables.add(RxBus.get().toFlowable(AudioStateUpdateEvent.class)
                .subscribe(this::onAudioStateUpdate));
    }

    /**
     * Maps the event's audioInfo, playState and isForce onto updateAudioState's mAudio, state and
     * immediately.
     */
    private void onAudioStateUpdate(AudioStateUpdateEvent event) throws Exception {
        updateAudioState(event.audioInfo, event.playState, event.isForce);
    }

    private void disposeSubscriptions() {
        // Clearing ends the subscription; the container stays usable for the next bind.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
    }

}
