// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), not served here: a small working replacement
// with only the members this app calls; readings come from the served pinyin4j.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Chinese text to pinyin. Each Chinese character becomes its first reading in capitals without
 * tone (ü as V); other characters stay as they are; the pieces are joined with the separator.
 * Words in the dictionaries given to {@link #init(Config)} take their fixed readings instead, the
 * longest word matching first.
 */
public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static volatile List<PinyinMapDict> dicts = new ArrayList<>();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static Config newConfig() {
        return new Config();
    }

    /** Uses the config's dictionaries from now on, in place of any given before. */
    public static void init(Config config) {
        dicts = config == null ? new ArrayList<>() : new ArrayList<>(config.dicts);
    }

    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        List<String> pieces = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            String[] readings = null;
            int matched = 0;
            for (PinyinMapDict dict : dicts) {
                Map<String, String[]> mapping = dict.mapping();
                if (mapping == null) {
                    continue;
                }
                for (Map.Entry<String, String[]> entry : mapping.entrySet()) {
                    String word = entry.getKey();
                    if (word.length() > matched && str.startsWith(word, i) && entry.getValue() != null) {
                        matched = word.length();
                        readings = entry.getValue();
                    }
                }
            }
            if (readings != null) {
                for (String reading : readings) {
                    pieces.add(reading.toUpperCase());
                }
                i += matched;
            } else {
                pieces.add(toPinyin(str.charAt(i)));
                i++;
            }
        }
        return String.join(separator == null ? "" : separator, pieces);
    }

    private static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The format above is a valid combination.
        }
        return String.valueOf(c);
    }

    /** The dictionaries to convert with. */
    public static final class Config {
        private final List<PinyinMapDict> dicts = new ArrayList<>();

        private Config() {
        }

        public Config with(PinyinMapDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
