/*
 * Wraps the lecture endpoints of ALectureService so that each public method issues one request and
 * reports back through a RequestInf callback. Most methods compose the service Observable with
 * RxUtils.io_main(), subscribe with requestInf::loadSuccess and the error action built from
 * context, and hand the Disposable to requestInf.addDispose so the caller can cancel it. A few add
 * a step before that compose: a static transform that reshapes the response (material list rows,
 * playback slides, host filtering) or a doOnNext that copies the server's skip value into
 * skipCount. The member, question and search methods share that one skipCount, which is both sent
 * as the paging offset and overwritten by each response.
 */
package la.xinghui.hailuo.api.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.avoscloud.leanchatlib.rxobject.RetryWithDelay;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.ALectureService;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.alive.AnswerResponse;
import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetIntroResponse;
import la.xinghui.hailuo.entity.response.alive.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialResponse;
import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;
import la.xinghui.hailuo.entity.response.alive.GetPdfDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetPlaybackResponse;
import la.xinghui.hailuo.entity.response.alive.GetRecentPPTResponse;
import la.xinghui.hailuo.entity.response.alive.GetRoomTokenResponse;
import la.xinghui.hailuo.entity.response.alive.GetTeachersResponse;
import la.xinghui.hailuo.entity.response.alive.GetUserInfoResponse;
import la.xinghui.hailuo.entity.response.alive.MaterialUrlResponse;
import la.xinghui.hailuo.entity.response.alive.question.GetLectureQADetailResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.entity.ui.alive.question.LectureQAListView;
import la.xinghui.repository.repo.KeyValRepository;

import okhttp3.ResponseBody;

/**
 * context and skipCount are used throughout but not declared here, so they come from the
 * superclass; every request goes through the single service proxy below.
 */
public class ALectureApiModel extends BaseModel {
  /**
   * Assigned once in the constructor and then shared by every request method, so all calls go
   * through the same proxy.
   */
  private ALectureService aLectureService;

  private KeyValRepository keyValTblMgr;

  private WeakHashMap<String, RTCSimplyUserView> simpleUserMap;

  public ALectureApiModel(Context context) {
    super(context);
    // Asks the shared RestClient instance for an implementation of ALectureService; nothing below
    // creates another one.
    aLectureService = RestClient.getInstance().create(ALectureService.class);
  }

