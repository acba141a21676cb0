/*
 * Pager adapter that builds one records fragment per study category, all in the same browsed or
 * favourites mode. It remembers which fragment is on screen so the host activity can act on it.
 */
package la.xinghui.hailuo.ui.study;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import la.xinghui.hailuo.ui.study.tabs.StudyCategory;

public class CommonRecordsFragmentPageAdapter extends FragmentPagerAdapter {
    private CommonRecordsFragment currentFragment;
    private List<StudyCategory> items;
    private boolean browsed;

    public CommonRecordsFragmentPageAdapter(List<StudyCategory> items, FragmentManager fragmentManager,
                                            boolean browsed) {
        // With this behaviour only the visible fragment is resumed; the other fragments stop at
        // started.
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.browsed = browsed;
    }

    public CommonRecordsFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Called only when no fragment exists yet for position i. The category's value becomes the
     * fragment's type.
     */
    @Override
    public Fragment getItem(int i) {
        StudyCategory item = items.get(i);
        return CommonRecordsFragment.newInstance(item.value, browsed);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).name;
    }


    /**
     * Records the page the pager shows as primary, so getCurrentFragment stays null until the
     * first page is set.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object) {
            currentFragment = (CommonRecordsFragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }
}
