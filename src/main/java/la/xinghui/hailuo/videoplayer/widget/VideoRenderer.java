/*
 * Contract for a view that draws video: it takes scale type, video size and rotation updates, and
 * a release call.
 */
package la.xinghui.hailuo.videoplayer.widget;

import android.view.View;

public interface VideoRenderer {

    View getView();

    void setScaleType(int scaleType);

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    void release();
}
