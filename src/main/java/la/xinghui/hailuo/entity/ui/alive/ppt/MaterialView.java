/*
 * Extends a courseware list entry with its slide images and picks the slide that display should
 * start from.
 */
package la.xinghui.hailuo.entity.ui.alive.ppt;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;

public class MaterialView extends MaterialListView {

    public List<RTCLecturePPTView> images;

    /**
     * Returns the first non-null image whose pptId equals materialId; failing that, it returns the
     * first list element, which may itself be null; it returns null when images is null or empty.
     */
    public RTCLecturePPTView locStartPpt() {
        if (images == null) return null;
        RTCLecturePPTView startPptAppView = null;
        for (RTCLecturePPTView pptView : images) {
            if (pptView == null) continue;
            if (pptView.pptId.equals(materialId)) {
                startPptAppView = pptView;
                break;
            }
        }
        if (startPptAppView == null && !images.isEmpty()) startPptAppView = images.get(0);
        return startPptAppView;
    }
}
