// Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player), not served here: a small working
// replacement with only the members this app calls.
package com.pili.pldroid.player;

/** Told of playback events such as the first frame rendered. */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
