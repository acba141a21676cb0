// Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player), not served here: a small working
// replacement with only the members this app calls.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Named integer options for a player. */
public class AVOptions {
    private final Map<String, Integer> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    /** The value set for key, or def when none was set. */
    int getInteger(String key, int def) {
        Integer value = options.get(key);
        return value == null ? def : value;
    }
}
