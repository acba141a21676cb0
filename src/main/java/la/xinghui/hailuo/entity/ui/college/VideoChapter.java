/*
 * Video payload of a chapter; generatePlayList collects its inner VideoView, and rate defaults to
 * 0.
 */
package la.xinghui.hailuo.entity.ui.college;

import la.xinghui.hailuo.entity.ui.album.VideoView;

public class VideoChapter {
    public String title;
    public String subTitle;
    public VideoView video;
    public int rate=0;
}
