package la.xinghui.hailuo.ui.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import la.xinghui.hailuo.ui.view.home.TabItem;

/**
 * Pager for the main fragment. The number of pages follows the tab list, but the page type depends
 * only on the position.
 */
public class MainFragmentPageAdapter extends FragmentPagerAdapter {

    private List<TabItem> fragments;

    /**
     * Creates a new pager adapter with the given fragment manager.
     *
     * @param fm        the fragment manager used to manage the fragments.
     * @param fragments the tab items; their count is the number of pages.
     */
    public MainFragmentPageAdapter(@NonNull FragmentManager fm, List<TabItem> fragments) {
        // Only the visible page is resumed; the other pages are held at most in the started state.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        // Position 0 is the well-chosen page; every other position gets a new HotContentFragment.
        if (position == 0) {
            result = new WellChosenFragment();
        } else {
            result = new HotContentFragment();
        }
        return result;
    }
}
