/*
 * Wraps a list of audio entries for a category row.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class CategoryAudioRow {
        public List<AudioListView> list;
    }
