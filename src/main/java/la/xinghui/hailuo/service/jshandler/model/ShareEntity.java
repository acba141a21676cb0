/*
 * Plain holder of share content. wechatSession and wechatTimeline nest further ShareEntity objects
 * of the same shape, so one entity can carry separate variants.
 */
package la.xinghui.hailuo.service.jshandler.model;

public class ShareEntity {
    public int type;
    public String title;
    public String shareText;
    public String imageURL;
    public String imageDataUrl;
    public String musicDataUrl;
    public String actionURL;
    public int snsType;
    public ShareEntity wechatSession;
    public ShareEntity wechatTimeline;
}
