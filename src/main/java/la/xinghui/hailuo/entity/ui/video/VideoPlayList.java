/*
 * Parcelable play queue made of a video list and the index of the playing entry, with lookups for
 * the current, next and previous video. Both fields are public and set by callers. Each lookup
 * reads them again on every call, so changing playIndex moves all three results, and an absent
 * list always yields null.
 */
package la.xinghui.hailuo.entity.ui.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.ui.album.VideoView;

public class VideoPlayList implements Parcelable {
    public List<VideoView> videoList;
    public int playIndex;

    public VideoView currentVideo() {
        if (videoList == null) {
            return null;
        }
        // Null when playIndex is negative or at least the list size.
        if (playIndex >= 0 && playIndex < videoList.size()) {
            return videoList.get(playIndex);
        }

        return null;
    }

    public VideoView nextVideo() {
        if (videoList == null) {
            return null;
        }
        // Looks one past playIndex: with three videos and playIndex 2, the candidate 3 is out of
        // range and null comes back.
        if (playIndex + 1 >= 0 && playIndex + 1 < videoList.size()) {
            return videoList.get(playIndex + 1);
        }

        return null;
    }

    public VideoView preVideo() {
        if (videoList == null) {
            return null;
        }
        // Only the lower bound is checked here: playIndex 0 gives null, and playIndex 3 gives
        // entry 2.
        if (playIndex - 1 >= 0) {
            return videoList.get(playIndex - 1);
        }

        return null;
    }


    public VideoPlayList() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written as a typed list and rebuilt with VideoView.CREATOR, so the
        // list-then-index order must match the Parcel constructor.
        dest.writeTypedList(this.videoList);
        dest.writeInt(this.playIndex);
    }

    protected VideoPlayList(Parcel in) {
        this.videoList = in.createTypedArrayList(VideoView.CREATOR);
        this.playIndex = in.readInt();
    }

    public static final Parcelable.Creator<VideoPlayList> CREATOR = new Parcelable.Creator<VideoPlayList>() {
        @Override
        public VideoPlayList createFromParcel(Parcel source) {
            return new VideoPlayList(source);
        }

        @Override
        public VideoPlayList[] newArray(int size) {
            return new VideoPlayList[size];
        }
    };
}
