/*
 * Holds the url, title and lecture id used to play a live room's audio. Implementing Parcelable
 * lets the object pass between Android components.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间音频播放数据
 */
public class AudioLiveData implements Parcelable {
    public AudioLiveData(String lectureId, String url, String title) {
        this.lectureId = lectureId;
        this.url = url;
        this.title = title;
    }

    public String url;
    public String title;
    public String lectureId;

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes url, then title, then lectureId; the Parcel constructor must read them in the same
     * order, which differs from the public constructor's argument order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(lectureId);
    }

    protected AudioLiveData(final Parcel src)
    {
        url = src.readString();
        title = src.readString();
        lectureId = src.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when it unparcels the object; it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AudioLiveData> CREATOR = new Parcelable.Creator<AudioLiveData>()
    {
        @Override
        public AudioLiveData createFromParcel(final Parcel source)
        {
            return new AudioLiveData(source);
        }

        @Override
        public AudioLiveData[] newArray(final int size)
        {
            return new AudioLiveData[size];
        }
    };
}
