/*
 * Shows a roadshow row: a vertical list of lectures in a nested RecyclerView, a refresh button and
 * an optional "more" link. A refresh spins the refresh icon while HomeService.changeRoadshow runs.
 * On success the response list is stored in row.list, and the outer adapter is told to rebind the
 * row, which pushes the list into the nested adapter. The in-flight request and the animator live
 * in fields of this holder, not of each view. Starting another refresh or recycling any view
 * therefore cancels whichever refresh is running.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import io.reactivex.disposables.Disposable;
import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.LectureItemView;
import la.xinghui.hailuo.entity.ui.home.RoadshowRow;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.UiUtils;

public class RoadshowHolder extends BaseRowHolder<RoadshowRow> {
	/**
	 * The pending refresh request; disposed before a new refresh starts and on recycle.
	 */
	private Disposable changeRoadshowDisposable;
	private ObjectAnimator refreshAnimator;

	public RoadshowHolder(Context context) {
		super(context, R.layout.common_row_roadshow);
	}

	/**
	 * Cancels any earlier refresh, then spins the icon from 0 to 359 degrees every 400ms without
	 * end. The request is composed with RxUtils.io_main(). Success goes to onRefreshSuccess; an
	 * error only stops the spin, leaving the list unchanged.
	 */
	private void refreshRoadshow(BaseHolder holder, RoadshowRow row) {
		disposeRefresh();
		ImageView refreshIcon = (ImageView) holder.retrieveView(R.id.refresh_imv);
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0, 359);
		objectAnimator.setRepeatCount(Animation.INFINITE);
		objectAnimator.setInterpolator(new LinearInterpolator());
		objectAnimator.setDuration(400);
		refreshAnimator = objectAnimator;
		objectAnimator.start();
		changeRoadshowDisposable = RestClient.getInstance().getHomeService().changeRoadshow().compose(RxUtils.io_main())
		                                     .subscribe(resp -> onRefreshSuccess(refreshIcon, objectAnimator, row, holder, resp), new ErrorAction(context) {
			                                     @Override
			                                     public void onError(Throwable throwable) {
				                                     stopRotation(refreshIcon, objectAnimator);
			                                     }
		                                     });
	}

	/**
	 * Resets the spun view's rotation to 0 after cancelling, so the icon is not left tilted, and
	 * clears the field so a second call does nothing.
	 */
	private void disposeRefresh() {
		if (changeRoadshowDisposable != null && !changeRoadshowDisposable.isDisposed()) {
			changeRoadshowDisposable.dispose();
		}
		if (refreshAnimator != null) {
			refreshAnimator.cancel();
			((View) refreshAnimator.getTarget()).setRotation(0);
			refreshAnimator = null;
		}
	}

	private void onRefreshClick(BaseHolder holder, @NonNull RoadshowRow row, View view) {
		refreshRoadshow(holder, row);
	}

	private void onMoreClick(@NonNull RoadshowRow row, View view) {
		SysUtils.sendUrlIntent(context, row.moreLink);
	}

	/**
	 * Replaces the list on the row object itself, so a later rebind of the same row shows the new
	 * lectures. The notify is skipped when the holder has been removed and has no adapter
	 * position.
	 */
	private void onRefreshSuccess(ImageView refreshIcon, ObjectAnimator rotation,
	                              RoadshowRow row, BaseHolder holder,
	                              HomeService.ChangeLectureResponse resp) throws Exception {
		stopRotation(refreshIcon, rotation);
		row.list = resp.list;
		if(holder.getAdapterPosition()!=RecyclerView.NO_POSITION) {
			getAdapter().notifyItemChanged(holder.getAdapterPosition());
		}
	}
	/**
	 * Within the first 400ms turn, the repeat count is set to 0, so the icon finishes that turn
	 * and stops. Later, it snaps back to 0 and stops at once. Example: a reply after 250ms lets
	 * the turn complete; a reply after 900ms jumps the icon to 0.
	 */
	private void stopRotation(View refreshIcon,ObjectAnimator rotation){
		if (refreshIcon != null && rotation != null) {
			if (rotation.getCurrentPlayTime() < 400) {
				rotation.setRepeatCount(0);
			} else {
				refreshIcon.setRotation(0);
				rotation.cancel();
			}
		}
	}

	/**
	 * The nested adapter was created in onCreateViewHolder for this view; binding only swaps its
	 * data.
	 */
	@Override
	public void bindRow(final BaseHolder holder, @NonNull final RoadshowRow row) {
		// 课程列表
		((LectureListAdapter) ((RecyclerView) holder.retrieveView(R.id.list_container)).getAdapter()).setData(row.list);
		// 刷新按钮事件
		View refreshContainer = holder.getView(R.id.refresh_layout);
		// The listener captures this holder and row, so a refresh updates the row that was tapped.
		refreshContainer.setOnClickListener(v -> onRefreshClick(holder, row, v));
		// 更多按钮事件
		View moreContainer = holder.getView(R.id.more_action_container);
		// The "more" container is hidden when moreLink is empty.
		if (TextUtils.isEmpty(row.moreLink)) {
			moreContainer.setVisibility(View.GONE);
		} else {
			moreContainer.setVisibility(View.VISIBLE);
			moreContainer.setOnClickListener(v -> onMoreClick(row, v));
		}
	}
	/**
	 * Created in onCreateViewHolder, one per holder; bind pushes the row's list into the adapter of
	 * the holder being bound, not into this field (which holds the last one created).
	 */
	private LectureListAdapter lectureAdapter;
	/**
	 * The layout manager, divider and adapter are attached once per created view, so repeated
	 * binds do not stack decorations.
	 */
	@NonNull
	@Override
	protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		BaseHolder baseHolder = super.onCreateViewHolder(inflater, parent);
		RecyclerView recyclerView = (RecyclerView) baseHolder.retrieveView(R.id.list_container);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
				.marginResId(com.avoscloud.leanchatlib.R.dimen.commom_margin_extra)
				.colorResId(R.color.list_divider_color)
				.sizeResId(R.dimen.divider_height)
				.build());
		lectureAdapter = new LectureListAdapter(context, null);
		recyclerView.setAdapter(lectureAdapter);
		return baseHolder;
	}

	/**
	 * Because the refresh state is held once for the whole holder, recycling any roadshow view
	 * cancels the refresh in flight.
	 */
	@Override
	protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		disposeRefresh();
	}

	/**
	 * Binds each LectureItemView into a poster, title with an optional tag prefix, tag badge,
	 * subtitle and brief, with a debounced tap to its actionUrl.
	 */
	private static class LectureListAdapter extends BaseRecvQuickAdapter<LectureItemView> {

		public LectureListAdapter(Context context, List<LectureItemView> list) {
			super(context, list, R.layout.widget_lecture_item_view);
		}
		/**
		 * Both branches set the stroke, text color and left drawable, so a reused badge never
		 * keeps the other style. VIP badges use vip_color and a tinted VIP icon; others use Y21
		 * and no icon.
		 */
		private void setTagView(RoundTextView tagView, String tagText,boolean isVip) {
			tagView.setVisibility(View.VISIBLE);
			tagView.setText(tagText);
			if (isVip) {
				tagView.setStroke(0.5f, context.getResources().getColor(com.avoscloud.leanchatlib.R.color.vip_color));
				tagView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.vip_color));
				Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_vip_lecture);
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
		public void convert(BaseViewHolder holder, LectureItemView item, int position) {
			SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.poster_view);
			TextView titleTxv = (TextView) holder.getView(R.id.lecture_item_view_lecture_title);
			TextView subTitleTxv = (TextView) holder.getView(R.id.lecture_item_view_lecture_speaker);
			TextView briefTxv = (TextView) holder.getView(R.id.lecture_item_view_lecture_brief);
			RoundTextView tagView = (RoundTextView) holder.getView(R.id.lecture_item_view_lecture_tag);
			String posterUrl = YJFile.getUrl(item.poster);
			FrescoImageLoader.displayImageWithOriginRatio(simpleDraweeView, YJFile.getUrl(item.poster), 0, PixelUtils.dp2px(22.5f));

			// With a tag, the title is built by UiUtils.buildSpanTextWithPadding with the tag as a
			// padded prefix in 0xFF586083; without one, the plain title is shown.
			if (TextUtils.isEmpty(item.tag)) {
				titleTxv.setText(item.title);
			} else {
				// 添加标签前缀
				titleTxv.setText(UiUtils.buildSpanTextWithPadding(
						item.tag,
						item.title, 0xFF586083, PixelUtils.dp2px(0.5f),
						0xFF586083, 10f, PixelUtils.dp2px(2)));
			}
			String tagText = item.getTagString();
			// The badge is hidden when getTagString returns empty, and shown with its style
			// otherwise.
			if(TextUtils.isEmpty(tagText)){
				tagView.setVisibility(View.GONE);
			}else{
				setTagView(tagView, tagText,item.isVip());
			}

			subTitleTxv.setText(item.subTitle);
			briefTxv.setText(item.brief);
			// With an empty actionUrl this bind clears the click listener.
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
}
