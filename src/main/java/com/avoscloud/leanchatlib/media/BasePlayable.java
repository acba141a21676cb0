/*
 * Gives a do-nothing Playable: getters return false, 0 or null, and setters keep nothing, so
 * subclasses override only what they need.
 */
package com.avoscloud.leanchatlib.media;

public class BasePlayable implements Playable {
    @Override
    public boolean isAudioEqual(Playable playable) {
        // Matches nothing, so two plain BasePlayable items never count as the same audio.
        return false;
    }

    @Override
    public float getDuration() {
        return 0;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getDestPath() {
        return null;
    }

    @Override
    public String getLocalPath() {
        return null;
    }

    @Override
    public void setLocalPath(String localPath) {

    }

    @Override
    public void saveSeek(int progress) {
    }

    @Override
    public int getSavedSeek() {
        return 0;
    }

    @Override
    public boolean isFromStart() {
        return false;
    }
}
