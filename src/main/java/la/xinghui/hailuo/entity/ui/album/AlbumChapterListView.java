/*
 * Extends ChapterView with helpers that turn a list of album chapters into playback and download
 * inputs: an audio list, a video play list with the current item's position, batch download
 * entries, and index lookups by audio or video id. Instance methods derive a duration, a trial
 * label and whether to show a text icon from contentType and the inherited flags. Parceling is
 * left entirely to ChapterView, so hasCatalog and isSub do not travel through a parcel and come
 * back false from CREATOR.
 */
package la.xinghui.hailuo.entity.ui.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.ui.download.batch.BatchDownloadItem;

public class AlbumChapterListView extends ChapterView implements Parcelable {

    public transient boolean hasCatalog = false;
    public transient boolean isSub;

    public AlbumChapterListView() {
    }

    /**
     * Reads exactly what ChapterView writes and nothing more, matching writeToParcel below.
     */
    protected AlbumChapterListView(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Formats the attached audio's or video's duration with DateUtils.getDurationStr. RichText, a
     * null contentType, a null audio, or a null video or inner video all give an empty string
     * instead.
     */
    public CharSequence buildDuration() {
        CharSequence duration = "";
        if (contentType == ContentType.Audio) {
            if (null == audio) {
                return duration;
            }
            duration = DateUtils.getDurationStr(audio.audio.getSecDuration());
        } else if (contentType == ContentType.Video) {
            if (null == video || null == video.video) {
                return duration;
            }
            duration = DateUtils.getDurationStr(video.video.getSecDuration());
        }
        return duration;
    }

    /**
     * Picks the trial label from contentType. Any other value, null included, matches none of the
     * == checks and yields an empty string.
     */
    public String buildTrialTxt() {
        if (contentType == ContentType.Audio) {
            return "试听";
        } else if (contentType == ContentType.Video) {
            return "试看";
        } else if (contentType == ContentType.RichText) {
            return "试读";
        }
        return "";
    }

    /**
     * Maps every chapter to one download entry with no contentType filter, so each element must
     * carry an audio. Its audioId becomes the file path, audio.type the section index and date the
     * create time. 9990 is the same initial value ChapterView gives downloadFlag. A null list
     * gives an empty result.
     */
    public static ArrayList<BatchDownloadItem> buildBatchDownloadItems(List<AlbumChapterListView> chapterListViewList) {
        ArrayList<BatchDownloadItem> batchDownloadItems = new ArrayList<>();
        if (null != chapterListViewList) {
            for (AlbumChapterListView chapterListView : chapterListViewList) {
                BatchDownloadItem batchDownloadItem = new BatchDownloadItem();
                batchDownloadItem.setFilePath(chapterListView.audio.audioId);
                batchDownloadItem.setDownloadFlag(9990);
                batchDownloadItem.setAudio(chapterListView.audio);
                batchDownloadItem.setTitle(chapterListView.title);
                batchDownloadItem.setSectionIndex(chapterListView.audio.type);
                batchDownloadItem.createTime = chapterListView.date;
                batchDownloadItems.add(batchDownloadItem);
            }
        }

        return batchDownloadItems;
    }

    /**
     * An entry qualifies when it is a Video, has both video and video.video, and is bought or a
     * trial. index counts only qualifying entries, so playIndex is a position in videoList, not in
     * the input. Example: [audio, trial A, non-trial B, trial C] with hasBuy false and current C
     * gives videoList [A, C] and playIndex 1. If the id matches twice, the last match wins.
     */
    public static VideoPlayList getVideoViews(List<AlbumChapterListView> videoViewList, VideoView currentVideo, boolean hasBuy) {
        VideoPlayList videoPlayList = new VideoPlayList();
        videoPlayList.videoList = new ArrayList<>();
        if (null != videoViewList) {
            int index = -1;
            for (AlbumChapterListView albumChapterListView : videoViewList) {
                if (albumChapterListView.contentType == ContentType.Video && albumChapterListView.video != null && albumChapterListView.video.video != null && (hasBuy || albumChapterListView.isTrial)) {
                    index++;
                    if (albumChapterListView.video.videoId.equals(currentVideo.videoId)) {
                        videoPlayList.playIndex = index;
                    }
                    videoPlayList.videoList.add(albumChapterListView.video);
                }
            }
        }
        return videoPlayList;
    }

    /**
     * Keeps Audio entries whose audio is set, in input order. Positions here can differ from those
     * returned by findAudioPosition.
     */
    public static ArrayList<AudioView> getAudioViews(List<AlbumChapterListView> chapterListViewList) {
        ArrayList<AudioView> audioViewList = new ArrayList<>();

        if (null != chapterListViewList) {
            for (AlbumChapterListView albumChapterListView : chapterListViewList) {
                if (albumChapterListView.contentType == ContentType.Audio && albumChapterListView.audio != null) {
                    audioViewList.add(albumChapterListView.audio);
                }
            }
        }

        return audioViewList;
    }

    /**
     * Returns the first matching Audio chapter's index in the full input list, so non-audio rows
     * count too. For [RichText, Audio x] it returns 1, while getAudioViews puts x at 0. Returns -1
     * for a null list or no match.
     */
    public static int findAudioPosition(List<AlbumChapterListView> chapterListViewList, String audioId) {
        if (null == chapterListViewList) {
            return -1;
        }
        for (int i = 0; i < chapterListViewList.size(); i++) {
            AlbumChapterListView chapterListView = chapterListViewList.get(i);
            if (chapterListView.contentType == ContentType.Audio) {
                if (chapterListView.audio != null && audioId.equals(chapterListView.audio.audioId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same search for Video chapters by video.videoId. The index refers to the full input list,
     * not the filtered list built by getVideoViews.
     */
    public static int findVideoPosition(List<AlbumChapterListView> chapterListViewList, String videoId) {
        if (null == chapterListViewList) {
            return -1;
        }
        for (int i = 0; i < chapterListViewList.size(); i++) {
            AlbumChapterListView chapterListView = chapterListViewList.get(i);
            if (chapterListView.contentType == ContentType.Video) {
                if (chapterListView.video != null && videoId.equals(chapterListView.video.videoId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Video chapters never show the icon. Any other type, null included, shows it only when
     * hasText is set and isSub or isTrial is true.
     */
    public boolean showViewTextIcon() {
        return contentType == ContentType.Video ? false : ((isSub || isTrial) && hasText);
    }

    /**
     * Hands contentUrl to SysUtils.sendUrlIntent with the view's context, but only when hasText is
     * set and the URL is non-null. Otherwise the call does nothing.
     */
    public void viewContent(View view) {
        if (hasText && null != contentUrl) {
            SysUtils.sendUrlIntent(view.getContext(), contentUrl);
        }
    }

    /**
     * Builds through the Parcel constructor, so the result holds the ChapterView fields and
     * default hasCatalog and isSub.
     */
    public static final Creator<AlbumChapterListView> CREATOR = new Creator<AlbumChapterListView>() {
        @Override
        public AlbumChapterListView createFromParcel(Parcel in) {
            return new AlbumChapterListView(in);
        }

        @Override
        public AlbumChapterListView[] newArray(int size) {
            return new AlbumChapterListView[size];
        }
    };
}
