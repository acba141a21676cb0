/*
 * Bundles three strings, a QR code value, a reward tip and a subject, and makes them parcelable so
 * they can be passed inside a Bundle or Intent.
 */
package la.xinghui.hailuo.entity.ui.game;

import android.os.Parcel;
import android.os.Parcelable;

public class GameShareConfig implements Parcelable {

    public String qrCode;
    public String rewardTip;
    public String subject;

    public GameShareConfig() {
    }

    /**
     * Reads qrCode, rewardTip and subject in the exact order writeToParcel writes them, so both
     * sides must change together.
     */
    protected GameShareConfig(Parcel in) {
        qrCode = in.readString();
        rewardTip = in.readString();
        subject = in.readString();
    }

    public static final Creator<GameShareConfig> CREATOR = new Creator<GameShareConfig>() {
        @Override
        public GameShareConfig createFromParcel(Parcel in) {
            return new GameShareConfig(in);
        }

        @Override
        public GameShareConfig[] newArray(int size) {
            return new GameShareConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qrCode);
        dest.writeString(rewardTip);
        dest.writeString(subject);
    }
}
