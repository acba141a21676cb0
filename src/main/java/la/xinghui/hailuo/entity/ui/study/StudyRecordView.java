/*
 * One entry of the browsing record list, with its type, title, poster, dates and labels. buildTags
 * turns the type, freeType and labels into an ordered list of display tags. That list is transient
 * and is filled only when buildTags is called, so it is null until the first call. The class
 * extends BaseIndexBean for use with indexed lists.
 */
package la.xinghui.hailuo.entity.ui.study;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * 我的浏览记录
 */
public class StudyRecordView extends BaseIndexBean {

    /**
     * LectureSeries has no branch in buildTags, so records of that type get only label tags.
     */
    public enum ContentType {
        Lecture,
        LectureSeries,
        Album,
        Live,
        College,
        Article,
    }

    public String recordId;
    public String title;
    public String otherTitle;
    public YJFile poster;
    public ContentType type;
    public String actionUrl;
    public String date;
    /**
     * Read only for Lecture records, where values 1, 2 and 3 each add a free type tag and any
     * other value adds none.
     */
    public int freeType = 0;
    public String brief;
    public int rate = 0;
    public List<String> labels;

    public String refKey;


    /**
     * One display tag. tagType says which kind it is, and freeType is set only on free type tags.
     */
    public static class TagEntity {
        public static final int TAG_TYPE_CATEGORY = 1;
        public static final int TAG_TYPE_FREE_TYPE = 2;
        public static final int TAG_TYPE_LABELS = 3;

        public int tagType;
        public int freeType;
        public String tagText;
    }

    /**
     * Transient, so Java serialization skips it; it is rebuilt from the other fields by buildTags.
     */
    public transient List<TagEntity> tags;


    /**
     * Rebuilds tags from scratch, reusing the existing list if there is one. The result is at most
     * one category tag, then for Lecture at most one free type tag, then one tag per label in
     * label order. A null type gives only label tags. For example, a Lecture with freeType 3 and
     * labels a and b gives four tags: category, member free type, a and b.
     */
    public void buildTags() {
        // Clearing rather than appending keeps repeated calls from duplicating tags.
        if (tags == null) {
            tags = new ArrayList<>();
        } else {
            tags.clear();
        }

        if (type == ContentType.Lecture) {
            TagEntity categoryTag = new TagEntity();
            categoryTag.tagType = TagEntity.TAG_TYPE_CATEGORY;
            categoryTag.tagText = "云课堂";
            tags.add(categoryTag);
            // freeType 1, 2 and 3 pick different tag texts, and each tag keeps the freeType value.
            if (freeType == 1) {
                TagEntity freeTypeTag = new TagEntity();
                freeTypeTag.tagType = TagEntity.TAG_TYPE_FREE_TYPE;
                freeTypeTag.tagText = "直播免费";
                freeTypeTag.freeType = freeType;
                tags.add(freeTypeTag);
            } else if (freeType == 2) {
                TagEntity freeTypeTag = new TagEntity();
                freeTypeTag.tagType = TagEntity.TAG_TYPE_FREE_TYPE;
                freeTypeTag.tagText = "免费";
                freeTypeTag.freeType = freeType;
                tags.add(freeTypeTag);
            }else if (freeType == 3) {
                TagEntity freeTypeTag = new TagEntity();
                freeTypeTag.tagType = TagEntity.TAG_TYPE_FREE_TYPE;
                freeTypeTag.tagText = "会员免费";
                freeTypeTag.freeType = freeType;
                tags.add(freeTypeTag);
            }
        } else if (type == ContentType.Album) {
            TagEntity categoryTag = new TagEntity();
            categoryTag.tagType = TagEntity.TAG_TYPE_CATEGORY;
            categoryTag.tagText = "专栏";
            tags.add(categoryTag);
        } else if (type == ContentType.Live) {
            TagEntity categoryTag = new TagEntity();
            categoryTag.tagType = TagEntity.TAG_TYPE_CATEGORY;
            categoryTag.tagText = "视频直播";
            tags.add(categoryTag);
        } else if (type == ContentType.College) {
            TagEntity categoryTag = new TagEntity();
            categoryTag.tagType = TagEntity.TAG_TYPE_CATEGORY;
            categoryTag.tagText = "集训营";
            tags.add(categoryTag);
        } else if (type == ContentType.Article) {
            TagEntity categoryTag = new TagEntity();
            categoryTag.tagType = TagEntity.TAG_TYPE_CATEGORY;
            categoryTag.tagText = "文章";
            tags.add(categoryTag);
        }

        // Labels come last, after the category and free type tags; a null or empty list adds
        // nothing.
        if (labels != null && !labels.isEmpty()) {
            for (String s : labels) {
                TagEntity categoryTag = new TagEntity();
                categoryTag.tagType = TagEntity.TAG_TYPE_LABELS;
                categoryTag.tagText = s;
                tags.add(categoryTag);
            }
        }
    }


}
