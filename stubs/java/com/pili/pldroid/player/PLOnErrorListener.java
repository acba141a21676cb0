// Stand-in for the Pili PLDroidPlayer SDK (com.pili.pldroid.player), not served here: a small working
// replacement with only the members this app calls.
package com.pili.pldroid.player;

/** Told that playback failed; returns whether the error was handled. */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
