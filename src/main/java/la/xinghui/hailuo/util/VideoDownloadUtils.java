/*
 * Picks the playback source for an IjkVideoView and cleans up a video's offline download record.
 * Every method starts by looking up the download record by video id. When that record's file
 * exists, the player gets the local path plus an encryption key built from the record's flags;
 * otherwise it gets an online URL. Progress is saved by reusing ChapterRecord fields in the
 * listen-progress repository.
 */
package la.xinghui.hailuo.util;

import android.content.Context;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.filedownload.function.DownloadFunction;
import la.xinghui.hailuo.filedownload.function.DownloadPaths;
import la.xinghui.hailuo.filedownload.function.AudioUrlUtils;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.repository.entity.ChapterRecord;
import la.xinghui.repository.entity.DownloadRecord;
import la.xinghui.repository.repo.AudioListenProgressRepository;

public class VideoDownloadUtils {
/**
 * 移除该视频的下载任务
 */
public static void resumeDownload(Context context, VideoView videoView) {
// Deletes the task and, once deleteTask emits, removes the download entry by URL; with no record
// nothing happens, and errors are dropped.
DownloadRecord record = DownloadMapper.getDownloadManager(context).findByVideoId(videoView.videoId);
if (record != null) {
DownloadMapper.getDownloadManager(context).deleteTask(record.getTaskId(), true)
.compose(RxUtils.io_main())
.subscribe(new Observer<Object>() {
@Override
public void onSubscribe(Disposable d) {
}
@Override
public void onNext(Object o) {
DownloadFunction downloadFunction = new DownloadFunction(context);
downloadFunction.removeByUrl(record.getUrl());
}
@Override
public void onError(Throwable e) {
}
@Override
public void onComplete() {
}
});
}
}
/**
 * 恢复脏数据
 */
public static void recoverCorruptDownload(Context context, IjkVideoView ijkVideoView, VideoView videoView) {
DownloadRecord record = DownloadMapper.getDownloadManager(context).findByVideoId(videoView.videoId);
if (record != null) {
// The player is re-pointed only from onNext or onError; with no record, or a stream that completes
// without emitting, its source is left as it was.
DownloadMapper.getDownloadManager(context).deleteTask(record.getTaskId(), true)
.compose(RxUtils.io_main())
.subscribe(new Observer<Object>() {
@Override
public void onSubscribe(Disposable d) {
}
@Override
public void onNext(Object o) {
DownloadFunction downloadFunction = new DownloadFunction(context);
downloadFunction.removeByUrl(record.getUrl());
ToastUtils.showToast(context, "离线文件可能已损坏，请重新下载。");
// setPlaySource repeats the lookup after the deletion and uses the online URL if no record or file
// remains.
setPlaySource(context, ijkVideoView, videoView);
}
@Override
public void onError(Throwable e) {
ToastUtils.showToast(context, "离线文件可能已损坏，请重新下载。");
// When deletion fails the local file is skipped and the raw online URL is used directly.
ijkVideoView.setUrl(videoView.video.url);
}
@Override
public void onComplete() {
}
});
}
}
/**
 * 保存学习进度。
 */
public static void saveProgress(AudioListenProgressRepository repo, VideoView videoView, long audioPosition) {
// ChapterRecord fields are reused. url holds albumId (null for a video without album), bookId holds
// videoId, createdTime holds duration and pageCount holds position. The position must fit in an int.
if (videoView != null) {
ChapterRecord record = new ChapterRecord();
record.setUrl(videoView.album != null ? videoView.album.albumId : null);
record.setBookId(videoView.videoId);
record.setTitle(videoView.title);
record.setCreatedTime(videoView.video.getAudioDuration()); // set video duration here
// One timestamp feeds both updatedTime and sortOrder, so the two always agree.
long now = System.currentTimeMillis();
record.setUpdatedTime(now);
record.setSortOrder(now);
record.setPageCount((int) audioPosition); // playback position
repo.save(record);
}
}
public static void setPlaySource(Context context, IjkVideoView ijkVideoView, VideoView videoView) {
DownloadRecord record = DownloadMapper.getDownloadManager(context).findByVideoId(videoView.videoId);
if (record == null) {
ijkVideoView.setUrl(videoView.video.url);
} else {
File file = DownloadPaths.getDownloadFile(record.getMd5(), record.getEtag());
// A record whose file is missing falls back to the online URL.
if (file.exists()) {
if (record.getFlags() != null) {
// The key is set before the URL; records with null flags get none.
ijkVideoView.setEncryptedKey(AudioUrlUtils.getEncryptedKey(record.getFlags()));
}
ijkVideoView.setUrl(file.getAbsolutePath());
} else {
ijkVideoView.setUrl(videoView.video.url);
}
}
}
/**
 * 设置播放源。
 */
public static void setPlaySourceOnline(Context context, IjkVideoView ijkVideoView, VideoView videoView, boolean encodeUrl) {
DownloadRecord record = DownloadMapper.getDownloadManager(context).findByVideoId(videoView.videoId);
if (record == null) {
// Without a record, a non-empty DRM URL wins; otherwise encodeUrl picks getDecodeUrl over the raw
// url.
String drmUrl = videoView.video.getMetaDrmUrl();
if (TextUtils.isEmpty(drmUrl)) {
if (encodeUrl) {
ijkVideoView.setUrl(videoView.video.getDecodeUrl());
} else {
ijkVideoView.setUrl(videoView.video.url);
}
} else {
ijkVideoView.setUrl(drmUrl);
}
} else {
File file = DownloadPaths.getDownloadFile(record.getMd5(), record.getEtag());
if (file.exists()) {
if (record.getFlags() != null) {
ijkVideoView.setEncryptedKey(AudioUrlUtils.getEncryptedKey(record.getFlags()));
}
ijkVideoView.setUrl(file.getAbsolutePath());
} else {
// Same fallback order as the no-record case when the downloaded file is missing.
String drmUrl = videoView.video.getMetaDrmUrl();
if (TextUtils.isEmpty(drmUrl)) {
if (encodeUrl) {
ijkVideoView.setUrl(videoView.video.getDecodeUrl());
} else {
ijkVideoView.setUrl(videoView.video.url);
}
} else {
ijkVideoView.setUrl(drmUrl);
}
}
}
}
}
