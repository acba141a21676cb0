/*
 * Specializes PageResponse to LectureHomeView items and adds no members.
 */
package la.xinghui.hailuo.entity.response.lecture;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;

public class LecturesResponse extends PageResponse<LectureHomeView> {
}
