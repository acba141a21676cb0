/*
 * Supplies a ViewPager with one page per entry in sections, each page a VideoLiveRoomFragment
 * built from liveDetail. Page titles come from sections, and an out-of-range position gets an
 * empty title.
 */
package la.xinghui.hailuo.ui.live;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.ui.live.live_room.VideoLiveRoomFragment;

public class LiveVideoFragmentsPagerAdapter extends FragmentPagerAdapter {
	private LiveDetailView liveDetail;
	private Section[] sections = new Section[0];
	@Override
	public int getCount() {
		return sections.length;
	}
	@Override
	public Fragment getItem(int index) {
		if (index == 0) {
			return VideoLiveRoomFragment.newInstance(liveDetail);
		} else {
			return VideoLiveRoomFragment.newInstance(liveDetail);
		}
	}
	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside 0 to sections.length - 1 return "" instead of throwing an index
		// exception.
		if (position >= 0 && position < sections.length) {
			return sections[position].getTitle();
		} else {
			return "";
		}
	}

	protected LiveVideoFragmentsPagerAdapter() {
		super(null);
	}
}
