/*
 * Purchase data: goods id, two int prices, tips and a buy URL.
 */
package la.xinghui.hailuo.entity.ui.album;

public class ProductView {
    public String goodsId;
    public int oPrice = 0;
    public int price = 0;
    public String tips;
    public String buyUrl;
}
