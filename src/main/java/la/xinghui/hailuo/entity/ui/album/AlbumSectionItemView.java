/*
 * Pairs an int type with a catalog and a chapter for one sectioned-list entry.
 */
package la.xinghui.hailuo.entity.ui.album;

public class AlbumSectionItemView {
    public int type;
    public CatalogView catalogView;
    public AlbumChapterListView chapterView;

}
