/*
 * Wraps each GameService call in one subscription that runs on the io scheduler, delivers on the
 * main thread and hands its Disposable to the caller's RequestInf. No call here caches or keeps
 * state; each success goes straight to loadSuccess. Failures go to an error action built from
 * context and requestInf, and only matchStart uses the handled variant.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.GameService;
import la.xinghui.hailuo.entity.response.game.GameAnswerResponse;
import la.xinghui.hailuo.entity.response.game.GetGameDetailResponse;
import la.xinghui.hailuo.entity.response.game.GetGameIntroResponse;
import la.xinghui.hailuo.entity.response.game.GetKnowledgeCardResponse;
import la.xinghui.hailuo.entity.response.game.GetMatchDetailResponse;
import la.xinghui.hailuo.entity.response.game.GetSeasonResponse;

import okhttp3.ResponseBody;

public class GameApiModel extends BaseModel {
    private GameService gameService;

    public GameApiModel(Context context) {
        super(context);
        gameService = RestClient.getInstance().create(GameService.class);
    }

    public void getGameInfo(RequestInf<GetGameIntroResponse> requestInf) {
        requestInf.addDispose(gameService.intro()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf))
        );
    }

    /**
     * Season info passed through unchanged; success and failure both end in requestInf.
     */
    public void seasonInfo(RequestInf<GetSeasonResponse> requestInf) {
        requestInf.addDispose(gameService.seasonInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf))
        );
    }

    /**
     * The success result is held back 1500 ms before delivery. delay leaves errors undelayed by
     * default, and it emits on the computation scheduler, which is why observeOn comes after it.
     */
    public void matchStart(String season, boolean buyPaidChance, RequestInf<GetMatchDetailResponse> requestInf) {
        requestInf.addDispose(gameService.matchStart(season, buyPaidChance)
                .delay(1500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getHandledErrorAction(context, requestInf))
        );
    }

    /**
     * The raw ResponseBody goes back to the caller, and any reading of it happens there.
     */
    public void startAnswer(String season, String chapterId, RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(gameService.startAnswer(season, chapterId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf))
        );
    }

    /**
     * Sends one chosen answer for a question in the given season and delivers the server's
     * GameAnswerResponse.
     */
    public void submitAnswer(String season, String questionId, String answerId, RequestInf<GameAnswerResponse> requestInf) {
        requestInf.addDispose(gameService.submitAnswer(season, questionId, answerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf))
        );
    }

    public void knowledgeCardInfo(RequestInf<GetKnowledgeCardResponse> requestInf) {
        requestInf.addDispose(gameService.knowledgeCardInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf))
        );
    }

    /**
     * The caller gets only the ResponseBody; nothing here reads or checks its content.
     */
    public void knowledgeCardShared(RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(gameService.knowledgeCardShared()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf))
        );
    }

    /**
     * Fetches the detail of one season by its identifier, passed through to the caller unchanged.
     */
    public void getGameDetail(String season, RequestInf<GetGameDetailResponse> requestInf) {
        requestInf.addDispose(gameService.gameDetail(season)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf))
        );
    }
}
