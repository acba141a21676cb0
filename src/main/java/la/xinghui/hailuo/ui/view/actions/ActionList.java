/*
 * A linked, ordered list of click action sources that adds no members of its own.
 */
package la.xinghui.hailuo.ui.view.actions;

import java.util.LinkedList;

public class ActionList extends LinkedList<ClickActionSource>{

}
