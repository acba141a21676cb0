/*
 * Hosts two tabs in a ViewPager with a SlidingTabLayout: the topic square and a joke list. The
 * starting tab comes from the "option" query parameter. After the pager is set up, onCreate marks
 * the matching home entry as updated and posts a HomeEntryRefreshEvent on RxBus.
 */
package la.xinghui.hailuo.ui.topic;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.flyco.tablayout.SlidingTabLayout;
import com.obleto.imageselector.utils.StatusBarUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.event.HomeEntryRefreshEvent;
import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.joke.JokeListFragment;
import la.xinghui.hailuo.ui.topic.aggregation.TopicAggregationFragment;
import la.xinghui.repository.repo.HomeEntryRepository;

public class TopicAggregationActivity extends BaseActivity {

	@BindView(R.id.backBtn)
	Button backBtn;

	@BindView(R.id.toolbar_tab)
	SlidingTabLayout toolbarTab;

	@BindView(R.id.tgViewPager)
	ViewPager tgViewPager;

	private int selectedTab = 0;

	private void initViewPager() {
		// A missing "option" keeps tab 0. A value that is not a number makes Integer.valueOf throw
		// during onCreate.
		if (queryParams.get("option") != null) {
			selectedTab = Integer.valueOf(queryParams.get("option"));
		}

		AggreationFragmentsAdapter adapter = new AggreationFragmentsAdapter(context, getSupportFragmentManager());

		tgViewPager.setAdapter(adapter);

		// The tab strip takes its titles from the adapter's getPageTitle. The current item is set
		// after linking, so the tab strip and the pager open on the same page.
		toolbarTab.setViewPager(tgViewPager);
		tgViewPager.setCurrentItem(selectedTab);
	}

	public class AggreationFragmentsAdapter extends FragmentPagerAdapter {
		private Section[] sections;
	
		public AggreationFragmentsAdapter(Context context, FragmentManager fm) {
			super(fm);

			// The order of the titles must match the cases in getItem: index 0 is the topic square
			// and index 1 is the joke list.
			sections = new Section[]{new Section(context.getResources().getString(R.string.topic_square)),
					new Section(context.getResources().getString(R.string.search_common_item_joke))};
		}

		@Override
		public int getCount() {
			return sections.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position) {

				case 0:

					fragment = new TopicAggregationFragment();
					break;

				case 1:

					fragment = JokeListFragment.newInstance(true);
					break;

				default:

					// getCount returns 2, so this fallback to the topic fragment only runs if
					// getItem is called with an out-of-range position.
					fragment = new TopicAggregationFragment();
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returns null for a position outside the sections array instead of throwing.
			return position >= 0 && position < sections.length ? sections[position].getTitle() : null;
		}

	}

	private void refreshHomeEntry() {
		HomeEntryRepository homeEntryRepository = new HomeEntryRepository();
		// Only options 0 and 1 mark an entry. Any other option value still posts the refresh event
		// but marks nothing.
		if (selectedTab == 0) {
			homeEntryRepository.markUpdated("Topic");
		} else if (selectedTab == 1) {
			homeEntryRepository.markUpdated("Joke");
		}

		RxBus.get().post(new HomeEntryRefreshEvent());
	}

	@OnClick(R.id.backBtn)
	public void onClick() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_aggregation_activity);
		StatusBarUtils.setColor(this, getResources().getColor(R.color.theme_orange));
		setStatusBarLightMode(true);
		ButterKnife.bind(this);

		initViewPager();

		// Runs after initViewPager because it reads the selectedTab value parsed there.
		refreshHomeEntry();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
