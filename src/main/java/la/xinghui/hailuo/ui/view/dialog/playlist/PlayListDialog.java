/*
 * Bottom dialog that lists audio tracks, lets the user start or pause playback and download each
 * track. Each AudioView is wrapped in an AudioListView whose play, download and progress fields
 * are set here and drawn by the data-bound row. While started, the dialog binds to PlayService. On
 * connection it registers a listener and applies the service's saved playback state, and each
 * listener event sets a numeric play state on the matching row. Each bound row also subscribes to
 * its download status; those subscriptions are kept by position and disposed when a position is
 * rebound and in onStop.
 */
package la.xinghui.hailuo.ui.view.dialog.playlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.databinding.PlayListItemBinding;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.AudioViewCallback;
import la.xinghui.hailuo.media.NoOpPlaybackListener;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.util.DownloadStatusUtil;

public class PlayListDialog extends BottomBaseDialog<PlayListDialog> {

    /**
     * Set from the binder in onServiceConnected and used to remove the listener on disconnect.
     */
    private PlayService.PlayBinder playService = null;
    private RecyclerView mRvRecyclerView;
    private LinearLayout mContainer;
    private ImageView mIvClose;
    private Context mContext;
    private SingleBindAdapter<AudioListView, PlayListItemBinding> adapter;
    /**
     * Holds one download subscription per adapter position, so rebinding a position can dispose
     * the previous one.
     */
    private HashMap<Integer, Disposable> downloadDisposables = new HashMap<>();

    /**
     * A missing PLAYING_ITEM yields null, which updatePlayState ignores; a missing PLAYING_STATE
     * yields 0.
     */
    private void restorePlayState(Bundle playbackState) {
        AudioView audio = playbackState.getParcelable("PLAYING_ITEM");
        int state = playbackState.getInt("PLAYING_STATE");
        updatePlayState(audio, state);
    }

    /**
     * Each callback turns an event into a fixed code for the row of that audio: play toggles give
     * 0 whatever the playing flag, progress gives 2, buffering gives 1 whatever the buffer value,
     * and a click gives 3.
     */
    private AudioViewCallback playStateListener = new NoOpPlaybackListener() {

        @Override
        public void onPlayStateChanged(AudioView audioView,boolean playing) {
            updatePlayState(audioView, 0);
        }

        @Override
        public void onProgressChanged(AudioView audioView,int progress, int playState) {
            // Progress reports whose playState equals 4 leave the row's state untouched.
            if(playState!=4){
                updatePlayState(audioView, 2);
            }
        }

        @Override
        public void onBufferingChanged(AudioView audioView ,int i) {
            updatePlayState(audioView, 1);
        }

        @Override
        public void onAudioClicked(AudioView audioView) {
            updatePlayState(audioView, 3);
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (null != playService) {
                playService.removeListener(playStateListener);
            }
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Stores the binder, registers the listener, then applies the saved state, so rows
            // match playback before the next event arrives.
            playService = (PlayService.PlayBinder) iBinder;
            playService.addListener(playStateListener);
            restorePlayState(playService.getPlaybackState());
        }
    };

    public PlayListDialog(Context context, ArrayList<AudioView> audioList) {
        // Delegates with no animate view.
        this(context, null, audioList);
    }


    public PlayListDialog(Context context, View animateView, ArrayList<AudioView> audioList) {
        super(context, animateView);
        mContext = context;
        // Converted once here so the adapter exists before onCreateView; setAudioList therefore
        // works as soon as the dialog is constructed.
        List<AudioListView> audioListView = AudioListView.convertFromAudioViews(audioList);
        setupAdapter(audioListView);
    }

