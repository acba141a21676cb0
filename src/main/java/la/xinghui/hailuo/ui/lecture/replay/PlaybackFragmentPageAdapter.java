/*
 * Serves a pager with exactly two pages. Position 0 builds a new intro fragment and any other
 * position builds a new comment fragment. Because the adapter is state-based, pages the pager
 * discards are rebuilt through getItem when needed.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import la.xinghui.hailuo.ui.lecture.replay.fragment.PlaybackCommentFragment;
import la.xinghui.hailuo.ui.lecture.replay.fragment.PlaybackIntroFragment;

public class PlaybackFragmentPageAdapter extends FragmentStatePagerAdapter
{

    public PlaybackFragmentPageAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if(position == 0){
            return new PlaybackIntroFragment();
        }

        return new PlaybackCommentFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
