/*
 * Holds a game's id, name, banner, player and season start and end times. It formats the season
 * span as text and travels between Android components as a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package la.xinghui.hailuo.entity.ui.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

import la.xinghui.hailuo.entity.ui.YJFile;

public class GameDetailView implements Parcelable {
    public String gameId;
    public String name;
    public YJFile banner;
    public GamePlayerView player;
    public long start;
    public long end;

    public GameDetailView() {

    }

    /**
     * Turns the start and end millisecond times into local calendar dates; Calendar months count
     * from 0, hence the +1. For example, month index 2 and day 5 print as 3.5, and the two ends
     * are joined as 本赛季 first-second.
     */
    public String startAndEnd() {
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(start);
        Calendar fin = Calendar.getInstance();
        fin.setTimeInMillis(end);
        String first;
        String second;
        // Compares only the years: a span inside one year prints month.day for both ends,
        // otherwise both ends print year.month.day.
        if (begin.get(Calendar.YEAR) == fin.get(Calendar.YEAR)) {
            first = String.format("%d.%d", begin.get(Calendar.MONTH) + 1, begin.get(Calendar.DAY_OF_MONTH));
            second = String.format("%d.%d", fin.get(Calendar.MONTH) + 1, fin.get(Calendar.DAY_OF_MONTH));
        } else {
            first = String.format("%d.%d.%d", begin.get(Calendar.YEAR), begin.get(Calendar.MONTH) + 1, begin.get(Calendar.DAY_OF_MONTH));
            second = String.format("%d.%d.%d", fin.get(Calendar.YEAR), fin.get(Calendar.MONTH) + 1, fin.get(Calendar.DAY_OF_MONTH));
        }
        return String.format("本赛季 %s-%s", first, second);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gameId);
        dest.writeString(this.name);
        // Banner and player are written as nested Parcelables and read back using their own class
        // loaders.
        dest.writeParcelable(this.banner, flags);
        dest.writeParcelable(this.player, flags);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
    }

    protected GameDetailView(Parcel in) {
        this.gameId = in.readString();
        this.name = in.readString();
        this.banner = in.readParcelable(YJFile.class.getClassLoader());
        this.player = in.readParcelable(GamePlayerView.class.getClassLoader());
        this.start = in.readLong();
        this.end = in.readLong();
    }

    public static final Creator<GameDetailView> CREATOR = new Creator<GameDetailView>() {
        @Override
        public GameDetailView createFromParcel(Parcel source) {
            return new GameDetailView(source);
        }

        @Override
        public GameDetailView[] newArray(int size) {
            return new GameDetailView[size];
        }
    };
}
