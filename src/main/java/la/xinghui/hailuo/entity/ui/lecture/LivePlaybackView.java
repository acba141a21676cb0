/*
 * Describes one recorded playback item with its poster and video files, and supports both Parcel
 * transport and data-binding observation. Only id, title, desc and the three file objects are
 * parcelled. The download flag, progress text and playing state are UI state that start at their
 * defaults after unparcelling and reach bound views only through their setters.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.VideoView;

public class LivePlaybackView extends BaseObservable implements Parcelable {
    public String id;
    public String title;
    public String desc;
    public YJFile poster;
    public YJFile video;
    public VideoView video2;
    /**
     * These are transient, so Java serialisation and serialisers that honour the transient keyword
     * skip them, and the Parcel omits them as well.
     */
    private transient int downloadFlag;
    private transient String downloadProgress;
    private transient boolean isPlaying;

    @Bindable
    public int getDownloadFlag() {
        return this.downloadFlag;
    }

    @Bindable
    public String getDownloadProgress() {
        return this.downloadProgress;
    }

    @Bindable
    public boolean isPlaying() {
        return this.isPlaying;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
        notifyPropertyChanged(21);
    }

    public void setDownloadProgress(String downloadProgress) {
        this.downloadProgress = downloadProgress;
        notifyPropertyChanged(22);
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
        notifyPropertyChanged(40);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeParcelable(this.poster, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.video2, flags);
    }

    public LivePlaybackView() {
    }

    protected LivePlaybackView(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.poster = in.readParcelable(YJFile.class.getClassLoader());
        this.video = in.readParcelable(YJFile.class.getClassLoader());
        // video2 is a different type from the two YJFile fields, so it needs VideoView's class
        // loader.
        this.video2 = in.readParcelable(VideoView.class.getClassLoader());
    }

    public static final Parcelable.Creator<LivePlaybackView> CREATOR = new Parcelable.Creator<LivePlaybackView>() {
        @Override
        public LivePlaybackView createFromParcel(Parcel source) {
            return new LivePlaybackView(source);
        }

        @Override
        public LivePlaybackView[] newArray(int size) {
            return new LivePlaybackView[size];
        }
    };
}
