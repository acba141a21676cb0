/*
 * Callback that receives a chosen video and its position in the play list.
 */
package la.xinghui.hailuo.ui.view.chapter;

import la.xinghui.hailuo.entity.ui.album.VideoView;

public interface ChapterSelectListener {
    void onChapterSelected(VideoView video,int position);
}
