package la.xinghui.hailuo.entity.model;

/**
 * Renaming a constant changes its name() and what valueOf() accepts.
 */
public enum SocialType {
	QQ, Weibo, Wechat
}
