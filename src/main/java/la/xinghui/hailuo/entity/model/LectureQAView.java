/*
 * Holds one lecture question with its like and answer counts, display flags and answer messages,
 * and carries it across Android components as a Parcel. writeToParcel and the Parcel constructor
 * must visit fields in the same order, because a Parcel stores no field names; CREATOR calls that
 * constructor.
 */
package la.xinghui.hailuo.entity.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LectureQAView implements Parcelable {

	private static final String PATTERN = "MM月dd日 HH:mm";
	
	public String lectureId;
	public String questionId;
	public String content;
	public int likeNum;
	public int answerNum;
	public boolean isLike;
	public boolean isTop;
	public boolean isHighlight;
	public String date;
	public long ts;
	public int index;
	public List<MsgRecordView> answers;

	/**
	 * Not written to the parcel, so it is null on any copy rebuilt by CREATOR.
	 */
	public transient List<MsgRecordView> mergedAnswers;

	@SuppressLint("SimpleDateFormat")
	public String formateDate() {
		// ts is read as epoch milliseconds and shown in the default time zone, so a ts at 14:07
		// local time on 5 March gives 03月05日 14:07.
		return new SimpleDateFormat(PATTERN).format(ts);
	}

	public LectureQAView() {
		likeNum = 0;
		answerNum = 0;
		isLike = false;
		answers = new ArrayList<>();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.lectureId);
		dest.writeString(this.questionId);
		dest.writeString(this.content);
		dest.writeInt(this.likeNum);
		dest.writeInt(this.answerNum);
		dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
		dest.writeString(this.date);
		dest.writeLong(this.ts);
		dest.writeInt(this.index);
		dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isHighlight ? (byte) 1 : (byte) 0);
		// Read back with MsgRecordView.CREATOR, and a null list comes back as null.
		dest.writeTypedList(this.answers);
	}

	protected LectureQAView(Parcel in) {
		this.lectureId = in.readString();
		this.questionId = in.readString();
		this.content = in.readString();
		this.likeNum = in.readInt();
		this.answerNum = in.readInt();
		this.isLike = in.readByte() != 0;
		this.date = in.readString();
		this.ts = in.readLong();
		this.index = in.readInt();
		this.isTop = in.readByte() != 0;
		this.isHighlight = in.readByte() != 0;
		this.answers = in.createTypedArrayList(MsgRecordView.CREATOR);
	}

	public static final Parcelable.Creator<LectureQAView> CREATOR = new Parcelable.Creator<LectureQAView>() {
		@Override
		public LectureQAView createFromParcel(Parcel source) {return new LectureQAView(source);}

		@Override
		public LectureQAView[] newArray(int size) {return new LectureQAView[size];}
	};
}
