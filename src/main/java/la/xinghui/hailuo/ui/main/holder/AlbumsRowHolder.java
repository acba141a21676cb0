/*
 * Shows a horizontal list of album covers with a refresh button and an optional "more" link.
 * onCreateViewHolder sets up the list with its own AlbumAdapter, and bindRow only swaps that
 * adapter's data and sets the click handlers. Tapping refresh cancels any pending request, spins
 * the state icon and asks HomeService.changeAlbum for a new set. On success the list is written
 * back into the row data and the row is rebound through notifyItemChanged; on error only the spin
 * stops. The request and the animator are kept in fields so cancelRefresh can stop the one
 * outstanding refresh, including when a view is recycled.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import io.reactivex.disposables.Disposable;
import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.AlbumHomeView;
import la.xinghui.hailuo.entity.ui.home.AlbumsRow;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class AlbumsRowHolder extends BaseRowHolder<AlbumsRow> {

    /**
     * This is the latest refresh request; disposing it keeps its callbacks from running after a
     * cancel.
     */
    private Disposable changeAlbumSubscription;
    /**
     * This is the running spin. It is kept so cancelRefresh can stop it and reset the rotation of
     * the icon it turns.
     */
    private ObjectAnimator refreshAnimator;
    /**
     * Created in onCreateViewHolder, one per holder. bindRow reuses the bound holder's one and only
     * swaps the data, so creation must come first.
     */
    private AlbumAdapter albumAdapter;

    public AlbumsRowHolder(Context context) {
        super(context, R.layout.item_albums_list);
    }

    @Override
    public void bindRow(BaseHolder holder, @NonNull AlbumsRow data) {
        ((AlbumAdapter) ((RecyclerView) holder.retrieveView(R.id.albums_rv)).getAdapter()).setData(data.list);
        // The listener is set again on every bind so it captures the current holder and row data.
        holder.getView(R.id.refresh_tv).setOnClickListener(view -> onRefreshClick(holder, data, view));
        View moreView = holder.getView(R.id.more_tv);
        // Without a link the "more" view is hidden and keeps no listener from being set.
        if (TextUtils.isEmpty(data.moreLink)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(view -> onMoreClick(data, view));
        }
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView recyclerView = holder.retrieveView(R.id.albums_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(context)
                        .colorResId(R.color.playerview_layout_bg)
                        .sizeProvider((position, param) -> {
                            // The 15dp end margin and 20dp gaps, together with the 15dp header
                            // divider, are the spacing values calcCoverWidth subtracts.
                            if (recyclerView.getAdapter() != null && (recyclerView.getAdapter().getItemCount() - 1) == position) {
                                return PixelUtils.dp2px(15);
                            }
                            return PixelUtils.dp2px(20);
                        })
                        .sizeHeaderDivider(PixelUtils.dp2px(15))
                        .build());
        // The adapter starts with no data; bindRow supplies the list.
        albumAdapter = new AlbumAdapter(context, null);
        recyclerView.setAdapter(albumAdapter);
        return holder;
    }

    // spins the refresh icon while a new set of albums is loaded
    private void refreshAlbums(BaseHolder holder, AlbumsRow data) {
        // Cancelling first ensures that only one request and one spinning animator exist at a
        // time.
        cancelRefresh();
        ImageView imageView = holder.retrieveView(R.id.state_iv);
        // A linear 0-359 turn repeated without end gives a continuous spin. Its 400ms duration is
        // the threshold that stopRefreshAnimation compares against.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 359);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(400);
        animator.start();
        refreshAnimator = animator;
        // The request is composed with RxUtils.io_main. Success is handled by onAlbumsChanged; on
        // failure ErrorAction receives the context and the overridden onError stops the spin.
        changeAlbumSubscription = RestClient.getInstance().getHomeService().changeAlbum()
                .compose(RxUtils.io_main())
                .subscribe(v -> onAlbumsChanged(imageView, animator, data, holder, v),
                        new ErrorAction(context) {
                            @Override
                            public void onError(Throwable throwable) {
                                stopRefreshAnimation(imageView, animator);
                            }
                        });

    }

    private void cancelRefresh() {
        // Only a live subscription is disposed; an already finished one is left alone.
        if (changeAlbumSubscription != null && !changeAlbumSubscription.isDisposed()) {
            changeAlbumSubscription.dispose();
        }
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
            // The rotation is reset so a cancelled spin does not leave the icon tilted.
            Object target = refreshAnimator.getTarget();
            if (target instanceof View) {
                ((View) target).setRotation(0);
            }
            refreshAnimator = null;
        }
    }

    private void onRefreshClick(BaseHolder holder, @NonNull AlbumsRow data, View v) {
        refreshAlbums(holder, data);
    }

    private void onMoreClick(@NonNull AlbumsRow data, View v) {
        SysUtils.sendUrlIntent(context, data.moreLink);
    }

    private void onAlbumsChanged(ImageView imageView, ObjectAnimator animator,
                                 AlbumsRow data, BaseHolder holder, HomeService.ChangeAlbumResponse v) throws Exception {
        stopRefreshAnimation(imageView, animator);
        // The new list is stored in the row object itself, so the rebind started by
        // notifyItemChanged hands it to the adapter through bindRow.
        data.list = v.list;
        // -1 means the holder is no longer attached to an adapter position, so there is no row to
        // refresh.
        if (holder.getAdapterPosition() != -1) {
            getAdapter().notifyItemChanged(holder.getAdapterPosition());
        }
    }

    // lets a short spin finish its current turn, otherwise resets the icon at once
    private void stopRefreshAnimation(View imageView, ObjectAnimator animator) {
        if (imageView != null && animator != null) {
            // The play time counts from the start, so a value under 400ms means the first turn is
            // still running. Once that time has passed, the icon is snapped back to 0 and the
            // animator is cancelled.
            if (animator.getCurrentPlayTime() < 400) {
                animator.setRepeatCount(0);
            } else {
                imageView.setRotation(0);
                animator.cancel();
            }
        }
    }

    private static class AlbumAdapter extends BaseRecvQuickAdapter<AlbumHomeView> {
        public AlbumAdapter(Context context, List<AlbumHomeView> data) {
            super(context, data, R.layout.item_albums);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            SimpleDraweeView coverView = (SimpleDraweeView) holder.getView(R.id.sd);
            ViewGroup.LayoutParams lp = coverView.getLayoutParams();
            // A value of 3.3 fits three whole covers and part of a fourth across the screen.
            lp.width = calcCoverWidth(3.3f);
            return holder;
        }

        // width of one cover so that the given number of covers fill the screen
        private int calcCoverWidth(float coversPerScreen) {
            // A count of zero or less falls back to MATCH_PARENT, so the division below never gets
            // a zero or negative divisor.
            if (coversPerScreen <= 0) {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int itemCount = (int) Math.ceil(coversPerScreen);
            // For example, at 3px per dp on a 1080px screen with coversPerScreen = 3.3, four covers are visible:
            // (1080 - 45 - 3 * 60) / 3.3 = 855 / 3.3, truncated to 259px. Only the leading 15dp
            // margin is subtracted.
            return (int) ((screenWidth - PixelUtils.dp2px(15) - (itemCount - 1) * PixelUtils.dp2px(20)) * 1.0f / coversPerScreen);
        }

        @Override
        public void convert(BaseViewHolder holder, AlbumHomeView item, int position) {
            SimpleDraweeView coverView = (SimpleDraweeView) holder.getView(R.id.sd);
            String coverUrl = YJFile.getUrl(item.cover);
            if (!TextUtils.isEmpty(coverUrl)) {
                // The cover is requested at 80x112dp, whatever the width of the view.
                QNImageLoaderFactory.getInstance()
                        .createQNImageLoader(context, coverView)
                        .mode(1)
                        .configWidth(PixelUtils.dp2px(80))
                        .configHeight(PixelUtils.dp2px(112))
                        .addOriUrl(coverUrl)
                        .display();
            } else {
                coverView.setImageURI(new Uri.Builder()
                        .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                        .path(String.valueOf(R.color.img_placehoder_color))
                        .build());
            }
            // The listener is cleared when there is no actionUrl, so a reused view does not open
            // an earlier album's URL.
            if (!TextUtils.isEmpty(item.actionUrl)) {
                holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        SysUtils.sendUrlIntent(context, item.actionUrl);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Recycling cancels the refresh, so neither the request nor the spin outlives the view.
     */
    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        cancelRefresh();
    }
}
