/*
 * Builds and styles the two custom tabs of a lecture page, "简介" at index 0 and "评论" at index 1.
 * addTabs inflates a title-plus-badge view for each tab and styles the first one as selected.
 * selectTab re-applies the selected and unselected styles when the choice changes, and setTabBadge
 * shows a count on the tab at index 1. The last two methods read each tab's custom view, so
 * addTabs must have run on the same TabLayout first.
 */
package la.xinghui.hailuo.ui.lecture.replay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import com.avoscloud.leanchatlib.R;

public class LectureTabHelper {
    private String[] tabTitles;
    private Context context;

    public LectureTabHelper(Context context) {
        tabTitles = new String[]{"简介", "评论"};
        // The application context is kept, so the helper holds no reference to the Context it was
        // given.
        this.context = context.getApplicationContext();
    }

    @SuppressLint("InflateParams")
    public void addTabs(TabLayout tabLayout) {
        for(int i = 0; i < tabTitles.length; i++) {
            String title = tabTitles[i];
            boolean isCurrentTab = false;
            // Index 0 starts out selected, with the same bold Y3 title and black badge style that
            // selectTab gives a selected tab.
            if(i == 0) {
                isCurrentTab = true;
            }
            // With no root passed, the inflated view gets its layout params from the tab it is
            // attached to.
            final View tabView = LayoutInflater.from(context).inflate(R.layout.tab_lecture_layout, null);
            final TextView tabTitle = tabView.findViewById(R.id.tv_title);
            final TextView tvBadge = tabView.findViewById(R.id.tv_badge);
            if(isCurrentTab) {
                tabTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tabTitle.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
                tvBadge.setTextColor(Color.BLACK);
            } else {
                tabTitle.setTypeface(Typeface.DEFAULT);
                tabTitle.setTextColor(context.getResources().getColor(R.color.S1));
                tvBadge.setTextColor(context.getResources().getColor(R.color.S1));
            }
            tabTitle.setText(title);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
    }

    /**
     * The badge always goes on index 1, the second title in tabTitles. For example, a count of 3
     * shows "3", while 0 or a negative count hides the badge.
     */
    public void setTabBadge(TabLayout tabLayout, int badgeCount) {
        final TabLayout.Tab tab = tabLayout.getTabAt(1);
        if(tab == null) {
            return;
        }
        final View tabView = tab.getCustomView();
        // The custom view must come from addTabs; a tab without one has no view to search here.
        final TextView tvBadge = tabView.findViewById(R.id.tv_badge);
        if(badgeCount > 0) {
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText(String.valueOf(badgeCount));
        } else {
            tvBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Every tab is restyled on each call, so the previously selected tab loses its bold style. A
     * selectedIndex outside the tab range leaves all tabs unselected.
     */
    public void selectTab(TabLayout mTabLayout, int selectedIndex) {
        int tabCount = mTabLayout.getTabCount();
        for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(tabIndex);
            View tabView = tab.getCustomView();
            final TextView tv_title = tabView.findViewById(R.id.tv_title);
            final TextView tvBadge = tabView.findViewById(R.id.tv_badge);
            if(tab.getPosition() == selectedIndex) {
                tv_title.setTypeface(Typeface.DEFAULT_BOLD);

                tv_title.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
                tvBadge.setTextColor(Color.BLACK);
            } else {
                tv_title.setTypeface(Typeface.DEFAULT);
                tv_title.setTextColor(context.getResources().getColor(R.color.S1));
                tvBadge.setTextColor(context.getResources().getColor(R.color.S1));
            }
        }
    }
}
