/*
 * Carries a lecture's slide-show state (slide list, slide timestamps, audio, owner and end flags,
 * current slide index and poster) between Android components as a Parcelable. An instance is
 * filled either from a lecture view object or by reading back a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order and types, because Parcel reads are
 * positional.
 */
package la.xinghui.hailuo.ui.alive.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.home.AudioView;

public class RtcLecturePptData implements Parcelable {
    public String lectureId;
    public String title;
    public List<RTCLecturePPTView> ppts;
    public List<RTCPPTStampView> pptStamps;
    public boolean playing;
    public AudioView audio;
    public boolean isOwner;
    public boolean lectureEnd;
    /**
     * Both constructors that don't read a Parcel leave this true; the Parcel constructor replaces
     * it with the written flag.
     */
    public boolean autoStart = true;
    public int currentIndex;
    public String poster;


    public RtcLecturePptData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lectureId);
        dest.writeString(this.title);
        dest.writeTypedList(this.ppts);
        dest.writeTypedList(this.pptStamps);
        // Booleans travel as one byte, 1 or 0, and are read back as true for any nonzero byte.
        dest.writeByte(this.playing ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.audio, flags);
        dest.writeByte(this.isOwner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.lectureEnd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoStart ? (byte) 1 : (byte) 0);
        dest.writeInt(this.currentIndex);
        dest.writeString(this.poster);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value, so a string would be read where a list or byte was written.
     */
    protected RtcLecturePptData(Parcel in) {
        this.lectureId = in.readString();
        this.title = in.readString();
        this.ppts = in.createTypedArrayList(RTCLecturePPTView.CREATOR);
        this.pptStamps = in.createTypedArrayList(RTCPPTStampView.CREATOR);
        this.playing = in.readByte() != 0;
        this.audio = in.readParcelable(AudioView.class.getClassLoader());
        this.isOwner = in.readByte() != 0;
        this.lectureEnd = in.readByte() != 0;
        this.autoStart = in.readByte() != 0;
        this.currentIndex = in.readInt();
        this.poster = in.readString();
    }

    /**
     * When lecture is null only playing is set, so lectureId, the lists and audio stay null,
     * isOwner and lectureEnd stay false and currentIndex stays 0. The slide and stamp lists are
     * the lecture's own list objects, not copies, and title is never filled here.
     */
    public RtcLecturePptData(RTCLectureView lecture, boolean isOwner, int currentIndex, boolean playing) {
        if (lecture != null) {
            this.lectureId = lecture.lectureId;
            this.pptStamps = lecture.pptStamps;
            this.ppts = lecture.ppts;
            this.audio = lecture.audio;
            this.isOwner = isOwner;
            this.currentIndex = currentIndex;
            this.poster = lecture.poster;
            this.lectureEnd = lecture.isLectureEnd();
        }
        this.playing = playing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RtcLecturePptData> CREATOR = new Parcelable.Creator<RtcLecturePptData>() {
        @Override
        public RtcLecturePptData createFromParcel(Parcel source) {
            return new RtcLecturePptData(source);
        }

        @Override
        public RtcLecturePptData[] newArray(int size) {
            return new RtcLecturePptData[size];
        }
    };
}
