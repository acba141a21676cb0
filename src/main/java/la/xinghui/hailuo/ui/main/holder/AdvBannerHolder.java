/*
 * Shows a row of advertisement images as a horizontal list, sizing each image from the row's
 * column count and aspect settings. onCreateViewHolder sets up the list once per created view: a
 * horizontal layout and white spacing between items. bindRow then sets the row's bottom margin and
 * computes one width and height shared by every item. It wraps each AdvItemView in an
 * AdvBannerCell and installs a new RVSimpleAdapter on each bind. Each cell fixes its image size
 * when inflated, loads a thumbnail at that size and opens the item's link on a debounced tap.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.rv.RVBaseAdapter;
import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVBaseViewHolder;
import com.avoscloud.leanchatlib.base.rv.RVSimpleAdapter;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.AdvHRow;
import la.xinghui.hailuo.entity.ui.home.AdvItemView;

public class AdvBannerHolder extends BaseRowHolder<AdvHRow> {

	public AdvBannerHolder(Context context) {
		super(context, R.layout.common_row_adv_banner);
	}

	/**
	 * colCount may be fractional, so a part of the next item shows at the edge. Margins are 10dp
	 * between each pair of visible slots plus 15dp. Example at 3px per dp on a 1080px screen with
	 * colCount 2.5: ceil gives 3, margin is 2*30+45=105, and the width is (1080-105)/2.5=390px. A
	 * colCount of zero or less gives MATCH_PARENT.
	 */
	private int computeItemWidth(float colCount) {
		if(colCount<=0){
			return ViewGroup.LayoutParams.MATCH_PARENT;
		}
		int screenWidth = ScreenUtils.getScreenWidth(context);
		int margin = (int) ((Math.ceil(colCount) - 1) * PixelUtils.dp2px(10) + PixelUtils.dp2px(15));
		return (int) ((screenWidth - margin) * 1.0f / colCount);
	}

	@Override
	protected void bindRow(final BaseHolder holder, @NonNull AdvHRow row) {
		RecyclerView recyclerView = (RecyclerView) holder.retrieveView(R.id.recycler_view);
		// 底部间距
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
		// Both branches assign the margin, so a recycled view never keeps the margin from a
		// previous row.
		if (row.footPadding) {
			lp.bottomMargin = PixelUtils.dp2px(15);
		} else {
			lp.bottomMargin = 0;
		}
		List<AdvItemView> data = row.list;
		// With a null list the method returns before setAdapter, so the RecyclerView keeps
		// whatever adapter an earlier bind gave it.
		if (data == null) {
			return;
		}

		// 计算每个item宽度
		int itemWidth = computeItemWidth(row.colCount);
		// 默认宽高比，行配置了宽高时使用行配置
		int itemHeight = PixelUtils.dp2px(200);
		int itemDefaultHeight = PixelUtils.dp2px(100);
		if (row.rowWidth > 0 && row.rowHeight > 0) {
			itemHeight = row.rowWidth;
			itemDefaultHeight = row.rowHeight;
		}
		// Height is width divided by the reference ratio: with width 390 and the default ratio 2,
		// the height is round(390/2)=195. With MATCH_PARENT the reference pair is used as the
		// width and height in pixels.
		if (itemWidth != ViewGroup.LayoutParams.MATCH_PARENT) {
			itemDefaultHeight = Math.round(itemWidth / (itemHeight * 1.0f / itemDefaultHeight));
		} else {
			itemWidth = itemHeight;
		}
		itemHeight = itemDefaultHeight;

		//处理Adapter
		List<RVBaseCell> cells = new ArrayList<>();
		for (AdvItemView itemView : data) {
			AdvBannerCell cell = new AdvBannerCell(context, itemView, itemWidth, itemHeight);
			cells.add(cell);
		}
		final RVBaseAdapter adapter = new RVSimpleAdapter();
		adapter.addAll(cells);
		recyclerView.setAdapter(adapter);
	}

	@NonNull
	@Override
	protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		BaseHolder baseHolder = super.onCreateViewHolder(inflater, parent);
		RecyclerView recyclerView = (RecyclerView) baseHolder.retrieveView(R.id.recycler_view);
		// The decoration is added here, once per created view; adding it in bindRow would stack a
		// new one on every bind. The divider at the last index is 15dp, the others 10dp, with a
		// 15dp header divider.
		recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
				.colorResId(R.color.white).sizeProvider((index, parent1) -> {
					// Before the first bind there is no adapter, so every divider falls back to
					// 10dp.
					if (recyclerView.getAdapter() != null) {
						if (recyclerView.getAdapter().getItemCount() - 1 == index) {
							return PixelUtils.dp2px(15);
						}
					}
					return PixelUtils.dp2px(10);
				}).sizeHeaderDivider(PixelUtils.dp2px(15)).build());
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
		return baseHolder;
	}

	/**
	 * One cell per ad item, carrying the pixel size computed in bindRow. All cells report view
	 * type 0.
	 */
	private static class AdvBannerCell extends RVBaseCell<AdvItemView> {

		private int itemWidth;
		private int itemHeight;

		public AdvBannerCell(Context context, AdvItemView data, int itemWidth, int itemHeight) {
			super(context, data);
			this.itemWidth = itemWidth;
			this.itemHeight = itemHeight;
		}

		@Override
		public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RVBaseViewHolder holder = new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.widget_adv_h_item_view, parent, false));
			// The size is set on the image's layout params at inflation, not at bind time.
			ViewGroup.LayoutParams lp = holder.getSimpleDrawView(R.id.imv_adv_item).getLayoutParams();
			lp.width = itemWidth;
			lp.height = itemHeight;
			return holder;
		}

		@Override
		public void onBindViewHolder(RVBaseViewHolder holder, int position) {
			SimpleDraweeView itemView = holder.getSimpleDrawView(R.id.imv_adv_item);
			FrescoImageLoader.displayQNThumailImage(itemView, mData.img == null ? null : mData.img.url, itemWidth, itemHeight);
			// The listener is cleared when the link is empty, so a reused view does not keep an
			// earlier item's link.
			if (!TextUtils.isEmpty(mData.link)) {
				holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
					@Override
					protected void onDebouncedClick(View v) {
						SysUtils.sendUrlIntent(context, mData.link);
					}
				});
			} else {
				holder.itemView.setOnClickListener(null);
			}
		}

		@Override
		public int getItemType() {
			return 0;
		}
	}
}
