/*
 * Base view contract shared by the RTC screens: context, lecture and conversation ids, the message
 * agent and lecture API, progress and loading controls, state flags, and a place to register Rx
 * disposables.
 */
package la.xinghui.hailuo.ui.alive.main.view;

import android.content.Context;

import com.avoscloud.leanchatlib.helper.MessageAgent;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.model.ALectureApiModel;

public interface RtcMainView {
    String getCurrentPptId();

    Context getContext();

    void showLoadingPage();

    void showRetry();

    void addDisposable(Disposable disposable);

    MessageAgent getMessageAgent();

    String getConversationId();

    void onLeaveRoom();

    void hideProgress();

    void showProgress();

    void updateState(String userId, boolean on);

    String getLectureId();

    boolean isConnecting();

    ALectureApiModel getLectureApi();

    boolean isRecording();

    boolean isMuted();
}
