/*
 * Response payload describing a PDF by its name, URL and size.
 */
package la.xinghui.hailuo.entity.response.alive;

public class GetPdfDetailResponse {
    public String name;
    public String url;
    public long size;
}
