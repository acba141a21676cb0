/*
 * Shows the user's subscriptions in two tabs, albums and lectures, in a ViewPager tied to a
 * sliding tab strip. onCreate binds the views, reads the starting tab from the "option" query
 * parameter, sets up the header and then builds the pager, in that order because setupViewPager
 * reads currentPage. Each time the screen resumes it clears two unread counters and posts a
 * HomeEntryRefreshEvent on RxBus.
 */
package la.xinghui.hailuo.ui.subscription;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.flyco.tablayout.SlidingTabLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.event.HomeEntryRefreshEvent;
import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class MySubActitivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;
    @BindView(R.id.my_sub_view_pager)
    ViewPager mySubViewPager;
    /**
     * Index of the tab to open first; stays 0 when no "option" is given.
     */
    private int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_sub_activity);
        ButterKnife.bind(this);
        readOptionArg();
        headerLayout.showBackButton();
        headerLayout.setTitle(R.string.sub_txt);
        setupViewPager();
    }

    private void readOptionArg() {
        if (queryParams.containsKey("option")) {
            // Integer.valueOf throws NumberFormatException for a non-numeric value. Values above 1
            // are cut to 1, the last tab, so option=5 opens the lectures tab.
            currentPage = Integer.valueOf(queryParams.get("option"));
            if (currentPage > 1) {
                currentPage = 1;
            }
        }
    }

    private void setupViewPager() {
        // Tab strip labels; they are the same strings, in the same order, that the adapter's
        // sections return from getPageTitle.
        String[] tabTxts = new String[] { getString(R.string.my_album_txt), getString(R.string.my_lecture_txt) };

        MySubPagerAdapter mSectionsPagerAdapter = new MySubPagerAdapter(context, getSupportFragmentManager());
        mySubViewPager.setAdapter(mSectionsPagerAdapter);
        // The tab strip is attached after the adapter is set, and the starting page is chosen only
        // after both are in place.
        toolbarTlTab.setViewPager(mySubViewPager, tabTxts);
        mySubViewPager.setCurrentItem(currentPage);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        mySubViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新小黄灯状态数据
        AppPreferences.ofCurrentUser(context).clearUnreadCount("UNREAD_COUNT_ACTIVITIES_NOTICE");
        // Runs on every resume, not only the first; the event is posted only after both counters
        // are cleared, so any listener that rereads them sees the cleared values.
        AppPreferences.ofCurrentUser(context).clearUnreadCount("UNREAD_COUNT_ALBUM_UPDATE_NOTICE");
        RxBus.get().post(new HomeEntryRefreshEvent());
    }

    /**
     * Pager adapter that returns the fragment for each of the tabs.
     */
    public class MySubPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private Context context;
        /**
         * Titles for getPageTitle; its length is also the page count.
         */
        private Section[] sections;

        public MySubPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
            sections = new Section[] { new Section(context.getResources()
                    .getString(R.string.my_album_txt)), new Section(context.getResources()
                    .getString(R.string.my_lecture_txt)) };
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the sections array give a null title instead of an exception.
            if (position >= 0 && position < sections.length) {
                return sections[position].getTitle();
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null; getCount keeps the pager from asking for
            // them.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // Each call builds a new fragment; FragmentPagerAdapter calls getItem only
                    // when no fragment for that position exists yet.
                    fragment = new MySubAlbumsFragment();
                    break;
                case 1:
                    fragment = new MySubLecturesFragment();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The count comes from sections, so a new tab needs both a section and a case in getItem().
            return sections.length;
        }
    }
}
