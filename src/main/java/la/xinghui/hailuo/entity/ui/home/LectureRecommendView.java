/*
 * Holds recommended lectures with their categories, content type and location, and regroups the
 * lecture list into sublists for display rows.
 */
package la.xinghui.hailuo.entity.ui.home;

import com.avoscloud.leanchatlib.helper.colls.ListSplitIterator;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.ContentLocation;
import la.xinghui.hailuo.entity.model.SuggestContent;

public class LectureRecommendView {
    public List<LectureHomeView> list;
    public List<LectureCategoryItem> categories;
    public SuggestContent contentType;
    public ContentLocation location;

    /**
     * Builds a new outer list on each call by draining a ListSplitIterator over list with size 4,
     * appending every yielded sublist in order.
     */
    public List<List<LectureHomeView>>  genSubListByFourItems() {
       List<List<LectureHomeView>> res = new ArrayList<>();
       ListSplitIterator<LectureHomeView> iterator = new ListSplitIterator<LectureHomeView>(list, 4);
        while (iterator.hasNext()) {
            List<LectureHomeView> subList = iterator.next();
            res.add(subList);
        }
        return res;
    }
}
