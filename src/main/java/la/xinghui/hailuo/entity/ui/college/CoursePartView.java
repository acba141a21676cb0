/*
 * Names a course part and lists its catalogs; generatePlayList walks these.
 */
package la.xinghui.hailuo.entity.ui.college;

import java.util.List;

public class CoursePartView {
    public String part;
    public List<CourseCatalogView> catalogs;
}
