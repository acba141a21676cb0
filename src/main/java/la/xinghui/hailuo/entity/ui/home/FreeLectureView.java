/*
 * Selectable lecture entry that adds an id and a poster to SelectEntity.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.ui.SelectEntity;
import la.xinghui.hailuo.entity.ui.YJFile;

public class FreeLectureView extends SelectEntity {
    public String lectureId;
    public YJFile poster;
}
