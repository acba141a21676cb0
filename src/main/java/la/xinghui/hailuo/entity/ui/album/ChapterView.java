/*
 * Base chapter model shared by album lists. It holds content fields identifying the chapter and
 * its audio, video or text, plus transient playback and download state exposed to data binding
 * through @Bindable getters and notifying setters. Only the content fields go through a parcel, so
 * a rebuilt instance starts idle, with the initial download flag and a transparent background.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;

import la.xinghui.hailuo.entity.ui.home.AudioView;

public class ChapterView extends BaseObservable implements Parcelable {

    public String albumId;
    public String chapterId;
    public String title;
    public AudioView audio;
    public VideoView video;
    public boolean hasText;
    public long date;
    /**
     * New instances default to Audio, but one rebuilt from a parcel written with a null type gets
     * null. The == checks in AlbumChapterListView treat that as matching no type.
     */
    public ContentType contentType = ContentType.Audio;
    public String contentUrl;
    public String catalogId;
    public boolean isTrial = false;

    // 0 idle, 1 preparing, 2 started, 3 paused
    public transient int playState = 0;
    public transient ObservableInt errorCode = new ObservableInt();
    private transient int downloadFlag = 9990;
    private transient int itemBgColor = Color.TRANSPARENT;
    private transient String playProgress;
    private transient String downloadProgress;

    public ChapterView() {

    }

    @Bindable
    public String getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(String downloadProgress) {
        this.downloadProgress = downloadProgress;
        notifyPropertyChanged(22);
    }

    @Bindable
    public String getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
        notifyPropertyChanged(38);
    }

    @Bindable
    public int getPlayState() {
        return playState;
    }

    /**
     * Assigning the public playState field directly skips notifyPropertyChanged, so bound views
     * refresh only through this setter.
     */
    public void setPlayState(int playState) {
        this.playState = playState;
        notifyPropertyChanged(39);
    }

    @Bindable
    public int getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
        notifyPropertyChanged(21);
    }

    @Bindable
    public int getItemBgColor() {
        return itemBgColor;
    }

    public void setItemBgColor(int itemBgColor) {
        this.itemBgColor = itemBgColor;
        notifyPropertyChanged(28);
    }

    public boolean isInPlaying() {
        return playState == 2;
    }

    public boolean isPreparing() {
        return playState == 1;
    }

    public boolean isPaused() {
        return playState == 3;
    }

    /**
     * True for preparing and started alike. isInPlaying tells the started state apart.
     */
    public boolean isPlaying() {
        return playState == 1 || playState == 2;
    }

    public enum ContentType {
        Audio,
        RichText,
        Video,
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: albumId, chapterId, catalogId, title, audio, video, hasText, contentType,
     * isTrial, date, contentUrl. The Parcel constructor below reads the same sequence, and
     * AlbumChapterListView relies on it by delegating both sides here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(chapterId);
        dest.writeString(catalogId);
        dest.writeString(title);
        dest.writeParcelable(audio, flags);
        dest.writeParcelable(video, flags);
        dest.writeByte(hasText ? (byte) 1 : (byte) 0);
        // Written as an ordinal with -1 for null, so Video becomes 2. Changing the enum's constant
        // order changes what a value decodes to.
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeByte(isTrial ? (byte) 1 : (byte) 0);
        dest.writeLong(date);
        dest.writeString(contentUrl);
    }

    protected ChapterView(Parcel in) {
        albumId = in.readString();
        chapterId = in.readString();
        catalogId = in.readString();
        title = in.readString();
        audio = in.readParcelable(AudioView.class.getClassLoader());
        video = in.readParcelable(VideoView.class.getClassLoader());
        hasText = in.readByte() != 0;
        int tmpContentType = in.readInt();
        this.contentType = tmpContentType == -1 ? null : ContentType.values()[tmpContentType];
        isTrial = in.readByte() != 0;
        date = in.readLong();
        contentUrl = in.readString();
    }

    public static final Creator<ChapterView> CREATOR = new Creator<ChapterView>() {
        @Override
        public ChapterView createFromParcel(Parcel in) {
            return new ChapterView(in);
        }

        @Override
        public ChapterView[] newArray(int size) {
            return new ChapterView[size];
        }
    };
}
