/*
 * Maps a lecture gift response by grouping its gift list with Utils.groupListByQuantity at a
 * quantity of 6 and storing the groups in groupList. The gift dialog shows each group as one pager
 * page.
 */
package la.xinghui.hailuo.ui.view.dialog.gift;

import io.reactivex.functions.Function;

import com.avoscloud.leanchatlib.utils.Utils;

import la.xinghui.hailuo.api.service.LectureService;

/**
 * Has no state, so one shared instance is enough for every map call.
 */
public final class GiftResponseMapper implements Function {
    public static final GiftResponseMapper INSTANCE = new GiftResponseMapper();

    private GiftResponseMapper() {
    }

    @Override
    public final Object apply(Object it) throws Exception {
        LectureService.LectureGiftResponse giftResponse = (LectureService.LectureGiftResponse) it;
        giftResponse.groupList = Utils.groupListByQuantity(giftResponse.list, 6);
        return giftResponse;
    }
}
