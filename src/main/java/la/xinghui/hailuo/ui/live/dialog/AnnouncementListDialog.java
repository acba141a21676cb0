/*
 * Shows a bottom sheet listing the announcements of one live session. Creating the view binds the
 * list, loading layout and close button. Just before the sheet shows, loadAnnouncements requests
 * the list for liveId. showAnnouncements then either installs a fresh adapter or moves the loading
 * layout to its empty state. The pending request is held in subscription and disposed in onStop,
 * and the loading layout's reload callback reruns the same request.
 */
package la.xinghui.hailuo.ui.live.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.entity.AnnouncementView;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obleto.imageselector.ui.PictureBrowseActivity;
import com.obleto.imageselector.ui.PictureBrowseLauncher;

import io.reactivex.disposables.Disposable;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class AnnouncementListDialog extends BottomBaseDialog<AnnouncementListDialog> {
    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private AppCompatImageView closeButton;
    private final String liveId;
    /**
     * Handle of the latest list request. loadAnnouncements sets it, and onStop disposes and clears
     * it.
     */
    private Disposable subscription;

    public AnnouncementListDialog(Context context, String liveId) {
        super(context);
        this.liveId = liveId;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        closeButton = view.findViewById(R.id.closeButton);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds an 8dp gap above every item except the first, so items are spaced without a leading
        // gap. NO_POSITION is excluded because a view without an adapter position cannot be placed
        // in the list.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != 0 && parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
                    outRect.top = PixelUtils.dp2px(8f);
                }
            }
        });
        loadingLayout
                .setAllBackgroundColor(R.color.app_background)
                .setEmptyDescText("还没有公告")
                .setOnReloadListener(this::onReloadClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onReloadClick(View v) {
        loadAnnouncements();
    }

    private void onCloseClick(View v){
        dismiss();
    }

    /**
     * Receives the server page. A null or empty list sets status 1. Otherwise a new adapter
     * replaces any earlier one and status 0 is set, so a reload rebuilds the whole list.
     */
    private void showAnnouncements(PageResponse<AnnouncementView> response) throws Exception {
        if (response.list == null || response.list.isEmpty()) {
            loadingLayout.setStatus(1);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new AnnouncementAdapter(mContext, response.list));
            loadingLayout.setStatus(0);
        }
    }

    private void loadAnnouncements() {
        // Status 4 is set before the call while the request is pending; the error handler later
        // sets status 2 after ErrorAction's own handling.
        loadingLayout.setStatus(4);
        subscription = RestClient.getInstance().getLiveService()
                .getAnnList(liveId)
                .compose(RxUtils.io_main())
                .subscribe(this::showAnnouncements, new ErrorAction(mContext) {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        loadingLayout.setStatus(2);
                    }
                });
    }

    @Override
    public View onCreateView() {
        // Landscape scales the width by heightPixels/widthPixels so the sheet keeps the portrait
        // screen width. On a 1920x1080 landscape screen the scale is 1080/1920 = 0.5625, which
        // gives 1080px.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthScale(1f);
        } else {
            widthScale(1f * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels);
        }
        View inflate = View.inflate(mContext, R.layout.dialog_announcement_list, null);
        bindViews(inflate);
        return inflate;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing here keeps a late response from updating views after the dialog has stopped.
        // Clearing the field makes a later check see no pending request.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Loading starts here because it needs the loading layout bound in onCreateView.
     */
    @Override
    public void setUiBeforShow() {
        loadAnnouncements();
    }

    private static class AnnouncementAdapter extends BaseRecvQuickAdapter<AnnouncementView> {
        public AnnouncementAdapter(Context ctx, List<AnnouncementView> data) {
            super(ctx, data, R.layout.item_announcement_layout);
        }

        @Override
        public void convert(BaseViewHolder helper, AnnouncementView item, int position) {
            TextView contentText = helper.getView(R.id.contentText);
            DataBindingAdapters.bindLinkContent(contentText, item.content);
            contentText.setClickable(true);
            SimpleDraweeView imageView = helper.getView(R.id.imageView);
            // A null or empty img hides the picture; any other value shows it and loads that URI.
            if (TextUtils.isEmpty(item.img)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageURI(item.img);
            }
            // The listener is replaced on every bind so a recycled holder opens the picture of the
            // item it now shows. The browser receives the image view as its source view, with
            // animation enabled.
            imageView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    PictureBrowseLauncher.Builder builder = PictureBrowseLauncher.with(AnnouncementAdapter.this.context, PictureBrowseActivity.class);
                    builder.addImage(item.img, true);
                    builder.setSourceView(imageView);
                    builder.setAnimEnabled(true);
                    builder.start();
                }
            });
        }
    }
}
