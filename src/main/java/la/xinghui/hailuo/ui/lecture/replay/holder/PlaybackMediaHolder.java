/*
 * Shows a lecture's playback media as a horizontal list of video cards inside one row of an outer
 * list. onCreateViewHolder creates the inner RecyclerView and an RxJava subscription container.
 * The first bind builds the inner adapter, later binds refresh it, and onViewRecycled tears both
 * down. The adapter marks the playing video, shows an icon when the download manager reports a
 * matching state, and on a tap either plays, offers a trial coupon or shows a membership prompt.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.NormalDialog;

import java.util.List;
import java.util.WeakHashMap;

import io.reactivex.disposables.Disposable;
import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.service.StatsService;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackMedia;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.view.dialog.MemberShipTipsDialog;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.util.FileSizeFormatter;

public class PlaybackMediaHolder extends BaseItemHolder<LecturePlaybackMedia> {
    public PlaybackMediaHolder(Context context, PlaybackListener listener) {
        super(context, R.layout.item_lecture_playback_media);
        this.listener = listener;
    }

    /**
     * Set to null on recycle, so the next bind builds a fresh adapter wired to the current
     * container and map.
     */
    private VideoListAdapter adapter;
    private RecyclerView.ItemDecoration decoration;
    private RecyclerView recyclerView;
    /**
     * Holds the download subscriptions the adapter starts. It is created in onCreateViewHolder,
     * which must run before the first bind.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private WeakHashMap<Integer, Disposable> disposableMap = new WeakHashMap<>();
    private PlaybackListener listener;

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull LecturePlaybackMedia data) {
        // The adapter and list are fields of this object rather than of the row, so the first bind
        // attaches a new adapter and later binds reuse it.
        if (adapter == null) {
            adapter = new VideoListAdapter(context, data, disposableMap, disposables, listener);
            recyclerView.setAdapter(adapter);
        } else {
            // Both the media and the list are replaced before the redraw, since convert reads the
            // playing id and the free flag from media.
            adapter.setMedia(data);
            adapter.setData(data.videoViews);
            adapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        // The container is created on first use. On a later creation, an open container is
        // cleared, which ends every subscription it holds and keeps it usable.
        if (null == disposables) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        } else if (!disposables.isDisposed()) {
            disposables.clear();
        }
        // The list reference is refreshed on every creation, and onBindViewHolder attaches its
        // adapter to whichever list was created last.
        recyclerView = (RecyclerView) holder.retrieveView(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RecyclerViewUtils.applyNoCangeAnim(recyclerView);
        if (null != decoration) {
            recyclerView.removeItemDecoration(decoration);
        }
        // Transparent 15dp gaps before the first card and between cards. These match the 15dp
        // terms in the card width formula.
        decoration = new VerticalDividerItemDecoration.Builder(context)
                .showHeaderDivider()
                .colorResId(R.color.transparent)
                .sizeHeaderDivider(PixelUtils.dp2px(15))
                .size(PixelUtils.dp2px(15))
                .build();
        recyclerView.addItemDecoration(decoration);
        return holder;
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // A disposed CompositeDisposable disposes anything added to it afterwards, so after ending
        // the old subscriptions a new container is made.
        if (null != disposables && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposableMap.clear();
        disposableMap = new WeakHashMap<>();
        // Dropping the adapter makes the next bind build a new one that uses the new container and
        // map instead of the old ones.
        adapter = null;
    }

    private static class VideoListAdapter extends BaseRecvQuickAdapter<VideoView> {

        private Context context;
        private io.reactivex.disposables.CompositeDisposable disposables;
        private PlaybackListener listener;
        private WeakHashMap<Integer, Disposable> disposableMap;
        private LecturePlaybackMedia media;

        public void setMedia(LecturePlaybackMedia media) {
            this.media = media;
        }

        protected VideoListAdapter(Context context, LecturePlaybackMedia data, WeakHashMap<Integer, Disposable> map, io.reactivex.disposables.CompositeDisposable disposables, PlaybackListener listener) {
            super(context, data.videoViews, R.layout.item_playback_video);
            this.context = context;
            this.disposables = disposables;
            disposableMap = map;
            this.listener = listener;
            media = data;
        }

        /**
         * Only subscribed media plays right away. In the other cases a dialog is prepared and
         * false is returned, so the tap selects nothing.
         */
        private boolean canPlay(LecturePlaybackMedia data, int position) {
            if(data.isSub){
                return true;
            }else if (data.couponCount > 0) {
                NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, "有可用试听券", context.getString(R.string.use_coupon_to_listen));
                dialog.setOnBtnClickL(dialog::dismiss,
                        ()->onCouponConfirmed(dialog, position));
                return false;
            }else{
                // With no subscription and no coupon, the membership tips text is filled from the
                // lecture and user count texts of the stored system config.
                StatsService.SysConfig config = AppPreferences.createDefault(context).getSysConfig();
                String tips = context.getString(R.string.buy_member_tips, config.fetchLectureCountDesc(), config.fetchUserCountDesc());
                new MemberShipTipsDialog(context, tips, context.getResources().getString(R.string.become_member)).show();
                return false;
            }
        }

        private void onCouponConfirmed(NormalDialog dialog, int position){
            dialog.dismiss();
            if (null != listener) {
                // The whole video list goes to the listener along with the tapped position.
                listener.onTrialRequested(getData(), position);
            }
        }
        private void onItemClick(int position, VideoView data, View view) {
            boolean canPlay = canPlay(media, position);
            if (canPlay && null != listener) {
                listener.onVideoSelected(data, position);
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            int itemWidth = ScreenUtils.getScreenWidth(context);
            // Leaves three 15dp gaps and divides the rest by 2.1, so two cards fit with a slice of
            // a third showing. For example, a 1080px screen at 3x density gives (1080 - 135) / 2.1
            // = 450px.
            float width = (itemWidth - PixelUtils.dp2px(15) * 3) / 2.1f;
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = Math.round(width);
            holder.itemView.setLayoutParams(params);
            return holder;
        }

        @Override
        public void convert(BaseViewHolder helper, VideoView item, int position) {
            RoundConstrainLayout container = (RoundConstrainLayout) helper.getView(R.id.container);
            // The card matching media.playingVideoId gets the highlight colors. item.videoId must
            // be non-null, since equals is called on it.
            if (item.videoId.equals(media.playingVideoId)) {
                container.setRv_backgroundColor(context.getResources().getColor(R.color.playback_hl_bg_color), 1, context.getResources().getColor(R.color.playback_hl_border_color));
            } else {
                container.setRv_backgroundColor(context.getResources().getColor(R.color.Fill1), 1, context.getResources().getColor(R.color.blackk));
            }
            helper.setTextValue(R.id.title, item.title);
            helper.setTextValue(R.id.duration,DateUtils.formatPlayerTime(item.video.getAudioDuration()));
            RoundTextView freeTag = (RoundTextView) helper.getView(R.id.free);
            TextView audioSize = (TextView) helper.getView(R.id.audio_size);
            audioSize.setText(FileSizeFormatter.formatSize(item.video.getAudioSize()));
            audioSize.setVisibility(View.VISIBLE);
            // The free tag follows the free flag of the whole media, not of the single video.
            if (media.isFree) {
                freeTag.setVisibility(View.GONE);
            } else {
                freeTag.setVisibility(View.VISIBLE);
            }
            ImageView ivPlaying = (ImageView) helper.getView(R.id.playing);
            // Rows are reused, so the subscription left by an earlier bind of this row's icon is
            // ended before a new one starts.
            Disposable old = ivPlaying.getTag() instanceof Disposable ? (Disposable) ivPlaying.getTag() : null;
            if (null != old && !old.isDisposed()) {
                old.dispose();
            }
            // Hidden first so a reused row does not keep the icon from an earlier video; only the
            // new subscription can show it again.
            ivPlaying.setVisibility(View.GONE);
            Disposable d = DownloadMapper.getDownloadManager(context)
                    .observeDownload(item.videoId)
                    .subscribe(state -> {
                        // Shows the icon only for a state with this video's id and a flag of 9995.
                        // This subscription never hides the icon again.
                        if (item.videoId.equals(state.getId()) &&
                                state.getFlag() == 9995) {
                            ivPlaying.setVisibility(View.VISIBLE);
                        }
                    });
            // Kept on the row's icon so the next bind of this row can end it.
            disposableMap.put(position, d);
            ivPlaying.setTag(d);
            // Added to the shared container so that onViewRecycled ends it together with the rest.
            disposables.add(d);
            helper.itemView.setOnClickListener(v -> onItemClick(position, item, v));
        }
    }

    public interface PlaybackListener {
        void onVideoSelected(VideoView viewData, int position);

        void onTrialRequested(List<VideoView> viewDatas, int position);
    }
}
