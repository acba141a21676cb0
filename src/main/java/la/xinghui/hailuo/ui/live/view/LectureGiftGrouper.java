/*
 * Rx map step that replaces a gift response's groupList with its flat list grouped by
 * Utils.groupListByQuantity at a quantity of 8, then returns the same response object; the shared
 * instance holds no state.
 */
package la.xinghui.hailuo.ui.live.view;

import com.avoscloud.leanchatlib.utils.Utils;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.LectureService;

public final class LectureGiftGrouper implements Function<LectureService.LectureGiftResponse,LectureService.LectureGiftResponse>{
    public static final LectureGiftGrouper instance = new LectureGiftGrouper();

    private LectureGiftGrouper() {
    }

    @Override
    public final LectureService.LectureGiftResponse apply(LectureService.LectureGiftResponse response) throws Exception {
        response.groupList = Utils.groupListByQuantity(response.list, 8);
        return response;
    }
}
