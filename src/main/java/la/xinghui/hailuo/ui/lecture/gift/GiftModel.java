/*
 * Holds the data for one gift event: the sender, the gift, the two image URLs and how many were
 * sent. Two models are equal when their giftId and senderId both match, with a null equal only to
 * a null. GiftQueue relies on this to merge the counts of the same gift from the same sender.
 */
package la.xinghui.hailuo.ui.lecture.gift;

/**
 * 礼物模型
 */
public class GiftModel {
    public String senderId;
    public String senderAvatarUrl;
    public String giftImageUrl;
    public String giftId;
    public int count;

    public void addCount(int newCount) {
        this.count += newCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact class check means a subclass instance never equals a GiftModel.
        if (obj == null || obj.getClass() != GiftModel.class) return false;

        GiftModel other = (GiftModel) obj;
        if (this.giftId != null ? !this.giftId.equals(other.giftId) : other.giftId != null) return false;

        return this.senderId != null ? this.senderId.equals(other.senderId) : other.senderId == null;
    }

    @Override
    public int hashCode() {
        return this.giftId.hashCode() * 31 + this.senderId.hashCode();
    }
}
