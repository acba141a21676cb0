/*
 * Parcelable bundle of what a slide viewer needs for a lecture: the slide list, the current index,
 * orientation and role flags, mode, and the lecture's conversation and vote ids. One constructor
 * fills it from a LectureDetailView for a running lecture, another fills it from separate values
 * for an ended one, and the parcel constructor restores it. writeToParcel and the parcel
 * constructor must stay in lockstep.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.model.LectureDetailView;

public class LecturePptData implements Parcelable {
    public String lectureId;
    public List<PptMaterialView> ppts;
    public int curIndex;
    /**
     * These defaults matter only for the no-argument constructor; the other constructors set all
     * three themselves.
     */
    public boolean isLandscape = true;
    public boolean hasPptTimelines = true;
    public boolean isSysOpen = true;
    public boolean isHostOrSpeaker;
    public boolean isSpeaker;
    public boolean isLectureEnd;
    public boolean isHost;
    public String mode;
    public String cmd;
    public String email;
    public boolean showMaterial;
    public String voteId;

    public String convId;

    public LecturePptData() {
    }

    /**
     * False for both a null and an empty list, so callers need no separate null check.
     */
    public boolean hasPpts() {
        return ppts != null && !ppts.isEmpty();
    }

    /**
     * Compares against the literal "ThirdParty", so a null mode returns false instead of throwing.
     */
    public boolean isThirdParty() {
        return "ThirdParty".equals(mode);
    }

    /**
     * Running-lecture case: the role flags are copied from the detail view's methods once, at
     * construction, and do not follow later role changes. hasPptTimelines is forced to true and
     * isLectureEnd to false.
     */
    public LecturePptData(LectureDetailView lectureDetailView, List<PptMaterialView> ppts, boolean isLandscape, int index, boolean isSysOpen) {
        this.lectureId = lectureDetailView.lectureId;
        this.ppts = ppts;
        this.isLandscape = isLandscape;
        this.curIndex = index;
        this.cmd = lectureDetailView.cmd;
        this.email = lectureDetailView.email;
        this.isHostOrSpeaker = lectureDetailView.isHostOrSpeaker();
        this.isSpeaker = lectureDetailView.isSpeaker();
        this.isHost = lectureDetailView.isHost();
        this.mode = lectureDetailView.mode;
        this.isSysOpen = isSysOpen;
        this.hasPptTimelines = true;
        this.isLectureEnd = false;
        this.voteId = lectureDetailView.voteId;
        this.convId = lectureDetailView.convId;
        this.showMaterial = lectureDetailView.showMaterial;
    }

    /**
     * Ended-lecture case: every role flag is false, isLectureEnd is true and hasPpts sets
     * hasPptTimelines. voteId, convId and showMaterial are not set, so they stay null, null and
     * false.
     */
    public LecturePptData(String lectureId, List<PptMaterialView> ppts, boolean isLandscape, boolean hasPpts,
                          int index, String cmd, String email, String mode, boolean isSysOpen) {
        this.lectureId = lectureId;
        this.ppts = ppts;
        this.isLandscape = isLandscape;
        this.curIndex = index;
        this.cmd = cmd;
        this.email = email;
        this.isHostOrSpeaker = false;
        this.isSpeaker = false;
        this.isHost = false;
        this.mode = mode;
        this.isSysOpen = isSysOpen;
        this.hasPptTimelines = hasPpts;
        this.isLectureEnd = true;
    }

    /**
     * Read order must mirror writeToParcel exactly: four strings around the list, four flag
     * bytes, curIndex, three more flag bytes, two strings, then showMaterial. Each boolean is one
     * byte, where non-zero means true.
     */
    protected LecturePptData(Parcel in) {
        lectureId = in.readString();
        // createTypedArrayList gives back null when writeTypedList was given null, so a missing
        // slide list round-trips as null.
        ppts = in.createTypedArrayList(PptMaterialView.CREATOR);
        mode = in.readString();
        cmd = in.readString();
        email = in.readString();
        isSysOpen = in.readByte() != 0;
        isHostOrSpeaker = in.readByte() != 0;
        isSpeaker = in.readByte() != 0;
        isHost = in.readByte() != 0;
        curIndex = in.readInt();
        isLandscape = in.readByte() != 0;
        hasPptTimelines = in.readByte() != 0;
        isLectureEnd = in.readByte() != 0;
        voteId = in.readString();
        convId = in.readString();
        showMaterial = in.readByte() != 0;
    }

    public static final Creator<LecturePptData> CREATOR = new Creator<LecturePptData>() {
        @Override
        public LecturePptData createFromParcel(Parcel in) {
            return new LecturePptData(in);
        }

        @Override
        public LecturePptData[] newArray(int size) {
            return new LecturePptData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lectureId);
        dest.writeTypedList(ppts);
        dest.writeString(mode);
        dest.writeString(cmd);
        dest.writeString(email);
        dest.writeByte((byte) (isSysOpen ? 1 : 0));
        dest.writeByte((byte) (isHostOrSpeaker ? 1 : 0));
        dest.writeByte((byte) (isSpeaker ? 1 : 0));
        dest.writeByte((byte) (isHost ? 1 : 0));
        // Adding a field means adding a write here and a read at the same position in the parcel
        // constructor; a mismatch shifts every value read after it.
        dest.writeInt(curIndex);
        dest.writeByte((byte) (isLandscape ? 1 : 0));
        dest.writeByte((byte) (hasPptTimelines ? 1 : 0));
        dest.writeByte((byte) (isLectureEnd ? 1 : 0));
        dest.writeString(voteId);
        dest.writeString(convId);
        dest.writeByte((byte) (showMaterial ? 1 : 0));
    }
}
