package la.xinghui.hailuo.filedownload.function;

import java.util.Collections;
import java.util.Map;

/**
 * Media URL and downloaded-file protection. The key material it works with is not part of this
 * build (the callers pass it withheld), so nothing is encrypted or decoded here: values pass
 * unchanged, downloads are stored as received (flags 0, no key) and play without decryption.
 */
public class AudioUrlUtils {
    /** No protection on the stored file. */
    public static final byte FLAGS_PLAIN = 0;

    /**
     * Returns value unchanged: without the key there is no cipher to apply.
     */
    public static String crypt(String value, String key) {
        return value;
    }

    /**
     * Returns url unchanged: without the key there is nothing to decode.
     */
    public static String decodeUrl(String url, String key) {
        return url;
    }

    public static String resolveUrl(String url, String key) {
        return decodeUrl(url, key);
    }

    public static String buildPlayUrl(String url, String key) {
        return decodeUrl(url, key);
    }

    /**
     * The player key for a downloaded file with these flags; null for plain files.
     */
    public static String getEncryptedKey(Byte flags) {
        return null;
    }

    /**
     * The key for the player as given: no key is derived in this build.
     */
    public static String decodeKey(String key) {
        return key;
    }

    /**
     * Extra request headers for playing a downloaded file with these flags; none for plain files.
     */
    public static Map<String, String> buildHeaders(Byte flags) {
        return Collections.emptyMap();
    }

    /**
     * Flags for a new video download.
     */
    public static Byte generateFlags() {
        return FLAGS_PLAIN;
    }

    /**
     * Flags for a new audio download.
     */
    public static Byte getDownloadFlags() {
        return FLAGS_PLAIN;
    }
}
