/*
 * Supplies the two pages of a lecture screen. Page 0 is the replay fragment once the lecture has
 * ended and the live-room fragment before that; page 1 is the question room. The page count comes
 * from the two-entry sections array built in the constructor. Titles come from the same array,
 * except page 0 of an ended lecture, which gets a title of its own.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.ui.lecture.comment_room.QuestionRoomFragment;
import la.xinghui.hailuo.ui.lecture.live_room.LiveRoomFragment;
import la.xinghui.hailuo.ui.lecture.replay.LectureReplayFragment;

public class LectureFragmentsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Always two entries; its length is the page count.
     */
    private Section[] sections;
    private LectureDetailView lectureDetail;

    private Context context;

    public LectureFragmentsPagerAdapter(Context context, FragmentManager fm, LectureDetailView lectureDetail) {
        super(fm);
        this.context = context;
        this.lectureDetail = lectureDetail;
        // Both section titles are formatted with an empty string as their argument.
        this.sections = new Section[]{new Section(context.getResources().getString(2131821066, "")), new Section(context.getResources().getString(2131820775, ""))};
    }

    @Override
    public int getCount() {
        return sections.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 and 1 also falls back to the question room.
        switch (position) {
            case 1:
                fragment = QuestionRoomFragment.newInstance(lectureDetail);
                break;
            case 0:
                // The ended check runs each time the page is created, so it uses the lecture's
                // state at that moment.
                fragment = lectureDetail.isLectureEnd() ? LectureReplayFragment.newInstance(lectureDetail) : LiveRoomFragment.newInstance(lectureDetail);
                break;
            default:
                fragment = QuestionRoomFragment.newInstance(lectureDetail);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions get an empty title instead of indexing past the array.
        if (position >= 0 && position < sections.length) {
            if (position == 0 && lectureDetail.isLectureEnd()) {
                return context.getResources().getString(2131821051);
            } else {
                return sections[position].getTitle();
            }
        }
        return "";
    }
}
