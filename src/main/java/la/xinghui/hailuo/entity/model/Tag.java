/*
 * Plain filter tag with name, icon URL and a selection flag that starts false.
 */
package la.xinghui.hailuo.entity.model;

public class Tag {
	public String name;
	public String iconUrl;
	// 筛选标签被选择状态
	public boolean isChecked = false;
}
