/*
 * Formats millisecond timestamps as date strings using Locale.CHINA, and turns an image file's
 * last-modified time into a yyyy-MM-dd date.
 */
package com.obleto.imageselector.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    public static String formatDate(long time) {
        return formatDateWithPattern(time, "yyyy-MM-dd");
    }

    public static String formatDateWithPattern(long time, String pattern) {
        // A new formatter is built on every call, so no formatter state is shared between callers;
        // the default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getFileModifiedDate(String imagePath) {
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            long time = imageFile.lastModified();
            return formatDate(time);
        }
        // 返回默认日期
        return "1970-01-01";
    }
}
