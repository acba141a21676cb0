/*
 * Describes a search hot word and its category, and builds the list of category choices for
 * search. The string constants are the category keys, and an empty category means all categories.
 * createDefault gives a placeholder hint word. The class is Parcelable, with writeToParcel and the
 * Parcel constructor handling key, category and isDefault in the same order.
 */
package la.xinghui.hailuo.entity.ui.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.Tuple;

/**
 * 热词
 */
public class SearchHotKey implements Parcelable {

    /**
     * Category keys; the same strings fill the key side of the tuples from
     * generateAllSearchTuples.
     */
    public static final String FICC = "FICC";
    public static final String Fund = "Fund";
    public static final String Lecture = "Lecture";
    public static final String Album = "Album";
    public static final String DailyAudio = "DailyAudio";
    public static final String Article = "Article";

    public static final String Roadshow = "Roadshow";
    public static final String User = "User";

    public String key;
    /**
     * 空为全部
     */
    public String category;

    /**
     * True only for the placeholder from createDefault.
     */
    public boolean isDefault = false;


    /**
     * Builds the placeholder hot word with an empty category, meaning all, and isDefault set to
     * true.
     */
    public static SearchHotKey createDefault() {
        SearchHotKey key = new SearchHotKey();
        key.category = "";
        key.key = "搜索云课堂、讲师名字";
        key.isDefault = true;
        return key;
    }

    public SearchHotKey() {
    }

    /**
     * Returns a new list of seven key and label tuples in a fixed order. The all entry comes first
     * with an empty key, then FICC, Fund, Album, DailyAudio, Article and User. Lecture and
     * Roadshow are not in it. FICC uses its key as its own label. Each call builds new Tuple
     * objects.
     */
    public static List<Tuple> generateAllSearchTuples() {
        List<Tuple> list = new ArrayList<>();
        {
        Tuple tuple = new Tuple();
        tuple.key = "";
        tuple.value = "全部";
        list.add(tuple);
        }
        {
            Tuple tuple = new Tuple();
            tuple.key = FICC;
            tuple.value = FICC;
            list.add(tuple);
        }

        {
            Tuple tuple = new Tuple();
            tuple.key = Fund;
            tuple.value = "权益";
            list.add(tuple);
        }

        {
            Tuple tuple = new Tuple();
            tuple.key = Album;
            tuple.value = "专栏";
            list.add(tuple);
        }

        {
            Tuple tuple = new Tuple();
            tuple.key = DailyAudio;
            tuple.value = "语音";
            list.add(tuple);
        }

        {
            Tuple tuple = new Tuple();
            tuple.key = Article;
            tuple.value = "文章";
            list.add(tuple);
        }

        {
            Tuple tuple = new Tuple();
            tuple.key = User;
            tuple.value = "人脉";
            list.add(tuple);
        }


        return list;
    }

    /**
     * Writes key, category and isDefault in this order, which the Parcel constructor reads back in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.category);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    protected SearchHotKey(Parcel in) {
        this.key = in.readString();
        this.category = in.readString();
        // The boolean was stored as a byte, 1 or 0, so any non-zero byte reads as true.
        this.isDefault = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchHotKey> CREATOR = new Creator<SearchHotKey>() {
        @Override
        public SearchHotKey createFromParcel(Parcel source) {
            return new SearchHotKey(source);
        }

        @Override
        public SearchHotKey[] newArray(int size) {
            return new SearchHotKey[size];
        }
    };
}
