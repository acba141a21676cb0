/*
 * Response wrapper carrying a single promotion detail in its detail field.
 */
package la.xinghui.hailuo.entity.ui.album.promotion;

public class GetPromotionDetailResponse {
	public PromotionDetailView detail;
}
