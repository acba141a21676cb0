/*
 * Plain holder of three strings: toolId, title and imageUrl.
 */
package la.xinghui.hailuo.service.jshandler.model;

public class Tool {
    public String toolId;
    public String title;
    public String imageUrl;
}
