/*
 * Carries one player's identity, avatar, energy and level, and moves it between Android components
 * through a Parcel. The constructor taking a Parcel reads the fields in the same order that
 * writeToParcel writes them, and CREATOR routes unparcelling through that constructor.
 */
package la.xinghui.hailuo.entity.ui.game;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.ui.YJFile;

public class GamePlayerView implements Parcelable {

    public String userId;
    public String nickname;
    public YJFile avatar;
    public GameEnergyView energy;
    public GameLevel level;

    public GamePlayerView() {
    }

    /**
     * Reads the two strings first, then the three nested parcelables. Any reordering here must be
     * mirrored in writeToParcel, or fields are read from the wrong positions.
     */
    protected GamePlayerView(Parcel in) {
        userId = in.readString();
        nickname = in.readString();
        avatar = in.readParcelable(YJFile.class.getClassLoader());
        energy = in.readParcelable(GameEnergyView.class.getClassLoader());
        level = in.readParcelable(GameLevel.class.getClassLoader());
    }

    public static final Creator<GamePlayerView> CREATOR = new Creator<GamePlayerView>() {
        @Override
        public GamePlayerView createFromParcel(Parcel in) {
            return new GamePlayerView(in);
        }

        @Override
        public GamePlayerView[] newArray(int size) {
            return new GamePlayerView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeParcelable(avatar, flags);
        dest.writeParcelable(energy, flags);
        dest.writeParcelable(level, flags);

    }
}
