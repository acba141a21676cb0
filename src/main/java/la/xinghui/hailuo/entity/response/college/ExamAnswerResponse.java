/*
 * Holds an exam's graded answer items, its score, and chapter, title and class strings, and counts
 * right and wrong answers. It is Parcelable so it can be passed between Android components.
 */
package la.xinghui.hailuo.entity.response.college;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.ui.album.scholarship.AnswerResultItem;

/**
 * 考试结束后的考试结果
 */
public class ExamAnswerResponse implements Parcelable {
    public List<AnswerResultItem> list;
    public int score = 0;

    public String chapterId;
    public String title;
    public String classId;

    public ExamAnswerResponse() {
    }

    /**
     * Computed as total minus right; for example, 10 items with 7 correct gives 3, and a null list
     * gives 0.
     */
    public int getErrorCount() {
        if (list == null) {
            return 0;
        }
        return list.size() - getRightCount();
    }

    /**
     * Counts the items whose correct flag is true; a null list gives 0.
     */
    public int getRightCount() {
        int rightCount = 0;
        if (list != null) {
            for (AnswerResultItem mAnswerResultItem : list) {
                if (mAnswerResultItem.correct) {
                    ++rightCount;
                }
            }
        }
        return rightCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must stay classId, chapterId, title, score, list to match the Parcel constructor
     * below, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.classId);
        parcel.writeString(this.chapterId);
        parcel.writeString(this.title);
        parcel.writeInt(score);
        parcel.writeTypedList(this.list);
    }

    public static final Creator<ExamAnswerResponse> CREATOR = new Creator<ExamAnswerResponse>() {
        @Override
        public ExamAnswerResponse createFromParcel(Parcel in) {
            return new ExamAnswerResponse(in);
        }

        @Override
        public ExamAnswerResponse[] newArray(int size) {
            return new ExamAnswerResponse[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes, and rebuilds the list elements through
     * AnswerResultItem.CREATOR.
     */
    protected ExamAnswerResponse(Parcel parcel) {
        classId = parcel.readString();
        chapterId = parcel.readString();
        this.title = parcel.readString();
        this.score = parcel.readInt();
        this.list = parcel.createTypedArrayList(AnswerResultItem.CREATOR);
    }
}
