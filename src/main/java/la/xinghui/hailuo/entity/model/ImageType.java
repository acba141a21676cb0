/*
 * Describes an image by format, size, key and url, and offers a helper that reads the url without
 * failing on null.
 */
package la.xinghui.hailuo.entity.model;

public class ImageType {

    public String format;
    /**
     * Boxed Integer, so width and height can be null.
     */
    public Integer width;
    public Integer height;
    public String key;
    public String url;

    public ImageType() {
    }

    /**
     * Returns null for a null image instead of throwing.
     */
    public static String getUrl(ImageType imageType) {
        if (null == imageType) {
            return null;
        }
        return imageType.url;
    }
}
