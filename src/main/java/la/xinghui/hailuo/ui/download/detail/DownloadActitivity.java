/*
 * Shows downloads as a two-tab pager, one tab for finished downloads and one for downloads in
 * progress, and keeps the second tab's title in step with a count of running downloads. onCreate
 * inflates the layout, binds the views, registers with the default EventBus and only then builds
 * the pager, so setupViewPager always works on bound views; onDestroy unregisters. The pager
 * adapter creates a fresh fragment for each page, while the tab strip takes its titles from a
 * separate array. Each DownloadingCountEvent rewrites the text of tab 1 once tabs exist.
 */
package la.xinghui.hailuo.ui.download.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;

import la.xinghui.hailuo.entity.event.DownloadingCountEvent;
import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadedFragment;
import la.xinghui.hailuo.ui.download.detail.downloading.DownloadingFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadActitivity extends BaseActivity {
    @BindView(2131364923)
    SlidingTabLayout toolbarTlTab;
    @BindView(2131362568)
    ViewPager dlViewPager;

    /**
     * Index of the page selected after setup: 0 is the downloaded list and 1 the downloading list,
     * as mapped in getItem.
     */
    private int initialPage = 0;


    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadActitivity.class);
        context.startActivity(intent);
    }


    private void setupViewPager() {
        // the "option" parameter selects the tab shown first
        if (queryParams.get("option") != null) {
            // A value that is not a number makes Integer.valueOf throw NumberFormatException
            // during onCreate.
            initialPage = Integer.valueOf(queryParams.get("option"));
        }
        String[] titles =new String[]{getString(2131820864),getString(2131820866)};
        DownloadFragmentsAdapter adapter = new DownloadFragmentsAdapter(context, getSupportFragmentManager());
        dlViewPager.setAdapter(adapter);
        // The tab strip shows these titles; the adapter's getPageTitle values come from the same
        // two strings.
        toolbarTlTab.setViewPager(dlViewPager,titles);
        // Runs after the adapter is set, so the requested page exists when it is selected.
        dlViewPager.setCurrentItem(initialPage);
    }

    /**
     * The generated binding attaches this to the back button; it closes the screen.
     */
    @OnClick
    public void onClick() {
        finish();
    }

    public class DownloadFragmentsAdapter extends FragmentPagerAdapter {

        private Section[] sections;

        public DownloadFragmentsAdapter(Context context, FragmentManager fm) {
            super(fm);
            sections = new Section[]{
                    new Section(context.getResources().getString(2131820864)),
                    new Section(context.getResources().getString(2131820866))
            };
        }

        @Override
        public int getCount() {
            return sections.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // getCount is 2, so only positions 0 and 1 reach here; any other position would still
            // get the downloaded list.
            switch (position) {
                case 0:
                    fragment = new DownloadedFragment();
                    break;
                case 1:
                    fragment = new DownloadingFragment();
                    break;
                default:
                    fragment = new DownloadedFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An out-of-range position yields null instead of throwing.
            return position >= 0 && position < sections.length ? sections[position].getTitle() : null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558465);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setupViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DownloadingCountEvent event) {
        // Skips events that arrive before setViewPager has created tabs, since getTitleView(1)
        // needs the second tab.
        if (toolbarTlTab.getTabCount() > 0) {
            // A count of 0 restores the plain title; otherwise the count fills the format string,
            // e.g. 3 is passed as its argument.
            if (event.count == 0) {
                toolbarTlTab.getTitleView(1).setText(2131820866);
            } else {
                toolbarTlTab.getTitleView(1).setText(getResources().getString(2131820867, event.count));
            }
        }
    }
}
