/*
 * Callback through which the gift dialog reports a successful purchase.
 */
package la.xinghui.hailuo.ui.view.dialog.gift;

import la.xinghui.hailuo.entity.ui.lecture.LectureGiftView;

public interface OnGiftBoughtListener {
    void onGiftBought(String lecturerId, LectureGiftView gift, String tips);
}
