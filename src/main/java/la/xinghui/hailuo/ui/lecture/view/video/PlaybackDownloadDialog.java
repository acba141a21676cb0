/*
 * Bottom-sheet dialog that lists videos for download, lets the user queue one row at a time or
 * everything not yet downloaded, and shows each row's live download state. onCreateView inflates
 * the content and wires the close and download-all buttons; setUiBeforShow then attaches the list
 * and its adapter. Each bound row subscribes to the download manager's events for its video and
 * updates both the icon and the item's download flag, which the download actions read to skip
 * finished videos. All row subscriptions are collected in one composite that is disposed when the
 * dialog stops.
 */
package la.xinghui.hailuo.ui.lecture.view.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obleto.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.DownloadMapper;

public class PlaybackDownloadDialog extends BottomBaseDialog<PlaybackDownloadDialog> {
    private List<VideoView> videos;
    private Context context;

    public PlaybackDownloadDialog(Context context, List<VideoView> videos) {
        // A null animate view is passed to the base dialog.
        this(context, null, videos);
    }

    public PlaybackDownloadDialog(Context context, View animateView, List<VideoView> videos) {
        super(context, animateView);
        this.videos = videos;
        this.context = context;
        disposables = new CompositeDisposable();
        pendingDisposables = new WeakHashMap<>();
    }

    private View downloadAllButton, closeButton;
    private RecyclerView recyclerView;
    private DownloadAdapter adapter;


    /**
     * Builds download beans for every video whose flag is not 9995, the value that gets the
     * completed icon; 31 is passed through to the bean and to the membership check. Example: with
     * three videos flagged 9995, 9990 and 9995, only the second is queued. If all are finished, a
     * toast is shown and the dialog closes before any permission is asked.
     */
    private void downloadAll() {
        List toDownloads = new ArrayList<>();
        for (VideoView videoView : videos) {
            if (videoView.getDownloadFlag() != 9995) {
                toDownloads.add(videoView.getDownloadBean(context, 31));
            }
        }
        if (toDownloads.isEmpty()) {
            ToastUtils.showToast(context, "已全部下载");
            dismiss();
            return;
        }
        final List downloads = toDownloads;
        // Stops quietly when the membership check fails; the check receives an Activity, so the
        // dialog's context must be one or the cast throws.
        if(!DownloadMapper.checkMembershipPermission((Activity)this.context,31)){
            return;
        }
        // Write-storage permission is requested with request code 100 before anything is queued.
        PermissionHelper.requestPermissions((Activity) context, 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            @SuppressLint("CheckResult")
            public void onPermissionGranted() {
                // The current time in milliseconds serves as the id for this batch of download
                // tasks.
                String requestId = String.valueOf(System.currentTimeMillis());
                // Tasks are added only after the mobile-download confirmation runs its callback.
                DownloadMapper.confirmMobileDownload(context, () -> addToDownloads(downloads, requestId));
            }

            private void addToDownloads(List downloads, String requestId) {
                DownloadMapper.getDownloadManager(context).addDownloadTasks(downloads, requestId).subscribe(resp -> onAddedToDownloads(downloads, resp), error -> onAddError((Throwable) error));
            }

            private void onAddedToDownloads(List downloads, Object resp) throws Exception {
                // The bean list is emptied once the manager accepts it, then a toast is shown and
                // the dialog closes.
                downloads.clear();
                ToastUtils.showToast(context, "已添加到下载列表");
                dismiss();
            }

            private void onAddError(Throwable throwable) throws Exception {
                // On failure the dialog also closes, then shows a failure toast.
                dismiss();
                ToastUtils.showToast(context, "添加下载失败");
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                // On denial nothing is queued; only a tip about storage permission is shown.
                PermissionHelper.showPermissionTip(context, context.getResources().getString(com.avoscloud.leanchatlib.R.string.permission_external_storage_tip));

            }
        });
    }

    private void onCloseClicked(View view) {
        PlaybackDownloadDialog.this.dismiss();
    }

    private void onDownloadAllClicked(View view) {
        downloadAll();
    }

    private void initViews(View view) {
        downloadAllButton = view.findViewById(R.id.download_all_btn);
        closeButton = view.findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(v -> onCloseClicked(v));
        recyclerView = view.findViewById(R.id.download_list);
        downloadAllButton.setOnClickListener(v -> onDownloadAllClicked(v));
    }

    @Override
    public View onCreateView() {
        View contentView = View.inflate(mContext, R.layout.layout_video_download_dialog, null);
        initViews(contentView);
        return contentView;
    }

    private CompositeDisposable disposables;

    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    private WeakHashMap<Integer, Disposable> pendingDisposables;

    @Override
    public void setUiBeforShow() {
        // Relies on onCreateView having already found recyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .marginResId(R.dimen.item_margin_left, R.dimen.item_margin_left)
                .sizeResId(R.dimen.divider_size)
                .colorResId(com.avoscloud.leanchatlib.R.color.app_line_color)
                .showLastDivider()
                .build());
        adapter = new DownloadAdapter(context, videos);
        recyclerView.setAdapter(adapter);
    }

    private class DownloadAdapter extends BaseRecvQuickAdapter<VideoView> {
        public DownloadAdapter(Context context, List<VideoView> videos) {
            super(context, videos, R.layout.video_download_item);
        }

        private void downloadItem(VideoView item, View view) {
            // Same finished-video check as downloadAll, so tapping a completed row does nothing.
            if (item.getDownloadFlag() != 9995) {
                DownloadMapper.downloadVideo((Activity) PlaybackDownloadDialog.this.context, item, 31);
            }
        }

        @Override
        public void convert(BaseViewHolder holder, VideoView item, int position) {
            holder.setTextValue(R.id.video_name, item.title);
            ImageView downloadIcon = holder.getView(R.id.video_download_icon);
            // Holders are rebound as the list scrolls. The earlier subscription bound to this
            // row's icon is disposed first, so each row has at most one observer.
            Object oldTag = downloadIcon.getTag();
            Disposable old = oldTag instanceof Disposable ? (Disposable) oldTag : null;
            if (old != null && !old.isDisposed()) {
                old.dispose();
            }
            Disposable disposable = DownloadMapper.getDownloadManager(PlaybackDownloadDialog.this.context).observeDownload(item.videoId).subscribe(event -> {
                // Events whose id differs from this row's video are ignored.
                if (item.videoId.equals(event.getId())) {
                    int flag = event.getFlag();
                    item.setDownloadFlag(flag);
                    // Flags 9990, 9993, 9994 and 9996 show the not-yet icon, 9995 the completed
                    // icon, and any other value the downloading icon; the item's flag is updated
                    // first so later taps and download-all see the new state.
                    if (flag == 9990 || flag == 9993 || flag == 9996 || flag == 9994) {
                        downloadIcon.setImageResource(R.drawable.icon_video_download_not_yet_btn);
                    } else if (flag == 9995) {
                        downloadIcon.setImageResource(R.drawable.icon_video_download_completed);
                    } else {
                        downloadIcon.setImageResource(R.drawable.icon_video_download_downloading_btn);
                    }
                }
            });
            // The subscription is kept three ways: by position in the weak map, as the icon's tag
            // so the next rebind can dispose it, and in the composite so onStop disposes it.
            pendingDisposables.put(position, disposable);
            downloadIcon.setTag(disposable);
            disposables.add(disposable);
            // Row clicks use the item bound at this position; rebinding replaces the listener.
            holder.itemView.setOnClickListener(v -> downloadItem(item, v));
        }
    }
}
