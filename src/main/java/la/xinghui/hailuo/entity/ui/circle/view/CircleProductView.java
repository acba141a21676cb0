/*
 * Holds a purchasable product's link, tip and current and old prices, and formats each price by
 * putting a fullwidth yuan sign before the integer, so price 99 gives that sign followed by 99.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

public class CircleProductView {
    public String buyUrl;
    public String tip;
    public int price;
    public int oPrice;

    public CharSequence getFormatPrice() {
        return "\uffe5" + price;
    }

    public CharSequence getFormatOldPrice() {
        return "\uffe5" + oPrice;
    }
}
