/*
 * Stores each value as JSON bytes in one process-wide LRU map and, when a disk directory is set,
 * in one file per key. A converter other than the Gson-backed CacheConverter can be given to the
 * Builder. read looks in memory, then on disk, and copies a disk hit into memory; save writes
 * memory first, then the file. loadCache and loadRemote wrap these as Observables for the
 * strategies to combine: the lookup waits until subscription, and the save runs for each network
 * item as it passes. Without a directory the cache holds memory only.
 */
package la.xinghui.hailuo.cache;

import android.util.LruCache;

import com.avoscloud.leanchatlib.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.data.ResultFrom;
import la.xinghui.hailuo.cache.strategy.CacheStrategy;

/**
 * Cache-then-network loading for API responses. A request is composed with transformer(key, type,
 * strategy); the strategy decides whether the cached copy or the network answers, and every network
 * result is stored under the key, in memory and as a file in the disk directory.
 * A stored file written by another appVersion is ignored.
 */
public class RxCache {
    /**
     * LruCache with no sizeOf override counts entries, so at most 64 values stay in memory across
     * all instances, and the least recently used goes first.
     */
    private static final int MEMORY_MAX_ENTRIES = 64;
    /** Shared by all instances so a memory copy outlives the screen that stored it; keyed by directory and key. */
    private static final LruCache<String, byte[]> MEMORY = new LruCache<>(MEMORY_MAX_ENTRIES);

    private final int appVersion;
    private final boolean debug;
    private final File diskDir;
    private final CacheConverter diskConverter;

    private RxCache(Builder builder) {
        this.appVersion = builder.appVersion;
        this.debug = builder.debug;
        this.diskDir = builder.diskDir;
        this.diskConverter = builder.diskConverter != null ? builder.diskConverter : new CacheConverter();
    }

    /**
     * Wraps each result of the upstream request in a CacheDataMapper, as the strategy decides.
     */
    public <T> ObservableTransformer<T, CacheDataMapper<T>> transformer(final String key, final Type type, final CacheStrategy strategy) {
        // The strategy gets this instance so it can call loadCache, loadRemote or read itself.
        return upstream -> strategy.execute(this, key, type, upstream);
    }

    /**
     * Emits the stored copy, from memory or else from disk, or completes empty when there is none.
     */
    public <T> Observable<CacheDataMapper<T>> loadCache(final String key, final Type type, final boolean memoryOnly) {
        // defer runs the lookup at subscription, so a copy saved between building and subscribing
        // is still found.
        return Observable.defer(() -> {
            T data = read(key, type, memoryOnly);
            if (data == null) {
                // A miss and an unreadable copy both end here, which lets switchIfEmpty in the
                // strategies fall through to the network.
                return Observable.<CacheDataMapper<T>>empty();
            }
            return Observable.just(new CacheDataMapper<>(ResultFrom.Cache, key, data));
        });
    }

    /**
     * Passes the network results on and stores each under the key.
     */
    public <T> Observable<CacheDataMapper<T>> loadRemote(final String key, Observable<T> source) {
        return source.map(data -> {
            // Each item is stored before it moves downstream, on the thread that delivers it; an
            // error from source passes through and leaves the cache untouched.
            save(key, data);
            return new CacheDataMapper<>(ResultFrom.Remote, key, data);
        });
    }

    public <T> T read(String key, Type type, boolean memoryOnly) {
        // With memoryOnly true the disk is skipped; a disk hit is put in memory so the next read
        // of the key needs no file access.
        byte[] bytes = MEMORY.get(memoryKey(key));
        if (bytes == null && !memoryOnly) {
            bytes = readFile(key);
            if (bytes != null) {
                MEMORY.put(memoryKey(key), bytes);
            }
        }
        if (bytes == null) {
            if (debug) {
                LogUtils.d("RxCache miss: " + key);
            }
            return null;
        }
        // If the bytes do not parse as type, the converter returns null and the caller sees a
        // miss, while the bytes stay in memory.
        T data = diskConverter.read(new ByteArrayInputStream(bytes), type);
        if (debug) {
            LogUtils.d("RxCache hit: " + key + (data == null ? " (unreadable)" : ""));
        }
        return data;
    }

    public void save(String key, Object data) {
        // A null result is not stored, so any earlier copy under the key stays in place.
        if (data == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!diskConverter.write(out, data)) {
            return;
        }
        byte[] bytes = out.toByteArray();
        MEMORY.put(memoryKey(key), bytes);
        writeFile(key, bytes);
    }

    private String memoryKey(String key) {
        // The directory path is part of the key, so caches with different directories never see
        // each other's entries in the shared map.
        return (diskDir == null ? "" : diskDir.getPath()) + "#" + key;
    }

    private File fileFor(String key) {
        if (diskDir == null) {
            return null;
        }
        // Hashing gives a fixed-length file name whatever characters the key holds.
        return new File(diskDir, md5(key) + ".cache");
    }

    private byte[] readFile(String key) {
        File file = fileFor(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            byte[] all = out.toByteArray();
            // The first four bytes hold the appVersion the entry was written by.
            if (all.length < 4) {
                // A file shorter than the header counts as a miss but is left on disk.
                return null;
            }
            int version = ((all[0] & 0xff) << 24) | ((all[1] & 0xff) << 16) | ((all[2] & 0xff) << 8) | (all[3] & 0xff);
            if (version != appVersion) {
                // An entry from another appVersion is deleted so it is not read again.
                file.delete();
                return null;
            }
            byte[] body = new byte[all.length - 4];
            System.arraycopy(all, 4, body, 0, body.length);
            return body;
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    private void writeFile(String key, byte[] bytes) {
        File file = fileFor(key);
        if (file == null) {
            return;
        }
        // If the directory cannot be created the file is skipped; the memory copy save made still
        // stands.
        if (!diskDir.exists() && !diskDir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Big-endian header: appVersion 5 writes 00 00 00 05, which readFile decodes back to
            // 5.
            out.write(new byte[]{(byte) (appVersion >>> 24), (byte) (appVersion >>> 16), (byte) (appVersion >>> 8), (byte) appVersion});
            out.write(bytes);
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    private static String md5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Signum 1 keeps the digest positive and %032x pads leading zeros, so the name is
            // always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest.digest(key.getBytes("UTF-8"))));
        } catch (Exception e) {
            // Fallback if MD5 or UTF-8 is unavailable; distinct keys can then share a file.
            return String.valueOf(key.hashCode());
        }
    }

    public static class Builder {
        /**
         * Changing this value makes readFile delete entries written under the old one.
         */
        private int appVersion = 1;
        private boolean debug;
        private File diskDir;
        private CacheConverter diskConverter;

        public Builder appVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder diskDir(File diskDir) {
            this.diskDir = diskDir;
            return this;
        }

        public Builder diskConverter(CacheConverter diskConverter) {
            this.diskConverter = diskConverter;
            return this;
        }

        public RxCache build() {
            return new RxCache(this);
        }
    }
}
