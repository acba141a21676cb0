/*
 * Describes one graded answer: the question, the chosen option number and its text, and whether it
 * was correct. It implements Parcelable so that lists of it can be written into a Parcel, as
 * ScholarAnswerResponse does with writeTypedList.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerResultItem implements Parcelable {
    public String questionId;
    public String question;
    public int answerOption;
    public String answer;
    public boolean correct = false;

    public AnswerResultItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionId);
        dest.writeString(this.question);
        dest.writeInt(this.answerOption);
        dest.writeString(this.answer);
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.correct ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields with the same order and types that writeToParcel uses, or later fields
     * would be misread.
     */
    protected AnswerResultItem(Parcel in) {
        this.questionId = in.readString();
        this.question = in.readString();
        this.answerOption = in.readInt();
        this.answer = in.readString();
        this.correct = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AnswerResultItem> CREATOR = new Parcelable.Creator<AnswerResultItem>() {
        @Override
        public AnswerResultItem createFromParcel(Parcel source) {
            return new AnswerResultItem(source);
        }

        @Override
        public AnswerResultItem[] newArray(int size) {
            return new AnswerResultItem[size];
        }
    };
}
