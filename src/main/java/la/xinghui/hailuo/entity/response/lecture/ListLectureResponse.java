/*
 * Extends the lecture page with series, goings, tags and an ad, and flattens these into datas for
 * display. Callers fill mergeList first. buildShowData then rebuilds datas from scratch on each
 * call, so repeated calls never duplicate entries.
 */
package la.xinghui.hailuo.entity.response.lecture;

import com.avoscloud.leanchatlib.base.adapter.multi.common.entity.LoadStateData;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.lecture.LectureSeriesListView;

public class ListLectureResponse  extends LecturesResponse {
    public List<LectureSeriesListView> series;
    public List<LectureHomeView> goings;
    public List<String> tags;
    public AdView ad;

    /**
     * Starts empty and is not filled by this class. buildShowData treats an empty list as having
     * nothing to show.
     */
    public List<LectureHomeView> mergeList = new ArrayList<>();//合并上的lectureHomeView
    public transient List<Object> datas;//展示数据

    /**
     * A non-static inner class, so each instance keeps a reference to the enclosing response.
     */
    public class LectureSerialsView {
        public List<LectureSeriesListView> list;
    }

    public class LectureTags {
        public List<String> tags;
    }

    public void buildShowData() {
        datas = new ArrayList<>();
        // An empty mergeList yields a single load-state item and skips the ad, series and tags
        // even when they are present.
        if (mergeList.isEmpty()) {
            LoadStateData loadStateData = new LoadStateData("没有相关云课堂");
            datas.add(loadStateData);
            return;
        }
        // The order is ad, series wrapper, tags wrapper, then the merged lectures. A null or empty
        // source adds nothing.
        if (ad != null) {
            datas.add(ad);
        }
        if (series != null && !series.isEmpty()) {
            LectureSerialsView lectureSerialsView = new LectureSerialsView();
            lectureSerialsView.list = series;
            datas.add(lectureSerialsView);
        }
        if (tags != null && !tags.isEmpty()) {
            LectureTags lectureTags = new LectureTags();
            lectureTags.tags = tags;
            datas.add(lectureTags);
        }
        datas.addAll(mergeList);
    }


    /**
     * Stricter than the ad check in buildShowData: the ad also needs a non-null adId and a
     * non-null image.
     */
    public boolean hasAd() {
        return ad != null && ad.adId !=null && ad.image != null;
    }
}
