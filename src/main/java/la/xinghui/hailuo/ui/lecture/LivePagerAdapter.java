/*
 * Supplies the three pages of the live lecture screen and builds the custom tab views for them.
 * The titles array is filled once in the constructor and fixes the page count, and it also feeds
 * getPageTitle and every tab view, so a new page needs both a title and a case in getItem. Pages
 * are built from the hosting activity's lectureDetail at the moment the pager asks for them. As a
 * FragmentStatePagerAdapter it may destroy pages that leave the screen and later call getItem
 * again to rebuild them.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.lecture.comment_room.QuestionRoomFragment;
import la.xinghui.hailuo.ui.lecture.live_room.LiveRoomFragment;
import la.xinghui.hailuo.ui.lecture.members.LiveMembersFragment;

/**
 * Pages of the live lecture screen, by position: 0 chat, 1 comments, 2 members. Each tab gets a
 * custom view holding the title (tab_txt) and a hidden badge (tab_badge_view), which the screen
 * updates as messages, questions and members change.
 */
public class LivePagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final LiveEntryActivity liveActivity;
    private final String[] titles;

    public LivePagerAdapter(Context context, FragmentManager fm, LiveEntryActivity liveActivity) {
        super(fm);
        this.context = context;
        this.liveActivity = liveActivity;
        // Each title is formatted with an empty argument, so the format argument of each string
        // resource is filled with nothing until the screen rewrites the tab text.
        this.titles = new String[]{
                context.getResources().getString(2131821066, ""),
                context.getResources().getString(R.string.comment_txt, ""),
                context.getResources().getString(R.string.member_txt, "")};
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 and 1 falls to the members page. lectureDetail is read at call
        // time, so it must be set on the activity before the pager first builds page 0 or 1.
        switch (position) {
            case 0:
                return LiveRoomFragment.newInstance(liveActivity.lectureDetail);
            case 1:
                return QuestionRoomFragment.newInstance(liveActivity.lectureDetail);
            default:
                return LiveMembersFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position gives an empty title instead of throwing, so a tab view built
        // for it shows no text.
        return position >= 0 && position < titles.length ? titles[position] : "";
    }

    /**
     * Tab view in the unselected style.
     */
    public View getTabView(int position) {
        return createTabView(position, false);
    }

    /**
     * Tab view in the selected style.
     */
    public View getSelectedTabView(int position) {
        return createTabView(position, true);
    }

    /**
     * Builds one tab: a horizontal, centred row holding the title and then the badge. The ids
     * tab_txt and tab_badge_view let callers find both views later with findViewById.
     */
    private View createTabView(int position, boolean selected) {
        LinearLayout tabView = new LinearLayout(context);
        tabView.setOrientation(LinearLayout.HORIZONTAL);
        tabView.setGravity(Gravity.CENTER);

        TextView titleView = new TextView(context);
        titleView.setId(R.id.tab_txt);
        titleView.setText(getPageTitle(position));
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        if (selected) {
            titleView.setTextAppearance(context, R.style.tab_selected_text_style);
            // The colour is set after the text appearance so it overrides any text colour the
            // selected style sets.
            titleView.setTextColor(context.getResources().getColor(R.color.live_tab_selected_text_color));
        } else {
            titleView.setTextAppearance(context, R.style.tab_un_selected_text_style);
        }
        tabView.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView badgeView = new TextView(context);
        badgeView.setId(R.id.tab_badge_view);
        badgeView.setBackgroundResource(R.drawable.bg_red_dot);
        badgeView.setVisibility(View.GONE);
        // The dot is 6dp square, converted to pixels. It sits 2dp right of the title and is
        // aligned to the top of the row.
        int dotSize = PixelUtils.dp2px(6);
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(dotSize, dotSize);
        badgeParams.leftMargin = PixelUtils.dp2px(2);
        badgeParams.gravity = Gravity.TOP;
        tabView.addView(badgeView, badgeParams);
        // The tab wraps its width and fills the height of its container.
        tabView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return tabView;
    }
}
