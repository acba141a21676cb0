/*
 * Response payload listing materials for the app, with an end-of-list flag and three role flags.
 */
package la.xinghui.hailuo.entity.response.alive;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;

/**
 * 课直播间时，App获取PPT列表
 */
public class GetMaterialListAppResponse {

    public boolean isEnd = false;
    public List<MaterialAppView> list;
    public boolean isTeacher;
    public boolean isHost;
    public boolean isSpeaker;
    /**
     * Marked transient, so serialization skips this client-side index; it starts at the first
     * item.
     */
    public transient int initSelectedPos = 0;
}
