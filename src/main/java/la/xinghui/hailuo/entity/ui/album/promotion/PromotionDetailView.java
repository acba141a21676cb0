/*
 * A promotion config extended with a material type that defaults to Album, an image and a
 * reference key.
 */
package la.xinghui.hailuo.entity.ui.album.promotion;

import la.xinghui.hailuo.entity.ui.album.PromotionConfigView;

public class PromotionDetailView extends PromotionConfigView {
	public MaterialType type = MaterialType.Album;
	public String img;// 相关图片
	public String refKey;
}
