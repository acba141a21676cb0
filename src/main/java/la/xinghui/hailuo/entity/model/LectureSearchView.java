/*
 * Plain search result for a lecture: id, name, time text, action link and speaker summary.
 */
package la.xinghui.hailuo.entity.model;

public class LectureSearchView {

	public String lectureId;
	public String name;
	public String time;
	public String actionUrl;
	public UserSummary speaker;
}
