/*
 * Models one course chapter whose type picks which payload applies: video, exam, other or rate. It
 * can also build a video play list from a course outline. generatePlayList walks the transient
 * parts tree and keeps each chapter that isValidVideo accepts. It also records where this
 * chapter's own video falls in that list.
 */
package la.xinghui.hailuo.entity.ui.college;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.video.VideoPlayList;

public class CourseChapterView implements Parcelable {
    public String chapterId;// 章节ID
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_EXAM = 2;// 考试
    public static final int TYPE_OTHER = 3;// 其他类型
    public static final int TYPE_RATE = 4;// 评分类型

    /**
     * Defaults to TYPE_VIDEO, but isValidVideo also needs video and its inner video to be
     * non-null.
     */
    public int type = TYPE_VIDEO;
    public boolean published = true;

    public VideoChapter video;
    public ExamChapter exam;
    public OtherChapter other;
    public RateChapter rate;

    /**
     * The outline that generatePlayList walks; being transient, Java serialization leaves it out.
     */
    public transient List<CoursePartView> parts;

    public CourseChapterView() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CourseChapterView(Parcel in) {
    }

    public static final Creator<CourseChapterView> CREATOR = new Creator<CourseChapterView>() {
        @Override
        public CourseChapterView createFromParcel(Parcel source) {
            return new CourseChapterView(source);
        }

        @Override
        public CourseChapterView[] newArray(int size) {
            return new CourseChapterView[size];
        }
    };

    /**
     * Flattens parts, then catalogs, then chapters in order, adding each valid video; count starts
     * at -1 so the first one added is index 0. For example, chapters video A, an exam and video B,
     * where B is this chapter, give videoList [A, B] and playIndex 1. If several entries share
     * this chapter's videoId, the last one sets playIndex. If none match, or parts is null,
     * playIndex keeps whatever VideoPlayList set.
     */
    public VideoPlayList generatePlayList() {
        VideoPlayList playList = new VideoPlayList();
        if (parts != null) {
            playList.videoList = new ArrayList<>();
            int count = -1;
            for (CoursePartView partView : parts) {
                for (CourseCatalogView catalogView : partView.catalogs) {
                    for (CourseChapterView chapterView : catalogView.chapters) {
                        if (chapterView.isValidVideo()) {
                            count += 1;
                            playList.videoList.add(chapterView.video.video);
                            // Matches by videoId, and only when this chapter is itself a valid
                            // video; otherwise no index is set.
                            if (isValidVideo() && video.video.videoId.equals(chapterView.video.video.videoId)) {
                                playList.playIndex = count;
                            }
                        }
                    }
                }
            }
        }
        return playList;
    }


    public boolean isValidVideo() {
        return type==TYPE_VIDEO&&video!=null&&video.video!=null;
    }
}
