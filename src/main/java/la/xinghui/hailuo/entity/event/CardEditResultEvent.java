/*
 * Pairs an int text type with a result string, both set by the constructor.
 */
package la.xinghui.hailuo.entity.event;

public class CardEditResultEvent {
    public int textType;
    public String result;

    public CardEditResultEvent(int textType, String result) {
        this.textType = textType;
        this.result = result;
    }
}
