/*
 * Holds a prize result with a status code from the constants 0 to 3, a tip, an order record id and
 * the prize view. It also decides whether an address edit applies.
 */
package la.xinghui.hailuo.entity.response.lecture;

import android.text.TextUtils;

import la.xinghui.hailuo.entity.ui.lecture.PrizeView;

public class GetPrizeDetailResponse {
    public static final int Status_None = 0;
    public static final int Status_Got = 1;
    public static final int Status_Done = 2;
    public static final int Status_Thanks = 3;

    public boolean needAddress;
    public int status = Status_None;
    public String tip;
    public String orderRecordId;
    public PrizeView prize;

    /**
     * True only when an address is required and orderRecordId is neither null nor empty. For
     * example, needAddress true with an empty id gives false.
     */
    public boolean needEditAddr(){
        return needAddress && !TextUtils.isEmpty(orderRecordId);
    }
}
