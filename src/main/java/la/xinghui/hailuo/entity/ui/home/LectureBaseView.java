/*
 * Lecture base model whose tagType code drives the tag label and the access checks below.
 */
package la.xinghui.hailuo.entity.ui.home;

public class LectureBaseView {
    public String lectureId;
    public int tagType;
    public int freeType = 0;
    public long deadline;

    public String getTagString() {
        return getTagString(true);
    }

    public String getTagString(boolean preferFreeLive) {
        // Any tagType outside 1 to 6, including the default 0, yields an empty string.
        String tag = "";
        switch (tagType) {
            case 1:
                //免费
                tag = "免费";
                // Type 1 reads 直播免费 when preferFreeLive is true, as in the no-argument overload,
                // and 免费 otherwise.
                if (preferFreeLive) {
                    tag = "直播免费";
                }
                break;
            case 2:
                tag = "免费";
                break;
            case 3:
                tag = "会员免费";
                break;
            case 4:
                tag = "限时免费";
                break;
            case 5:
                tag = "需审核";
                break;
            case 6:
                tag = "公开";
                break;
        }
        return tag;
    }

    public boolean isVip() {
        return tagType == 3;
    }

    public boolean isPublicOrAudit() {
        return tagType == 5 || tagType == 6;
    }

    public boolean needAudit() {
        return tagType == 5;
    }

    /**
     * Whole seconds until deadline, truncated toward zero and negative once past; a deadline
     * 90,500 ms ahead gives 90.
     */
    public int remainingSeconds() {
        long current = System.currentTimeMillis();
        return (int) ((deadline - current) / 1000);
    }
}
