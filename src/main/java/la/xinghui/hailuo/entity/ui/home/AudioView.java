/*
 * Parcelable audio item holding its type, album, ids, text fields, audio and cover files, and
 * timestamps. buildTitle prefixes the album title for daily audio. getDownloadBean copies the item
 * into a DownloadRecord with a nested DownloadCategory. writeToParcel and the Parcel constructor
 * round-trip the persistent fields. playState is transient and not parcelled, so an unparcelled
 * copy starts at 0.
 */
package la.xinghui.hailuo.entity.ui.home;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.avoscloud.leanchatlib.helper.ChatManager;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.AlbumView;
import la.xinghui.hailuo.filedownload.function.AudioPathUtils;
import la.xinghui.hailuo.filedownload.function.AudioUrlUtils;
import la.xinghui.repository.entity.DownloadCategory;
import la.xinghui.repository.entity.DownloadRecord;

public class AudioView implements Parcelable {
    /**
     * Values compared against type; only TYPE_DAILY_AUDIO changes what buildTitle returns.
     */
    public static final int TYPE_DAILY_AUDIO = 1;
    public static final int TYPE_COLUMN = 2;
    public static final int TYPE_LECTURE = 3;

    public int type;
    public AlbumView album;
    public String audioId;
    public String title;
    public String category;
    public String brief;
    public String author;
    public YJFile audio;
    public YJFile cover;
    public long created;
    public long sort;
    // 0 idle, 1 preparing, 2 playing, 3 paused
    public transient int playState = 0;

    public AudioView() {
    }

    public boolean isPlaying() {
        return playState == 1 || playState == 2;
    }

    /**
     * Unlike isPlaying, this also counts paused (3), so only 0 returns false.
     */
    public boolean isPlayingOrPaused() {
        return playState == 1 || playState == 2 || playState == 3;
    }

    /**
     * For daily audio with album title "Morning" and title "Ep 1", the result is "Morning | Ep 1".
     * Without an album or an album title, or for any other type, only title is returned.
     */
    public String buildTitle() {
        if (type == TYPE_DAILY_AUDIO) {
            if (album != null && album.title != null) {
                return album.title + " | " + title;
            }
            return title;
        } else {
            return title;
        }
    }

    /**
     * Needs non-null audio and cover, whose url fields are read without checks. Fields go into
     * setters with unrelated names: for example, audio.url goes into fileName, created into
     * downloadedBytes and audio.getSecDuration() into createdTime. When album is null, albumId is
     * null, url and title stay unset, and the category gets no description, icon or name.
     */
    public DownloadRecord getDownloadBean(Context context) {
        DownloadRecord downloadRecord = new DownloadRecord();
        downloadRecord.setTaskId(audioId);
        String albumId = album != null ? album.albumId : null;
        downloadRecord.setEtag(AudioPathUtils.buildDownloadDir(context.getApplicationContext(), ChatManager.getInstance().getSelfId(), type, albumId));
        downloadRecord.setMd5("audio_" + audioId + ".obf");
        downloadRecord.setFileName(audio.url);
        downloadRecord.setFilePath(cover.url);
        if (album != null) {
            downloadRecord.setUrl(album.albumId);
            downloadRecord.setTitle(album.title);
        }
        downloadRecord.setReferer(author);
        downloadRecord.setFlags(AudioUrlUtils.getDownloadFlags());
        downloadRecord.setCreatedTime(audio.getSecDuration());
        downloadRecord.setDownloadedBytes(created);
        downloadRecord.setTotalBytes(sort);
        downloadRecord.setCookie(brief);
        downloadRecord.setLastModified(title);
        downloadRecord.setCoverUrl(category);
        downloadRecord.setCategoryId(albumId);
        downloadRecord.setStatus(type);
        DownloadCategory downloadCategory = new DownloadCategory();
        downloadCategory.setCategoryId(albumId);
        downloadCategory.setCount(0);
        downloadCategory.setSortOrder(type);
        if (album != null) {
            downloadCategory.setDescription(album.title);
            downloadCategory.setIcon(album.brief);
            if (album.cover != null) {
                downloadCategory.setName(album.cover.url);
            }
        }
        downloadRecord.setCategory(downloadCategory);
        return downloadRecord;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field by field; playState is not
        // written.
        dest.writeInt(this.type);
        dest.writeParcelable(this.album, flags);
        dest.writeString(this.audioId);
        dest.writeString(this.title);
        dest.writeString(this.category);
        dest.writeString(this.brief);
        dest.writeString(this.author);
        dest.writeParcelable(this.audio, flags);
        dest.writeParcelable(this.cover, flags);
        dest.writeLong(this.created);
        dest.writeLong(this.sort);
    }

    protected AudioView(Parcel in) {
        this.type = in.readInt();
        this.album = in.readParcelable(AlbumView.class.getClassLoader());
        this.audioId = in.readString();
        this.title = in.readString();
        this.category = in.readString();
        this.brief = in.readString();
        this.author = in.readString();
        this.audio = in.readParcelable(YJFile.class.getClassLoader());
        this.cover = in.readParcelable(YJFile.class.getClassLoader());
        this.created = in.readLong();
        this.sort = in.readLong();
    }

    public static final Parcelable.Creator<AudioView> CREATOR = new Parcelable.Creator<AudioView>() {
        @Override
        public AudioView createFromParcel(Parcel source) {
            return new AudioView(source);
        }

        @Override
        public AudioView[] newArray(int size) {
            return new AudioView[size];
        }
    };

}
