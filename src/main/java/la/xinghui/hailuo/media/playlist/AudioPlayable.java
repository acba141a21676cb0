/*
 * Wraps an AudioInfo as a Playable so the shared audio control can play it, taking the remote URL,
 * duration and destination path from the AudioInfo. getLocalPath picks the source to play: the URL
 * itself when audioType is 1, else a path stored through setLocalPath, else the cached file for
 * the URL if one exists.
 */
package la.xinghui.hailuo.media.playlist;

import com.avoscloud.leanchatlib.media.BasePlayable;
import com.avoscloud.leanchatlib.media.Playable;
import com.avoscloud.leanchatlib.utils.PathUtils;

import la.xinghui.hailuo.service.jshandler.model.AudioInfo;

public class AudioPlayable extends BasePlayable {
    private AudioInfo audioInfo;
    private String localPath;


    public AudioPlayable(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    @Override
    public String getDestPath() {
        return PathUtils.getFilePath(audioInfo.audioURL);
    }

    @Override
    public float getDuration() {
        return audioInfo.audioDuration;
    }

    @Override
    public String getLocalPath() {
        if (audioInfo.audioType == 1) return audioInfo.audioURL;

        if (localPath != null) return localPath;

        if (PathUtils.isFileExisted(audioInfo.audioURL)) {
            return PathUtils.getFilePath(audioInfo.audioURL);
        }
        // Null means no local copy is known.
        return null;
    }

    @Override
    public String getUrl() {
        return audioInfo.audioURL;
    }

    @Override
    public boolean isAudioEqual(Playable playable) {
        // Identity is by URL only, so two AudioInfo objects with the same audioURL count as the
        // same audio.
        return audioInfo.audioURL.equals(playable.getUrl());
    }

    @Override
    public void setLocalPath(String path) {
        localPath = path;
    }
}
