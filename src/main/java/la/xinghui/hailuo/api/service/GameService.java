/*
 * Declares the Retrofit endpoints for the quiz game. These cover game detail and intro, starting a
 * match in single or non-single mode, marking a question as started and submitting an option for
 * it, season and knowledge-card info, and recording a share. Both answer calls identify the
 * question by a matchId and questionId pair, and submitAnswer adds the chosen optionId.
 */
package la.xinghui.hailuo.api.service;

import io.reactivex.Observable;

import la.xinghui.hailuo.entity.response.game.GameAnswerResponse;
import la.xinghui.hailuo.entity.response.game.GetGameDetailResponse;
import la.xinghui.hailuo.entity.response.game.GetGameIntroResponse;
import la.xinghui.hailuo.entity.response.game.GetKnowledgeCardResponse;
import la.xinghui.hailuo.entity.response.game.GetMatchDetailResponse;
import la.xinghui.hailuo.entity.response.game.GetSeasonResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GameService {

    @GET("game/wish/detail")
    Observable<GetGameDetailResponse> gameDetail(@Query("gameId") String gameId);

    /**
     * isSingle is sent as a boolean query value, selecting a single or non-single start for the
     * same gameId.
     */
    @GET("game/wish/match/start")
    Observable<GetMatchDetailResponse> matchStart(@Query("gameId") String gameId, @Query("isSingle") boolean isSingle);

    /**
     * Returns only the raw body; the scored result comes from submitAnswer for the same matchId
     * and questionId.
     */
    @FormUrlEncoded
    @POST("game/wish/answer/start")
    Observable<ResponseBody> startAnswer(@Field("matchId") String matchId, @Field("questionId") String questionId);

    @FormUrlEncoded
    @POST("game/wish/answer/submit")
    Observable<GameAnswerResponse> submitAnswer(@Field("matchId") String matchId, @Field("questionId") String questionId, @Field("optionId") String optionId);

    @GET("game/wish/intro")
    Observable<GetGameIntroResponse> intro();

    @GET("game/wise/season/info")
    Observable<GetSeasonResponse> seasonInfo();

    @GET("game/wise/knowledge/card")
    Observable<GetKnowledgeCardResponse> knowledgeCardInfo();

    /**
     * A POST with no body and no parameters, so the request carries only the path.
     */
    @POST("game/wish/share")
    Observable<ResponseBody> knowledgeCardShared();
}
