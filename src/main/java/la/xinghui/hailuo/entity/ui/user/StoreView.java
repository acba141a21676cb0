package la.xinghui.hailuo.entity.ui.user;

public class StoreView {
    public String storeId;
    public String name;
    public String banner;
    public String category;
    public String action;

    /**
     * Starts at zero, so a view built without a count shows none.
     */
    public int favCount = 0;
}
