/*
 * Holds a graded exam result: its id, title, score, per-question results and flags. It derives the
 * right and wrong counts from the result list. It is Parcelable and writes its fields in a fixed
 * order that the Parcel constructor reads back identically; list is written last even though it is
 * declared earlier.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.ui.album.PromotionConfigView;

public class ScholarAnswerResponse implements Parcelable {
    public String examId;
    public String title;
    public int score = 0;
    public List<AnswerResultItem> list;
    public boolean isPick = true;
    public boolean isExpired = false;
    public PromotionConfigView promotion;

    /**
     * The wrong count is the list size minus the correct entries: 5 results with 3 correct gives
     * 2. A null list gives 0.
     */
    public int getErrorCount() {
        if (list == null) {
            return 0;
        }
        return list.size() - getRightCount();
    }

    /**
     * Counts the entries whose correct flag is set. A null list yields 0.
     */
    public int getRightCount() {
        int correctCount = 0;
        if (list != null) {
            for (AnswerResultItem answerResultItem : list) {
                if (answerResultItem.correct) {
                    ++correctCount;
                }
            }
        }
        return correctCount;
    }

    public ScholarAnswerResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.examId);
        dest.writeString(this.title);
        dest.writeInt(this.score);
        // Each boolean is stored as a single byte, 1 or 0.
        dest.writeByte(this.isPick ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExpired ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.promotion, flags);
        dest.writeTypedList(this.list);
    }

    /**
     * The reading order must match writeToParcel exactly: the two strings, score, the two flag
     * bytes, promotion, then the list.
     */
    protected ScholarAnswerResponse(Parcel in) {
        this.examId = in.readString();
        this.title = in.readString();
        this.score = in.readInt();
        this.isPick = in.readByte() != 0;
        this.isExpired = in.readByte() != 0;
        this.promotion = in.readParcelable(PromotionConfigView.class.getClassLoader());
        this.list = in.createTypedArrayList(AnswerResultItem.CREATOR);
    }

    public static final Parcelable.Creator<ScholarAnswerResponse> CREATOR = new Parcelable.Creator<ScholarAnswerResponse>() {
        @Override
        public ScholarAnswerResponse createFromParcel(Parcel source) {
            return new ScholarAnswerResponse(source);
        }

        @Override
        public ScholarAnswerResponse[] newArray(int size) {
            return new ScholarAnswerResponse[size];
        }
    };
}
