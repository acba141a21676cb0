/*
 * Describes one record-confirmation request for display: the applicant's avatar, title,
 * organisation and VIP flag, plus confirmation counts, on top of the shared user base fields.
 */
package la.xinghui.hailuo.entity.ui.team;

import android.annotation.SuppressLint;

import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserBase;

/**
 * 记录确认申请
 */
@SuppressLint("ParcelCreator")
public class ApplicationRecordView extends UserBase {
    public String avatar;
    public String title;
    public Tuple org;
    /**
     * vip用户标识
     */
    public Boolean vip = false;

    /**
     * 总计： 确认人数
     */
    public int totalCount;
    public int approveCount = 0;
    public boolean approvedByMe = false;
}
