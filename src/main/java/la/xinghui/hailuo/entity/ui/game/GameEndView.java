/*
 * Carries a finished match's result: both players' results, the level before and after, a win
 * flag, total time, a rate and the share config. It can be sent as a Parcel and turned into a
 * GameDetailView for the current player.
 */
package la.xinghui.hailuo.entity.ui.game;

import android.os.Parcel;
import android.os.Parcelable;

public class GameEndView implements Parcelable {
    public String gameId;
    public String matchId;
    public GamePlayerResultView player;
    public GamePlayerResultView opponent;
    public GameLevel preLevel;
    public GameLevel curLevel;
    public boolean isWin;
    public int totalTime;
    public int rate;
    public GameShareConfig config;

    public GameEndView() {

    }

    /**
     * Builds a detail holding only gameId and a new player made from this result's avatar,
     * nickname and userId, with curLevel as the level; name, banner, start and end keep their
     * defaults. player must be non-null, or reading player.avatar throws NullPointerException.
     */
    public GameDetailView toGameDetailView() {
        GameDetailView detail = new GameDetailView();
        detail.gameId = gameId;
        detail.player = new GamePlayerView();
        detail.player.avatar = player.avatar;
        detail.player.level = curLevel;
        detail.player.nickname = player.nickname;
        detail.player.userId = player.userId;
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gameId);
        dest.writeString(this.matchId);
        dest.writeParcelable(this.player, flags);
        dest.writeParcelable(this.opponent, flags);
        dest.writeParcelable(this.preLevel, flags);
        dest.writeParcelable(this.curLevel, flags);
        // isWin is stored as a byte, 1 or 0, and on reading any non-zero byte means true.
        dest.writeByte(this.isWin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalTime);
        dest.writeInt(this.rate);
        dest.writeParcelable(this.config, flags);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, so a new field must take the
     * same position on both sides.
     */
    protected GameEndView(Parcel in) {
        this.gameId = in.readString();
        this.matchId = in.readString();
        this.player = in.readParcelable(GamePlayerResultView.class.getClassLoader());
        this.opponent = in.readParcelable(GamePlayerResultView.class.getClassLoader());
        this.preLevel = in.readParcelable(GameLevel.class.getClassLoader());
        this.curLevel = in.readParcelable(GameLevel.class.getClassLoader());
        this.isWin = in.readByte() != 0;
        this.totalTime = in.readInt();
        this.rate = in.readInt();
        this.config = in.readParcelable(GameShareConfig.class.getClassLoader());
    }

    public static final Creator<GameEndView> CREATOR = new Creator<GameEndView>() {
        @Override
        public GameEndView createFromParcel(Parcel source) {
            return new GameEndView(source);
        }

        @Override
        public GameEndView[] newArray(int size) {
            return new GameEndView[size];
        }
    };
}