  public void addQuestion(String liveId, String content,
                          RequestInf<GetLectureQADetailResponse> requestInf) {
    // The Disposable returned by subscribe is registered on requestInf so the request can be
    // dropped along with its caller; success goes to loadSuccess and any error to
    // getErrorAction(context, requestInf). Most methods below follow this same shape.
    requestInf.addDispose(aLectureService.addQuestion(liveId, content)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void answerQuestion(String questionId, String answeredText,
                             RequestInf<AnswerResponse> requestInf) {
    requestInf.addDispose(aLectureService.answerQuestion(questionId, answeredText)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void cancelTeacher(String liveId, String userId, RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(aLectureService.cancelTeacher(liveId, userId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void deleteAnswer(String questionId, String answerTxt, RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(aLectureService.deleteAnswer(questionId, answerTxt)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void endLecture(String liveId, long delayMills, RequestInf<ResponseBody> requestInf) {
    // delay holds back only the success emission, by delayMills after the server replies; with
    // this overload of delay an error is passed on at once without waiting, and a delayMills of 0
    // adds no wait.
    requestInf.addDispose(aLectureService.endLecture(liveId).delay(delayMills, TimeUnit.MILLISECONDS)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void getCurrentPptStamps(String roomId, RequestInf<GetRecentPPTResponse> observer) {
    observer.addDispose(aLectureService.getCurrentPPTStamps(roomId)
        .compose(RxUtils.io_main())
        .subscribe(observer::loadSuccess,
            getErrorAction(context, observer)));
  }

  public void getLivePptList(String planId, final RequestInf<GetMaterialListAppResponse> requestInf) {
    // Uses the same endpoint as getMaterialList, but the response is reshaped by buildMaterialList
    // (header row, empty placeholder, initial selection) before it reaches the caller;
    // getMaterialList hands over the list exactly as received.
    requestInf.addDispose(aLectureService.getMaterialList(planId).map(ALectureApiModel::buildMaterialList)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void getMaterialDetail(String attachId, final RequestInf<GetMaterialDetailResponse> requestInf) {
    requestInf.addDispose(aLectureService.getMaterialDetail(attachId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void getMaterialList(String planId, final RequestInf<GetMaterialListAppResponse> requestInf) {
    requestInf.addDispose(aLectureService.getMaterialList(planId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void getPdfDetail(String attachId, final RequestInf<GetPdfDetailResponse> requestInf) {
    requestInf.addDispose(aLectureService.getPdfDetail(attachId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void getPlaybackConfigDetail(String liveId, RequestInf<GetLecturePlaybackResponse> requestInf) {
    requestInf.addDispose(aLectureService.getPlaybackConfigDetail(liveId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void getPlaybackResponse(String liveId, RequestInf<GetPlaybackResponse> requestInf) {
    // buildPpts runs inside map, ahead of the io_main transformer, so an exception it throws
    // arrives through the error action instead of loadSuccess.
    requestInf.addDispose(aLectureService.getPlaybackResponse(liveId)
        .map(ALectureApiModel::buildPlaybackPpts)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void getPptMaterialUrl(String attachId, boolean isCoursePpt, final RequestInf<MaterialUrlResponse> requestInf) {
    requestInf.addDispose(aLectureService.materialUrl(attachId, isCoursePpt)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void getPptsMaterial(String roomId, RequestInf<GetMaterialResponse> requestInf) {
    requestInf.addDispose(aLectureService.getPptsMaterial(roomId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void getPrePptStamps(String roomId, RequestInf<GetRecentPPTResponse> observer) {
    observer.addDispose(aLectureService.getPrePptStamps(roomId)
        .compose(RxUtils.io_main())
        .subscribe(observer::loadSuccess,
            getErrorAction(context, observer)));
  }

  public void getRoomToken(String biId, final RequestInf<GetRoomTokenResponse> requestInf) {
    requestInf.addDispose(aLectureService.getRoomToken(biId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void getRtcSimpleUser(String userId, RequestInf<RTCSimplyUserView> requestInf) {

  }

  public void getUserInfo(int type, String userId, RequestInf<GetUserInfoResponse> requestInf) {
    // The service takes userId first and type second, the reverse of this method's parameters.
    // retryWhen sits before compose, so each retry resubscribes to the service call itself under
    // the RetryWithDelay(3, 10000) policy, and the error reaches getErrorAction only once that
    // policy passes it on.
    requestInf.addDispose(aLectureService.getUserInfo(userId, type)
        .retryWhen(new RetryWithDelay(3, 10000))
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void givePauseReason(String liveId, String reason,
                              RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(aLectureService.givePauseReason(liveId, reason)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void knowRtcLine(String allianceId, final RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(aLectureService.knowRtcLine(allianceId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void lectureDetail(String liveId, RequestInf<GetDetailResponse> requestInf) {
    requestInf.addDispose(aLectureService.lectureDetail(liveId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void lectureInfo(String liveId, RequestInf<GetIntroResponse> requestInf) {
    requestInf.addDispose(aLectureService.lectureInfo(liveId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void likeLecture(String liveId, int practiceType,
                          RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(aLectureService.likeLecture(liveId, practiceType)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void listMembers(String liveId, String type, boolean isPerformer,
                          RequestInf<GetMemberResponse> requestInf) {
    // skipCount is read now, when the method is called, not when the response arrives; two calls
    // made before the first reply returns therefore send the same offset.
    Observable<GetMemberResponse> requestObservable = aLectureService.listMembers(liveId, type, skipCount);
    if (isPerformer) {
      // removeHosts leaves the skip field alone, so the offset recorded below is the server's even
      // though fewer members reach the caller.
      requestObservable = requestObservable.map(ALectureApiModel::removeHosts);
    }
    // doOnNext runs before loadSuccess, so by the time the caller sees a page skipCount already
    // holds the offset for the next request; a failed request leaves skipCount unchanged.
    requestInf.addDispose(requestObservable
        .doOnNext(this::recordMemberSkip)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void listQuestions(String liveId,
                            RequestInf<PageResponse<LectureQAListView>> requestInf) {
    // Reads and updates the same skipCount as listMembers and searchMembers, so paging questions
    // and members at the same time on one instance makes each list continue from the other's
    // offset.
    requestInf.addDispose(aLectureService.listQuestions(liveId, skipCount)
        .doOnNext(this::recordQuestionSkip)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void listTeachers(String liveId, RequestInf<GetTeachersResponse> requestInf) {
    requestInf.addDispose(aLectureService.listTeachers(liveId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void pauseLecture(String liveId, String reason, long delayMills,
                           RequestInf<ResponseBody> requestInf) {
    // Same delayed delivery as endLecture: the server call starts at once and only its result is
    // held back by delayMills.
    requestInf.addDispose(aLectureService.pauseLecture(liveId, reason).delay(delayMills, TimeUnit.MILLISECONDS)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void questionDetail(String qaId, RequestInf<GetLectureQADetailResponse> requestInf) {
    requestInf.addDispose(aLectureService.questionDetail(qaId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void recordPptStamp(String roomId, String timestamp,
                             RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(aLectureService.recordPptStamp(roomId, timestamp)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void removeMaterial(String materialId, RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(aLectureService.removeMaterial(materialId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  /**
   * Unlike the other methods this returns the Observable unsubscribed and without io_main, so the
   * caller picks the threads and owns the Disposable; the CheckResult lint warning is suppressed
   * at this declaration.
   */
  @SuppressLint("CheckResult")
  public Observable<GetMemberResponse> searchMembers(String liveId, String actionStr,
                                            boolean isPerformer) {
    // actionStr is sent in the type position of listMembers, and skipCount is read at this call,
    // not at subscription.
    Observable<GetMemberResponse> requestObservable = aLectureService.listMembers(liveId, actionStr, skipCount);
    if (isPerformer) {
      // For performers hosts are dropped and each remaining member is tagged with actionStr, so
      // the caller can tell which search produced it.
      requestObservable = requestObservable.map(response -> removeHostsWithTerm(actionStr, response));
    }
    // Records the server's skip for every page emitted, on whatever thread the caller subscribes
    // with.
    requestObservable = requestObservable.doOnNext(this::recordSearchMemberSkip);
    return requestObservable;
  }

  public void setPlaybackConfig(Map<String, String> body,
                                RequestInf<GetLecturePlaybackResponse> requestInf) {
    // The body map is forwarded unchanged; its keys are whatever the caller puts in.
    requestInf.addDispose(aLectureService.setPlaybackConfig(body)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void setSpeaker(String liveId, String ids, String type, String allianceId,
                         RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(aLectureService.setSpeaker(liveId, ids, type, allianceId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf)));
  }

  public void setToTeacher(String liveId, String userId, RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(aLectureService.setToTeacher(liveId, userId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void startLecture(String liveId, String planId, String admissibleId,
                           RequestInf<GetMaterialDetailResponse> requestInf) {
    requestInf.addDispose(aLectureService.startLecture(liveId, planId, admissibleId)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void switchPpt(String allianceId, String style, String skin,
                        RequestInf<GetMaterialDetailResponse> requestInf) {
    requestInf.addDispose(aLectureService.switchPpt(allianceId, style, skin)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  public void switchToDemo(String allianceId, String style, String skin,
                           RequestInf<GetMaterialDetailResponse> requestInf) {
    requestInf.addDispose(aLectureService.switchToDemo(allianceId, style, skin)
        .compose(RxUtils.io_main())
        .subscribe(requestInf::loadSuccess,
            getErrorAction(context, requestInf))
    );
  }

  /**
   * These three recorders write the response's skip into the same field and differ only in the
   * response type they accept; each runs from a doOnNext above.
   */
  private void recordMemberSkip(GetMemberResponse response) throws Exception {
    skipCount = response.skip;
  }

  private void recordQuestionSkip(PageResponse response) throws Exception {
    skipCount = response.skip;
  }

  private void recordSearchMemberSkip(GetMemberResponse response) throws Exception {
    skipCount = response.skip;
  }

  // Marks the first demo material as selected, adds an empty placeholder
  // when there is none and puts a header item at the top.
  static GetMaterialListAppResponse buildMaterialList(GetMaterialListAppResponse response) throws Exception {
    // A null list is replaced so the rest of the method treats it as empty: a null or empty input
    // ends up as [header, placeholder].
    if (response.list == null) {
      response.list = new ArrayList<>();
    }
    if (!response.list.isEmpty()) {
      // Stops at the first material that is in the demo and has a nonzero total; itemType is set
      // to 0 only for the items visited up to that point, and later items keep the itemType they
      // arrived with.
      for (int i = 0; i < response.list.size(); i++) {
        MaterialAppView view = response.list.get(i);
        view.itemType = 0;
        if (view.isInDemo && view.total != 0) {
          response.initSelectedPos = i + 1;
          break;
        }
      }
    } else {
      // A placeholder with itemType 2 stands in for an empty list; initSelectedPos is not touched
      // in this branch.
      MaterialAppView emptyView = new MaterialAppView();
      emptyView.itemType = 2;
      response.list.add(emptyView);
    }
    MaterialAppView headerView = new MaterialAppView();
    // itemType 1 marks the header row; together with 0 for materials and 2 for the placeholder,
    // these are the only row kinds this method assigns.
    headerView.itemType = 1;
    // The header goes in only after the loop, so the loop stores i + 1 to account for it. For
    // [A, B(isInDemo, total 3)], initSelectedPos is 2, matching B's index in the final list
    // [header, A, B]. If no item matches, initSelectedPos is left as the response
    // carried it.
    response.list.add(0, headerView);
    return response;
  }

  static GetPlaybackResponse buildPlaybackPpts(GetPlaybackResponse response) throws Exception {
    // buildPpts is called on the response itself and the same object is returned, which lets this
    // method be used directly as a map function.
    response.buildPpts();
    return response;
  }

  static GetMemberResponse removeHosts(GetMemberResponse response) throws Exception {
    // A new list is built instead of removing from the old one, so the server's list object is not
    // modified and non-host members keep their order.
    List<RTCMemberView> members = new ArrayList<>();
    List<RTCMemberView> responseList = response.list;
    // A null list from the server ends as an empty list rather than null, so callers can iterate
    // the result without a null check.
    if (responseList != null) {
      for (RTCMemberView view : responseList) {
        if (!view.isHost()) {
          members.add(view);
        }
      }
    }
    // The response object is changed in place and returned, so its other fields, including skip,
    // pass through untouched.
    response.list = members;
    return response;
  }

  // Same as removeHosts, but tags each remaining member with the search term.
  static GetMemberResponse removeHostsWithTerm(String term, GetMemberResponse response) throws Exception {
    // Builds a new list in the same way as removeHosts, so the server's list object is not
    // modified and members keep their order.
    List<RTCMemberView> members = new ArrayList<>();
    List<RTCMemberView> responseList = response.list;
    if (responseList != null) {
      for (RTCMemberView view : responseList) {
        if (!view.isHost()) {
          // The term is written onto the member objects themselves, so any other holder of these
          // views sees it; host members are skipped and keep whatever term they had.
          view.term = term;
          members.add(view);
        }
      }
    }
    // A null list again ends as an empty list, and the same response object is returned with its
    // skip unchanged.
    response.list = members;
    return response;
  }
}
