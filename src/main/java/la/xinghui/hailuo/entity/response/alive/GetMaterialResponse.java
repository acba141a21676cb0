/*
 * Carries a lecture's slide image views and a PDF id, and can warm Fresco's disk cache with every
 * slide URL so that later display can skip a network fetch. Prefetch results are ignored, and the
 * subscribers run on the calling thread.
 */
package la.xinghui.hailuo.entity.response.alive;

import androidx.annotation.NonNull;

import com.facebook.common.executors.CallerThreadExecutor;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;

public class GetMaterialResponse {
    public List<RTCLecturePPTView> ppts;
    public String pdfId;

    /**
     * Fire-and-forget: a null list does nothing, and any exception thrown while queueing the
     * requests is reported to Bugly instead of propagating.
     */
    public void prefetchPpts() {
        try {
            if (ppts != null) {
                for (RTCLecturePPTView ppt : ppts) {
                    // The caller context is null, and the empty subscriber exists only to satisfy
                    // the subscribe call.
                    Fresco.getImagePipeline()
                            .prefetchToDiskCache(ImageRequest.fromUri(ppt.url),
                                    null).subscribe(new BaseDataSubscriber<Void>() {
                                @Override
                                protected void onNewResultImpl(@NonNull DataSource<Void> dataSource) {

                                }

                                @Override
                                protected void onFailureImpl(@NonNull DataSource<Void> dataSource) {

                                }
                            }, CallerThreadExecutor.getInstance());
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

}
