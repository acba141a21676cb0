package la.xinghui.hailuo.message.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names for cached downloads.
 */
public class MD5 {

    /**
     * The MD5 of the key as 32 lower-case hex digits, safe as a file name; hashCode when MD5 is
     * missing.
     */
    public static String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
