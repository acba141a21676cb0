/*
 * Favourites screen with one CommonRecordsFragment page per study category, built with browsed set
 * to false. readTabOption picks the starting tab from the "option" query parameter before
 * initViews builds the pager, so the tab can be bolded and selected. Unlike the browsing-history
 * screen, it offers no clear action.
 */
package la.xinghui.hailuo.ui.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.study.tabs.StudyCategory;
import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * 我的收藏.
 */
public class MyFavRecordsActivity extends BaseActivity {
    @BindView(R.id.header_view)
    HeaderLayout headerLayout;
    @BindView(R.id.content_view_pager)
    ViewPager contentViewPager;
    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;

    private CommonRecordsFragmentPageAdapter pagerAdapter;
    private int initialTab = 0;
    private List<StudyCategory> pageItems;

    private void readTabOption() {
        // "option" is parsed as an integer; non-numeric text throws. Values above 1 become 1, e.g.
        // "3" gives tab 1.
        if (queryParams.containsKey("option")) {
            initialTab = Integer.valueOf(queryParams.get("option"));
            if (initialTab > 1) {
                initialTab = 1;
            }
        }
    }

    private void initViews() {
        headerLayout.showBackButton();
        headerLayout.hideBottomLine();
        headerLayout.setTitle("我的收藏");

        pageItems = StudyCategory.buildCategories(context);
        // Passing false puts every page in favourites mode, so a long press un-favourites the item
        // instead of deleting history.
        pagerAdapter = new CommonRecordsFragmentPageAdapter(pageItems,
                getSupportFragmentManager(), false);
        contentViewPager.setAdapter(pagerAdapter);
        toolbarTlTab.setViewPager(contentViewPager);
        // Must come after setViewPager, since the title views are created from the pager's pages.
        toolbarTlTab.getTitleView(initialTab).getPaint().setFakeBoldText(true);
        contentViewPager.setCurrentItem(initialTab);
        contentViewPager.setOffscreenPageLimit(2);
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MyFavRecordsActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fav_records);
        ButterKnife.bind(this);
        readTabOption();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
