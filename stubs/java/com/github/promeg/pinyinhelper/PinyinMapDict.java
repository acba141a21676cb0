// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), not served here: a small working replacement
// with only the members this app calls; readings come from the served pinyin4j.
package com.github.promeg.pinyinhelper;

import java.util.Map;

/** Fixed readings for words: each word maps to one reading per character. */
public abstract class PinyinMapDict {
    public abstract Map<String, String[]> mapping();
}
