package la.xinghui.hailuo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.NetworkUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.AlbumView;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.filedownload.DownloadManager;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.hailuo.filedownload.function.DownloadPaths;
import la.xinghui.hailuo.filedownload.function.AudioUrlUtils;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView;
import la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItem;
import la.xinghui.hailuo.ui.download.detail.DownloadItemViewModel;
import la.xinghui.hailuo.ui.view.dialog.MemberShipTipsDialog;
import la.xinghui.repository.entity.DownloadCategory;
import la.xinghui.repository.entity.DownloadRecord;

public class DownloadMapper {

    /**
     * Deferred action that confirmMobileDownload runs once the network choice allows the download;
     * it takes no arguments and returns nothing.
     */
    public interface Callback {
        void call();
    }

    /**
     * 校验会员身份后下载权限
     */
    public static boolean checkMembershipPermission(Activity activity, int memberShipType) {
        // Only type 3 is gated: a gold-or-above user passes, and anyone else sees the membership
        // tip dialog and gets false. Any other type returns true with no check, e.g. type 1 always
        // passes.
        if (memberShipType == 3){
            if (AppHelper.isGoldOrAbove(activity)) {
                return true;
            }else {
                MemberShipTipsDialog memberShipTipsDialog = new MemberShipTipsDialog(activity,
                        activity.getResources().getString(R.string.membership_tips), App.instance.getResources().getString(R.string.know));
                memberShipTipsDialog.show();
                return false;
            }
        }
        return true;
    }


    /**
     * The current connection decides whether callback runs. On Wi-Fi it runs at once. On mobile
     * data it runs at once unless the user chose Wi-Fi-only downloads, and then it waits for the
     * dialog's confirm button. With neither connection a toast is shown and callback never runs. A
     * null callback is tolerated on every path.
     */
    public static void confirmMobileDownload(final Context context, final Callback callback) {
        if (NetworkUtils.isConnectedWifi(context)) {
            if (callback != null) {
                callback.call();
            }
        } else if (NetworkUtils.isConnectedMobile(context)) {
            if (AppPreferences.ofCurrentUser(context).isOnlyDownloadInWifi()) {
                final NormalDialog mobileDownloadTipsDialog = DialogUtils.getTwoBtnsDialog(context, context.getString(R.string.mobileDownloadTips), context.getString(R.string.cancel), context.getString(R.string.mobile_download_confirm));
                // The first (cancel) button only dismisses; the second runs callback before
                // dismissing.
                mobileDownloadTipsDialog.setOnBtnClickL(mobileDownloadTipsDialog::superDismiss, () -> {
                    if (callback != null) {
                        callback.call();
                    }
                    mobileDownloadTipsDialog.superDismiss();
                });
            } else {
                if (callback != null) {
                    callback.call();
                }
            }
        } else {
            ToastUtils.showToast(context, "");
        }
    }

    /**
     * Items without a record are skipped, so the result can be shorter than list and its indexes
     * need not match list positions; an empty list gives an empty result.
     */
    public static ArrayList<AudioView> toAudioViews(List<DownloadItemViewModel> list) {
        ArrayList<AudioView> audioViews = new ArrayList<>();
        for (DownloadItemViewModel item : list) {
            DownloadRecord record = item.record;
            if (record != null) {
                audioViews.add(toAudioView(record));
            }
        }
        return audioViews;
    }

    /**
     * Uses the same record-to-field pairing as toVideoView and adds cover URL as category and
     * referer as author. The shared pairs are task id, file name as media URL, created time as
     * duration, url as album id, last-modified as title, downloaded bytes as created, category
     * sort order as type and file path as cover. Change both methods together so audio and video
     * views of one record stay consistent.
     */
    public static AudioView toAudioView(DownloadRecord record) {
        AudioView audioView = new AudioView();
        audioView.audioId = record.getTaskId();
        audioView.audio = new YJFile();
        audioView.audio.url = record.getFileName();
        audioView.audio.meta = new HashMap<>();
        audioView.audio.meta.put("duration", record.getCreatedTime());
        audioView.album = new AlbumView();
        audioView.album.albumId = record.getUrl();
        audioView.title = record.getLastModified();
        audioView.category = record.getCoverUrl();
        audioView.album.title = record.getTitle();
        audioView.created = DownloadMapper.unboxLongOrZero(record.getDownloadedBytes());
        audioView.author = record.getReferer();
        audioView.type = record.getCategory().getSortOrder();
        audioView.cover = new YJFile();
        audioView.cover.url = record.getFilePath();
        return audioView;
    }

