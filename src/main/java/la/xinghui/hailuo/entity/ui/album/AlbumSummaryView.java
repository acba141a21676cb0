/*
 * Summary data for an album card. Its own ContentType enum repeats ChapterView's constant names
 * but is a separate type, so values cannot be assigned across.
 */
package la.xinghui.hailuo.entity.ui.album;

import la.xinghui.hailuo.entity.ui.YJFile;

public class AlbumSummaryView {
    public String albumId;
    public String name;
    public String brief;
    public YJFile cover;
    public String summaryUrl;
    public String cardUrl;
    public int chapterCount = 0;
    public ContentType contentType;

    public enum ContentType {
        Audio, RichText, Video
    }
}
