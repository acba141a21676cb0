/*
 * Topic detail data: id, banner image, title, share url and button text.
 */
package la.xinghui.hailuo.entity.ui.topic;

import la.xinghui.hailuo.entity.ui.YJFile;

public class TopicDetailView {

    public String topicId;

    public YJFile banner;

    public String title;

    public String shareUrl;

    public String btnText;
}
