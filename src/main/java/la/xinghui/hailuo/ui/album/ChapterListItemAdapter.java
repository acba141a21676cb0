/*
 * Binds chapter rows of an album list: audio rows show live download progress and start playback,
 * and rich-text rows open a URL. For each audio row, convert subscribes to that audio's download
 * updates and writes the flag, progress and error code into the row's item. Subscriptions are
 * keyed by row position, so a recycled position drops its old subscription. Play taps and row taps
 * build a play list from the audio chapters in chapters, so that list must be set before clicks
 * arrive.
 */
package la.xinghui.hailuo.ui.album;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.SysUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import la.xinghui.hailuo.databinding.ChapterItemAdapterBinding;
import la.xinghui.hailuo.entity.ui.album.ChapterListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.util.DownloadStatusUtil;

public class ChapterListItemAdapter extends SingleBindAdapter<ChapterListView, ChapterItemAdapterBinding> {
    public List<ChapterListView> chapters;
    /**
     * Latest download subscription for each row position; a new bind at the same position disposes
     * the old one.
     */
    private WeakHashMap<Integer, Disposable> disposables;
    /**
     * Strong references to the position keys, so the WeakHashMap does not drop entries whose keys
     * would otherwise be unreachable.
     */
    private final Set<Integer> heldKeys = new HashSet<>();
    /**
     * Also holds every subscription made, alongside the per-position map.
     */
    private CompositeDisposable compositeDisposable;

    protected ChapterListItemAdapter() {
        super(0, null);
        disposables = new WeakHashMap<>();
        compositeDisposable = new CompositeDisposable();
    }

    private void openAudioDetail(ChapterListView audio, View clickedView) {
        // Tapping the download control starts a download of this audio through DownloadMapper.
        DownloadMapper.downloadAudio((Activity) getContext(), audio.audio2);

    }

    private void onPlayClick(ChapterListView audio, int pos, View clickedView) {
        int state = PlayService.getInstance().getPlayStateFor(audio.audio2.audioId);
        // States 0, 3 and 4 start the play list at this row; any other state sends pause.
        if (state == 0 || state == 3 || state == 4) {
            PlayService.startPlayList(getContext(), ChapterListView.getAudioViews(chapters), pos);
        } else {
            PlayService.sendPause(getContext());
        }
    }


    @Override
    public void convert(ChapterListView item, int position, ChapterItemAdapterBinding binding,
                        BaseBindViewHolder<ChapterItemAdapterBinding> viewHolder) {
        binding.setItem(item);
        Context context = getContext();
        if (item.type == ChapterListView.Type.Audio) {
            AudioView audioView = item.audio2;
            // The progress text is recomputed from the stored download and the audio's duration on
            // every bind.
            item.setPlayProgress(DownloadStatusUtil.getDownloadProgressText(context, audioView.audioId,
                    audioView.audio.getAudioDuration()));
            binding.downloadView.setOnClickListener(v -> openAudioDetail(item, v));
            // drop the previous subscription bound to this recycled position
            Integer key = position;
            Disposable old = disposables.get(key);
            if (old != null && !old.isDisposed()) {
                old.dispose();
            }
            Disposable disposable = DownloadMapper.getDownloadManager(context).observeDownload(item.audio2.audioId)
                    .subscribe(info -> {
                        item.errorCode.set(info.getErrorCode());
                        item.setDownloadFlag(info.getFlag());
                        // Progress is written only when the update carries a status, while the
                        // flag and error code are written every time.
                        if (info.getStatus() != null) {
                            item.setDownloadProgress(info.getStatus().getPercent());
                        }
                    });
            heldKeys.add(key);
            disposables.put(key, disposable);
            compositeDisposable.add(disposable);
            binding.playView.setOnClickListener(v -> onPlayClick(item, position, v));
        }
    }

    @Override
    public void onItemClick(View v, ChapterListView data, int position) {
        if (data.type == ChapterListView.Type.Audio) {

            // While something plays, a tap on the current audio only opens the player screen; a
            // tap on another audio, or any tap while nothing plays, restarts the play list at this
            // row.
            if (PlayService.getInstance() != null && PlayService.getInstance().isPlaying()) {
                if (PlayService.getInstance() != null && !PlayService.getInstance().isCurrentAudio(data.audio2.audioId)) {
                    PlayService.startPlayList(getContext(), ChapterListView.getAudioViews(chapters), position);
                }

            } else {
                PlayService.startPlayList(getContext(), ChapterListView.getAudioViews(chapters), position);
            }
            // The detail screen opens for every audio tap, whether or not playback was restarted.
            AudioDetailPlayActivity.launch(getContext());

        } else if (data.type == ChapterListView.Type.RichText) {
            SysUtils.sendUrlIntent(getContext(), data.contentUrl);
        }
    }

}
