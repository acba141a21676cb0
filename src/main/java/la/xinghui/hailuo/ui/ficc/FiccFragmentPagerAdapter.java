/*
 * Supplies the pages of the category pager. When showRecommendTab is true, it inserts a recommend
 * entry at index 0 of the given list and serves FiccRecommendFragment there. Every other position
 * gets a FiccLectureListFragment for the category at that index.
 */
package la.xinghui.hailuo.ui.ficc;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.api.service.StatsService;
import la.xinghui.hailuo.service.AppPreferences;

public class FiccFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<LectureService.CategoryItem> categories;
    private boolean showRecommendTab = false;


    public FiccFragmentPagerAdapter(Context context, FragmentManager fm, List<LectureService.CategoryItem> categories,boolean showRecommendTab) {
        super(fm);
        this.categories = categories;
        this.showRecommendTab=showRecommendTab;
        if(showRecommendTab){
            // The tab label falls back to the built-in text when no system config is stored or its
            // recommendTabText is empty.
            StatsService.SysConfig sysConfig=AppPreferences.createDefault(context).getSysConfig();
            String recText="推荐";
            if(sysConfig!=null&&!TextUtils.isEmpty(sysConfig.recommendTabText)){
                recText=sysConfig.recommendTabText;
            }
            // The caller's list is changed in place, so the caller sees the new first entry.
            // getCount, the titles and the positions all include it.
            this.categories.add(0, new LectureService.CategoryItem(recText));
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(int position) {

        // Position 0 becomes the recommend page only when the flag is on. The inserted category
        // item at that position is used only for its title.
        if(showRecommendTab&&position==0){
            return new FiccRecommendFragment();
        }
        if (position >= 0 && position < categories.size()) {
            return FiccLectureListFragment.newInstance(categories.get(position));
        } else {
            return null;
        }

    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come straight from the list, so with the flag on, position 0 shows the recommend
        // label and position 1 shows the first server category.
        if (position >= 0 && position < categories.size()) {
            return categories.get(position).name;
        } else {
            return null;
        }
    }
}
