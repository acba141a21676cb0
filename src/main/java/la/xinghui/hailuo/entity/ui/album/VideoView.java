/*
 * Holds one video of an album as a parcelable, observable model. Its descriptive fields travel
 * through parcels, while transient play and download state drives bound views through notifying
 * setters. getDownloadBean turns the model into a DownloadRecord with an attached
 * DownloadCategory. getPlayUrl and getCoverUrl fall back to empty strings when files are missing.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.helper.ChatManager;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.filedownload.function.AudioUrlUtils;
import la.xinghui.hailuo.filedownload.function.AudioPathUtils;
import la.xinghui.repository.entity.DownloadCategory;
import la.xinghui.repository.entity.DownloadRecord;

public class VideoView extends BaseObservable implements Parcelable {

    /**
     * Returns the part before the underscore only when the id splits into exactly two parts.
     * "abc_12" gives "abc", while "abc", "a_b_c" and "abc_" (split drops the trailing empty part)
     * give null. A null id throws.
     */
    public static String extractId(String videoId){
        String[] split = videoId.split("_");
        return split.length == 2 ? split[0] : null;
    }

    public AlbumView album;
    public String videoId;
    public String title;
    public String brief;
    public YJFile video;
    public YJFile cover;
    public int type;
    public long created;

    /**
     * This field and the transient fields below are not written to the parcel. An unparcelled copy
     * therefore starts with no error code, not playing, null progress texts and flag 0.
     */
    public transient ObservableInt errorCode = new ObservableInt();

    private transient boolean isPlaying;
    private transient String playProgress;
    private transient String downloadProgress;
    private transient int downloadFlag=0;

    /**
     * Requires video to be non-null, since its meta key url and duration are read unconditionally.
     * Album and cover are optional and leave their slots null. The status is stored both on the
     * record and as the category's sort order.
     */
    public DownloadRecord getDownloadBean(Context context, int status) {
        DownloadRecord bean = new DownloadRecord();
        bean.setTaskId(this.videoId);
        // The etag holds the per-user download directory, built from the signed-in id, the video
        // type and the video id.
        String etag = AudioPathUtils.buildDownloadDir(context.getApplicationContext(), ChatManager.getInstance().getSelfId(), this.type, this.videoId);
        bean.setEtag(etag);
        String md5Flag = "video_" + this.videoId + "";
        bean.setMd5(md5Flag);
        bean.setFileName(this.video.getMetaKeyUrl());
        if (this.cover != null) {
            bean.setFilePath(cover.url);
        }
        if (this.album != null) {
            bean.setUrl(this.album.albumId);
            bean.setTitle(this.album.title);
        }

        bean.setFlags(AudioUrlUtils.generateFlags());
        // From here the record's setters hold video data under other names: duration in created
        // time, creation stamp in downloaded bytes, brief in cookie, title in last-modified and
        // album title in cover url.
        bean.setCreatedTime(this.video.getSecDuration());
        bean.setDownloadedBytes(this.created);

        bean.setCookie(this.brief);
        bean.setLastModified(this.title);

        bean.setCoverUrl(this.album != null ? this.album.title : null);

        bean.setCategoryId(this.album != null ? this.album.albumId : null);
        // 保存下状态
        bean.setStatus(status);

        DownloadCategory category = new DownloadCategory();
        category.setCategoryId(this.album != null ? this.album.albumId : null);
        category.setCount(0);
        category.setSortOrder(status);

        if (this.album != null) {
            category.setDescription(this.album.title);
            category.setIcon(this.album.brief);
            if (this.album.cover != null) {
                category.setName(this.album.cover.url);
            }
        }
        bean.setCategory(category);
        return bean;
    }

    /**
     * 获取封面链接
     */
    public String getCoverUrl() {
        if (this.cover == null) {
            return "";
        }
        return this.cover.url;
    }

    /**
     * 获取播放地址
     */
    public String getPlayUrl() {
        if (this.video == null) {
            return "";
        }
        // The HLS url wins when present. Otherwise the plain url goes through
        // AudioUrlUtils.buildPlayUrl with an empty second argument, and an empty string comes back
        // when neither url is set.
        if (TextUtils.isEmpty(this.video.getHlsUrl())) {
            if (TextUtils.isEmpty(this.video.url)) {
                return "";
            }
            return AudioUrlUtils.buildPlayUrl(this.video.url, "");
        }
        return this.video.getHlsUrl();
    }

    @Bindable
    public boolean isPlaying() {
        return isPlaying;
    }

    @Bindable
    public String getPlayProgress() {
        return playProgress;
    }

    @Bindable
    public String getDownloadProgress() {
        return downloadProgress;
    }

    @Bindable
    public int getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
        // Each setter stores the value and then notifies data-binding observers under a fixed
        // field id, so bound views re-read the getter.
        notifyPropertyChanged(21);
    }

    public void setDownloadProgress(String downloadProgress) {
        this.downloadProgress = downloadProgress;
        notifyPropertyChanged(22);
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
        notifyPropertyChanged(38);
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
        dest.writeParcelable(this.album, flags);
        dest.writeString(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.brief);
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.cover, flags);
        dest.writeInt(this.type);
        dest.writeLong(this.created);
    }

    public VideoView() {
    }

    protected VideoView(Parcel in) {
        this.album = in.readParcelable(AlbumView.class.getClassLoader());
        this.videoId = in.readString();
        this.title = in.readString();
        this.brief = in.readString();
        this.video = in.readParcelable(YJFile.class.getClassLoader());
        this.cover = in.readParcelable(YJFile.class.getClassLoader());
        this.type = in.readInt();
        this.created = in.readLong();
    }

    public static final Parcelable.Creator<VideoView> CREATOR = new Parcelable.Creator<VideoView>() {
        @Override
        public VideoView createFromParcel(Parcel source) {
            return new VideoView(source);
        }

        @Override
        public VideoView[] newArray(int size) {
            return new VideoView[size];
        }
    };
}
