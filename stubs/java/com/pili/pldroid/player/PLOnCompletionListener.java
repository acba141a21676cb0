// Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player), not served here: a small working
// replacement with only the members this app calls.
package com.pili.pldroid.player;

/** Told that playback reached the end. */
public interface PLOnCompletionListener {
    void onCompletion();
}
