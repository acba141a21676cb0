package la.xinghui.hailuo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.io.File;

import io.reactivex.Observable;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.share.ShareConfigView;

/**
 * Images for shares: inline "data:image/...;base64," URLs and the thumbnail a share carries.
 */
public class ImageUtils2 {
    private static final String BASE64_MARK = ";base64,";

    public static boolean isBase64ImageUrl(String url) {
        return url != null && url.startsWith("data:image") && url.contains(BASE64_MARK);
    }

    /**
     * The image bytes of an inline base64 image URL.
     */
    public static byte[] decodeBase64Image(String url) {
        String data = url.substring(url.indexOf(BASE64_MARK) + BASE64_MARK.length());
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * The thumbnail of a share: its local file, inline image or image URL, else its local
     * resource, else the app's share icon. Built when subscribed.
     */
    public static Observable<UMImage> createShareImage(Context context, ShareConfigView.ShareConfigItem configItem) {
        return Observable.fromCallable(() -> {
            String url = !TextUtils.isEmpty(configItem.imageURL) ? configItem.imageURL : configItem.imageDataUrl;
            if (!TextUtils.isEmpty(url)) {
                if (configItem.isLocal) {
                    return new UMImage(context, new File(url));
                }
                if (isBase64ImageUrl(url)) {
                    return new UMImage(context, decodeBase64Image(url));
                }
                return new UMImage(context, url);
            }
            int resId = configItem.localResId != 0 ? configItem.localResId : R.drawable.default_share_icon;
            return new UMImage(context, resourceBytes(context, resId));
        });
    }

    private static byte[] resourceBytes(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return out.toByteArray();
    }
}
