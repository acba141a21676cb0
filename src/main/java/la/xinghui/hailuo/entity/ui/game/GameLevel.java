/*
 * Holds a player's game level, title and star counts. It maps the level to drawable resource ids
 * and is parcelled field by field in declaration order.
 */
package la.xinghui.hailuo.entity.ui.game;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.util.DrawableUtils;

public class GameLevel implements Parcelable {
    public int level;
    public String title;
    public int curStar=0;
    public int maxStar=0;

    public GameLevel() {

    }

    /**
     * Returns 0 when level is 0 or above 6. Otherwise it builds a drawable name from the level and
     * looks up its id through DrawableUtils; for example, level 3 gives icon_pk_level_tag_3.
     */
    public int levelResId(Context context){
        if (level==0||level>6){
            return 0;
        }else {
            return DrawableUtils.getDrawableIdByName(context,String.format("icon_pk_level_tag_%d",level));
        }
    }

    /**
     * Uses the same level check as levelResId but the img_pk_level_medal_ prefix, so level 6 gives
     * img_pk_level_medal_6.
     */
    public int levelTitleResId(Context context){
        if (level==0||level>6){
            return 0;
        }else {
            return DrawableUtils.getDrawableIdByName(context,String.format("img_pk_level_medal_%d",level));
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeString(this.title);
        dest.writeInt(this.curStar);
        dest.writeInt(this.maxStar);
    }

    protected GameLevel(Parcel in) {
        this.level = in.readInt();
        this.title = in.readString();
        this.curStar = in.readInt();
        this.maxStar = in.readInt();
    }

    public static final Creator<GameLevel> CREATOR = new Creator<GameLevel>() {
        @Override
        public GameLevel createFromParcel(Parcel source) {
            return new GameLevel(source);
        }

        @Override
        public GameLevel[] newArray(int size) {
            return new GameLevel[size];
        }
    };

}
