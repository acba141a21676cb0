package la.xinghui.hailuo.service;

import android.content.Context;
import android.graphics.Bitmap;

import b.a.b.a.c_2;

import com.avoscloud.leanchatlib.utils.PathUtils;
import com.facebook.common.memory.d_2;
import com.facebook.imagepipeline.b.t;
import com.facebook.imagepipeline.backends.okhttp3.a;
import com.facebook.imagepipeline.c.i;

import java.io.File;

import la.xinghui.hailuo.api.YjOkHttpFactory;

public class FrescoConfigFactory {
    public static i createImagePipelineConfig(Context context) {
        t cacheSetting = new t(
                52428800,
                50,
                52428800,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        SourceSupplier cacheSupplier = new SourceSupplier(cacheSetting);

        c_2 smallConfig = c_2.m(context)
                .p(getImageCacheDir(context))
                .o("ImagePipelineCacheSmall")
                .r(209715200L)
                .s(62914560L)
                .t(20971520L)
                .q(b.a.d.a.c_2.b())
                .n();
        c_2 defaultConfig = c_2.m(context)
                .p(getImageCacheDir(context))
                .o("ImagePipelineCacheDefault")
                .r(209715200L)
                .s(62914560L)
                .t(20971520L)
                .q(b.a.d.a.c_2.b())
                .n();

        com.facebook.common.memory.c_2 poolFactory = d_2.b();
        poolFactory.a(NoopTrimmable.INSTANCE);

        i.b_2 builder = a.a(context, YjOkHttpFactory.create())
                .N(Bitmap.Config.ARGB_8888)
                .M(cacheSupplier)
                .T(smallConfig)
                .S(true)
                .O(true)
                .P(defaultConfig)
                .Q(poolFactory);
        builder.L();
        return builder.K();
    }

    public static File getImageCacheDir(Context context) {
        return PathUtils.getCacheFile(context, "");
    }
}
