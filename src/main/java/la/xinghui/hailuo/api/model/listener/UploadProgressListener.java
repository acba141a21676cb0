/*
 * Callback that receives upload progress as a percent, the uploaded size, and a last-update flag.
 */
package la.xinghui.hailuo.api.model.listener;

public interface UploadProgressListener {

    /**
     * @param uploadedSize 已上传大小
     */
    void onProgress(int percent, long uploadedSize, boolean isLastProgress);
}
