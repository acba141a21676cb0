/*
 * Plain courseware record for a lecture, with transient client-side flags kept apart from the sent
 * state. Loading at once defaults to true, and every other flag starts false.
 */
package la.xinghui.hailuo.entity.model;

public class MaterialView {

	/**
	 * 课件id
	 */
	public String materialId;
	/**
	 * 课程ID
	 */
	public String lectureId;

	/**
	 * 类型
	 */
	public int type;

	/**
	 * 文本内容
	 */
	public String content;
	/**
	 * 图标
	 */
	public String icon;
	public String url;

	/**
	 * 是否已发送
	 */
	public boolean isSent;
	/**
	 * 是否已经取消发送
	 */
	public transient boolean cancelSendLink;


	public transient boolean hideLinkDialog;

	/**
	 * 是否需要立即加载
	 */
	public transient boolean showAtOnce = true;
}
