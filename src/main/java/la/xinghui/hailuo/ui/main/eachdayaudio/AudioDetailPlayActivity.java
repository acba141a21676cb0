/*
 * Drives a full-screen player page for one audio item. It binds to PlayService, listens to it
 * through an AudioViewCallback, and reflects that playback in the title, cover, progress bar,
 * transport buttons, and the like, text and download actions. onCreate builds the views, binds the
 * service and asks PlayService to queue or show the audio named by the audioId query parameter.
 * Once the service connects, restorePlayState and the callbacks call showAudio. showAudio fetches
 * the audio's details and, for lecture audio (type 3), fills a slide pager. As playback moves,
 * syncPptPage maps the position to a slide through the lecture timeline and turns the pager when
 * pptSyncEnabled is set; swiping the pager by hand can switch that flag. playingAudio, lecturePpt,
 * lastSyncedPptId, currentPptId and pptSyncEnabled are shared across callbacks, listeners and
 * EventBus handlers, all on the UI thread.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.leancloud.PptTimeLine;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.utils.StatusBarUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosFromFullPageEvent;
import la.xinghui.hailuo.entity.event.lecture.PptSyncBtnOpenEvent;
import la.xinghui.hailuo.entity.ui.audio.AudioPlayerView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePptData;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;
import la.xinghui.hailuo.filedownload.entity.DownloadInfo;
import la.xinghui.hailuo.media.AudioViewCallback;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.service.CountDownTimerService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.lecture.live_room.LecturePPTActivity;
import la.xinghui.hailuo.ui.lecture.live_room.view.GainLecturePptDialog;
import la.xinghui.hailuo.ui.lecture.LectureHelper;
import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.ui.view.audioview.AudioTimerSettingWindow;
import la.xinghui.hailuo.ui.view.dialog.playlist.PlayListDialog;
import la.xinghui.hailuo.ui.view.seek.TextThumbSeekBar;
import la.xinghui.hailuo.util.DownloadStatusUtil;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.util.DrawableUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioDetailPlayActivity extends BaseActivity {
    @BindView(2131362696)
    FrameLayout shareBtn;
    @BindView(2131362870)
    SimpleDraweeView audioImg;
    @BindView(2131361813)
    FrameLayout backBtn;
    @BindView(2131363925)
    TextView textContentTv;
    @BindView(2131363924)
    FrameLayout textContentBtn;
    @BindView(2131362664)
    TextView audioLikeTv;

    @BindView(2131362665)
    FrameLayout audioLikeBtn;
    @BindView(R.id.audioTitleTv)
    TextView audioTitleTv;
    @BindView(2131363386)
    TextView speedTv;
    @BindView(2131363791)
    FrameLayout audioTimerBtn;
    @BindView(2131363795)
    TextView timerTv;
    @BindView(2131361927)
    TextView categoryTv;

    @BindView(2131362784)
    FrameLayout playListBtn;

    @BindView(2131361818)
    TextView downloadTv;
    @BindView(2131361894)
    FrameLayout bottomBarrier;
    @BindView(2131363136)
    View topBarrier;
    @BindView(2131361831)
    SimpleDraweeView blurBg;
    @BindView(2131361847)
    CircularProgressBar audioLoadingPb;
    @BindView(2131362218)
    TextThumbSeekBar sbProgress;
    @BindView(2131361855)
    RelativeLayout rePlayControls;
    @BindView(R.id.reSeekBar)
    RelativeLayout reSeekBar;
    @BindView(2131362789)
    ImageView ivPlay;
    @BindView(2131362740)
    ImageView nextBtn;
    @BindView(2131362730)
    FrameLayout backward15sBtn;
    @BindView(2131362598)
    ImageView backward15sImg;
    @BindView(2131362732)
    FrameLayout forward15sBtn;
    @BindView(2131362607)
    ImageView forward15sImg;
    @BindView(2131362498)
    LinearLayout llPlayControls;
    @BindView(2131363274)
    ViewPager pptViewPager;
    @BindView(2131362744)
    ImageView preBtn;
    @BindView(2131361909)
    ConstraintLayout flAction;
    @BindView(2131363790)
    LinearLayout audioSpeedBtn;
    @BindView(2131362473)
    FrameLayout frPlayLayout;
    @BindView(2131363216)
    View flAudioImg;
    @BindView(2131363566)
    RoundLinearLayout llPptView;
    @BindView(2131362771)
    SwitchButton pptSyncBtn;
    @BindView(2131362537)
    TextView pptSynnDescTv;
    @BindView(2131362538)
    ImageView pptSyncDisIcon;
    @BindView(2131361884)
    FrameLayout flNext;
    @BindView(2131361885)
    FrameLayout flPre;

    /**
     * True while the service reports preparing or playing. onClick reads it to choose whether the
     * play button sends a PAUSE or a PLAY action.
     */
    private boolean isPlaying = false;
    private MainPageModel pageModel;
    /**
     * The audio the service last reported as current. It is null until the first callback or
     * restore. The seek bar, the 15-second skips and likeAudio all read its duration or id.
     */
    private AudioView playingAudio = null;
    /**
     * The service's queue as restored from the playback-state bundle. It is handed to
     * PlayListDialog unchanged.
     */
    private ArrayList<AudioView> playList;
    private PlayListDialog playListDialog;
    private boolean serviceBound;
    /**
     * Subscription to download progress for the audio now on screen. showAudio disposes it and
     * replaces it, so updates for a previously shown audio stop reaching downloadTv.
     */
    private Disposable downloadDisposable;
    private PlayService.PlayBinder playService = null;
    /**
     * Slide list and timeline of the lecture being shown. showAudio clears it and the detail
     * request fills it again. In between, findPptIdAt returns null and slide syncing pauses.
     */
    private AudioPlayerView.LecturePpt lecturePpt;
    /**
     * When true, playback position turns the slide pager. It is flipped by the switch, by manual
     * swipes in onPageSelected and by PptSyncBtnOpenEvent.
     */
    public boolean pptSyncEnabled = true;
    /**
     * Slide the pager was last moved to by syncPptPage. Setting it to null makes the next position
     * update move the pager again even if the slide has not changed.
     */
    private String lastSyncedPptId = null;
    private String currentAudioId;
    /**
     * Slide that matches the current playback position. It is updated even while sync is off, so
     * onPageSelected can tell whether the user swiped onto it or away from it.
     */
    private String currentPptId;
    private AudioTimerSettingWindow timerSettingWindow;

    /**
     * Receives playback events from PlayService once onServiceConnected registers it. Each handler
     * only updates views and the shared playingAudio and isPlaying state.
     */
    private AudioViewCallback playCallback = new AudioViewCallback() {
        @Override
        public void onPlayStateChanged(AudioView audio, boolean paused) {
            // The paused argument is never read. Any state change resets the page to not playing,
            // zeroes the progress preview and clears lastSyncedPptId, so the slide pager re-syncs
            // when playback resumes.
            if (audioLoadingPb.getVisibility() == View.VISIBLE) {
                audioLoadingPb.progressiveStop();
                audioLoadingPb.setVisibility(View.GONE);
            }
            isPlaying = false;
            ivPlay.setImageResource(2131231452);
            sbProgress.setPreviewTime(0, 0);
            sbProgress.setSecondaryProgress(0);
            lastSyncedPptId = null;
        }

        @Override
        public void onProgressChanged(final AudioView audio, int progress, int flag) {
            // Flag 4 refreshes the preview and redraws the audio. Every other flag is handled as
            // playback having started: the spinner stops and the play button is enabled again.
            if (flag == 4) {
                if (audio != null) {
                    sbProgress.setPreviewTime(toSeekProgress(progress), progress);
                    sbProgress.setSecondaryProgress(0);
                    showAudio(audio);
                }
                // Assigned even when audio is null, so a null report clears the current audio.
                playingAudio = audio;
            } else {
                isPlaying = true;
                audioLoadingPb.progressiveStop();
                audioLoadingPb.setVisibility(View.GONE);
                ivPlay.setImageResource(2131230983);
                ivPlay.setEnabled(true);
            }
        }

        @Override
        public void onPositionChanged(AudioView audio, int progress) {
            // With a duration of 0, toSeekProgress would divide by zero in float arithmetic and
            // round to an extreme progress value, so the preview is skipped.
            if (audio != null && audio.audio.getAudioDuration() != 0) {
                sbProgress.setPreviewTime(toSeekProgress(progress), progress);
            }
            // Runs even for a null audio; syncPptPage ignores null and non-lecture audio.
            syncPptPage(audio,progress);
        }

        @Override
        public void onBufferingChanged(AudioView audio, int progress) {
            if (audio != null) {
                // showAudio starts network requests, so it runs only when the reported audio id
                // differs from the one shown, not on every buffering tick.
                if (playingAudio == null || (!playingAudio.audioId.equals(audio.audioId))) {
                    showAudio(audio);
                }
                playingAudio = audio;
                if (audio.audio.getAudioDuration() != 0) {
                    sbProgress.setDuration(audio.audio.getAudioDuration());
                    sbProgress.setPreviewTime(toSeekProgress(progress), progress);
                }
            }
            // While buffering, the spinner shows and the play button is disabled. A later
            // onProgressChanged with a flag other than 4 reverses this.
            audioLoadingPb.setVisibility(View.VISIBLE);
            ivPlay.setImageResource(2131231452);
            ivPlay.setEnabled(false);
            playingAudio = audio;
        }

        @Override
        public void onSpeedIndexChanged(int speedIndex) {
            // The index is scaled by 100 against a seek bar max of 10000. For example, index 3
            // gives a secondary progress of 300, which is 3% of the bar. Index 0 leaves the bar
            // unchanged.
            if (speedIndex != 0) {
                sbProgress.setSecondaryProgress(speedIndex * 100);
            }
        }

        @Override
        public void onControlsChanged(boolean onlyPrev, boolean onlyNext) {
            updatePrevNextState(onlyPrev, onlyNext);
        }

        @Override
        public void onAudioClicked(AudioView audio) {
            isPlaying = false;
            ivPlay.setImageResource(2131231452);
        }
    };


    /**
     * The listener is registered first so that no events are missed, then the current state is
     * drawn from the service's snapshot bundle. serviceBound is set only after the restore.
     */
    private ServiceConnection playServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playService = (PlayService.PlayBinder) service;
            playService.addListener(playCallback);
            restorePlayState(playService.getPlaybackState());
            serviceBound = true;
            invalidateOptionsMenu();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            invalidateOptionsMenu();
            if (playService != null) {
                playService.removeListener(playCallback);
            }
        }
    };

    /**
     * Builds an app deep link that carries the album id and lets SysUtils dispatch it as a URL
     * intent.
     */
    private void openAlbumDetail(final AudioView audio, View view) {
        String schema = String.format("obleto://com.yunjilink/album_detail?albumId=%s", audio.album.albumId);
        SysUtils.sendUrlIntent(context,schema);
    }

    /**
     * Passes the percent text to DownloadStatusUtil, or an empty string when there is no status
     * yet. The info's flag picks how downloadTv is drawn.
     */
    private void updateDownloadText(DownloadInfo info) throws Exception {
        String filePath = "";
        if (info != null && info.getStatus() != null) {
            filePath = info.getStatus().getPercent();
        }
        DownloadStatusUtil.applyDownloadState(downloadTv, info.getFlag(), filePath);
    }

    private void downloadAudio(AudioView audio, View view) {
        DownloadMapper.downloadAudio(this,audio);
    }

    /**
     * The window is created once and reused. It is shown only after the service is bound, so taps
     * made before the connection do nothing.
     */
    private void showTimerSetting() {
        if (timerSettingWindow==null){
            timerSettingWindow = new AudioTimerSettingWindow(context);
        }
        if (playService!=null){
            timerSettingWindow.show();
        }
    }

    /**
     * Reads the requested audio id and fetches its details. Then it chooses how to involve the
     * service. If the service is not running, the audio is sent for viewing. If the service is
     * playing a different audio, a one-item playlist replaces it. If the service is playing this
     * audio, nothing is sent. If the service is idle, the audio is sent for viewing. A failed
     * request is ignored.
     */
    private void loadAudioDetail() {
        currentAudioId = queryParams.get("audioId");
        if (currentAudioId != null) {
            pageModel.getAudioDetail(currentAudioId, new RequestInf<AudioPlayerView>() {
                @Override
                public void loadSuccess(AudioPlayerView audioPlayerView) {
                   ArrayList<AudioView> audioList=new ArrayList<>();
                   audioList.add(audioPlayerView.audio);
                   if (PlayService.getInstance()==null){
                       PlayService.sendViewAudio(context,audioList,0);
                   }else {
                       if (PlayService.getInstance().isPlaying()){
                           if (!PlayService.getInstance().isActiveAudio(currentAudioId)){
                               PlayService.startPlayList(context,audioList,0);
                           }
                       }else {
                           PlayService.sendViewAudio(context,audioList,0);
                       }
                   }
                }

                @Override
                public void addDispose(Disposable disposable) {
                    disposables.add(disposable);
                }

                @Override
                public void loadFailed(Throwable e) {

                }
            });
        }
    }

    /**
     * Default layout: the cover image shows, and the slide pager, sync bar and share button are
     * hidden.
     */
    private void showAudioImage() {
        audioImg.setVisibility(View.VISIBLE);
        pptViewPager.setVisibility(View.GONE);
        llPptView.setVisibility(View.GONE);
        shareBtn.setVisibility(View.GONE);
    }

    /**
     * Only type 3 audio with a non-empty slide list gets the pager. The title margin is 5dp above
     * the pager and 15dp for non-lecture audio. A lecture with no slides keeps its earlier margin.
     * The sync switch is offered only when the lecture has a timeline.
     */
    private void setupPptView(AudioPlayerView audioPlayerView) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) audioTitleTv.getLayoutParams();
        if (audioPlayerView.type == 3) {
            // 课程
            List<PptMaterialView> ppts = audioPlayerView.ppts;
            if (ppts != null && !ppts.isEmpty()) {
                audioImg.setVisibility(View.GONE);
                params.topMargin = PixelUtils.dp2px(5f);
                llPptView.setVisibility(View.VISIBLE);
                lecturePpt = new AudioPlayerView.LecturePpt(audioPlayerView);
                pptViewPager.setVisibility(View.VISIBLE);
                pptViewPager.setAdapter(new PptPagerAdapter(context, audioPlayerView.ppts));
                // The bar and the switch both route to togglePptSync, so tapping either one flips
                // the same flag.
                if (lecturePpt.hasPptTimeLine()) {
                    pptSyncBtn.setVisibility(View.VISIBLE);
                    pptSynnDescTv.setText(2131821309);
                    pptSyncDisIcon.setVisibility(View.GONE);
                    llPptView.setEnabled(true);
                    llPptView.setOnClickListener(v->onPptSyncClicked(v));
                    pptSyncBtn.setOnStateChangedListener((view,state)->onPptSyncToggled(view,state));
                } else {
                    // Without a timeline there is nothing to sync to. Sync is turned off, the bar
                    // is disabled and an icon replaces the switch.
                    pptSyncEnabled = false;
                    llPptView.setEnabled(false);
                    pptSynnDescTv.setText(2131821306);
                    pptSyncBtn.setVisibility(View.GONE);
                    pptSyncDisIcon.setVisibility(View.VISIBLE);
                }
            } else {
                audioImg.setVisibility(View.VISIBLE);
                pptViewPager.setVisibility(View.GONE);
                llPptView.setVisibility(View.GONE);
            }
        } else {
            params.topMargin = PixelUtils.dp2px(15f);
            audioImg.setVisibility(View.VISIBLE);
            pptViewPager.setVisibility(View.GONE);
            llPptView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the position to a slide id. Whenever that slide differs from lastSyncedPptId, it
     * records the slide as currentPptId and broadcasts it. If sync is on, it also moves the pager.
     * For example, a position of 65400 ms becomes 65.4 s in findPptIdAt. If the timeline resolves
     * that to slide "b" at pager index 1, the pager animates to page 1.
     */
    private void syncPptPage(AudioView audio, long position) {
        if (audio!=null&&audio.type==3){
            String pptId=findPptIdAt(position);
            if (pptId!=null&&!pptId.equals(lastSyncedPptId)){
                // Set before setCurrentItem, so the onPageSelected fired by this programmatic move
                // sees a match and does not toggle sync off.
                currentPptId=pptId;
                EventBus.getDefault().post(new SysAudioWithPptEvent(audio.album.albumId,pptId));
                if (pptSyncEnabled){
                    if (pptViewPager.getAdapter()!=null){
                        // The pager may not contain every timeline slide; findPositionOf returns
                        // -1 then, and the pager stays put.
                        int pptPos=((PptPagerAdapter)pptViewPager.getAdapter()).findPositionOf(pptId);
                        if (pptPos!=-1){
                            pptViewPager.setCurrentItem(pptPos,true);
                        }
                    }
                    // Updated only when sync is on. With sync off, the next tick compares against
                    // the old value again.
                    lastSyncedPptId=pptId;
                }
            }
        }
    }

    /**
     * XOR with true flips the flag. Re-enabling also clears lastSyncedPptId, so the next position
     * tick jumps the pager back to the slide being played. A toast reports the new state.
     */
    private void togglePptSync() {
        pptSyncEnabled^=true;
        pptSyncBtn.setCheckedWithAnimation(pptSyncEnabled);
        if (pptSyncEnabled){
            lastSyncedPptId=null;
            ToastUtils.showToast(context,"PPT翻页已与语音同步");
        }else {
            ToastUtils.showToast(context,"已取消PPT翻页与语音同步");
        }
    }

    /**
     * The first argument enables the previous button and the second enables the next button.
     * restorePlayState passes whether earlier and later items exist in the queue. Each button's
     * icon is switched along with its enabled state.
     */
    private void updatePrevNextState(boolean onlyPrev, boolean onlyNext) {
        if (onlyPrev) {
            flPre.setEnabled(true);
            preBtn.setImageResource(2131232231);
        } else {
            flPre.setEnabled(false);
            preBtn.setImageResource(2131230986);
        }
        if (onlyNext) {
            flNext.setEnabled(true);
            nextBtn.setImageResource(2131232230);
        } else {
            flNext.setEnabled(false);
            nextBtn.setImageResource(2131230981);
        }
    }

    /**
     * Redraws the page for a new audio in two steps. First it applies placeholders at once from
     * the AudioView. Then it asks for details that finish the slide pager, the like and text
     * actions, and the share handler. Type 1 links its category, type 2 links its album, and other
     * types hide the label.
     */
    private void showAudio(AudioView audio) {
        if (audio == null) {
            return;
        }
        // Stale slide data from the previous audio is dropped before the asynchronous details
        // arrive, so position ticks in between cannot map to the wrong lecture.
        lecturePpt = null;
        lastSyncedPptId=null;
        showAudioImage();
        audioTitleTv.setText(audio.title);
        if (audio.type == 1) {
            shareBtn.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(audio.category)) {
                categoryTv.setVisibility(View.GONE);
            } else {
                categoryTv.setVisibility(View.VISIBLE);
                categoryTv.setText(audio.category);
                categoryTv.setOnClickListener(v -> openCategory(audio, v));
            }
        } else if (audio.type == 2) {
            llPptView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(audio.album.title)) {
                categoryTv.setVisibility(View.GONE);
            } else {
                categoryTv.setVisibility(View.VISIBLE);
                categoryTv.setText(audio.album.title);
                categoryTv.setOnClickListener(v -> openAlbumDetail(audio, v));
            }
        } else {
            categoryTv.setVisibility(View.GONE);
        }
        // The duration is narrowed to int for the seek bar.
        sbProgress.setDuration((int) audio.audio.getAudioDuration());
        FrescoImageLoader.displayBlurImg(context, blurBg, audio.cover.url);
        loadCover(audio.cover.url);
        resetActionViews(audio);
        pageModel.getAudioDetail(audio.audioId, new RequestInf<AudioPlayerView>() {
            @Override
            public void addDispose(Disposable disposable) {
                    disposables.add(disposable);
            }

            @Override
            public void loadSuccess(AudioPlayerView audioPlayerView) {
                setupPptView(audioPlayerView);
                updateLikeAndContent(audioPlayerView);
                // Sharing uses the fetched share config. The image area gets a white background
                // first, presumably so the captured view is not transparent.
                shareBtn.setOnClickListener(v -> {
                    flAudioImg.setBackgroundColor(Color.WHITE);
                    openShareBoard(audioPlayerView.shareConfig,flAudioImg);
                });
            }

            @Override
            public void loadFailed(Throwable e) {
            }

        });
        // Stops updates from the previous audio's download before subscribing to this one's. The
        // new subscription is also added to disposables for cleanup with the activity.
        if (downloadDisposable!=null&&!downloadDisposable.isDisposed()){
            downloadDisposable.dispose();
        }
        downloadDisposable = DownloadMapper.getDownloadManager(context).observeDownload(audio.audioId).subscribe(state -> updateDownloadText(state));
        disposables.add(downloadDisposable);
        downloadTv.setOnClickListener(v -> downloadAudio(audio, v));
    }

    /**
     * Wires the seek bar and the secondary buttons. The play, previous, next and back buttons go
     * through onClick instead.
     */
    private void initListeners() {
        sbProgress.setOnTextSeekBarChangeListener(new TextThumbSeekBar.OnTextSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playingAudio != null) {
                    // Turns bar units into milliseconds for the thumb label. For example, a
                    // duration of 300000 ms at progress 2500 of 10000 gives a label time of 75000
                    // ms.
                    int previeTime = Math.round(playingAudio.audio.getAudioDuration() * 1f * (progress * 1f / seekBar.getMax()));
                    sbProgress.setPreviewTimeAndProgress(progress, previeTime, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (playService != null && playingAudio != null) {
                    // The pause is reported while dragging, and the seek happens only on release,
                    // so the player does not jump on every move.
                    playService.reportPause();
                }
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                if (playService != null && playingAudio != null) {
                    // Same scaling as the preview: the release progress times the duration,
                    // divided by the bar's max, gives the target in milliseconds.
                    playService.seekTo((int) (playingAudio.audio.getAudioDuration() * 1f * (seekBar.getProgress() * 1f / seekBar.getMax())));
                }
            }
        });

        playListBtn.setOnClickListener(v->showPlayList(v));

        backward15sBtn.setOnClickListener(v->rewind15s(v));
        forward15sBtn.setOnClickListener(v->forward15s(v));
        timerTv.setOnClickListener(v->openTimer(v));
        audioSpeedBtn.setOnClickListener(v->changeSpeed(v));
    }

    /**
     * Fills the like and text actions from the fetched details. A like count of 0 shows a
     * placeholder word instead of a number. An already-liked audio disables the like button.
     * Lecture audio offers its slides; other audio offers a text version only when contentUrl is
     * set.
     */
    private void updateLikeAndContent(AudioPlayerView audioPlayerView) {
        if (audioPlayerView!=null) {
            if (audioPlayerView.likeNum > 0) {
                audioLikeTv.setText(String.valueOf(audioPlayerView.likeNum));
            } else {
                audioLikeTv.setText("赞");
            }
            if (audioPlayerView.isLike) {
                audioLikeBtn.setEnabled(false);
                audioLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, 2131231834, 0, 0);
                audioLikeTv.setTextColor(getResources().getColor(R.color.Y7));
            } else {
                audioLikeBtn.setEnabled(true);
                audioLikeTv.setTextColor(getResources().getColor(R.color.Y3));
                audioLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, 2131231835, 0, 0);
                audioLikeBtn.setOnClickListener(v->likeAudio(audioPlayerView,v));
            }
            if (audioPlayerView.type == 3) {
                textContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 2131231817, 0, 0);
                textContentTv.setTextColor(getResources().getColor(R.color.Y3));
                textContentBtn.setEnabled(true);
                // For lectures, third-party mode hides the button. An empty cmd routes to
                // openTextContent, and a non-empty cmd opens the dialog that requests the slides.
                if (audioPlayerView.mode.equals("ThirdParty")){
                    textContentBtn.setVisibility(View.GONE);
                }else if (TextUtils.isEmpty(audioPlayerView.cmd)) {
                    textContentBtn.setVisibility(View.VISIBLE);
                    textContentBtn.setOnClickListener(v->openTextContent(v));
                }else {
                    textContentBtn.setVisibility(View.VISIBLE);
                    textContentBtn.setOnClickListener(v->showGainPptDialog(audioPlayerView,v));
                }
            }else {
                if (TextUtils.isEmpty(audioPlayerView.contentUrl)){
                    textContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 2131231821, 0, 0);
                    textContentTv.setTextColor(getResources().getColor(R.color.Y19));
                    textContentBtn.setEnabled(false);
                }else {
                    textContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 2131231820, 0, 0);
                    textContentTv.setTextColor(getResources().getColor(R.color.Y3));
                    textContentBtn.setEnabled(true);
                    textContentBtn.setOnClickListener(v->openContentUrl(audioPlayerView,v));
                }
            }
        }
    }

    /**
     * Positions arrive in milliseconds and the timeline stores seconds, so 90500 ms is searched as
     * 90.5. The index returned by Utils.findClosestValIndex is clamped to the list bounds, so a
     * position before the first entry or past the last still yields a slide. Null means there is
     * no lecture or no timeline.
     */
    private String findPptIdAt(long position) {
        if (lecturePpt!=null&&lecturePpt.hasPptTimeLine()){
            PptTimeLine pptTimeLine=new PptTimeLine();
            pptTimeLine.ts=position*1f/1000;
            int index = Utils.findClosestValIndex(lecturePpt.timelinePpts, pptTimeLine);
            if (index < 0) {
                index = 0;
            } else if (index >= lecturePpt.timelinePpts.size()) {
                index = lecturePpt.timelinePpts.size() - 1;
            }
            return lecturePpt.timelinePpts.get(index).pId;
        }
        return null;
    }

    /**
     * Converts milliseconds into bar units. For example, a position of 30000 ms in a 120000 ms
     * audio with a max of 10000 gives 2500. With no current audio the result is 0.
     */
    private int toSeekProgress(long position) {
        if (playingAudio != null && playingAudio.audio != null) {
            return Math.round(position * 1f / playingAudio.audio.getAudioDuration() * sbProgress.getMax());
        } else {
            return 0;
        }
    }

    /**
     * The cover is fitted into an area 30dp narrower than the screen and 230dp tall.
     */
    private void loadCover(String imageUrl) {
        int reqWidth = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(30f);
        int reqHeight = PixelUtils.dp2px(230f);
        FrescoImageLoader.displayImageInLimitArea(audioImg, imageUrl, reqWidth, reqHeight);
    }

    /**
     * The slide-down exit pairs with the slide-up entry used in launch.
     */
    private void exitPage() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AudioDetailPlayActivity.class);
        context.startActivity(intent);
        // The custom entry animation is applied only when the caller is an Activity; other
        // contexts start the page with default transitions.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        }
    }

    /**
     * Placeholder state shown until the details load. The label depends on whether the audio is a
     * lecture. The like action looks unliked and the text action looks unavailable.
     */
    private void resetActionViews(AudioView audio) {
        if (audio.type==3){
            textContentTv.setText("下载PPT");
        }else {
            textContentTv.setText("文字版");
        }
        audioLikeTv.setText("赞");
        audioLikeTv.setTextColor(getResources().getColor(R.color.Y3));
        audioLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, 2131231835, 0, 0);

        textContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 2131231821, 0, 0);
        textContentTv.setTextColor(getResources().getColor(R.color.Y19));
    }

    /**
     * Offsets the top controls by the status bar height because the status bar is translucent. It
     * fixes the seek bar's scale and shows the timer's remaining time, or a default label when no
     * timer service runs or no option is set.
     */
    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = ScreenUtils.getStatusHeight(context);
            ((ViewGroup.MarginLayoutParams) backBtn.getLayoutParams()).topMargin = statusHeight;
            ((ViewGroup.MarginLayoutParams) shareBtn.getLayoutParams()).topMargin = statusHeight;
            ((ViewGroup.MarginLayoutParams) topBarrier.getLayoutParams()).topMargin = statusHeight + getResources().getDimensionPixelOffset(2131165687);
        }
        DrawableUtils.setEndDrawable(context, categoryTv, 2131231826);
        // Every progress calculation divides by getMax, so changing this value keeps the math
        // consistent while changing its resolution.
        sbProgress.setMax(10000);
        if (CountDownTimerService.getInstance()!=null){
            if (CountDownTimerService.getInstance().getTimerOption()>0){
                timerTv.setText(CountDownTimerService.getInstance().getRemainingText());
            }else {
                timerTv.setText(getResources().getString(2131821463));
            }
        }else {
            timerTv.setText(getResources().getString(2131821463));
        }

        int dp15 = PixelUtils.dp2px(15f);
        showAudioImage();
        // The pager is sized for a 16:9 slide inside 15dp padding on each side, plus that padding.
        // For example, on a 1080px screen with 15dp equal to 45px: (1080 - 90) / 16 * 9 = 556.875,
        // truncated to 556, plus 90 gives 646px.
        pptViewPager.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth(context) - dp15 * 2) / 16f * 9f) + PixelUtils.dp2px(30f);
        pptViewPager.setPadding(dp15,dp15,dp15,dp15);
        pptViewPager.setPageMargin(dp15);
        pptViewPager.setClipToPadding(false);
        pptViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String pptId=null;
                QuickPagerAdapter adapter = (PptPagerAdapter) pptViewPager.getAdapter();
                if (adapter!=null){
                    PptMaterialView pptMaterialView=(PptMaterialView) adapter.getItem(position);
                    pptId=pptMaterialView.materialId;
                }
                if (pptSyncEnabled){
                    if (pptId!=null&&!pptId.equals(currentPptId)){
                        togglePptSync();
                    }
                }else {
                    if (pptId!=null&&pptId.equals(currentPptId)){
                        togglePptSync();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Likes the audio named by playingAudio, not the one in the details. On success, it shows the
     * fetched count plus one and disables the button so the like cannot be sent twice. A failure
     * changes nothing.
     */
    private void likeAudio(AudioPlayerView audioPlayerView, View view) {
        pageModel.likeAudio(playingAudio.audioId, new RequestInf<okhttp3.ResponseBody>() {
            @Override
            public void loadSuccess(okhttp3.ResponseBody responseBody) {
                audioLikeTv.setTextColor(getResources().getColor(R.color.Y7));
                audioLikeTv.setCompoundDrawablesWithIntrinsicBounds(0, 2131231834, 0, 0);
                audioLikeTv.setText(String.valueOf(audioPlayerView.likeNum + 1));
                audioLikeBtn.setEnabled(false);
            }
            @Override
            public void loadFailed(Throwable e) {

            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }
        });
    }

    /**
     * This path is taken for lectures with no cmd. It only shows LectureHelper's error dialog.
     */
    private void openTextContent(View view){
        LectureHelper.showErrorDialog(context);
    }

    private void showGainPptDialog(AudioPlayerView audioPlayerView,View view){
        new GainLecturePptDialog(context, audioPlayerView.albumId, audioPlayerView.cmd, audioPlayerView.email).show();
    }

    private void openContentUrl(AudioPlayerView audioPlayerView,View view) {
        SysUtils.sendUrlIntent(context,audioPlayerView.contentUrl);
    }

    /**
     * The dialog is created once and then refreshed with the latest queue each time. It is shown
     * only if it is not already visible.
     */
    private void showPlayList(View view) {
        if (playListDialog==null){
            playListDialog =new PlayListDialog(context,playList);
        }else {
            playListDialog.setAudioList(playList);
        }
        if (!playListDialog.isShowing()){
            playListDialog.show();
        }
    }


    /**
     * Skip size in milliseconds for both the 15-second back and forward buttons.
     */
    private static final int quaterDuration = 15 * 1000;

    /**
     * The seek runs after the 300 ms spin finishes. The 15 seconds are converted to bar units: a
     * 600000 ms audio over a max of 10000 is 60 ms per unit, so the step is 250 units. A step that
     * rounds to 0 (audio over 300,000,000 ms) becomes 1. ProgressBar clamps the result to the
     * range 0 to max, and the seek reads the clamped progress back, so skipping past the start
     * lands on 0.
     */
    private void rewind15s(View v) {
        backward15sImg.setRotation(0);
        backward15sImg.animate()
                .rotation(-360)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (playingAudio != null) {
                            int quaterPlayed = Math.round(quaterDuration / (1f * playingAudio.audio.getAudioDuration() / (1f * sbProgress.getMax())));
                            if (quaterPlayed == 0) {
                                quaterPlayed = 1;
                            }
                            int currentPos = sbProgress.getProgress();
                            int pos = currentPos - quaterPlayed;
                            sbProgress.setProgress(pos);
                            if (playService != null) {
                                playService.seekTo((int) (playingAudio.audio.getAudioDuration() * 1f * (sbProgress.getProgress() * 1f / sbProgress.getMax())));
                            }
                        }
                    }
                }).start();
    }

    /**
     * Mirror of rewind15s. The step is added, SeekBar clamps it at the max, and the clamped value
     * sets the seek target.
     */
    private void forward15s(View v) {
        forward15sImg.setRotation(0);
        forward15sImg.animate()
                .rotation(360)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (playingAudio != null) {
                            int quaterPlayed = Math.round(quaterDuration / (1f * playingAudio.audio.getAudioDuration() / (1f * sbProgress.getMax())));
                            if (quaterPlayed == 0) {
                                quaterPlayed = 1;
                            }
                            int currentPos = sbProgress.getProgress();
                            int pos = currentPos + quaterPlayed;
                            sbProgress.setProgress(pos);
                            if (playService != null) {
                                playService.seekTo((int) (playingAudio.audio.getAudioDuration() * 1f * (sbProgress.getProgress() * 1f / sbProgress.getMax())));
                            }
                        }
                    }
                }).start();
    }

    private void openTimer(View view){
        showTimerSetting();
    }

    /**
     * The service owns the playback mode. This only asks it to advance and then shows its label,
     * and does nothing before the service binds.
     */
    private void changeSpeed(View view){
        if (playService == null) {
            return;
        }
        playService.cyclePlayMode();
        speedTv.setText(playService.getPlayModeLabel());
    }

    private void onPptSyncToggled(SwitchButton view,boolean state){
        togglePptSync();
    }

    private void onPptSyncClicked(View view){
        togglePptSync();
    }

    /**
     * The category is URL-encoded so that spaces and non-ASCII text survive inside the deep-link
     * query.
     */
    private void openCategory(final AudioView audio,View view){
        String schema = String.format("obleto://com.yunjilink/albumAudioListView?name=%s", Uri.encode(audio.category));
        SysUtils.sendUrlIntent(context,schema);
    }

    /**
     * Rebuilds the page from the service's snapshot bundle. State 1 shows the spinner with the
     * play button disabled. State 2 shows the play button enabled. Both count as playing; any
     * other state counts as stopped. The previous and next buttons come from the item's place in
     * the queue. For example, item 2 of a three-item list enables previous and disables next.
     */
    @Override
    protected void restorePlayState(Bundle bundle) {
        int audioState = bundle.getInt("PLAYING_STATE");
        int currentPosition = bundle.getInt("CURRENT_PLAY_POSITION", 0);
        int positionInList =bundle.getInt("PLAYING_POSITION_IN_LIST",0);
        // playList is assigned inside this expression, so it is refreshed on every restore before
        // the size check.
        updatePrevNextState(positionInList>0,positionInList<(playList=bundle.getParcelableArrayList("DATA_LIST")).size()-1);
        AudioView audio = bundle.getParcelable("PLAYING_ITEM");
        // state 1: preparing, state 2: playing
        if (audioState == 2 || audioState == 1) {
            if (audioState == 1) {
                audioLoadingPb.setVisibility(View.VISIBLE);
                ivPlay.setEnabled(false);
                ivPlay.setImageResource(2131231452);
            } else {
                audioLoadingPb.setVisibility(View.GONE);
                ivPlay.setEnabled(true);
                ivPlay.setImageResource(2131230983);
            }
            isPlaying = true;
        } else {
            isPlaying = false;
            audioLoadingPb.setVisibility(View.GONE);
            ivPlay.setEnabled(true);
            ivPlay.setImageResource(2131231452);
        }
        playingAudio = audio;

        // When the page was opened for a specific audio and the service reports a different one,
        // drawing stops here. That leaves the page to be filled by later callbacks instead of
        // showing the other audio.
        if (currentAudioId != null) {
            if (playingAudio != null && !currentAudioId.equals(playingAudio.audioId)) {
                return;
            }
        }
        showAudio(audio);
        if (playingAudio != null) {
            if (playingAudio.audio.getAudioDuration() != 0) {
                sbProgress.setDuration(playingAudio.audio.getAudioDuration());
                sbProgress.setPreviewTime(toSeekProgress(currentPosition), currentPosition);
            }
        }
        // The speed label is read from the service whenever the service is present.
        if (playService!=null) {
            speedTv.setText(playService.getPlayModeLabel());
        }
    }

    /**
     * Playback commands are sent as action intents to the app's own service rather than through
     * the binder. The PAUSE or PLAY choice follows isPlaying.
     */
    @OnClick({2131361813, 2131362740, 2131362789, 2131362744})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                exitPage();
                break;
            case R.id.flNext:
                Intent intent=new Intent();
                intent.setPackage(getPackageName());
                intent.setAction("la.xinghui.hailuo.action.NEXT");
                startService(intent);
                break;
            case R.id.frPlayLayout:
                intent=new Intent();
                intent.setPackage(getPackageName());
                if (isPlaying){
                    intent.setAction("la.xinghui.hailuo.action.PAUSE");
                }else {
                    intent.setAction("la.xinghui.hailuo.action.PLAY");
                }
                startService(intent);
                break;
            case R.id.flPre:
                intent=new Intent();
                intent.setPackage(getPackageName());
                intent.setAction("la.xinghui.hailuo.action.PREVIOUS");
                startService(intent);
                break;
        }
    }

    /**
     * Order matters here. autoBindService and the translucent status bar are set before
     * super.onCreate. Views are bound before initViews touches them. The service is bound before
     * loadAudioDetail, so its callbacks can draw the requested audio.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This activity binds PlayService itself through playServiceConnection below.
        autoBindService = false;
        StatusBarUtils.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        pageModel = new MainPageModel(this, null);
        setContentView(2131558567);
        ButterKnife.bind(this);
        initViews();
        initListeners();
        EventBus.getDefault().register(this);
        Intent intent = new Intent(this, PlayService.class);
        bindService(intent, playServiceConnection, BIND_AUTO_CREATE);
        loadAudioDetail();
    }

    /**
     * onServiceDisconnected does not run on an explicit unbind, so the listener is removed here to
     * keep the service from calling into a destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        lecturePpt=null;
        unbindService(playServiceConnection);
        if (playService != null) {
            playService.removeListener(playCallback);
            playService = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mirrors the sleep timer. A shutdown restores the default label; otherwise the remaining time
     * is shown.
     */
    @Subscribe
    public void onEvent(CountdownTimerEvent event) {
        if (event.isShutdownTimer) {
            timerTv.setText(getResources().getString(2131821463));
        } else {
            timerTv.setText(event.remainingTime);
        }
    }

    /**
     * Back goes through exitPage so the slide-down animation plays. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refreshes the speed label, because the mode may have changed elsewhere while the page was
     * hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (playService!=null){
            speedTv.setText(playService.getPlayModeLabel());
        }
    }

    /**
     * Applies a sync choice made on the full-screen slide page, but only for the same lecture.
     * Turning sync on clears lastSyncedPptId so the pager catches up on the next tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyscPptOpen(PptSyncBtnOpenEvent event) {
        if (lecturePpt != null) {
            if (lecturePpt.lectureId.equals(event.lectureId)) {
                pptSyncEnabled = event.isOpen;
                pptSyncBtn.setCheckedWithAnimation(pptSyncEnabled);
                if (pptSyncEnabled) {
                    lastSyncedPptId=null;
                }
            }
        }
    }

    /**
     * Follows the page the user reached on the full-screen slide page for the same lecture. A
     * position of -1 is ignored. This move goes through onPageSelected and may toggle sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyscPptWithAudio(ChangePptPosFromFullPageEvent event) {
        if (lecturePpt != null) {
            if (lecturePpt.lectureId.equals(event.lectureId)) {
                int pos = event.curPos;
                if (pos != -1) {
                    pptViewPager.setCurrentItem(pos, true);
                }
            }
        }
    }

    /**
     * Pager adapter over the lecture's slides. Each page shows an image and an "n of total" label,
     * and opens the full-screen slide page when tapped.
     */
    private class PptPagerAdapter extends QuickPagerAdapter<PptMaterialView> {

        public PptPagerAdapter(Context context, List<PptMaterialView> dataList) {
            super(context, 2131558565, dataList);
        }

        /**
         * Passes the tapped page index and the current sync flag, so the full-screen page opens on
         * the same slide in the same sync mode. It does nothing when there are no slides.
         */
        private void openPpt(ViewHolder holder,View view) {
            if (lecturePpt!=null&&lecturePpt.hasPpts()){
                LecturePptData lecturePptData = new LecturePptData(lecturePpt.lectureId, lecturePpt.ppts, lecturePpt.isLandscape, lecturePpt.hasPptTimeLine(), holder.getPosition(), lecturePpt.cmd, lecturePpt.email,lecturePpt.mode,pptSyncEnabled);
                LecturePPTActivity.start(context,lecturePptData);
            }
        }

        /**
         * The label uses a 1-based index, so the first of 12 pages shows 1 and 12. The image is
         * bounded by the same 16:9 height used for the pager.
         */
        @Override
        protected void convert(final ViewHolder holder, PptMaterialView pptMaterialView) {
            ((TextView)holder.getView(R.id.tvPptPro)).setText(context.getResources().getString(2131821049, holder.getPosition()+1, getCount()));
            FrescoImageLoader.displayImageWithOriginRatio(((SimpleDraweeView)holder.getView(R.id.ivPpt)), pptMaterialView.url, 0,
                    (int) ((ScreenUtils.getScreenWidth(AudioDetailPlayActivity.this.context) - PixelUtils.dp2px(15f) * 2) / 16f * 9f));
            holder.getConvertView().setOnClickListener(v->openPpt(holder,v));
        }

        /**
         * Linear scan by material id that returns the first match, or -1 when no slide has that
         * id.
         */
        public int findPositionOf(String pptId) {
            for (int i = 0; i < getCount(); i++) {
                PptMaterialView pptMaterialView = getItem(i);
                if (pptId.equals(pptMaterialView.materialId)){
                    return i;
                }
            }
            return -1;
        }
    }
}
