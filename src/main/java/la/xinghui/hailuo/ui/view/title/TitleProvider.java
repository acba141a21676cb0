/*
 * Lets an object supply a title string when asked.
 */
package la.xinghui.hailuo.ui.view.title;

public interface TitleProvider {
    String getTitle();
}
