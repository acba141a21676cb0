package la.xinghui.hailuo.entity.ui.lecture;

/**
 * Gift option with an id, icon, name and integer price.
 */
public class LectureGiftView {
    public String giftId;
    public String icon;
    public String name;
    public int price;
}