    public static DownloadCategoryView toDownloadCategoryView(DownloadCategory category) {
        DownloadCategoryView categoryView = new DownloadCategoryView();
        categoryView.categoryId = category.getCategoryId();
        categoryView.title = category.getDescription();
        categoryView.remark = category.getIcon();
        // A null sort order becomes category type 0.
        categoryView.categoryType = unboxIntOrZero(category.getSortOrder());
        categoryView.brief = category.getName();
        categoryView.fileCount.set(category.getCount());
        return categoryView;
    }



    public static DownloadRecord toDownloadEntity(DownloadingItem item) {
        DownloadRecord entity = new DownloadRecord();
        entity.setTaskId(item.taskId);
        entity.setFileName(item.fileName);
        entity.setMd5(item.url);
        entity.setEtag(item.savePath);
        entity.setFlags(item.status);
        return entity;
    }


    public static DownloadingItem toDownloadingItem(DownloadRecord entity) {
        DownloadingItem item = new DownloadingItem();
        item.taskId = entity.getTaskId();
        item.fileName = entity.getFileName();
        item.status = entity.getFlags();
        item.url = entity.getMd5();
        item.savePath = entity.getEtag();
        String referer = entity.getReferer();
        String source = entity.getSource();
        item.extra.set(entity.getCookie());
        item.categoryId = entity.getCategoryId();
        item.subtitle.set(entity.getLastModified());
        // The title is the save path joined to the URL with the platform separator, e.g. etag
        // "/sdcard/dl" and md5 "a.mp3" give "/sdcard/dl/a.mp3".
        item.title.set(TextUtils.concat(entity.getEtag(), File.separator, entity.getMd5()).toString());

        long fileSize = unboxLongOrZero(entity.getSize());
        item.updateTime = DownloadMapper.unboxLongOrZero(entity.getCreatedTime());
        item.remainingTime.set(DownloadMapper.unboxLongOrZero(entity.getSpeed()));
        long downloadedBytes = DownloadMapper.unboxLongOrZero(entity.getDownloadedBytes());
        String message = entity.getMessage();
        item.downloadFlag.set(unboxIntOrZero(entity.getPriority()));

        // The byte counts come from the finish-time and start-time columns, each read as 0 when
        // null.
        item.totalBytes.set(DownloadMapper.unboxLongOrZero(entity.getFinishTime()));
        item.downloadedBytes.set(DownloadMapper.unboxLongOrZero(entity.getStartTime()));

        // Runs after both byte counts are set; formatSize and errorCode receive the same
        // getProgress() value, the first with a percent sign appended.
        item.formatSize.set(item.getProgress() + "%");
        item.errorCode.set(item.getProgress());

        // When both stored counts are 0 or null the progress text is blank; otherwise it reads
        // downloaded/total, e.g. start 512 and finish 1024 give formatSize(512) + "/" +
        // formatSize(1024).
        if (DownloadMapper.unboxLongOrZero(entity.getStartTime()) == 0 && DownloadMapper.unboxLongOrZero(entity.getFinishTime()) == 0) {
            item.progressText.set("");
        } else {
            item.progressText.set(FileSizeFormatter.formatSize(DownloadMapper.unboxLongOrZero(entity.getStartTime())) + "/" + FileSizeFormatter.formatSize(DownloadMapper.unboxLongOrZero(entity.getFinishTime())));
        }
        return item;
    }

    /**
     * Shares its field pairing with toAudioView and also stores the resolved URL of the file name
     * under the empty meta key.
     */
    public static VideoView toVideoView(DownloadRecord record) {
        VideoView videoView = new VideoView();
        videoView.videoId = record.getTaskId();
        videoView.video = new YJFile();
        videoView.video.url = record.getFileName();
        videoView.video.meta = new HashMap<>();
        videoView.video.meta.put("duration", record.getCreatedTime());
        videoView.video.meta.put("", AudioUrlUtils.resolveUrl(record.getFileName(), ""));
        videoView.album = new AlbumView();
        videoView.album.albumId = record.getUrl();
        videoView.title = record.getLastModified();
        videoView.album.title = record.getTitle();
        videoView.created = DownloadMapper.unboxLongOrZero(record.getDownloadedBytes());
        videoView.type = record.getCategory().getSortOrder();
        videoView.cover = new YJFile();
        videoView.cover.url = record.getFilePath();
        return videoView;
    }

