/*
 * Shows five tabs of lecture materials in a ViewPager, each tab a fragment created for the same
 * lecture id. start passes the id in the "LECTURE_ID" extra; onCreate reads it and only then
 * builds SectionPagerAdapter and links the SlidingTabLayout to the pager. The back button finishes
 * the activity.
 */
package la.xinghui.hailuo.ui.lecture.material;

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

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.ui.base.BaseActivity;

public class MaterialChooseActitivity extends BaseActivity {

    @BindView(R.id.toolbar_tl_tab)
    SlidingTabLayout toolbarTlTab;
    @BindView(R.id.dl_view_pager)
    ViewPager dlViewPager;
    private String lectureId;

    public static void start(Context context, String lectureId) {
        Intent intent = new Intent(context, MaterialChooseActitivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        context.startActivity(intent);
    }

    /**
     * Supplies fragments and tab titles by position; the order of the sections array must line up
     * with the cases in getItem so each title sits over the right fragment.
     */
    private static class SectionPagerAdapter extends FragmentPagerAdapter {

        private final Section[] sections;
        private final String lectureId;

        public SectionPagerAdapter(Context context, String lectureId, FragmentManager fm) {
            super(fm);
            this.lectureId = lectureId;
            // The title order here is matched position by position to the fragment types chosen in
            // getItem.
            sections = new Section[]{
                    new Section(context.getResources().getString(2131821091)),
                    new Section(context.getResources().getString(2131821090)),
                    new Section(context.getResources().getString(2131821088)),
                    new Section(context.getResources().getString(2131821089)),
                    new Section(context.getResources().getString(2131821087))
            };
        }

        @Override
        public int getCount() {
            return sections.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Positions 0 to 4 each map to one fragment type, all built with the same lectureId.
            switch (position) {
                case 0:
                    fragment = MaterialTextFragment.newInstance(lectureId);
                    break;
                case 1:
                    fragment = MaterialPptFragment.newInstance(lectureId);
                    break;
                case 2:
                    fragment = MaterialLinkViewFragment.newInstance(lectureId);
                    break;
                case 3:
                    fragment = MaterialLinkView2Fragment.newInstance(lectureId);
                    break;
                case 4:
                    fragment = MaterialAnnouncementFragment.newInstance(lectureId);
                    break;
                // Any position outside 0 to 4 falls back to the text fragment instead of returning
                // null.
                default:
                    fragment = MaterialTextFragment.newInstance(lectureId);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            // Out-of-range positions get a null title rather than an exception.
            if (position >= 0 && position < sections.length) {
                title = sections[position].getTitle();
            }
            return title;
        }
    }

    private void setupViewPager() {
        MaterialChooseActitivity.SectionPagerAdapter adapter = new MaterialChooseActitivity.SectionPagerAdapter(context, lectureId,
                getSupportFragmentManager());
        dlViewPager.setAdapter(adapter);
        // A limit of 4 with 5 pages keeps every page alive: from page 0, pages 1 to 4 are within
        // reach, so no fragment is torn down while switching tabs.
        dlViewPager.setOffscreenPageLimit(4);
        toolbarTlTab.setViewPager(dlViewPager);
    }

    @OnClick(R.id.backBtn)
    public void onClick() {
        finish();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(2131558485);
        ButterKnife.bind(this);
        // Without a lecture id the pager is never given an adapter, so the tabs stay empty.
        lectureId = getIntent().getStringExtra("LECTURE_ID");
        if (lectureId != null) {
            setupViewPager();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
