/*
 * A game material entry: title, type, brief and action strings.
 */
package la.xinghui.hailuo.entity.ui.game;

public class GameMaterialView {
    public String title;
    public String type;
    public String brief;
    public String action;
}
