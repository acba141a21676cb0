package la.xinghui.hailuo.entity.ui.album;

public class ScholarshipView {
	public boolean enable = false;// 是否是有奖学金
	public long remains = 0;// 奖学金剩余
	public int percent = 0;// 百分之几
	public boolean showWithdraw = false;// 是否显示提现
	public boolean isWithdraw = false;// 是否提现中
}
