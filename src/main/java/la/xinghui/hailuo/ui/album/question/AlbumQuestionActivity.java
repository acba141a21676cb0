/*
 * Tabbed screen listing an album's questions on four pages, each a fragment created with the
 * albumId from the query parameters. The option parameter picks the starting page. Page changes
 * adjust a floating bottom margin so that only the first page gets extra space.
 */
package la.xinghui.hailuo.ui.album.question;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.tablayout.SlidingTabLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.ui.album.question.all.AllQuestionsFragment;
import la.xinghui.hailuo.ui.album.question.myanswer.MyAnswerFragment;
import la.xinghui.hailuo.ui.album.question.myquestion.MyQuestionFragment;
import la.xinghui.hailuo.ui.album.question.noanswer.NoAnswerFragment;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class AlbumQuestionActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.toolbar_tab)
    SlidingTabLayout toolbarTab;
    @BindView(R.id.qa_view_pager)
    ViewPager qaViewPager;

    private String albumId;
    /**
     * Raw option value; values above 2 are shifted down by one before being used as a page index.
     */
    private int initialTab = 0;

    private void initViews() {
        headerLayout.showBackButton();
        headerLayout.setTitle("专栏提问");
        if (queryParams.get("option") != null) {
            // Integer.valueOf throws NumberFormatException if option is not a number.
            initialTab = Integer.valueOf(queryParams.get("option"));
        }
        albumId = queryParams.get("albumId");

        SectionPagerAdapter pagerAdapter =
                new SectionPagerAdapter(context, getSupportFragmentManager(), albumId);
        qaViewPager.setAdapter(pagerAdapter);
        // 缓存 4 页面
        qaViewPager.setOffscreenPageLimit(4);

        toolbarTab.setViewPager(qaViewPager);
        // Option values 0, 1 and 2 map directly to pages; 3 maps to page 2 and 4 to page 3.
        if (initialTab > 2) {
            qaViewPager.setCurrentItem(initialTab - 1);
        } else {
            qaViewPager.setCurrentItem(initialTab);
        }

        // The page listener is added after setCurrentItem and never sees the initial selection, so
        // a starting first page gets its margin here.
        if (initialTab == 0) {
            setFloatBottomMargin(PixelUtils.dp2px(52));
        }

        qaViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The first page gets a 52dp bottom margin; every other page gets 0.
                if (position == 0) {
                    setFloatBottomMargin(PixelUtils.dp2px(52));
                } else {
                    setFloatBottomMargin(0);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_question_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static, so it holds no reference to the activity; the tab titles are resolved from resources
     * once, in the constructor.
     */
    private static class SectionPagerAdapter extends FragmentPagerAdapter {
        private Section[] sections;
        private String albumId;

        public SectionPagerAdapter(Context from, FragmentManager fm, String albumId) {
            super(fm);
            this.albumId = albumId;
            sections = new Section[]{new Section(from.getResources().getString(R.string.question_all)), new Section(from.getResources().getString(R.string.question_wait_answer)), new Section(from.getResources().getString(R.string.question_my_answer)), new Section(from.getResources().getString(R.string.question_my))};
        }

        @Override
        public int getCount() {
            return sections.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment; FragmentPagerAdapter calls getItem only when it
            // has no fragment yet for that position. Any position outside 0 to 3 falls back to the
            // all-questions page.
            switch (position) {
                case 0:
                    return AllQuestionsFragment.newInstance(albumId, true);
                case 1:
                    return NoAnswerFragment.newInstance(albumId, true);
                case 2:
                    return MyAnswerFragment.newInstance(albumId, true);
                case 3:
                    return MyQuestionFragment.newInstance(albumId, true);
                default:
                    return AllQuestionsFragment.newInstance(albumId, true);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions get a null title instead of an exception.
            if (position >= 0 && position < sections.length) {
                return sections[position].getTitle();
            } else {
                return null;
            }
        }
    }
}
