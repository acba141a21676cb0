/*
 * A SurfaceView that renders for a VideoPlayer, handing its holder to the player whenever the
 * surface changes. It sizes itself through a VideoMeasurer. setVideoSize and setScaleType update
 * the measurer and request a new layout, while setVideoRotation also rotates the view itself.
 */
package la.xinghui.hailuo.videoplayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import la.xinghui.hailuo.videoplayer.player.VideoPlayer;

@SuppressLint("ViewConstructor")
public class VideoSurfaceView extends SurfaceView implements VideoRenderer, SurfaceHolder.Callback {

    private VideoPlayer player;
    private VideoMeasurer sizeMeasurer;

    public VideoSurfaceView(Context context, @NonNull  VideoPlayer player) {
        super(context);
        this.player = player;
        init();
    }

    private void init() {
        sizeMeasurer = new VideoMeasurer();
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight){
        // Ignores zero or negative sizes, so the measurer keeps the last valid size.
        if(videoWidth > 0 && videoHeight > 0) {
            sizeMeasurer.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] sizes = sizeMeasurer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(sizes[0], sizes[1]);
    }

    @Override
    public void setScaleType(int scaleType) {
        sizeMeasurer.setScaleType(scaleType);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        sizeMeasurer.setVideoRotation(degree);
        // The measurer swaps the specs for 90 or 270, while setRotation turns the drawn view by
        // the same angle; no layout is requested here.
        setRotation(degree);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs after creation and again on every format or size change, so the player may receive
        // the same holder several times.
        if(player != null){
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void release() {

    }
}
