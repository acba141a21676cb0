/*
 * Displays one home-list row as a horizontal list of audio items and keeps each item's play icon
 * in step with playback. onCreateViewHolder sets up the inner RecyclerView and its divider,
 * bindRow gives it a new AudioListAdapter for the row, and both subscribe to AudioStateUpdateEvent
 * on RxBus; onViewRecycled drops that subscription. Each event sets playState on the matching item
 * of currentRow and redraws it, and a forced stop resets every item. Tapping an item starts the
 * row as a playlist at that position through PlayService, or pauses it when it is the audio
 * already playing.
 */
package la.xinghui.hailuo.ui.ficc.glue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.home.CategoryAudioRow;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.main.holder.BaseRowHolder;

/**
 * 分类音频
 */
public class AudioRowHolder extends BaseRowHolder<CategoryAudioRow> {
    private RecyclerView recyclerView;
    /**
     * Last bound row; play-state events are applied to its list.
     */
    private CategoryAudioRow currentRow;
    /**
     * Holds the audio-state subscription made in onCreateViewHolder. It is cleared on recycle
     * and made again on the next bind.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Adapter for currentRow, made again on every bind.
     */
    private AudioListAdapter adapter;

    /**
     * Each item shows a cover, a category, a date and a state icon. audioList is the whole list
     * handed to PlayService as the playlist, so an adapter position indexes into it.
     */
    private static class AudioListAdapter extends BaseRecvQuickAdapter<AudioListView> {

        private List<AudioListView> audioList;
        /**
         * Not used by convert, which keeps one animation on each state icon. stopAnimation drops
         * it when it is running.
         */
        private AnimationDrawable animationDrawable;

        /**
         * bindRow passes the row's list as both data and audioList.
         */
        public AudioListAdapter(Context context, List<AudioListView> data, List<AudioListView> audioList) {
            super(context, data, R.layout.item_playing_audio);
            this.audioList = audioList;
        }

