/*
 * Player control contract that adds a single switchOver operation to the PlayerControl commands.
 */
package la.xinghui.hailuo.ui.base.player;

public interface SwitchablePlayer extends PlayerControl {

    void switchOver();

}
