/*
 * Shows a home-feed lecture row: a nested list of lectures, a refresh control that fetches a
 * different set, and an optional "more" link. On refresh, the icon spins while changeLecture runs
 * through RestClient with the RxUtils io-to-main transform. The cell then writes the returned list
 * into the row data and asks the outer adapter to rebind that row, and bindRow feeds the new list
 * into the nested adapter. requestDisposable holds the one in-flight request, and a new refresh or
 * recycling disposes it. The nested LectureListAdapter runs a one-second countdown for each
 * lecture, keyed by lectureId, and removes the item when its countdown ends.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.TopCenterScaleType;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.Lecture2Row;
import la.xinghui.hailuo.entity.ui.home.LectureBaseView;
import la.xinghui.hailuo.entity.ui.home.LectureItemView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.lecture.view.LectureCountDownView;
import la.xinghui.hailuo.util.UiUtils;

public class LectureCell extends BaseRowHolder<Lecture2Row> {

    /**
     * Assigned in onCreateViewHolder; bindRow reaches the nested adapter through the RecyclerView
     * instead of through this field.
     */
    private LectureListAdapter lectureAdapter;
    /**
     * At most one change request is held; each refresh disposes the previous request before
     * starting another.
     */
    private Disposable requestDisposable;

    public LectureCell(Context context) {
        super(context, R.layout.cell_lecture);
    }

    private void refreshLecture(final BaseHolder baseViewHolder, final Lecture2Row data) {
        // Disposing the earlier request first keeps an older response from overwriting a newer
        // one, and its doOnDispose stops the old spin.
        disposeRequest();
        final ImageView ivRefresh = (ImageView) baseViewHolder.retrieveView(R.id.iv_refresh);
        // One 0-to-359 degree turn every 400 ms, repeated until stopRotation ends it.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0.0F, 359.0F);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(400);
        anim.start();
        // Success, error and dispose each call stopRotation, so the spin ends however the request
        // finishes.
        requestDisposable = RestClient.getInstance().getHomeService()
                .changeLecture()
                .compose(RxUtils.io_main())
                .doOnDispose(() -> stopRotation(ivRefresh, anim))
                .subscribe(
                        changeLectureResponse -> {
                            onChangeSuccess(ivRefresh, anim, data, baseViewHolder, changeLectureResponse);
                        },
                        new ErrorAction(context) {
                            @Override
                            public void onError(Throwable throwable) {
                                // On failure the override only stops the spin.
                                stopRotation(ivRefresh, anim);
                            }
                        }
                );
    }

    /**
     * Does nothing when no request was made or the last one is already disposed.
     */
    private void disposeRequest() {
        if (requestDisposable != null) {
            if (!requestDisposable.isDisposed()) {
                requestDisposable.dispose();
            }
        }
    }

    private void onRefreshClicked(BaseHolder baseViewHolder, @NonNull Lecture2Row data, View view) {
        refreshLecture(baseViewHolder, data);
    }

    private void onMoreClicked(@NonNull Lecture2Row data, View view) {
        SysUtils.sendUrlIntent(context, data.moreLink);
    }

    /**
     * Mutates the bound row in place and relies on the outer adapter rebinding it, which makes
     * bindRow push data.list into the nested adapter.
     */
    private void onChangeSuccess(ImageView ivRefresh, ObjectAnimator anim, Lecture2Row data, BaseHolder baseViewHolder, HomeService.ChangeLectureResponse changeLectureResponse) throws Exception {
        stopRotation(ivRefresh, anim);
        data.list = changeLectureResponse.list;
        // getAdapterPosition is -1 when the holder no longer has a position. In that case the
        // notify is skipped, though data.list still holds the new list.
        if (baseViewHolder.getAdapterPosition() != -1) {
            getAdapter().notifyItemChanged(baseViewHolder.getAdapterPosition());
        }
    }

    /**
     * Below 400 ms of play time, the length of one turn, the repeat count is set to 0 so no
     * further turns are scheduled; otherwise the icon snaps back to 0 degrees and the animator is
     * cancelled. Example: a response after 250 ms takes the first branch, one after 900 ms takes
     * the second.
     */
    private void stopRotation(final View ivRefresh, ObjectAnimator anim) {
        if (ivRefresh != null && anim != null) {
            if (anim.getCurrentPlayTime() < 400) {
                anim.setRepeatCount(0);
            } else {
                ivRefresh.setRotation(0);
                anim.cancel();
            }
        }
    }

    /**
     * Reads the nested adapter back from the RecyclerView prepared in onCreateViewHolder and gives
     * it data.list. The refresh listener is replaced on each bind, so it captures the holder and
     * row currently bound.
     */
    @Override
    public void bindRow(BaseHolder holder, @NonNull Lecture2Row data) {
        ((LectureListAdapter) ((RecyclerView) holder.retrieveView(R.id.rv_lecture_list)).getAdapter()).setData(data.list);
        holder.getView(R.id.tv_refresh).setOnClickListener(v -> onRefreshClicked(holder, data, v));
        View moreView = holder.getView(R.id.tv_more);
        // The more link is hidden when empty, and its listener is set again on every bind because
        // holders are reused.
        if (TextUtils.isEmpty(data.moreLink)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(v -> onMoreClicked(data, v));
        }
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder viewHolder = super.onCreateViewHolder(inflater, parent);
        RecyclerView rvChildList = (RecyclerView) viewHolder.retrieveView(R.id.rv_lecture_list);
        // Each row holder gets its own nested adapter, created with null items and filled later by
        // bindRow.
        rvChildList.setLayoutManager(new LinearLayoutManager(context));
        rvChildList.setAdapter(lectureAdapter = new LectureListAdapter(context, null));
        return viewHolder;
    }

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancelling the in-flight change keeps its response from touching a row this holder no
        // longer shows; the dispose also stops the spin.
        disposeRequest();
    }

    private static class LectureListAdapter extends BaseRecvQuickAdapter<LectureItemView> {

        /**
         * Maps lectureId to its running countdown subscription so that a rebind, a recycle or a
         * reattach can cancel it.
         */
        private Map<String, Disposable> pendingCountdowns = new ConcurrentHashMap<>();

        public LectureListAdapter(Context context, List<LectureItemView> items) {
            super(context, items, R.layout.sub_item_lecture);
        }

        /**
         * Disposes a lecture's countdown and removes its entry; an id with no live countdown is
         * ignored.
         */
        private void cancelCountdown(String lectureId) {
            if (pendingCountdowns != null) {
                Disposable disposable = pendingCountdowns.get(lectureId);
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    pendingCountdowns.remove(lectureId);
                }
            }
        }

        private void bindCountdown(BaseViewHolder holder, final LectureBaseView item) {
            final LectureCountDownView countDownView = (LectureCountDownView) holder.getView(R.id.count_down_view);
            // Any earlier countdown for the same lecture is cancelled before a new one starts, so
            // rebinding does not stack tickers.
            cancelCountdown(item.lectureId);
            // The tag lets onViewRecycled find which lecture's countdown to cancel.
            countDownView.setTag(item.lectureId);
            // Integer division: 360000 s (100 h) gives 100 and shows the placeholder, while 359999
            // s gives 99 and ticks. Zero or negative hides the view.
            int remainingSec = item.remainingSeconds();
            // More than 99 hours left: no ticking countdown
            if (remainingSec / 3600 > 99) {
                countDownView.setVisibility(View.VISIBLE);
                countDownView.showPlaceholder();
            } else if (remainingSec > 0) {
                // interval emits 0, 1, 2, … once a second starting at once. take(remainingSec + 1)
                // and remainingSec - n yield remainingSec down to 0 inclusive, e.g. 3 gives 3, 2,
                // 1, 0 and then completes.
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(remainingSec + 1)
                        .map(aLong -> remainingSec - aLong)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Stored on subscribe so the countdown can be cancelled even
                                // before its first tick arrives.
                                pendingCountdowns.put(item.lectureId, d);
                                countDownView.setVisibility(View.VISIBLE);
                            }

                            @SuppressLint("DefaultLocale")
                            @Override
                            public void onNext(Long aLong) {
                                countDownView.setTime(aLong);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                                // When the countdown reaches zero, the lecture is removed at the
                                // holder's current adapter position.
                                removeItem(holder.getAdapterPosition());
                            }
                        });
            } else {
                countDownView.setVisibility(View.GONE);
            }
        }

        /**
         * VIP tags get the vip colour on stroke and text and a tinted lock icon on the left. Other
         * tags use Y21 and have their icon cleared explicitly, because views are reused.
         */
        private void bindTag(RoundTextView tagView, String tag, boolean isVip) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(tag);
            if (isVip) {
                tagView.setStroke(0.5f, context.getResources().getColor(com.avoscloud.leanchatlib.R.color.vip_color));
                tagView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.vip_color));
                Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.icon_lock);
                if (drawable != null) {
                    drawable.setTint(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.vip_color));
                }
                tagView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                tagView.setStroke(0.5f, context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y21));
                tagView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y21));
                tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        @Override
        public void convert(BaseViewHolder holder, final LectureItemView item, int position) {
            SimpleDraweeView ivPoster = (SimpleDraweeView) holder.getView(R.id.iv_poster);
            ivPoster.getHierarchy().setActualImageScaleType(new TopCenterScaleType());
            TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
            TextView tvSubTitle = (TextView) holder.getView(R.id.tv_subTitle);
            RoundTextView rTvFree = (RoundTextView) holder.getView(R.id.tv_free);
            String avatar = YJFile.getUrl(item.poster);
            // With no poster url, the image falls back to a res: uri that points at a placeholder
            // colour resource.
            if (!TextUtils.isEmpty(avatar)) {
                // Requests the poster sized to 84.5 by 133 dp.
                QNImageLoaderFactory.getInstance().createQNImageLoader(context, ivPoster)
                        .mode(1)
                        .configWidth(PixelUtils.dp2px(84.5f))
                        .configHeight(PixelUtils.dp2px(133))
                        .addOriUrl(avatar)
                        .display();
            } else {
                ivPoster.setImageURI(new Uri.Builder().scheme(
                        "res").path(
                        String.valueOf(R.color.img_placehoder_color)).build());
            }
            // With a tag, the title is prefixed by a bordered tag span in #586083; without one it
            // is plain text.
            if (TextUtils.isEmpty(item.tag)) {
                tvTitle.setText(item.title);
            } else {
                tvTitle.setText(UiUtils.buildSpanTextWithPadding(item.tag, item.title, Color.parseColor("#586083"), PixelUtils.dp2px(0.5f), Color.parseColor("#586083"), 10f, PixelUtils.dp2px(2)));
            }
            String tag = item.getTagString();
            if (TextUtils.isEmpty(tag)) {
                rTvFree.setVisibility(View.GONE);
            } else {
                bindTag(rTvFree, tag, item.isVip());
            }
            tvSubTitle.setText(item.subTitle);
            bindCountdown(holder, item);
            // Clearing the listener when there is no actionUrl stops a reused view from opening
            // the previous item's link.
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

        @Override
        public void onViewRecycled(@NonNull BaseViewHolder holder) {
            // Only views bound through bindCountdown carry a String tag; anything else is skipped.
            Object lectureId = holder.getView(R.id.count_down_view).getTag();
            if (lectureId instanceof String) {
                cancelCountdown((String) lectureId);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Iterating the keys while cancelCountdown removes entries is permitted because the
            // map is a ConcurrentHashMap.
            if (pendingCountdowns != null) {
                for (String lectureId : pendingCountdowns.keySet()) {
                    cancelCountdown(lectureId);
                }
            }
        }
    }

}
