/*
 * Adds nothing to ChapterListView and reuses its fields, parceling and helpers.
 */
package la.xinghui.hailuo.entity.ui.album;

public class ChapterDetailView extends ChapterListView {
}
