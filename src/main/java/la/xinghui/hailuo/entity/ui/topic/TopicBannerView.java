/*
 * Pairs a topic id with the banner image file shown for it.
 */
package la.xinghui.hailuo.entity.ui.topic;

import la.xinghui.hailuo.entity.ui.YJFile;

public class TopicBannerView {

    public String topicId;

    public YJFile banner;
}
