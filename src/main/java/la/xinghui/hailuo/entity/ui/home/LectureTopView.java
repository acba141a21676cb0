/*
 * Wraps the list of top lecture entries in a single field.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class LectureTopView {
    public List<LectureTopItemView> list;
}
