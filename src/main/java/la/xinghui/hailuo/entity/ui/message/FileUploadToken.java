/*
 * Holds upload credentials and targets: token, bucket, URLs, object id, provider.
 */
package la.xinghui.hailuo.entity.ui.message;

public class FileUploadToken {
    public String token;

    public String bucket;

    public String url;

    public String upload_url;

    public String objectId;

    public String provider;
}
