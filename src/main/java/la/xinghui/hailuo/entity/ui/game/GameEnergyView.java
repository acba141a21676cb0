/*
 * Holds current and maximum energy, 0 and 50 by default, shows them as text, and parcels both
 * ints, current first and then maximum.
 */
package la.xinghui.hailuo.entity.ui.game;

import android.os.Parcel;
import android.os.Parcelable;

public class GameEnergyView implements Parcelable {
    public int curEnergy=0;
    public int maxEnergy=50;

    public GameEnergyView() {

    }

    /**
     * Joins the two values with a slash, so the defaults show as 0/50.
     */
    public String displayEnergy(){
        return curEnergy + "/" + maxEnergy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.curEnergy);
        dest.writeInt(this.maxEnergy);
    }

    /**
     * Reads curEnergy before maxEnergy, matching the order writeToParcel used.
     */
    protected GameEnergyView(Parcel in) {
        this.curEnergy = in.readInt();
        this.maxEnergy = in.readInt();
    }

    public static final Creator<GameEnergyView> CREATOR = new Creator<GameEnergyView>() {
        @Override
        public GameEnergyView createFromParcel(Parcel source) {
            return new GameEnergyView(source);
        }

        @Override
        public GameEnergyView[] newArray(int size) {
            return new GameEnergyView[size];
        }
    };
}
