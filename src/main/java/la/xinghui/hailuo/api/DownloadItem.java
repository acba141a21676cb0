/*
 * Plain holder pairing a download URL with a local URL string.
 */
package la.xinghui.hailuo.api;

public class DownloadItem {
    public String downloadUrl;
    public String localUrl;

}
