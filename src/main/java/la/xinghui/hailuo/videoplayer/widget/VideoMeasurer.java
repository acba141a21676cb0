/*
 * Computes the measured width and height for a video view from its measure specs, the stored video
 * size, the rotation and a numeric scale type. A rotation of 90 or 270 first swaps the incoming
 * specs. The result is returned as a two-element array, width then height.
 */
package la.xinghui.hailuo.videoplayer.widget;

import android.view.View;

public class VideoMeasurer {

    private int videoWidth;
    private int videoHeight;
    private int scaleType;
    private int videoRotation;

    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        // A quarter-turn swaps the specs so the size is worked out in the video's own orientation,
        // where the available height acts as the width.
        if (videoRotation == 90 || videoRotation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }
        // getDefaultSize returns the video dimension for an UNSPECIFIED spec and the spec size
        // otherwise; these values seed the fixed-ratio and crop cases.
        int frameWidth = View.getDefaultSize(videoWidth, width);
        int frameHeight = View.getDefaultSize(videoHeight, height);
        switch (scaleType){
            case 1: {
                // 16:9
                int scaledHeight = frameWidth / 16 * 9;
                // The ratio box is limited by the shorter side: if the height cannot hold the
                // scaled height, the width shrinks instead. Integer division truncates first, so a
                // width of 1080 gives 1080 / 16 * 9 = 603.
                if (frameHeight <= scaledHeight) {
                    frameWidth = frameHeight / 9 * 16;
                } else {
                    frameHeight = scaledHeight;
                }
                break;
            }
            case 2: {
                // 4:3
                int scaledHeight = frameWidth / 4 * 3;
                if (frameHeight <= scaledHeight) {
                    frameWidth = frameHeight / 3 * 4;
                } else {
                    frameHeight = scaledHeight;
                }
                break;
            }
            case 3:
                // Copies the width and height values as passed in (swapped if rotated), ignoring
                // the video's aspect ratio.
                frameWidth = width;
                frameHeight = height;
                break;
            case 4:
                // Uses the stored video pixel size, which is 0 by 0 until setVideoSize is called.
                frameWidth = videoWidth;
                frameHeight = videoHeight;
                break;
            case 5:
                if(videoWidth > 0 && videoHeight > 0){
                    // Grows one side while keeping the video ratio, so both frame sides are
                    // covered. For a 1080x1920 frame and a 1920x1080 video, the width becomes
                    // 1920*1920/1080 = 3413.
                    if(videoWidth * frameHeight > frameWidth * videoHeight){
                        frameWidth = videoWidth * frameHeight / videoHeight;
                    }else{
                        frameHeight = videoHeight * frameWidth / videoWidth;
                    }
                }
                break;
            default:
                // Fits the video inside the specs while keeping its ratio; without a known video
                // size, the getDefaultSize values stay as they are.
                if(videoWidth > 0 && videoHeight > 0){
                    int widthMode = View.MeasureSpec.getMode(width);
                    width = View.MeasureSpec.getSize(width);
                    int heightMode = View.MeasureSpec.getMode(height);
                    height = View.MeasureSpec.getSize(height);
                    if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                        frameWidth = width;
                        frameHeight = height;
                        // When both specs are exact, shrinks whichever side exceeds the ratio. For
                        // example, a 1080x1920 area with a 1920x1080 video yields a height of
                        // 1080*1080/1920 = 607.
                        if (videoWidth * frameHeight < frameWidth * videoHeight) {
                            frameWidth = (videoWidth * frameHeight) / videoHeight;
                        } else if (videoWidth * frameHeight > frameWidth * videoHeight) {
                            frameHeight = (videoHeight * frameWidth) / videoWidth;
                        }
                    } else if (widthMode == View.MeasureSpec.EXACTLY) {
                        frameWidth = width;
                        frameHeight = (videoHeight * frameWidth) / videoWidth;
                        if(heightMode == View.MeasureSpec.AT_MOST && frameHeight > height){
                            frameHeight = height;
                        }
                    } else if (heightMode == View.MeasureSpec.EXACTLY) {
                        frameHeight = height;
                        frameWidth = (videoWidth * frameHeight) / videoHeight;
                        if(widthMode == View.MeasureSpec.AT_MOST && frameWidth > width){
                            frameWidth = width;
                        }
                    } else {
                        // When neither side is exact, starts from the video size and scales it
                        // down under each AT_MOST limit in turn, height first, then width.
                        frameHeight = videoHeight;
                        frameWidth = videoWidth;
                        if(heightMode == View.MeasureSpec.AT_MOST && frameHeight > height){
                            frameHeight = height;
                            frameWidth = (frameHeight * videoWidth) / videoHeight;
                        }
                        if(widthMode == View.MeasureSpec.AT_MOST && frameWidth > width){
                            frameWidth = width;
                            frameHeight = (videoHeight * frameWidth) / videoWidth;
                        }
                    }
                }
        }
        return new int[]{frameWidth, frameHeight};
    }

    public void setScaleType(int scaleType){
        this.scaleType = scaleType;
    }

    public void setVideoRotation(int degree){
        this.videoRotation = degree;
    }

    public void setVideoSize(int videoWidth, int videoHeight){
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }
}
