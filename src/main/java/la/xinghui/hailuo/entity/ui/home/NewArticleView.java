/*
 * Timeline entry for a new article; hasAudio and showBig start false, and imgs holds image
 * strings.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

public class NewArticleView extends TimelineView {
        public String articleId;
        public String title;
        public String source;
        public boolean hasAudio = false;
        public boolean showBig = false;
        public List<String> imgs;
}
