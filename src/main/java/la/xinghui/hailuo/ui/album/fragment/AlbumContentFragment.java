/*
 * Shows an album's chapters as a list, either flat or grouped into expandable catalog sections,
 * and starts audio, video or web-page chapters when they are tapped. onCreateView parses the album
 * passed by newInstance, and onActivityCreated then builds the adapter. Above the list it shows a
 * header with a download entry and a play, pause or continue action, driven by the play service
 * and the stored listening history. While the view exists, EventBus events keep the rows' play
 * states and the header in step with playback and saved video progress.
 */
package la.xinghui.hailuo.ui.album.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.databinding.album.AlbumChapterItemBinding;
import la.xinghui.hailuo.databinding.album.AlbumCourseContentHeaderBinding;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.event.album.AlbumVideoProgressSavedEvent;
import la.xinghui.hailuo.entity.ui.album.AlbumChapterListView;
import la.xinghui.hailuo.entity.ui.album.CatalogView;
import la.xinghui.hailuo.entity.ui.album.ChapterView;
import la.xinghui.hailuo.entity.ui.album.ChapterView.ContentType;
import la.xinghui.hailuo.entity.ui.album.CommonSectionView;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.album.response.GetAlbumDetailResponse;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.album.AlbumVideoActivity;
import la.xinghui.hailuo.ui.album.adapter.CommonSectionAdapter;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.download.batch.BatchDownloadActivity;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.util.DownloadStatusUtil;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.repository.entity.ChapterRecord;
import la.xinghui.repository.repo.AudioListenProgressRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumContentFragment extends BaseFragment {

    /**
     * Assigned by AlbumContentFragment_ViewBinding when onCreateView binds the inflated layout, so
     * it is set before initView uses it.
     */
    @BindView(R.id.contentRv)
    RecyclerView contentRv;

    private String albumId;
    private boolean isSub;
    /**
     * Only filled when the user is not subscribed; in that case the audio playlist holds just
     * these chapters, and indices into it come from findChapterIndex.
     */
    private List<AlbumChapterListView> trialChapters;
    private ChapterView.ContentType contentType;

    /**
     * True while audio of this album is active in the play service; set by initAudioHeader and
     * onEvent, and read by updatePlayHeader to choose between the pause-all and continue/play-all
     * header.
     */
    protected boolean isPlayingAudio;
    private boolean canDownload;

    private ArrayList<AlbumChapterListView> chapters;
    private ArrayList<CatalogView> catalogs;

    /**
     * Either a SingleBindAdapter for albums without catalogs or a CommonSectionAdapter for
     * sectioned albums; several methods branch on which one it is.
     */
    private RecyclerView.Adapter contentAdapter;

    protected AnimationDrawable playingAnimation;

    /**
     * Inflated for audio albums and, for video albums, only when a last play record exists;
     * otherwise it stays null.
     */
    private AlbumCourseContentHeaderBinding headerBinding;

    private RecyclerAdapterWithHF adapterWithHeaderFooter;

    /**
     * One download-progress subscription per bound row, keyed by the index passed to
     * bindChapterItem, so that rebinding a row can drop the old subscription first.
     */
    private HashMap<Integer, Disposable> chapterDisposables = new HashMap<>();

    private AlbumApiModel albumApiModel;
    protected AudioListenProgressRepository playHistory;

    /**
     * The argument key must match the one read in parseArguments.
     */
    public static AlbumContentFragment newInstance(GetAlbumDetailResponse albumInfo) {
        AlbumContentFragment fragment = new AlbumContentFragment();
        Bundle args = new Bundle();
        args.putParcelable("Album_Info_Key", albumInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies catalogs, chapters and album flags out of the parcelled response; it runs in
     * onCreateView, before initView needs these fields.
     */
    private void parseArguments() {
        Bundle arguments = getArguments();
        GetAlbumDetailResponse albumInfo = arguments.getParcelable("Album_Info_Key");
        catalogs = albumInfo.catalogs;
        chapters = albumInfo.chapters;
        contentType = albumInfo.detail.contentType;
        albumId = albumInfo.detail.albumId;
        isSub = albumInfo.detail.isSub;
        canDownload = albumInfo.detail.canDownload;
        // Subscribers can reach every chapter, so the trial subset is built only for
        // non-subscribers.
        if (!isSub) {
            trialChapters = getTrialChapters();
        }
    }

    /**
     * Uses the host activity and the bound RecyclerView, so it has to run after onCreateView;
     * onActivityCreated calls it.
     */
    private void initView() {
        albumApiModel = new AlbumApiModel(activity);
        RecyclerViewUtils.applyNoCangeAnim(contentRv);

        contentRv.setLayoutManager(new LinearLayoutManager(activity));
        contentRv.setNestedScrollingEnabled(false);
        initContentAdapter();
    }

    /**
     * Picks the adapter by whether catalogs exist, wraps it so that a header and footer can be
     * added, and adds an audio or video header. For sectioned albums it then expands the section
     * that holds the last played audio or last read chapter, falling back to the first section.
     */
    private void initContentAdapter() {
        if (catalogs == null || catalogs.isEmpty()) {
            contentAdapter = new SingleBindAdapter<AlbumChapterListView, AlbumChapterItemBinding>(R.layout.album_chapter_item, chapters) {

                @Override
                public void convert(AlbumChapterListView data, int selectedPosition,
                        AlbumChapterItemBinding binding, BaseBindViewHolder<AlbumChapterItemBinding> holder) {
                    // The row layout reads isSub from the chapter model, so it is copied onto each
                    // item on every bind.
                    data.isSub = isSub;
                    binding.setChapter(data);
                    bindChapterItem(binding, data, selectedPosition);
                }

                @Override
                public void onItemClick(View view, AlbumChapterListView item, int position) {
                    super.onItemClick(view, item, position);
                    onChapterClick(item, position);
                }

                @Override
                public void onCreateBinding(AlbumChapterItemBinding binding) {
                    binding.chapterLayout.setPadding(PixelUtils.dp2px(15), PixelUtils.dp2px(15), 0, 0);
                }
            };
        } else {
            // GetAlbumDetailResponse.build combines catalogs and chapters into the section items
            // this adapter shows.
            contentAdapter = new CommonSectionAdapter<AlbumChapterListView>(activity, GetAlbumDetailResponse.build(catalogs, chapters)) {
                @Override
                public int getChildLayoutId() {
                    return R.layout.album_chapter_item;
                }

                @Override
                public void bindChildItem(CommonSectionView<AlbumChapterListView> item, int position,
                        ViewDataBinding binding) {
                    AlbumChapterListView data = item.childItem;
                    data.isSub = isSub;
                    // Marks the chapter as shown under a catalog, for the layout to use when
                    // binding.
                    data.hasCatalog = true;
                    AlbumChapterItemBinding childBinding = (AlbumChapterItemBinding) getItemBinding(binding);
                    childBinding.setChapter(data);
                    // childIndex, not the adapter position, is passed on, so click handling and
                    // the subscription map use the chapter's index from the section item.
                    bindChapterItem(childBinding, data, item.childIndex);
                }

                @Override
                public void onChildItemClick(View view, CommonSectionView<AlbumChapterListView> section,
                        int position) {
                    onChapterClick(section.childItem, section.childIndex);
                }

                @Override
                public void onCreateBinding(ViewDataBinding binding) {
                    ViewDataBinding  childBinding = getItemBinding(binding);
                    if (childBinding instanceof AlbumChapterItemBinding) {
                        AlbumChapterItemBinding itemBinding = (AlbumChapterItemBinding) childBinding;
                        // Rows inside sections get a fixed title size and a deeper left padding
                        // than rows in the flat list.
                        itemBinding.chapterTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimensionPixelSize(R.dimen.text_28pt));
                        itemBinding.chapterLayout.setPadding(PixelUtils.dp2px(20), PixelUtils.dp2px(15), 0, 0);
                    }
                }
            };
        }

        adapterWithHeaderFooter = new RecyclerAdapterWithHF(contentAdapter);

        if (contentType == ContentType.Audio) {
            // Created before findPlayingSectionIndex and the header code, which both read the
            // history for audio albums.
            playHistory = new AudioListenProgressRepository();
            headerBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.album_course_content_header, null, false);
            // The header icon's drawable is kept as the animation that updatePlayHeader starts and
            // initContinuePlayHeader stops.
            playingAnimation = (AnimationDrawable) headerBinding.iconView.getDrawable();

            initAudioHeader();
            adapterWithHeaderFooter.addHeader(headerBinding.getRoot());
        } else if (contentType == ContentType.Video) {
            // For video there is no download or pause header; a continue header is added only when
            // a last record exists.
            updateContinueVideoHeader();
        }

        adapterWithHeaderFooter.addFooterSpace(activity, 60);
        contentRv.setAdapter(adapterWithHeaderFooter);

        if (contentAdapter instanceof CommonSectionAdapter) {
            CommonSectionAdapter<AlbumChapterListView> adapter = (CommonSectionAdapter<AlbumChapterListView>) contentAdapter;
            int playSectionIndex = findPlayingSectionIndex(adapter.getDatas(), contentType);
            // getItem(-1) is avoided by falling back to section 0 when no played or read chapter
            // is found.
            adapter.expandSection(adapter.getItem(playSectionIndex != -1 ? playSectionIndex : 0));
        }
    }

    /**
     * Seeds isPlayingAudio from the play service's current audio and state, so the header is
     * correct before any state event arrives. The header container opens batch download, while the
     * action area inside it is wired by updatePlayHeader.
     */
    private void initAudioHeader() {
        if (PlayService.getInstance() != null) {
            int currentState = PlayService.getInstance().getPlayState();
            AudioView currentAudioView = PlayService.getInstance().getCurrentAudio();
            // states 1 and 2 mean this album's audio is currently active
            if (currentAudioView != null
                    && albumId.equals(currentAudioView.album.albumId)
                    && (currentState == 2 || currentState == 1)) {
                isPlayingAudio = true;
            }
        }
        updatePlayHeader();
        headerBinding.containerLayout.setVisibility(View.VISIBLE);
        headerBinding.containerLayout.setOnClickListener(this::onDownloadClick);
    }

    /**
     * Subscribers with download rights open batch download for all chapters; non-subscribers get a
     * purchase hint, and subscribers without download rights get an online-only notice.
     */
    private void onDownloadClick(View view) {
        if (isSub && canDownload) {
            BatchDownloadActivity.start(getActivity(), AlbumChapterListView.buildBatchDownloadItems(chapters));
        } else if (!isSub) {
            ToastUtils.showToast(activity, "购买后可下载");
        } else {
            ToastUtils.showToast(activity, "本课程仅支持在线学习");
        }
    }

    /**
     * Plays the whole album from the chapter whose audio id matches the record's book id; when
     * that chapter is no longer in the list, nothing happens.
     */
    private void onContinueAudioClick(ChapterRecord audioRecord, View view) {
        int playIndex = AlbumChapterListView.findAudioPosition(chapters, audioRecord.getBookId());
        if (playIndex != -1) {
            PlayService.startPlayList(getActivity(), AlbumChapterListView.getAudioViews(chapters), playIndex);
        }
    }

    private void onContinuePlayAllClick(View view) {
        PlayService.startPlayList(getActivity(), AlbumChapterListView.getAudioViews(chapters), 0);
    }

    /**
     * Handles the row's audio action button, which toggles playback of that chapter. For a
     * non-subscriber the playlist is the trial subset and the index is remapped. For example, if
     * trial chapters sit at list positions 2 and 5, tapping the chapter at position 5 plays index
     * 1 of a two-item playlist.
     */
    private void onAudioItemClick(AlbumChapterListView item, int chapterIndex, View view) {
        if (!isSub && !item.isTrial) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.list_item_buy_hint));
        } else {
            ArrayList<AudioView> playList;
            int playIndex = chapterIndex;
            if (!isSub) {
                playList = AlbumChapterListView.getAudioViews(trialChapters);
                playIndex = findChapterIndex(item.chapterId);
            } else {
                playList = AlbumChapterListView.getAudioViews(chapters);
            }
            // With no play service instance the state counts as 0, which starts playback.
            int state = PlayService.getInstance() != null
                    ? PlayService.getInstance().getPlayStateFor(item.audio.audioId) : 0;
            // start playback from states 0, 3 and 4, otherwise pause
            if (state == 0 || state == 3 || state == 4) {
                PlayService.startPlayList(activity, playList, playIndex);
            } else {
                PlayService.sendPause(activity);
            }
        }
    }

    /**
     * The video row button downloads the video when allowed, and shows an online-only notice
     * otherwise.
     */
    private void onVideoItemClick(AlbumChapterListView item, View view) {
        if (canDownload) {
            DownloadMapper.downloadVideo(getActivity(), item.video, 21);
        } else {
            ToastUtils.showToast(activity, "本课程仅支持在线学习");
        }
    }

    private void onPauseAudioClick(View view) {
        PlayService.sendPause(getActivity());
    }

    /**
     * Opens the video player with the album's video list built around the recorded chapter's
     * video; nothing happens if the record's id is not found.
     */
    private void onContinueVideoClick(ChapterRecord chapterRecord, View view) {
        int playIndex = AlbumChapterListView.findVideoPosition(chapters, chapterRecord.getBookId());
        if (playIndex != -1) {
            AlbumChapterListView chapter = chapters.get(playIndex);
            AlbumVideoActivity.start(activity, AlbumChapterListView.getVideoViews(chapters, chapter.video, isSub), canDownload);
        }
    }

    /**
     * Handles a tap on a row. Locked chapters show a purchase hint. Audio chapters switch the
     * playing track only when something else is already playing; otherwise the playlist is handed
     * over through sendViewAudio. In both cases the audio detail screen opens. Rich-text chapters
     * open their URL and are recorded as read. Video chapters open the player.
     */
    private void onChapterClick(AlbumChapterListView item, int chapterIndex) {
        if (!isSub && !item.isTrial) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.list_item_buy_hint));
        } else {
            if (item.contentType == ContentType.Audio) {
                ArrayList<AudioView> playList;
                int defPlayIndex = chapterIndex;
                if (!isSub && item.isTrial) {
                    playList = AlbumChapterListView.getAudioViews(trialChapters);
                    defPlayIndex = findChapterIndex(item.chapterId);
                } else {
                    playList = AlbumChapterListView.getAudioViews(chapters);
                }
                // If this chapter's audio is already playing, playback is left as it is and only
                // the detail screen opens.
                if (PlayService.getInstance() != null && PlayService.getInstance().isPlaying()) {
                    if (PlayService.getInstance() != null && !PlayService.getInstance().isCurrentAudio(item.audio.audioId)) {
                        PlayService.startPlayList(activity, playList, defPlayIndex);
                    }
                } else {
                    PlayService.sendViewAudio(activity, playList, defPlayIndex);
                }
                AudioDetailPlayActivity.launch(activity);
            } else if (item.contentType == ContentType.RichText) {
                SysUtils.sendUrlIntent(activity, item.contentUrl);
                // The read chapter stored here is what findPlayingSectionIndex later looks up to
                // pick the section to expand.
                albumApiModel.saveAlbumReadChapter(albumId, item.chapterId);
            } else if (item.contentType == ContentType.Video && item.video != null) {
                AlbumVideoActivity.start(activity, AlbumChapterListView.getVideoViews(chapters, item.video, isSub), canDownload);
            }
        }
    }

    /**
     * Only acts when no album audio is active. It stops the playing animation and replaces the
     * icon, then offers either continue from the last record or play-all from the first chapter.
     */
    private void initContinuePlayHeader() {
        if (!isPlayingAudio) {
            if (playingAnimation.isRunning()) {
                playingAnimation.stop();
            }
            ChapterRecord audioRecord = findLastPlayRecord();
            if (audioRecord != null) {
                headerBinding.iconView.setImageResource(R.drawable.ic_play_continue);
                headerBinding.actionLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.contine_play_bg_color));
                CharSequence text = Utils.createDiffSizeTxt("继续播放  ", audioRecord.getTitle(),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.text_30pt),
                        getActivity().getResources().getDimensionPixelSize(R.dimen.text_26pt));
                headerBinding.titleView.setTextColor(getActivity().getResources().getColor(R.color.contine_play_txt_color));
                headerBinding.titleView.setText(text);
                headerBinding.actionLayout.setOnClickListener(view -> onContinueAudioClick(audioRecord, view));
            } else {
                headerBinding.iconView.setImageResource(R.drawable.ic_play_all);
                headerBinding.actionLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.C4));
                headerBinding.titleView.setTextColor(getActivity().getResources().getColor(R.color.Y3));
                headerBinding.titleView.setText(getActivity().getString(R.string.contine_play_all_hint));
                headerBinding.actionLayout.setOnClickListener(view -> onContinuePlayAllClick(view));
            }
        }
    }

    /**
     * Sets the row's progress text and wires its action button. When downloads are allowed, it
     * also subscribes to download updates for the chapter's audio or video id, and these update
     * the model's error code, flag and percent. Rows whose content type is neither audio nor
     * video, or video rows without a video, get none of this.
     */
    private void bindChapterItem(AlbumChapterItemBinding itemBinding, AlbumChapterListView data, int position) {
        if (data.contentType == ContentType.Audio) {
            AudioView audioView = data.audio;
            data.setPlayProgress(DownloadStatusUtil.getDownloadProgressText(activity, audioView.audioId, audioView.audio.getAudioDuration()));
            if (canDownload) {
                // drop the previous subscription bound to this position before subscribing again
                Disposable disposable = chapterDisposables.get(position);
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = DownloadMapper.getDownloadManager(activity)
                        .observeDownload(data.audio.audioId)
                        .subscribe((download) -> {
                            data.errorCode.set(download.getErrorCode());
                            data.setDownloadFlag(download.getFlag());
                            // Status can be absent, and in that case the percent is left
                            // unchanged.
                            if (download.getStatus() != null) {
                                data.setDownloadProgress(download.getStatus().getPercent());
                            }
                        });
                chapterDisposables.put(position, disposable);
                // Also added to the fragment's inherited disposables collection, alongside the
                // per-row map.
                disposables.add(disposable);
            }
            itemBinding.audioActionView.setOnClickListener(v -> onAudioItemClick(data, position, v));
        } else if (data.contentType == ContentType.Video && data.video != null) {
            VideoView videoView = data.video;
            data.setPlayProgress(DownloadStatusUtil.getDownloadProgressText(activity, videoView.videoId, videoView.video.getAudioDuration()));
            if (canDownload) {
                Disposable disposable = chapterDisposables.get(position);
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = DownloadMapper.getDownloadManager(activity)
                        .observeDownload(data.video.videoId)
                        .subscribe((download) -> {
                            data.errorCode.set(download.getErrorCode());
                            data.setDownloadFlag(download.getFlag());
                            if (download.getStatus() != null) {
                                data.setDownloadProgress(download.getStatus().getPercent());
                            }
                        });
                chapterDisposables.put(position, disposable);
                disposables.add(disposable);
            }
            itemBinding.videoDownloadView.setOnClickListener(v -> onVideoItemClick(data, v));
        }
    }

    /**
     * Used both at setup and when saved video progress changes. It creates the history repository
     * and header binding on first need, and adds a continue header only when findLastPlayRecord
     * returns a record.
     */
    private void updateContinueVideoHeader() {
        if (playHistory == null) {
            playHistory = new AudioListenProgressRepository();
        }
        ChapterRecord record = findLastPlayRecord();
        if (record != null) {
            if (headerBinding == null) {
                headerBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.album_course_content_header, null, false);
            }
            headerBinding.iconView.setImageResource(R.drawable.ic_play_continue);
            headerBinding.actionLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.contine_play_bg_color));
            CharSequence text = Utils.createDiffSizeTxt("继续播放  ", record.getTitle(),
                    getActivity().getResources().getDimensionPixelSize(R.dimen.text_30pt),
                    getActivity().getResources().getDimensionPixelSize(R.dimen.text_26pt));
            headerBinding.titleView.setTextColor(getActivity().getResources().getColor(R.color.contine_play_txt_color));
            headerBinding.titleView.setText(text);
            headerBinding.actionLayout.setOnClickListener(view -> onContinueVideoClick(record, view));
            adapterWithHeaderFooter.addHeader(headerBinding.getRoot());
        }
    }

    /**
     * Keeps the trial chapters in album order, blocking until the list is built; this order is
     * what findChapterIndex indexes into.
     */
    private List<AlbumChapterListView> getTrialChapters() {
        return Observable.fromIterable(chapters)
                .filter(item -> item.isTrial)
                .toList().blockingGet();
    }

    /**
     * Returns the chapter's index within trialChapters, or -1 when the list is null (subscribed
     * users) or the id is absent.
     */
    private int findChapterIndex(String chapterId) {
        if (this.trialChapters != null) {
            for (int i = 0; i < this.trialChapters.size(); i++) {
                if (chapterId.equals(this.trialChapters.get(i).chapterId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the outer section whose child list holds the target chapter. For audio
     * the target is the latest play record's audio id, and otherwise it is the last read chapter
     * id. It returns -1 when there is no record or no match, and sections without a child list are
     * skipped.
     */
    private int findPlayingSectionIndex(List<CommonSectionView<AlbumChapterListView>> albums, ContentType contentType) {
        if (contentType == ContentType.Audio) {
            ChapterRecord playRecord = playHistory.findLatestByAlbumId(albumId);
            if (playRecord != null) {
                for (int i = 0; i < albums.size(); i++) {
                    CommonSectionView<AlbumChapterListView> section = albums.get(i);
                    if (section.childList != null) {
                        for (CommonSectionView<AlbumChapterListView> childSection : section.childList) {
                            AudioView audio = childSection.childItem.audio;
                            if (audio.audioId.equals(playRecord.getBookId())) {
                                return i;
                            }
                        }
                    }
                }
            } else {
                return -1;
            }
        } else {
            String lastReadItem = albumApiModel.getLastReadChapterId(albumId);
            if (lastReadItem != null) {
                for (int i = 0; i < albums.size(); i++) {
                    CommonSectionView<AlbumChapterListView> section = albums.get(i);
                    if (section.childList != null) {
                        for (CommonSectionView<AlbumChapterListView> childSection : section.childList) {
                            if (childSection.childItem.chapterId.equals(lastReadItem)) {
                                return i;
                            }
                        }
                    }
                }
            } else {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns the latest play record of this album, unless it belongs to the last chapter
     * and that chapter was played to the end.
     */
    private ChapterRecord findLastPlayRecord() {
        // An empty or null chapter list yields no record.
        if (this.chapters != null && !this.chapters.isEmpty()) {
            AlbumChapterListView lastChapter = this.chapters.get(this.chapters.size() - 1);
            ChapterRecord record = null;
            if (null != (record = playHistory.findLatestByAlbumId(albumId))) {
                String id = null;
                long duration = 0;
                if (contentType == ContentType.Audio) {
                    id = lastChapter.audio.audioId;
                    duration = lastChapter.audio.audio.getAudioDuration();
                } else {
                    id = lastChapter.video.videoId;
                    duration = lastChapter.video.video.getAudioDuration();
                }
                // A record is dropped only when it belongs to the last chapter and its progress
                // reaches 100 percent. For example, with a duration of 300 and a page count of
                // 150, the result is 150*100/300 = 50, so the record is returned; with a page
                // count of 300 it is 100, and the result is null.
                if (!record.getBookId().equals(id) ||
                        Math.round(record.getPageCount() * 100 / duration) < 100) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * Called from initAudioHeader and whenever this album's play state changes in onEvent. While
     * audio is active it shows pause-all with the running animation, starting it only if it is not
     * already running so repeated events do not restart it.
     */
    public void updatePlayHeader() {
        if (isPlayingAudio) {
            headerBinding.actionLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.C4));
            headerBinding.titleView.setText(getActivity().getResources().getString(R.string.pause_all_audios_txt));
            if (!playingAnimation.isRunning()) {
                headerBinding.iconView.setImageDrawable(playingAnimation);
                playingAnimation.start();
            }
            headerBinding.actionLayout.setOnClickListener((this::onPauseAudioClick));
        } else {
            initContinuePlayHeader();
        }
    }

    /**
     * Finds the row showing the given audio in whichever adapter is in use, and stores the new
     * state on that chapter model so its row updates. For states 3 and 0 it also recomputes the
     * progress text. Non-audio albums, a null audio or a missing match change nothing.
     */
    public void onPlayStateChanged(AudioView audioView, int addState) {
        if (audioView != null && contentType == ContentType.Audio && chapters != null
                && !(contentAdapter instanceof SingleBindAdapter)) {
            CommonSectionAdapter<AlbumChapterListView> adapter = (CommonSectionAdapter) contentAdapter;
            int position = -1;
            // Scans every adapter item; items with no childItem or with non-audio chapters are
            // skipped.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                CommonSectionView<AlbumChapterListView> section = adapter.getItem(i);
                AlbumChapterListView chapter = section.childItem;
                if (chapter != null && chapter.contentType == ContentType.Audio) {
                    if (chapter.audio != null && audioView.audioId.equals(chapter.audio.audioId)) {
                        position = i;
                        break;
                    }
                }
            }
            if (position != -1) {
                AlbumChapterListView listView = adapter.getItem(position).childItem;
                if (addState == 3 || addState == 0) {
                    AudioView chapterAudio = listView.audio;
                    listView.setPlayProgress(DownloadStatusUtil.getDownloadProgressText(activity, chapterAudio.audioId, chapterAudio.audio.getAudioDuration()));
                }
                listView.setPlayState(addState);
                listView.setPlayState(addState);
            }
        } else if (audioView != null && contentType == ContentType.Audio && chapters != null
                && (contentAdapter instanceof SingleBindAdapter)) {
            SingleBindAdapter<AlbumChapterListView, AlbumChapterItemBinding> adapter = (SingleBindAdapter) contentAdapter;
            int position = AlbumChapterListView.findAudioPosition(adapter.getDatas(), audioView.audioId);
            if (position != -1) {
                AlbumChapterListView listView = adapter.getItem(position);
                if (addState == 3 || addState == 0) {
                    AudioView chapterAudio = listView.audio;
                    listView.setPlayProgress(DownloadStatusUtil.getDownloadProgressText(activity, chapterAudio.audioId, chapterAudio.audio.getAudioDuration()));
                }
                listView.setPlayState(addState);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_detail_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Arguments are parsed here so the fields are ready before onActivityCreated builds the
        // adapter.
        parseArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so no events reach the fragment after
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(AudioStateUpdateEvent event) {
        if (contentAdapter != null) {
            AudioView playingAudio = event.audioInfo;
            onPlayStateChanged(playingAudio, event.playState);
            if (playingAudio != null && albumId.equals(playingAudio.album.albumId)) {
                switch (event.playState) {
                    case 0:
                    case 3:
                        isPlayingAudio = false;
                        break;
                    case 1:
                    case 2:
                        isPlayingAudio = true;
                        break;
                }
                updatePlayHeader();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void updateVideoPlayProgress(AlbumVideoProgressSavedEvent event) {
        if (albumId.equals(event.albumId)) {
            updateContinueVideoHeader();
            if (contentAdapter != null) {
                contentAdapter.notifyDataSetChanged();
            }
        }
    }
}
