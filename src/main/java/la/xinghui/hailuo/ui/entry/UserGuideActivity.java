/*
 * First-run guide screen that shows four pages in a ViewPager. Each page is a fragment carrying
 * its 1-based page number under the INDEX argument. The start button appears only while the last
 * page is selected. Tapping it opens the login entry screen and finishes this activity.
 */
package la.xinghui.hailuo.ui.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseActivity;

public class UserGuideActivity extends BaseActivity {

  @BindView(R.id.view_pager)
  ViewPager viewPager;
  @BindView(R.id.bt_start)
  TextView btStart;

  private List<Fragment> fragments = new ArrayList<>();


  private void initPages() {
    fragments = new ArrayList<>();
    // Page i gets INDEX i + 1, so the four pages carry the numbers 1 to 4.
    for (int i = 0; i < 4; i ++) {
      Fragment fragment = new Fragment();
      Bundle bundle = new Bundle();
      bundle.putInt("INDEX", i + 1);
      fragment.setArguments(bundle);
      fragments.add(fragment);
    }
    GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());

    viewPager.setAdapter(adapter);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // With four pages this is position 3. Any other selection, such as swiping back from the
        // last page, hides the button again.
        if (position == fragments.size() - 1 ) {
          btStart.setVisibility(View.VISIBLE);
        } else {
          btStart.setVisibility(View.GONE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    btStart.setOnClickListener(view -> onStartClick(view));
  }

  private void onStartClick(View view){
    EntryLoginActivity.start(this);
    // Finishing means the guide does not stay behind the login screen.
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_guide);
    // Binding must come after setContentView so that the view pager and the button exist when
    // initPages uses them.
    ButterKnife.bind(this);
    StatusBarUtils.setTranslucentStatus(this);
    initPages();
  }

  private class GuidePagerAdapter extends FragmentPagerAdapter {

    public GuidePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }
  }
}