    /**
     * The Wi-Fi-only flag is read from the current user's preferences on every call, so a changed
     * setting applies to the next download.
     */
    public static DownloadManager getDownloadManager(Context context) {
        boolean onlyWifi = AppPreferences.ofCurrentUser(context).isOnlyDownloadInWifi();
        DownloadManager downloadManager = DownloadManager.create(context);
        downloadManager.setWifiOnly(onlyWifi);
        return downloadManager;
    }

    /**
     * Order matters: storage permission first (request code 100), then the network check, then
     * addTask. The toast appears for each success emission, and a denied permission shows the
     * storage tip without queuing anything. index is passed through to the view's download bean.
     */
    public static void downloadVideo(final Activity activity, final VideoView videoView, int index) {
        PermissionHelper.requestPermissions(activity, 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onPermissionGranted() {
                        confirmMobileDownload(activity, () -> {
                            DownloadManager dm = getDownloadManager(App.instance);
                            dm.addTask(videoView.getDownloadBean(activity, index))
                                    .subscribe(success -> ToastUtils.showToast(activity, "已添加到下载列表"));
                        });
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        PermissionHelper.showPermissionTip(activity, activity.getResources().getString(com.avoscloud.leanchatlib.R.string.permission_external_storage_tip));
                    }
                });

    }

    /**
     * Follows the same chain as downloadVideo, preceded by the membership check on the audio's
     * type, which returns before any permission prompt when it fails.
     */
    public static void downloadAudio(final Activity activity, final AudioView audioView) {
        if (!checkMembershipPermission(activity, audioView.type)) {
            return;
        }
        PermissionHelper.requestPermissions(activity, 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onPermissionGranted() {
                        confirmMobileDownload(activity, () -> {
                            DownloadManager dm = getDownloadManager(App.instance);
                            dm.addTask(audioView.getDownloadBean(activity))
                                    .subscribe(success -> ToastUtils.showToast(activity, "已添加到下载列表"));
                        });
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        PermissionHelper.showPermissionTip(activity, activity.getResources().getString(com.avoscloud.leanchatlib.R.string.permission_external_storage_tip));
                    }
                });

    }

    /**
     * Null-to-zero unboxing used by the converters, so absent database values read as 0 instead of
     * throwing during unboxing.
     */
    public static int unboxIntOrZero(Integer value) {
        return value == null ? 0 : value;
    }

    public static long unboxLongOrZero(Long value) {
        return value == null ? 0 : value;
    }

    /**
     * Any flag outside the five listed states returns 0, meaning no icon resource.
     */
    public static int getIconResource(int downloadFlag) {
        int res = 0;
        switch (downloadFlag) {
            case DownloadFlagUtils.COMPLETED:
                res = R.drawable.ic_account_circle_white_24px;
                break;
            case DownloadFlagUtils.WAITING:
                res = R.drawable.ic_radio_white_24px;
                break;
            case DownloadFlagUtils.STARTED:
                res = R.drawable.ic_play_circle_outline_white_24dp;
                break;
            case DownloadFlagUtils.PAUSED:
                res = R.drawable.ic_picture_as_pdf_white_24dp;
                break;
            case DownloadFlagUtils.FAILED:
                res = R.drawable.ic_subtitles_white_24px;
                break;
        }
        return res;
    }


    /**
     * Adds one entry per item in dataList order, so playIndex addresses the same position the
     * caller used in dataList.
     */
    public static VideoPlayList toVideoPlayList(List<DownloadItemViewModel> dataList, int currentIndex) {
        VideoPlayList playList = new VideoPlayList();
        playList.videoList = new ArrayList<>();
        playList.playIndex = currentIndex;
        for (DownloadItemViewModel item : dataList) {
            playList.videoList.add(toVideoView(item.record));
        }
        return playList;
    }

    /**
     * The context is taken once from the fragment's activity, before the permission request, and
     * the queued task's result is not observed.
     */
    public static void downloadFromFragment(final Fragment fragment, final DownloadingItem item) {
        final Context context = fragment.getActivity();
        PermissionHelper.requestPermissions(fragment, 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onPermissionGranted() {
                        confirmMobileDownload(context, () -> getDownloadManager(context)
                                .addTask(toDownloadEntity(item))
                                .subscribe());
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        PermissionHelper.showPermissionTip(context, context.getResources().getString(com.avoscloud.leanchatlib.R.string.permission_external_storage_tip));
                    }
                });


    }
}
