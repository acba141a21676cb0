/*
 * Plays one audio item for the page through the shared PlaylistAudioControl and reports playback
 * events back. handle takes an AudioInfo, a progress callback id and a completion callback id,
 * then replaces the playlist with that single item and starts it with this handler as listener.
 * Ready, Downloading and Playing statuses go to the progress callback. Completion or an error goes
 * to the completion callback through stopWithResult. onDestroy stops playback and clears the ids
 * and the player reference.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.content.Context;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.media.BaseAudioControl;
import com.avoscloud.leanchatlib.media.Playable;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.media.playlist.PlaylistAudioControl;
import la.xinghui.hailuo.service.handler.BaseJsHandler;
import la.xinghui.hailuo.service.jshandler.model.AudioInfo;

public class PlayVoiceHandler extends BaseJsHandler implements BaseAudioControl.AudioControlListener {
    private String progressCallbackId;
    private String completeCallbackId;
    /**
     * Null until handle runs with three arguments, and null again after onDestroy. stopWithResult
     * reports only while it is set.
     */
    private PlaylistAudioControl audioPlayer;

    public PlayVoiceHandler(Context context, WebView webView) {
        super(context, webView);
    }

    /**
     * Result shape is [success, {data: result}]. On normal completion result is null, giving
     * [true, {data: null}] because Gson stores a null as JsonNull.
     */
    private void sendResult(boolean success, JsonObject result) {
        JsonArray resultArray = new JsonArray();
        resultArray.add(success);
        JsonObject data = new JsonObject();
        data.add("data", result);
        resultArray.add(data);
        BaseJsHandler.respondWithResult(webView, completeCallbackId, resultArray);
    }

    /**
     * The status object is {status, currentTime, duration}, always sent to the progress callback.
     */
    private void sendStatus(String deviceStatus, long currentTime, float duration) {
        JsonArray resultArray = new JsonArray();
        JsonObject result = new JsonObject();
        result.addProperty("status", deviceStatus);
        result.addProperty("currentTime", currentTime);
        result.addProperty("duration", duration);
        resultArray.add(result);
        BaseJsHandler.respondWithResult(webView, progressCallbackId, resultArray);
    }

    @Override
    public void handle(JsonArray info) {
        // Fewer than three arguments are ignored, because the object and both callback ids are
        // required.
        if (info.size() >= 3) {
            JsonObject object = info.get(0).getAsJsonObject();
            AudioInfo audioInfo = new Gson().fromJson(object, AudioInfo.class);
            progressCallbackId = info.get(1).getAsString();
            completeCallbackId = info.get(2).getAsString();
            // Uses the shared instance. setPlaylist replaces its list with the single item, and
            // index 0 starts that item.
            audioPlayer = PlaylistAudioControl.getInstance();
            List<AudioInfo> playlist = new ArrayList<>();
            playlist.add(audioInfo);
            audioPlayer.setPlaylist(playlist);
            audioPlayer.startPlayAudio(0, this);
        }
    }

    @Override
    public void updatePlayingProgress(Playable playable, long progress, long duration) {
        // Integer division by 1000, so 65400 becomes 65. The duration sent is
        // playable.getDuration(), not the duration argument.
        sendStatus("Playing", progress / 1000, playable.getDuration());
    }

    @Override
    public void onAudioControllerReady(Playable playable) {
        sendStatus("Ready", 0, playable.getDuration());
    }

    @Override
    public void onComplete(Playable playable) {
        finishPlayback();
    }

    @Override
    public void onEndPlay(Playable playable) {

    }

    @Override
    public void onDownloadInfo(Playable playable, boolean loaded, boolean loadError) {
        // Downloading is reported only when loaded is true; loadError produces no status here.
        if (loaded) {
            sendStatus("Downloading", 0, playable.getDuration());
        }
    }

    @Override
    public void onError(Playable playable, String errorString) {
        // The error is reported as {msg: errorString}, so the page sees [false, {data: {msg:
        // ...}}].
        JsonObject error = new JsonObject();
        error.addProperty("msg", errorString);
        stopWithResult(error);
    }

    @Override
    public void onDestroy() {
        // Stops playback before dropping the references, so audio does not keep playing with no
        // listener.
        if (audioPlayer != null) {
            audioPlayer.stopAudio();
        }
        progressCallbackId = null;
        completeCallbackId = null;
        audioPlayer = null;
    }

    public void finishPlayback() {
        stopWithResult(null);
    }

    public void stopWithResult(JsonObject result) {
        if (audioPlayer != null) {
            audioPlayer.stopAudio();
            // success is true only when result is null. finishPlayback therefore reports success,
            // and onError, which passes a non-null object, reports failure.
            sendResult(result == null, result);
        }
    }

    @Override
    public String getName() {
        return "playVoice";
    }
}
