// Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player), not served here: a small working
// replacement with only the members this app calls.
package com.pili.pldroid.player;

/** Told how much of the source is buffered, in percent. */
public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