        @Override
        public void convert(BaseViewHolder helper, final AudioListView item, final int position) {
            SimpleDraweeView audioIcon = helper.getView(R.id.iv_icon);
            ImageView stateIcon = helper.getView(R.id.iv_audio_state);
            TextView categoryText = helper.getView(R.id.audio_category_text);
            TextView dateText = helper.getView(R.id.audio_date_text);
            YJFile cover = item.audio2.cover;
            // Without a cover, the image view is left as it is.
            if (cover != null) {
                audioIcon.setImageURI(YJFile.getUrl(cover));
            }
            categoryText.setText(item.audio2.category);
            dateText.setText(item.displayDate);
            // Preparing is checked before playing. For each state, either the item's own state or
            // PlayService's view of the audio id is enough.
            if (item.isPreparing() || (PlayService.getInstance() != null && PlayService.getInstance().isPreparingAudio(item.audio2.audioId))) {
                stateIcon.setPadding(0, 0, 0, 0);
                // Any frame animation is stopped before the drawable is replaced.
                stopAnimation(stateIcon);
                // A rotating loading drawable with an interval of 1000.
                stateIcon.setImageDrawable(new com.facebook.drawee.drawable.AutoRotateDrawable(context.getResources().getDrawable(R.drawable.loading), 1000));
            } else if (item.isPlaying() || (PlayService.getInstance() != null && PlayService.getInstance().isActiveAudio(item.audio2.audioId))) {
                stateIcon.setPadding(PixelUtils.dp2px(4), PixelUtils.dp2px(3), PixelUtils.dp2px(3), PixelUtils.dp2px(3));
                // A drawable that is already an AnimationDrawable is kept, so rebinding a playing
                // item reuses the same animation instead of setting a new one.
                if (!(stateIcon.getDrawable() instanceof AnimationDrawable)) {
                    stateIcon.setImageResource(R.drawable.state_animation);
                }
                AnimationDrawable animation = (AnimationDrawable) stateIcon.getDrawable();
                animation.start();
            } else {
                stateIcon.setPadding(0, 0, 0, 0);
                stopAnimation(stateIcon);
                stateIcon.setImageResource(R.drawable.audio_play_normal);
            }
            // The listener is set again on every bind, so it captures this item and position.
            helper.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClick(position, item, v);
                }
            });
        }

        /**
         * There are three cases. If nothing is playing, the playlist starts at position. If this
         * item is the current audio, playback pauses. Otherwise the playlist restarts at position.
         * Example: item 2 is tapped while item 0 plays, so the list starts again from 2.
         */
        private void onItemClick(int position, AudioListView item, View view) {
            if (PlayService.getInstance() == null || !PlayService.getInstance().isPlaying()) {
                PlayService.startPlayList(context, AudioListView.convertToAudioInfos(this.audioList), position);
            } else {
                if (PlayService.getInstance().isCurrentAudio(item.audio2.audioId)) {
                    PlayService.sendPause(context);
                } else {
                    PlayService.startPlayList(context, AudioListView.convertToAudioInfos(this.audioList), position);
                }
            }
        }

        private void stopAnimation() {
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
                animationDrawable = null;
            }
        }

        /**
         * Stops the animation held by this icon, if it holds one.
         */
        private void stopAnimation(ImageView stateIcon) {
            if (stateIcon.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) stateIcon.getDrawable()).stop();
            }
        }
    }

    /**
     * A state of 0 with force resets every item, whatever audio is given. Otherwise only the item
     * with the same audioId gets the new state and is redrawn. A null audio, no bound row, or an
     * id not in the row (position -1) changes nothing.
     */
    public void updatePlayState(AudioView audio, int state, boolean force) {
        if (audio == null) {
            return;
        }
        if (state == 0 && force) {
            resetPlayStates();
            return;
        }
        if (currentRow != null) {
            int position = AudioListView.findAudioPosition(currentRow.list, audio.audioId);
            if (position != -1) {
                currentRow.list.get(position).playState = state;
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Sets playState to 0 on every item and redraws the whole list. An unbound or empty row is
     * skipped.
     */
    private void resetPlayStates() {
        if (currentRow != null && !currentRow.list.isEmpty()) {
            for (AudioListView audioItem : currentRow.list) {
                audioItem.playState = 0;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public AudioRowHolder(Context context) {
        super(context, R.layout.fiiic_audio_block);
    }

    @Override
    public void bindRow(BaseHolder holder, CategoryAudioRow row) {
        // A new adapter is made per bind over the row's list, and subscribing again restores the
        // event feed if onViewRecycled cleared it.
        currentRow = row;
        recyclerView = holder.getRecyclerView(R.id.audio_list);
        adapter = new AudioListAdapter(context, row.list, row.list);
        recyclerView.setAdapter(adapter);
        subscribeAudioState();
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        recyclerView = holder.getRecyclerView(R.id.audio_list);
        // Horizontal list that is not laid out in reverse.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // The header divider is 14dp, the gaps between items are 8dp, and the gap after the last
        // item is 14dp, as given by getDividerSize.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .colorResId(R.color.rect_item_divide_color)
                .sizeProvider((position, parent1) -> getDividerSize(position, parent1))
                .sizeHeaderDivider(PixelUtils.dp2px(14))
                .build());
        // Subscribing here makes events flow from view creation on, even before the first bind.
        subscribeAudioState();
        return holder;
    }

    /**
     * Example: with 5 items, positions 0 to 3 get 8dp and position 4 gets 14dp. With no adapter,
     * every divider is 8dp.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (parent.getAdapter() != null) {
            int itemCount = parent.getAdapter().getItemCount();
            int lastItemIndex = itemCount - 1;
            if (lastItemIndex == position) {
                return PixelUtils.dp2px(14);
            }
        }
        return PixelUtils.dp2px(8);
    }

    /**
     * Subscribed when a view is created and again on bind after a recycle; at most one
     * subscription is held.
     */
    private void subscribeAudioState() {
        if (disposables.size() > 0) {
            return;
        }
        disposables.add(RxBus.get().toFlowable(AudioStateUpdateEvent.class)
                .subscribe(event -> onAudioStateUpdate(event)));
    }

    private void onAudioStateUpdate(AudioStateUpdateEvent event) throws Exception {
        updatePlayState(event.audioInfo, event.playState, event.isForce);
    }

    private void unsubscribeAudioState() {
        // Clearing ends every subscription in the container, which stays usable.
        if (disposables != null) {
            if (!disposables.isDisposed()) {
                disposables.clear();
            }
        }
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        unsubscribeAudioState();
    }
}