    private void setupAdapter(List<AudioListView> audioListView) {
        adapter = new SingleBindAdapter<AudioListView, PlayListItemBinding>(R.layout.play_list_item, audioListView) {
            private void onDownloadClick(AudioListView item, View v) {
                // The cast requires the dialog to be built with an Activity context.
                DownloadMapper.downloadAudio((Activity) PlayListDialog.this.mContext, item.audio2);
            }
            @Override
            public void onItemClick(View v, AudioListView item, int position) {
                // getInstance is checked for null before isActiveAudio is called on it.
                if (item.isPlaying() || (PlayService.getInstance()!=null && PlayService.getInstance().isActiveAudio(item.audio2.audioId))) {
                    PlayService.sendPause(PlayListDialog.this.mContext);
                } else if (PlayService.getInstance()==null || PlayService.getInstance().isStopped()){
                    PlayService.sendViewAudio(PlayListDialog.this.mContext,
                            AudioListView.convertToAudioInfos(adapter.getDatas()),
                            position);
                } else {
                    PlayService.startPlayList(PlayListDialog.this.mContext,
                            AudioListView.convertToAudioInfos(adapter.getDatas()),
                            position);
                }

                if (PlayListDialog.this.isShowing()){
                    PlayListDialog.this.dismiss();
                }
            }

            @Override
            @SuppressLint("CheckResult")
            public void convert(AudioListView alv, int position, PlayListItemBinding binding, BaseBindViewHolder<PlayListItemBinding> holder) {
                // Fills the progress text from the stored download state and the audio duration
                // before binding, so the row has it when first drawn.
                alv.setPlayProgress(DownloadStatusUtil.getDownloadProgressText(
                        PlayListDialog.this.mContext,alv.audio2.audioId,alv.audio2.audio.getAudioDuration()));
                binding.setItem(alv);
                // Enlarges the download button's touch target by 15dp.
                AppHelper.expandTouchArea(binding.downloadView, PixelUtils.dp2px(15));
                binding.downloadView.setOnClickListener((v)->{
                    onDownloadClick(alv,v);
                });
                // A rebound position first disposes its old subscription; onStop disposes them all.
                Disposable old = downloadDisposables.get(position);
                if (old != null) {
                    old.dispose();
                }
                // The error code and flag are applied only for a status whose id matches this
                // audio; the percent is applied from any status whose inner status is non-null.
                Disposable disposable = DownloadMapper.getDownloadManager(PlayListDialog.this.mContext)
                        .observeDownload(alv.audio2.audioId)
                        .subscribe((status)->{
                            if (status.getId().equals(alv.audio2.audioId)){
                                alv.errorCode.set(status.getErrorCode());
                                alv.setDownloadFlag(status.getFlag());
                            }
                            if (status.getStatus() !=null){
                                alv.setDownloadProgress(status.getStatus().getPercent());
                            }
                        });
                downloadDisposables.put(position, disposable);
            }

        };
    }

    /**
     * Sets the container to full width (-1 is MATCH_PARENT) and a fixed height of 400dp.
     */
    private void initViews(View view) {
        mContainer = view.findViewById(R.id.container);
        mContainer.setBackgroundColor(mContext.getResources().getColor(R.color.light_play_list_bg));
        mContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, PixelUtils.dp2px(400)));
        mIvClose = view.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRvRecyclerView = view.findViewById(R.id.rv_recycler_view);
    }

    /**
     * The new rows replace the old ones; download subscriptions keyed by position stay until those
     * positions are rebound or the dialog stops.
     */
    public void setAudioList(ArrayList<AudioView> audioList) {
        if (adapter != null) {
            List<AudioListView> audioListView = AudioListView.convertFromAudioViews(audioList);
            adapter.setDatas(audioListView);
        }
    }

    /**
     * Finds the row by audioId and sets only that item's play state. A null audio, missing data or
     * an id not in the list is ignored.
     */
    public void updatePlayState(AudioView audio, int playState) {
        if (audio != null && adapter != null && adapter.getDatas() != null) {
            List<AudioListView> result = adapter.getDatas();
            int pos = AudioListView.findAudioPosition(result, audio.audioId);
            if (pos != -1) {
                AudioListView alv = adapter.getItem(pos);
                alv.setPlayState(playState);
            }
        }
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_play_list, null);
        initViews(view);
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts the service if it is not running; the binding is released in
        // onStop.
        mContext.bindService(new Intent(mContext, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the bind in onStart.
        mContext.unbindService(serviceConnection);
        // The rows subscribe again when the next show binds them.
        for (Disposable disposable : downloadDisposables.values()) {
            disposable.dispose();
        }
        downloadDisposables.clear();
    }

    @Override
    public void setUiBeforShow() {
        // Uses the views found in initViews, so onCreateView must have run first; the decoration
        // also draws a divider after the last row.
        mRvRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRvRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .marginResId(R.dimen.app_divider_padding, R.dimen.app_divider_padding)
                .sizeResId(R.dimen.divider_size)
                .colorResId(R.color.app_line_color)
                .showLastDivider()
                .build());
        mRvRecyclerView.setAdapter(adapter);
    }
}
