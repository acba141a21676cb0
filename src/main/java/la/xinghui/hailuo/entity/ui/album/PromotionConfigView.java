/*
 * Promotion id with an int bonus, parcelable so it can travel inside AlbumDetailView's parcel.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionConfigView implements Parcelable{
    public String promotionId;
    public int bonus = 0;

    public PromotionConfigView() {
    }

    /**
     * Reads promotionId then bonus, the order writeToParcel writes. The initial 0 for bonus
     * applies only to directly built instances, since a parceled value always overwrites it.
     */
    protected PromotionConfigView(Parcel in) {
        promotionId = in.readString();
        bonus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promotionId);
        dest.writeInt(bonus);
    }

    public static final Creator<PromotionConfigView> CREATOR = new Creator<PromotionConfigView>() {
        @Override
        public PromotionConfigView createFromParcel(Parcel in) {
            return new PromotionConfigView(in);
        }

        @Override
        public PromotionConfigView[] newArray(int size) {
            return new PromotionConfigView[size];
        }
    };
}
