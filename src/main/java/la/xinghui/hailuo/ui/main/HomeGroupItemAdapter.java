/*
 * Binds a list of Group entries, each shown as a section heading above a nested vertical list of
 * cells. onBindViewHolder decides whether the heading is shown and sets its icon, title and
 * optional "more" link, then fills the nested RecyclerView with a fresh RVSimpleAdapter.
 * ChildViewHolder keeps the icon size from the inflated layout so setIcon can switch between a
 * loaded image and the small indicator bar, and back, when a holder is recycled. showIndicator is
 * copied into each holder when it is created.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.divider.RecyclerViewDivider;
import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVSimpleAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.util.DrawableUtils;
import la.xinghui.hailuo.entity.ui.home.Group;
import la.xinghui.hailuo.ui.base.BaseListAdapter;

public class HomeGroupItemAdapter extends BaseListAdapter<Group> {
    //默认显示提示条
    private boolean showIndicator = true;

    public HomeGroupItemAdapter(Context context, List<Group> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_group_item, parent, false);
        return new ChildViewHolder(context, view, showIndicator);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Group group = list.get(position);
        ChildViewHolder groupVH = (ChildViewHolder) holder;
        // Holders are recycled, so clickability is reset first; only the branch with a non-empty
        // moreLink turns it back on, otherwise a row would stay clickable from an earlier group.
        groupVH.reGroup.setClickable(false);
        // A group with null or empty rows is hidden, its nested list is cleared, and it returns
        // before any nested adapter is set.
        if (group.rows == null || group.rows.isEmpty()) {
            groupVH.setGroupVisible(false);
            groupVH.groupRv.setAdapter(null);
            return;
        }
        RVSimpleAdapter childAdapter = new RVSimpleAdapter();
        // When createDiffCells returns no cells, the heading is hidden but the empty adapter is
        // still attached below, replacing any list left from a recycled holder.
        List<RVBaseCell> cellList = group.createDiffCells(context);
        // A group with rows but no head still shows its cells, just without a heading.
        if (group.head == null || cellList.isEmpty()) {
            groupVH.setGroupVisible(false);
        } else {
            groupVH.setGroupVisible(true);
            groupVH.setIcon(group.head.icon);
            // A null title becomes an empty string.
            groupVH.groupTitleTv.setText(group.head.title == null ? "" : group.head.title);
            if (!TextUtils.isEmpty(group.head.moreLink) ) {
                groupVH.forwordAction.setVisibility(View.VISIBLE);
                groupVH.reGroup.setClickable(true);
                // The lambda captures this group, so a later bind replaces it with the new group's
                // link.
                groupVH.reGroup.setOnClickListener(view -> SysUtils.sendUrlIntent(this.context, group.head.moreLink));
            } else {
                groupVH.forwordAction.setVisibility(View.GONE);
            }
        }
        // A new adapter is created on every bind instead of reusing the holder's previous one, so
        // the nested list shows only this group's cells.
        childAdapter.addAll(cellList);
        groupVH.groupRv.setAdapter(childAdapter);
    }



    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_icon)
        SimpleDraweeView groupIcon;
        @BindView(R.id.group_title_tv)
        TextView groupTitleTv;
        @BindView(R.id.forword_action)
        TextView forwordAction;
        @BindView(R.id.re_group)
        RelativeLayout reGroup;
        @BindView(R.id.group_rv)
        RecyclerView groupRv;
        private boolean showIndicator;
        private Context context;
        private int iconWidth;
        private int iconHeight;
        /**
         * ButterKnife must bind before the layout params are read, because groupIcon is null until
         * then. The captured width and height are the layout sizes that restoreIconSize puts back.
         * The nested list is set up once per holder: vertical layout, nested scrolling off so it
         * moves with the outer list, and a 0.8dp divider with 12dp margins and no line after the
         * last item.
         */
        public ChildViewHolder(Context context, View itemView, boolean indicator) {
            super(itemView);
            this.context = context;
            this.showIndicator = indicator;
            ButterKnife.bind(this, itemView);
            iconWidth = groupIcon.getLayoutParams().width;
            iconHeight = groupIcon.getLayoutParams().height;
            groupRv.setLayoutManager(new LinearLayoutManager(context));
            groupRv.setHasFixedSize(true);
            groupRv.setNestedScrollingEnabled(false);
            RecyclerViewDivider.with(context)
                    .size(PixelUtils.dp2px(0.8f))
                    .color(context.getResources().getColor(R.color.app_divider_color))
                    .marginSize(PixelUtils.dp2px(12))
                    .hideLastDivider()
                    .build()
                    .addTo(groupRv);
        }

        /**
         * 设置分组显示和隐藏
         */
        public void setGroupVisible(boolean visible) {
            if (visible) {
                reGroup.setVisibility(View.VISIBLE);
            } else {
                reGroup.setVisibility(View.GONE);
            }

        }

        /**
         * 设置分组icon
         */
        public void setIcon(String iconUrl) {
            if (URLUtil.isNetworkUrl(iconUrl)) {
                //支持从网络加载icon
                restoreIconSize();
                groupIcon.setImageURI(iconUrl);
            } else if (iconUrl == null) {
                applyDefaultIcon();
            } else if (iconUrl.startsWith("res://")) {
                String resName = iconUrl.substring("res://".length());
                int resId = DrawableUtils.getDrawableIdByName(context, resName);
                if (resId == 0) {
                    applyDefaultIcon();
                } else {
                    groupIcon.setVisibility(View.VISIBLE);
                    restoreIconSize();
                    groupIcon.setImageURI(UriUtil.getUriForResourceId(resId));
                }
            } else {
                applyDefaultIcon();
            }
        }

        private void restoreIconSize() {
            // Undoes the 3dp by 14dp size that applyDefaultIcon may have left on this recycled
            // holder; requestLayout makes the new size take effect.
            groupIcon.getLayoutParams().width = iconWidth;
            groupIcon.getLayoutParams().height = iconHeight;
            groupIcon.requestLayout();
        }

        private void applyDefaultIcon() {
            // With showIndicator on, the icon becomes a 3dp wide, 14dp tall bar drawn from
            // main_yellow_rect; otherwise it is removed from the layout.
            if (showIndicator) {
                groupIcon.setVisibility(View.VISIBLE);
                //默认显示为小图标
                groupIcon.getLayoutParams().width = PixelUtils.dp2px(3);
                groupIcon.getLayoutParams().height = PixelUtils.dp2px(14);
                groupIcon.setImageResource(R.drawable.main_yellow_rect);
            } else {
                groupIcon.setVisibility(View.GONE);
            }
        }
    }

}
