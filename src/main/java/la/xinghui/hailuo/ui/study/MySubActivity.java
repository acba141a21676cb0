/*
 * Shows the user's subscribed lectures and albums as two pages of a ViewPager with a sliding tab
 * bar under a collapsing app bar. onCreate reads the optional option query parameter to pick the
 * starting page, then builds the pager. Each time the screen resumes, it removes two unread-count
 * keys from the current user's preferences and posts a HomeEntryRefreshEvent on RxBus. Scrolling
 * the app bar swaps which of two back buttons is visible; either one closes the screen.
 */
package la.xinghui.hailuo.ui.study;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.event.HomeEntryRefreshEvent;
import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.subscription.MySubAlbumsFragment;
import la.xinghui.hailuo.ui.subscription.MySubLecturesFragment;

public class MySubActivity extends BaseActivity {

    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.back_btn2)
    View backBtn2;
    @BindView(R.id.my_sub_view_pager)
    ViewPager mySubViewPager;
    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.back_btn)
    View backBtn;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Index of the page shown first: 0 for lectures, 1 for albums.
     */
    private int selectedTab = 0;


    /**
     * An option of "0" picks the lectures page; any larger number is clamped to 1, so "5" becomes
     * 1. Integer.valueOf throws NumberFormatException for text that is not a number.
     */
    private void readOptionArg() {
        if (queryParams.containsKey("option")) {
            selectedTab = Integer.valueOf(queryParams.get("option"));
            if (selectedTab > 1) {
                selectedTab = 1;
            }
        }

    }

    private void setupViewPager() {
        // The titles come from the same two strings as the adapter's sections and in the same
        // order, so tab and page indexes match.
        String[] titles = {getString(R.string.download_lecture), getString(R.string.download_album)};
        DownloadFragmentsAdapter adapter = new DownloadFragmentsAdapter(context, getSupportFragmentManager());
        mySubViewPager.setAdapter(adapter);
        toolbarTlTab.setViewPager(mySubViewPager, titles);
        // Only the tab chosen at start gets the bold title.
        toolbarTlTab.getTitleView(selectedTab).getPaint().setFakeBoldText(true);
        mySubViewPager.setCurrentItem(selectedTab);
        // A limit of 2 covers both pages, so neither fragment is dropped when switching.
        mySubViewPager.setOffscreenPageLimit(2);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // The offset grows more negative as the bar collapses. Past 24dp, e.g. at -30dp,
                // the second back button replaces the first.
                if(verticalOffset <= -PixelUtils.dp2px(24))
                {
                    backBtn2.setVisibility(View.VISIBLE);
                    backBtn.setVisibility(View.GONE);
                }else{
                    backBtn2.setVisibility(View.GONE);
                    backBtn.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sub);
        ButterKnife.bind(this);

        readOptionArg();
        setupViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keys are removed each time the screen comes to the front, and subscribers to the
        // event are told to refresh.
        AppPreferences.ofCurrentUser(context).remove("UNREAD_COUNT_ACTIVITIES_NOTICE");
        AppPreferences.ofCurrentUser(context).remove("UNREAD_COUNT_ALBUM_UPDATE_NOTICE");
        RxBus.get().post(new HomeEntryRefreshEvent());
    }

    @OnClick({R.id.back_btn, R.id.back_btn2})
    public void onViewClicked(View view) {
        finish();
    }

    /**
     * Two fixed pages; the sections only supply the titles.
     */
    public class DownloadFragmentsAdapter extends FragmentPagerAdapter {

        private Section[] sections;

        public DownloadFragmentsAdapter(Context context, FragmentManager fm) {
            super(fm);
            sections = new Section[]{
                    new Section(context.getResources().getString(R.string.download_lecture)),
                    new Section(context.getResources().getString(R.string.download_album))
            };
        }

        @Override
        public int getCount() {
            return sections.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Both pages get the same argument 1; a position other than 0 or 1 returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = MySubLecturesFragment.newInstance(1);
                    break;
                case 1:
                    fragment = MySubAlbumsFragment.newInstance(1);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            // An out-of-range position gives a null title instead of throwing.
            if (position < 0 || position >= sections.length) {
                title = null;
            } else {
                title = sections[position].getTitle();
            }
            return title;
        }
    }
}
