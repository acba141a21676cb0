/*
 * Builds image URLs by adding an imageMogr2 processing query to a source URL, and shows the result
 * through Fresco. The static helpers make fixed thumbnail, crop and size-limit URLs. An instance
 * works as a fluent builder: set the mode, size, quality, extra operations and source URL, then
 * call createQiniuUrl or display. Settings are only read when the URL is built. A URL that already
 * contains ?imageMogr2 or ?imageView2 is returned unchanged, so it is never processed twice.
 */
package com.avoscloud.leanchatlib.helper;

import android.content.Context;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class QNImageLoader {
    private static final String TAG = "QNImageLoader";

    public static final int MODE_FORCE_ORIGIN = -1;
    public static final int MODE_START_CROP = 0;
    public static final int MODE_CENTER_CROP = 1;
    public static final int MODE_FIT_XY = 2;
    public static final int MODE_SCALE_W = 3;

    /**
     * The mode picks the thumbnail/crop branch in createQiniuUrl; a w or h of 0 or less falls back
     * to the screen size; quality is used only by MODE_SCALE_W.
     */
    private int mode = MODE_START_CROP;
    private Context context;
    private int w = 0;
    private int h = 0;
    private int quality = 75;
    private String oriUrl;
    private SimpleDraweeView imageView;

    private enum Format {
        origin, jpg, gif, png, webp
    }

    public static String getThumbUrlByWidth(String avatarUrl, int width) {
        return isQNUrl(avatarUrl) ? avatarUrl : String.format("%s?imageMogr2/auto-orient/thumbnail/%sx", avatarUrl, width);
    }

    public static String getFixWidthAndLimitHeightUrl(String url, int w, int limitH) {
        return isQNUrl(url) ? url : String.format("%s?imageMogr2/auto-orient/thumbnail/%sx/crop/x%s", url, w, limitH);
    }

    /**
     * Unlike createQiniuUrl, these helpers do not check isUrl. For example, sizeKb 200 appends
     * "?imageMogr2/size-limit/200k".
     */
    public static String getLimitSizeUrl(String url, int sizeKb) {
        return isQNUrl(url) ? url : String.format("%s?imageMogr2/size-limit/%sk", url, sizeKb);
    }

    /**
     * Each Op holds one operation. name stays none until blur or rotate is called, and a none Op
     * adds nothing to the URL.
     */
    private static class Op {
        public Op blur(int radius, int sigma) {
            name = OpName.blur;
            val1 = radius;
            val2 = sigma;
            return this;
        }

        public Op rotate(int orientation) {
            name = OpName.rotate;
            val1 = orientation;
            return this;
        }

        OpName name = OpName.none;
        int val1;
        int val2;

        public String getOpUrlParam() {
            switch (name) {
                case blur:
                    // For example, blur(8, 5) gives "/blur/8x5". val2 is used only here.
                    return String.format("/blur/%dx%d", val1, val2);
                case rotate:
                    return String.format("/rotate/%d", val1);
                default:
                    return "";
            }
        }
    }

    private enum OpName {
        none, blur, rotate
    }

    /**
     * Operations are appended to the query in the order they were added, after the crop
     * parameters.
     */
    public List<Op> opList = new ArrayList<>();

    public QNImageLoader addOpBlur(int radius, int sigma) {
        opList.add(new Op().blur(radius, sigma));
        return this;
    }

    public QNImageLoader addOpRotate(int orientation) {
        opList.add(new Op().rotate(orientation));
        return this;
    }

    public QNImageLoader mode(int mode) {
        QNImageLoader.this.mode = mode;
        return this;
    }

    public QNImageLoader configWidth(int width) {
        w = width;
        return this;
    }

    public QNImageLoader configHeight(int height) {
        QNImageLoader.this.h = height;
        return this;
    }

    public QNImageLoader configQuality(int quality) {
        QNImageLoader.this.quality = quality;
        return this;
    }

    /**
     * Checks for the processing-query markers, so URLs built here or elsewhere are never rewritten
     * again.
     */
    private static boolean isQNUrl(String url) {
        return url != null && (url.contains("?imageMogr2") || url.contains("?imageView2"));
    }


    /**
     * Any string starting with "http" passes, https included. Other schemes and empty strings are
     * returned unchanged by createQiniuUrl.
     */
    private static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    public QNImageLoader addOriUrl(String url) {
        oriUrl = url;
        return this;
    }

    /**
     * A preset for avatars. It only sets fields, so later configWidth, configHeight or mode calls
     * still override it.
     */
    public QNImageLoader addUserAvatarUrl(String url) {
        mode = MODE_CENTER_CROP;
        w = ImageSizeConstants.USER_AVATAR_W;
        h = ImageSizeConstants.USER_AVATAR_H;
        oriUrl = url;
        return this;
    }

    public QNImageLoader(Context context, SimpleDraweeView imageView) {
        this.imageView = imageView;
        this.context = context;
    }

    public QNImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Works on oriUrl. For example, with MODE_CENTER_CROP, w 0, h 200 and a 1080x1920 screen, the
     * width falls back to 1080 and the result is
     * "?imageMogr2/auto-orient/thumbnail/!1080x200r/gravity/Center/crop/1080x200" followed by any
     * ops.
     */
    public String createQiniuUrl() {
        String url = oriUrl;
        if (isUrl(url) && !isQNUrl(url)) {
            int displayW = QNImageLoader.this.w;
            int displayH = QNImageLoader.this.h;
            int screenW = ScreenUtils.getScreenWidth(context);
            int screenH = ScreenUtils.getScreenHeight(context);

            int w = 0;
            int h = 0;
            // In this mode the configured size and the screen size are both ignored.
            if (mode == MODE_FORCE_ORIGIN) {// use origin
                w = 3379;
                h = 3379;
            } else {
                // use display
                w = displayW;
                h = displayH;
                // use screen
                if (w <= 0) {
                    w = screenW;
                }
                if (h <= 0) {
                    h = screenH;
                }
            }
            String cropParam = "";
            // A mode value outside the five constants leaves cropParam empty. The source URL is
            // then returned without the ops.
            switch (mode) {
                case MODE_FORCE_ORIGIN:
                    cropParam = String.format("/thumbnail/%dx%d%s", w, h, "%3E");
                    break;
                case MODE_START_CROP:
                    cropParam = String.format("/thumbnail/!%dx%dr/crop/%dx%d", w, h, w, h);
                    break;
                case MODE_CENTER_CROP:
                    cropParam = String.format("/thumbnail/!%dx%dr/gravity/Center/crop/%dx%d", w, h, w, h);
                    break;
                case MODE_FIT_XY:
                    cropParam = String.format("/thumbnail/%dx%d%s", w, h, "%3E");
                    break;
                case MODE_SCALE_W:
                    // Only the width is sent, so the computed height has no effect in this mode.
                    cropParam = String.format("/thumbnail/%dx/quality/%d", w, quality);
                    break;
            }
            String ops = "";
            for (Op op : opList) {
                ops += op.getOpUrlParam();
            }
            String reqUrl = "";
            if (!TextUtils.isEmpty(cropParam)) {
                reqUrl = String.format("%s?imageMogr2/auto-orient%s%s", oriUrl, cropParam, ops);
            } else {
                reqUrl = url;
            }

            return reqUrl;
        } else {
            return url;
        }
    }

    public void display() {
        // The URL is built at call time, so all configuration must be done before display is
        // called.
        FrescoImageLoader.displayQNImage(imageView, createQiniuUrl());
    }
}
