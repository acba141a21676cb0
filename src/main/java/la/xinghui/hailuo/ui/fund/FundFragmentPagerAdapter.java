/*
 * Supplies the pages of the fund pager. With recommendFirst set, index 0 is a recommendation page
 * whose title comes from the system config, falling back to a fixed label. Every other index is a
 * lecture list page for that category. Titles and page count both come from the same list, so they
 * stay aligned.
 */
package la.xinghui.hailuo.ui.fund;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import la.xinghui.hailuo.api.service.LectureService.CategoryItem;
import la.xinghui.hailuo.api.service.StatsService.SysConfig;
import la.xinghui.hailuo.service.AppPreferences;

public class FundFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<CategoryItem> categories;
    private boolean recommendFirst;

    public FundFragmentPagerAdapter(Context context, FragmentManager fm, List<CategoryItem> categories, boolean recommendFirst) {
        super(fm);
        this.categories = categories;
        this.recommendFirst = recommendFirst;
        if (recommendFirst) {
            String recommendTab = "推荐";
            SysConfig sysConfig = AppPreferences.createDefault(context).getSysConfig();
            if (sysConfig != null && !TextUtils.isEmpty(sysConfig.recommendTabText)) {
                recommendTab = sysConfig.recommendTabText;
            }
            // This changes the caller's list in place, so the caller sees the extra leading entry
            // too; a null list throws here.
            this.categories.add(0, new CategoryItem(recommendTab));
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (recommendFirst) {
            if (position == 0) {
                // Index 0 is taken by the inserted recommend entry, so it gets its own fragment
                // instead of a category list.
                return new FundRecommendFragment();
            }
        }
        // Out of range positions return null, both here and in getPageTitle.
        if (position >= 0 && position < categories.size()) {
            return FundLectureListFragment.newInstance(categories.get(position));
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < categories.size()) {
            return categories.get(position).name;
        } else {
            return null;
        }
    }
}
