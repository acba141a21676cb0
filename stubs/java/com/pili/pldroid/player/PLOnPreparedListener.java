// Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player), not served here: a small working
// replacement with only the members this app calls.
package com.pili.pldroid.player;

/** Told that the source is ready to play, with the time preparing took (ms). */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
