/*
 * Supplies the tab bar's title views and its underline indicator. Each title is inflated from a
 * layout with a normal icon, a selected icon and a text label. The navigator's selection callbacks
 * swap the label color and scale the title between 1 and selectedScale as a page is entered or
 * left. A click on a title reports its index to the listener. updateColors rewrites the colors on
 * every TabItem and the indicator color, then notifies the navigator so newly built views read
 * them.
 */
package la.xinghui.hailuo.ui.view.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.List;

import la.xinghui.hailuo.R;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TabAdapter extends CommonNavigatorAdapter {
    /**
     * Scale reached by a fully selected title; unselected titles rest at 1.0.
     */
    private float selectedScale = 1.25f;
    /**
     * Held by reference, so updateColors changes the caller's TabItem objects too.
     */
    private List<TabItem> items;
    private HomeTabIndicator.OnItemSelectedListener listener;
    /**
     * Color given to each new indicator; starts white and becomes the selected color after
     * updateColors.
     */
    private int indicatorColor;

    public TabAdapter(List<TabItem> items, HomeTabIndicator.OnItemSelectedListener listener) {
        this.items = items;
        this.listener = listener;
        this.indicatorColor = Color.WHITE;
    }

    /**
     * Forwards only the tab index; with no listener a click does nothing.
     */
    private void onItemClicked(int index, View view) {
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
        indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
        indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
        indicator.setRoundRadius(PixelUtils.dp2px(1.5f));
        indicator.setMode(2);
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
        indicator.setYOffset(UIUtil.dip2px(context, 6.0));
        // Read each time an indicator is built, which is how an updateColors call reaches it.
        indicator.setColors(indicatorColor);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        final net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView(context);
        // index must be below getCount(); items.get throws otherwise.
        final TabItem item = items.get(index);
        View customLayout = LayoutInflater.from(context).inflate(R.layout.layout_tab_item, null);
        ImageView imageView = customLayout.findViewById(R.id.iv_icon_normal);
        ImageView selectedImageView = customLayout.findViewById(R.id.iv_icon_selected);
        final TextView tabTextView = customLayout.findViewById(R.id.tv_tab_title);
        tabTextView.setTextColor(item.normalColor);
        // An icon resource id of 0 hides that image, so the label alone is shown.
        if (item.iconRes != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(item.iconRes);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (item.selectedIconRes != 0) {
            selectedImageView.setVisibility(View.VISIBLE);
            selectedImageView.setImageResource(item.selectedIconRes);
        } else {
            selectedImageView.setVisibility(View.GONE);
        }
        tabTextView.setText(item.title);

        titleView.setContentView(customLayout);
        titleView.setOnPagerTitleChangeListener(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // A selected color of 0 leaves the label in whatever color it already has.
                if (item.selectedColor != 0) {
                    tabTextView.setTextColor(item.selectedColor);
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                tabTextView.setTextColor(item.normalColor);
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                // Grows from 1.0 to selectedScale as enterPercent goes from 0 to 1; with 1.25,
                // enterPercent 0.4 gives 1.1.
                titleView.setScaleX(1.0f + (selectedScale - 1) * enterPercent);
                titleView.setScaleY(1.0f + (selectedScale - 1) * enterPercent);
            }

            @Override
            public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
                // Shrinks back from selectedScale to 1.0; with 1.25, enterPercent 0.4 gives 1.15.
                titleView.setScaleX(selectedScale + (1 - selectedScale) * enterPercent);
                titleView.setScaleY(selectedScale + (1 - selectedScale) * enterPercent);
            }
        });
        // The lambda captures this view's index, so each title reports its own position.
        titleView.setOnClickListener((v) -> onItemClicked(index, v));
        return titleView;
    }

    public void updateColors(@ColorInt int normalColor, @ColorInt int selectedColor) {
        // With no list nothing changes, not even the indicator color.
        if (items != null) {
            for (TabItem item : items) {
                item.normalColor = normalColor;
                item.selectedColor = selectedColor;
            }
            // The indicator takes the selected color, keeping the underline and the selected label
            // matched.
            this.indicatorColor = selectedColor;
            // Makes the navigator rebuild its title views and indicator, which then read the
            // updated item and indicator colors.
            notifyDataSetChanged();
        }
    }
}
