/*
 * Holds one player's match result, with id, avatar, nickname, score and win flag, and carries it
 * through a Parcel.
 */
package la.xinghui.hailuo.entity.ui.game;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.ui.YJFile;

public class GamePlayerResultView implements Parcelable {
    public String userId;
    public YJFile avatar;
    public String nickname;
    public int score;
    public boolean isWin;

    public GamePlayerResultView() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nickname before avatar, which differs from the field order; the Parcel constructor
     * reads in this same order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeParcelable(this.avatar, flags);
        dest.writeInt(this.score);
        // A win is stored as byte 1, and on reading any non-zero byte means true.
        dest.writeByte((byte) (this.isWin ? 1 : 0));
    }

    protected GamePlayerResultView(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readParcelable(YJFile.class.getClassLoader());
        this.score = in.readInt();
        this.isWin = in.readByte() != 0;
    }

    public static final Creator<GamePlayerResultView> CREATOR = new Creator<GamePlayerResultView>() {
        @Override
        public GamePlayerResultView createFromParcel(Parcel source) {
            return new GamePlayerResultView(source);
        }

        @Override
        public GamePlayerResultView[] newArray(int size) {
            return new GamePlayerResultView[size];
        }
    };
}
