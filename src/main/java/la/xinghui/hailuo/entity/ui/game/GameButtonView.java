/*
 * A game button: an action string and an icon file.
 */
package la.xinghui.hailuo.entity.ui.game;

import la.xinghui.hailuo.entity.ui.YJFile;

public class GameButtonView {
    public String action;
    public YJFile icon;
}
