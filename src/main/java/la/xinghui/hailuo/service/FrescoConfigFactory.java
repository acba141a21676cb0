/*
 * Builds the Fresco image pipeline configuration. It uses an OkHttp-backed fetcher from
 * YjOkHttpFactory and a bitmap memory cache whose parameters are handed to SourceSupplier. It also
 * sets up two disk caches, one for small images and one main cache, both under the directory from
 * getImageCacheDir.
 */
package la.xinghui.hailuo.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;

import com.avoscloud.leanchatlib.utils.PathUtils;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

import la.xinghui.hailuo.api.YjOkHttpFactory;

public class FrescoConfigFactory {
    public static ImagePipelineConfig createImagePipelineConfig(Context context) {
        // Arguments follow Fresco's order: 52428800 bytes (50 MiB) of cached bitmaps, at most 50
        // entries, a 50 MiB eviction queue, and no limit on eviction-queue entries or on
        // single-entry size.
        MemoryCacheParams cacheSetting = new MemoryCacheParams(
                52428800,
                50,
                52428800,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        SourceSupplier cacheSupplier = new SourceSupplier(cacheSetting);

        // Both disk caches share one base directory and differ only in subfolder name. Each may
        // grow to 200 MiB, shrinking to 60 MiB on low disk space and 20 MiB on very low disk
        // space.
        DiskCacheConfig smallConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(getImageCacheDir(context))
                .setBaseDirectoryName("ImagePipelineCacheSmall")
                .setMaxCacheSize(209715200L)
                .setMaxCacheSizeOnLowDiskSpace(62914560L)
                .setMaxCacheSizeOnVeryLowDiskSpace(20971520L)
                .setDiskTrimmableRegistry(com.facebook.common.disk.NoOpDiskTrimmableRegistry.getInstance())
                .build();
        DiskCacheConfig defaultConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(getImageCacheDir(context))
                .setBaseDirectoryName("ImagePipelineCacheDefault")
                .setMaxCacheSize(209715200L)
                .setMaxCacheSizeOnLowDiskSpace(62914560L)
                .setMaxCacheSizeOnVeryLowDiskSpace(20971520L)
                .setDiskTrimmableRegistry(com.facebook.common.disk.NoOpDiskTrimmableRegistry.getInstance())
                .build();

        com.facebook.common.memory.MemoryTrimmableRegistry poolFactory = NoOpMemoryTrimmableRegistry.getInstance();
        poolFactory.registerMemoryTrimmable(NoopTrimmable.INSTANCE);

        // ARGB_8888 uses four bytes per pixel, so a 1000×1000 bitmap takes about 4,000,000 bytes
        // of the 50 MiB memory cache. Downsampling and network resize let Fresco decode images
        // smaller than their source.
        ImagePipelineConfig.Builder builder = OkHttpImagePipelineConfigFactory.newBuilder(context, YjOkHttpFactory.create())
                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                .setBitmapMemoryCacheParamsSupplier(cacheSupplier)
                .setSmallImageDiskCacheConfig(smallConfig)
                .setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(defaultConfig)
                .setMemoryTrimmableRegistry(poolFactory);
        builder.experiment();
        return builder.build();
    }

    public static File getImageCacheDir(Context context) {
        return PathUtils.getCacheFile(context, "");
    }
}
