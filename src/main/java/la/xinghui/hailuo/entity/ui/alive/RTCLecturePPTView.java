/*
 * One slide of a lecture: its id and its image url. It can be built from either stamp type and
 * passed between Android components as a Parcelable. It can also warm the image pipeline's disk
 * cache for its url before the slide is shown.
 */
package la.xinghui.hailuo.entity.ui.alive;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

public class RTCLecturePPTView  implements Parcelable{
    public String pptId;
    public String url;

    public RTCLecturePPTView() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: pptId, then url.
     */
    protected RTCLecturePPTView(Parcel in) {
        pptId = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RTCLecturePPTView(PptStampEntity entity) {
        pptId = entity.pptId;
        url = entity.url;
    }
    public RTCLecturePPTView(RTCPPTStampView pptStampView) {
        pptId = pptStampView.pptId;
        url = pptStampView.url;
    }

    /**
     * Asks Fresco to fetch url into its disk cache only, without decoding it. The call returns
     * before the fetch finishes, and nothing is reported back.
     */
    public void prefetchPptImage() {
        ImageRequest imageRequest = ImageRequest.fromUri(url);
        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
        // The subscriber ignores both result and failure. CallerThreadExecutor runs those
        // callbacks on whichever thread delivers them, with no thread switch.
        dataSource.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(@NonNull DataSource<Void> dataSource) {

            }

            @Override
            protected void onFailureImpl(@NonNull DataSource<Void> dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor.
        dest.writeString(pptId);
        dest.writeString(url);
    }

    public static final Creator<RTCLecturePPTView> CREATOR = new Creator<RTCLecturePPTView>() {
        @Override
        public RTCLecturePPTView createFromParcel(Parcel in) {
            return new RTCLecturePPTView(in);
        }

        @Override
        public RTCLecturePPTView[] newArray(int size) {
            return new RTCLecturePPTView[size];
        }
    };
}
