/*
 * Builds a bitmap provider for favor animations from three drawable sets: random images, a
 * sequence of images, and index images. Each set is handed to Builder before build() is called.
 */
package la.xinghui.hailuo.ui.lecture.live_room.view;

import android.content.Context;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.favor.Builder;
import la.xinghui.hailuo.ui.view.favor.BitmapProvider;

public class FavorViewFactory {
    public static BitmapProvider createFavorView(Context context) {
        Builder builder = new Builder(context);
        // Nine colour drawables form the random set.
        int[] randomSources = new int[] {
                R.drawable.pl_blue,
                R.drawable.pl_cyan,
                R.drawable.pl_green,
                R.drawable.pl_orange,
                R.drawable.pl_pink,
                R.drawable.pl_purple,
                R.drawable.pl_red,
                R.drawable.pl_white,
                R.drawable.pl_yellow,
        };
        builder.setRandomImages(randomSources);
        // The sequence set is given as raw resource ids and is passed in the order listed.
        int[] sequenceSources = new int[] {
                2131232185,
                2131232186,
                2131232187,
                2131232188,
                2131232189,
                2131232190,
                2131232191,
                2131232192,
                2131232193,
                2131232194,
        };
        builder.setSequenceImages(sequenceSources);
        // Three rotating heart drawables form the index set.
        int[] indexSources = new int[]{
                R.drawable.img_rotate_heart_blue_16,
                R.drawable.img_rotate_heart_blue_17,
                R.drawable.img_rotate_heart_blue_18,
        };
        builder.setIndexImages(indexSources);
        return builder.build();
    }
}
