/*
 * Plain record of a mobile number and the linked Weibo, WeChat and QQ accounts.
 */
package la.xinghui.hailuo.entity.model;

public class MyAccount {
	public String mobile;
	public String weibo;
	public String wechat;
	public String qq;
}
