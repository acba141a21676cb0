/*
 * Chapter row model that the data binding layer observes: @Bindable getters paired with setters
 * that call notifyPropertyChanged let bound views refresh when progress text, play state, download
 * flag or background color change. Static helpers turn a chapter list into download entries and an
 * audio playlist, and locate an audio by id. Only identity and content fields go through a parcel,
 * so transient playback and download state restarts from its initial values.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.ui.download.batch.BatchDownloadItem;

public class ChapterListView extends BaseObservable implements Parcelable{

    public String chapterId;

    public String name;

    public AudioView audio2;

    public String albumId;

    public Type type;

    public String contentUrl = "http://www.baidu.com";

    public long date;

    private transient String playProgress;
    private transient String downloadProgress;
    // 0 idle, 1 preparing, 2 started, 3 paused
    public transient int playState = 0;

    /**
     * ObservableInt notifies its own observers on set, so errorCode needs no setter here.
     */
    public transient ObservableInt errorCode = new ObservableInt();

    /**
     * Initial download flag. buildBatchDownloadItems gives new entries the same 9990.
     */
    private transient int downloadFlag = 9990;
    private transient int itemBgColor = Color.TRANSPARENT;

    public enum Type {
        Audio,
        RichText,
    }

    @Bindable
    public String getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * Each setter stores the value, then notifies with a fixed property id so views bound to the
     * matching getter re-read it. Assigning the public playState field directly skips that
     * notification.
     */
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

    /**
     * isInPlaying is true only in the started state, while isPlaying also counts preparing, so a
     * loading chapter already reads as playing. Paused is neither.
     */
    public boolean isInPlaying() {
        return playState == 2;
    }

    public boolean isPreparing() {
        return playState == 1;
    }

    public boolean isPaused() {
        return playState == 3;
    }

    public boolean isPlaying() {
        return playState == 1 || playState == 2;
    }

    /**
     * Builds one download entry per chapter with no type filter, taking the file path from
     * audio2.audioId, the section index from audio2.type and the create time from date. A null
     * list yields an empty list.
     */
    public static ArrayList<BatchDownloadItem> buildBatchDownloadItems(List<ChapterListView> chapterListViewList) {
        ArrayList<BatchDownloadItem> batchDownloadItems = new ArrayList<>();
        if (null != chapterListViewList) {
            for (ChapterListView chapterListView : chapterListViewList) {
                BatchDownloadItem batchDownloadItem = new BatchDownloadItem();
                batchDownloadItem.setFilePath(chapterListView.audio2.audioId);
                batchDownloadItem.setDownloadFlag(9990);
                batchDownloadItem.setAudio(chapterListView.audio2);
                batchDownloadItem.setTitle(chapterListView.name);
                batchDownloadItem.setSectionIndex(chapterListView.audio2.type);
                batchDownloadItem.createTime = chapterListView.date;
                batchDownloadItems.add(batchDownloadItem);
            }
        }

        return batchDownloadItems;
    }

    /**
     * Keeps Audio chapters that have audio2, in input order, for use as a playlist.
     */
    public static ArrayList<AudioView> getAudioViews(List<ChapterListView> chapterListViewList) {
        ArrayList<AudioView> audioViewList = new ArrayList<>();

        if (null != chapterListViewList) {
            for (ChapterListView chapterListView : chapterListViewList) {
                if (chapterListView.type == Type.Audio && chapterListView.audio2 != null) {
                    audioViewList.add(chapterListView.audio2);
                }
            }
        }

        return audioViewList;
    }

    /**
     * Returns the first matching Audio chapter's index in the whole input list, so non-audio rows
     * still count. For [RichText, Audio x] it returns 1. Returns -1 when the list is null or
     * nothing matches.
     */
    public static int findAudioPosition(List<ChapterListView> chapterListViewList, String audioId) {
        if (null == chapterListViewList) {
            return -1;
        }
        for (int i = 0; i < chapterListViewList.size(); i++) {
            ChapterListView chapterListView = chapterListViewList.get(i);
            if (chapterListView.type == Type.Audio) {
                if (chapterListView.audio2 != null && audioId.equals(chapterListView.audio2.audioId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public ChapterListView() {
    }

    /**
     * Field order must match writeToParcel: albumId, chapterId, name, audio2, date, type,
     * contentUrl. type arrives as an ordinal with -1 for null, and contentUrl's initial value is
     * replaced by whatever was written, null included.
     */
    protected ChapterListView(Parcel in) {
        albumId = in.readString();
        chapterId = in.readString();
        name = in.readString();
        audio2 = in.readParcelable(AudioView.class.getClassLoader());
        date = in.readLong();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        contentUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(chapterId);
        dest.writeString(name);
        dest.writeParcelable(audio2, flags);
        dest.writeLong(date);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(contentUrl);
    }

    public static final Creator<ChapterListView> CREATOR = new Creator<ChapterListView>() {
        @Override
        public ChapterListView createFromParcel(Parcel in) {
            return new ChapterListView(in);
        }

        @Override
        public ChapterListView[] newArray(int size) {
            return new ChapterListView[size];
        }
    };
}
