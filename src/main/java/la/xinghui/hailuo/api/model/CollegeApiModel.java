/*
 * Issues class-scoped requests for a college course: message board paging and posting, check-in,
 * study plan, chapter, course and exam calls. It also builds the expandable schedule tree for the
 * class detail. Most calls send the classId given at construction, wrap a CollegeService
 * observable with RxUtils.io_main, and register the subscription with the RequestInf through
 * addDispose. getCollegeDetail is the one cached path: it goes through RxCache, clears isFirstLoad
 * once remote data arrives, and rebuilds the tree nodes while keeping which parts, catalogs and
 * chapters were expanded in the previous tree.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.CollegeService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.ResultFrom;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.cache.strategy.CacheStrategy;
import la.xinghui.hailuo.entity.response.college.ExamAnswerResponse;
import la.xinghui.hailuo.entity.response.college.GetCheckInResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeChapterDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetCollegeStudyPlanResponse;
import la.xinghui.hailuo.entity.response.college.GetCourseDetailResponse;
import la.xinghui.hailuo.entity.response.college.GetExamQuestionResponse;
import la.xinghui.hailuo.entity.response.college.GetMsgBoardResponse;
import la.xinghui.hailuo.entity.response.college.GetMsgDetailResponse;
import la.xinghui.hailuo.entity.response.college.ReplyMsgResponse;
import la.xinghui.hailuo.entity.ui.college.CourseCatalogView;
import la.xinghui.hailuo.entity.ui.college.CourseChapterView;
import la.xinghui.hailuo.entity.ui.college.CoursePartView;
import la.xinghui.hailuo.ui.view.tree.TreeNode;
import la.xinghui.repository.repo.AudioListenProgressRepository;
import la.xinghui.repository.entity.ChapterRecord;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CollegeApiModel extends BaseModel {

  public static final String CHAPTERID = "chapterId";
  public static final String CONTENT = "content";
  public static final String LINK = "link";
  public static final String LINKTITLE = "linkTitle";

  private CollegeService collegeService;
  private RxCache rxCache;

  /**
   * Class id sent with the requests and used in the detail cache key; it stays null when the
   * one-argument constructor is used.
   */
  public String classId;
  public String postId;
  public String commentId;

  /**
   * Chooses the cache strategy in getCollegeDetail. It stays true until a detail result has come
   * from the remote source, so a run that only gets cached data keeps using the first-load
   * strategy next time.
   */
  private boolean isFirstLoad = true;

  /**
   * Stores the server's paging cursor and more-pages flag in the inherited skipCount and hasMore
   * fields before handing the page to the caller, so the next pull continues from the server's
   * skip value.
   */
  private void applyBoardPage(RequestInf requestInf, final GetMsgBoardResponse msgBoardRes) throws Exception {
    this.skipCount = msgBoardRes.skip;
    this.hasMore = msgBoardRes.hasMore;
    requestInf.loadSuccess(msgBoardRes);
  }

  public CollegeApiModel(Context context) {
    this(context, null);
  }

  public CollegeApiModel(Context context, String classId) {
    super(context);
    this.classId = classId;
    collegeService = RestClient.getInstance().create(CollegeService.class);
    rxCache = createRxCache();
  }

  /**
   * isPull false restarts from the first page by zeroing skipCount; isPull true sends the
   * skipCount saved by applyBoardPage. Example: the first load sends skip 0, the reply says skip
   * 20, and the next pull sends 20.
   */
  public void listBoardMsgs(boolean isPull, final RequestInf<GetMsgBoardResponse> requestInf) {
    if (!isPull) {
      skipCount = 0;
    }
    requestInf.addDispose(collegeService.listBoardMsgs(classId, skipCount).compose(RxUtils.<GetMsgBoardResponse>io_main())
        .subscribe(new Consumer<GetMsgBoardResponse>() {
          @Override
          public void accept(GetMsgBoardResponse msgBoardRes) throws Exception {
            applyBoardPage(requestInf, msgBoardRes);
          }
        }, getNoToastErrorAction(context, requestInf)));
  }

  public void getBoardMsgDetail(String msgId, final RequestInf<GetMsgDetailResponse> requestInf) {
    requestInf.addDispose(collegeService.getBoardMsgDetail(classId, msgId).compose(RxUtils.<GetMsgDetailResponse>io_main())
        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
  }

  /**
   * Posting calls such as this one and addBoardMsg report failures through getErrorAction instead
   * of the getNoToastErrorAction used by the read calls.
   */
  public void replyComment(String msgId, String comment, final RequestInf<ReplyMsgResponse> requestInf) {
    requestInf.addDispose(collegeService.addBoardMsgRely(classId, msgId, comment).compose(RxUtils.<ReplyMsgResponse>io_main())
        .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  public void addBoardMsg(Map<String, String> params, List<String> imgPaths, final RequestInf<GetMsgDetailResponse> requestInf) {
    MultipartBody body = buildBoadMsgMultiPartBody(params, imgPaths);
    requestInf.addDispose(collegeService.addBoardMsg(body).compose(RxUtils.<GetMsgDetailResponse>io_main())
        .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
  }

  /**
   * Puts classId into params, so a non-null caller map is changed in place and any classId it
   * already held is replaced; a null map is swapped for a new one. imgPaths must be non-null; an
   * empty list sends text fields only.
   */
  private MultipartBody buildBoadMsgMultiPartBody(Map<String, String> params, List<String> imgPaths) {
    if (params == null) {
      params = new HashMap<>();
    }
    params.put("classId", classId);
    MultipartBody.Builder builder = new MultipartBody.Builder();
    // 设置block属性
    Set<Map.Entry<String, String>> entries = params.entrySet();
    for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator.hasNext(); ) {
      Map.Entry<String, String> entry = iterator.next();
      builder.addFormDataPart(entry.getKey(), entry.getValue());
    }
    //设置文件
    for (String filepath : imgPaths) {
      File filename = new File(filepath);
      builder.addFormDataPart("file", filepath, RequestBody.create(MediaType.parse("image/*"), filename));
    }
    builder.setType(MultipartBody.FORM);
    return builder.build();
  }

  public void getCheckinInfo(final RequestInf<GetCheckInResponse> requestInf) {
    requestInf.addDispose(collegeService.getCheckinInfo(classId).compose(RxUtils.<GetCheckInResponse>io_main())
        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
  }

  /**
   * treeNodes is the flattened tree currently shown, or null; it only supplies the previous
   * expanded flags.
   */
  public void getCollegeDetail(List<TreeNode> treeNodes, final RequestInf<GetCollegeDetailResponse> requestInf) {
    Observable<GetCollegeDetailResponse> obs = collegeService.getCollegeDetail(classId);
    // Example: the first call uses forFirstLoad; once a Remote result has passed the doOnNext
    // below, later calls use forReload.
    CacheStrategy cacheStrategy = CacheStrategies.forFirstLoad();
    if (!isFirstLoad) {
      cacheStrategy = CacheStrategies.forReload();
    }
    // The cache key is COLLEGE_ followed by the class id, so each class has its own entry; for
    // example, class id abc gives COLLEGE_abc.
    requestInf.addDispose(obs.compose(rxCache.transformer("COLLEGE_" + classId, GetCollegeDetailResponse.class, cacheStrategy))
        .doOnNext(new Consumer<CacheDataMapper<GetCollegeDetailResponse>>() {
          @Override
          public void accept(CacheDataMapper<GetCollegeDetailResponse> mapper) throws Exception {
            // Checked before the mapper is unwrapped by the next map, because only the mapper
            // tells whether the value came from the cache or from the server.
            if (mapper.getFrom() == ResultFrom.Remote) {
              isFirstLoad = false;
            }
          }
        }).map(new Function<CacheDataMapper<GetCollegeDetailResponse>, GetCollegeDetailResponse>() {
          @Override
          public GetCollegeDetailResponse apply(CacheDataMapper<GetCollegeDetailResponse> mapper) throws Exception {
            return mapper.getData();
          }
        }).map(new CollegeDetailSaver(this, treeNodes))
        .compose(RxUtils.<GetCollegeDetailResponse>io_main())
        .subscribe(requestInf::loadSuccess, getHandledErrorAction(context, requestInf)));
  }

  /**
   * Lets code that cannot declare checked exceptions call attachTreeNodes. Any exception, checked
   * or not, is rethrown unchanged through sneakyThrow rather than wrapped.
   */
  public GetCollegeDetailResponse attachTreeNodesUnchecked(List<TreeNode> treeNodes, GetCollegeDetailResponse response) {
    try {
      return attachTreeNodes(treeNodes, response);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // 不声明受检异常，原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The cast to T is erased, so nothing is checked at run time and the original Throwable is
    // thrown. The RuntimeException return type lets callers write throw sneakyThrow(t) so the
    // compiler sees that path end.
    throw (T) throwable;
  }

  private GetCollegeDetailResponse attachTreeNodes(List<TreeNode> oldTreeNodes, GetCollegeDetailResponse response) throws Exception {
    comineTreeNodes(oldTreeNodes, response);
    return response;
  }

  /**
   * Rebuilds response.detail.schedule.nodes from scratch as three levels: a node per part holds a
   * node per catalog, and each of those holds a node per chapter. Saved flags are looked up by
   * part name, catalog title and chapter id; a part or catalog with no saved flag starts
   * collapsed.
   */
  private void comineTreeNodes(List<TreeNode> oldNodes, GetCollegeDetailResponse response) {
    Map<String, Boolean> expandMap = getTreeNodeExpandMap(oldNodes);
    response.detail.schedule.nodes = new ArrayList<>();
    String lastStudyVideoId = getLastStudyVideoId();

    for (int i = 0; i < response.detail.schedule.parts.size(); i++) {
      CoursePartView part = response.detail.schedule.parts.get(i);

      Boolean expand = expandMap.get(part.part);
      if (expand == null) {
        expand = false;
      }
      TreeNode parentNode = new TreeNode<>(part, expand, new TreeNode[0]);
      ArrayList<TreeNode> catalogNodes = new ArrayList<>();

      for (int j = 0; j < part.catalogs.size(); j++) {
        CourseCatalogView catalog = part.catalogs.get(j);
        expand = expandMap.get(catalog.title);
        if (expand == null) {
          expand = false;
        }
        TreeNode parentCatalog = new TreeNode<>(catalog, expand, new TreeNode[0]);
        ArrayList<TreeNode> chapterNodes = new ArrayList<>();

        for (int a = 0; a < catalog.chapters.size(); a++) {
          CourseChapterView chapter = catalog.chapters.get(a);
          // Each chapter gets a reference to the full parts list of the schedule.
          chapter.parts = response.detail.schedule.parts;
          expand = expandMap.get(chapter.chapterId);
          // With no saved flags, a default expansion is chosen. If no listening record exists,
          // only the chapter where i, j and a are all 0 opens, which is the first chapter of the
          // first catalog of the first part. Otherwise a chapter opens when its video id equals
          // the recorded id. A chapter without a valid video or video id keeps a null flag and
          // ends up collapsed.
          if (expandMap.isEmpty()) {
            if (lastStudyVideoId == null) {
              expand = a == 0 && j == 0 && i == 0;
            } else {
              if (chapter.isValidVideo()) {
                String videoId = chapter.video.video.videoId;
                if (videoId != null) {
                  expand = videoId.equals(lastStudyVideoId);
                }
              }
            }
          }
          // An open chapter forces its catalog and part open too, even if their saved flags were
          // false, so the open chapter is visible.
          if (expand != null && expand) {
            parentCatalog.expanded = true;
            parentNode.expanded = true;
          }

          if (expand == null) {
            expand = false;
          }
          chapterNodes.add(new TreeNode<>(chapter, expand, new TreeNode[0]));
        }
        parentCatalog.addChildren(chapterNodes);
        catalogNodes.add(parentCatalog);
      }
      parentNode.addChildren(catalogNodes);
      response.detail.schedule.nodes.add(parentNode);
    }
  }

  /**
   * Looks up the most recent listening record stored with this class id as album id and returns
   * its book id, which is compared with chapter video ids; it returns null when no record exists.
   */
  private String getLastStudyVideoId() {
    AudioListenProgressRepository
        progressRepository = new AudioListenProgressRepository();
    ChapterRecord chapterRecord = progressRepository.findLatestByAlbumId(classId);
    if (chapterRecord != null) {
      return chapterRecord.getBookId();
    }
    return null;
  }

  /**
   * Maps keys to expanded flags by node level: 0 is a part keyed by part name, 1 is a catalog
   * keyed by title, and 2 is a chapter keyed by chapter id; other levels are skipped. The casts
   * assume each level holds that value type. A null list gives an empty map, which makes
   * comineTreeNodes pick the default expansion.
   */
  private Map<String, Boolean> getTreeNodeExpandMap(List<TreeNode> oldNodes) {
    Map<String, Boolean> expandMap = new HashMap<>();
    if (oldNodes == null) {
      return expandMap;
    }
    for (int i = 0; i < oldNodes.size(); i++) {
      TreeNode n = oldNodes.get(i);
      if (n.level == 0) {
        expandMap.put(((CoursePartView) n.value).part, n.expanded);
      } else if (n.level == 1) {
        expandMap.put(((CourseCatalogView) n.value).title, n.expanded);
      } else if (n.level == 2) {
        expandMap.put(((CourseChapterView) n.value).chapterId, n.expanded);
      }
    }
    return expandMap;
  }

  public void getCourseItemDetail(String chapterId, final RequestInf<GetCourseDetailResponse> requestInf) {
    requestInf.addDispose(collegeService.courseDetail(classId, chapterId).compose(RxUtils.<GetCourseDetailResponse>io_main())
        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
  }

  public void getChapterDetail(String chapterId, RequestInf<GetCollegeChapterDetailResponse> requestInf) {
    requestInf.addDispose(collegeService.getChapterDetail(chapterId).compose(RxUtils.<GetCollegeChapterDetailResponse>io_main())
        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
  }

  public void getStudyPlanDetail(final RequestInf<GetCollegeStudyPlanResponse> requestInf) {
    requestInf.addDispose(collegeService.getStudyPlanDetail(classId).compose(RxUtils.<GetCollegeStudyPlanResponse>io_main())
        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
  }

  public void saveStudyPlan(int planTime, int hour, int minute, final RequestInf<ResponseBody> requestInf) {
    // All values go as strings; for example, planTime 30, hour 8 and minute 5 are sent as 30, 8
    // and 5 along with classId.
    Map<String, String> params = new HashMap<>();
    params.put("classId", classId);
    params.put("planTime", String.valueOf(planTime));
    params.put("hour", String.valueOf(hour));
    params.put("minute", String.valueOf(minute));
    requestInf.addDispose(collegeService.saveStudyPlan(params).compose(RxUtils.<ResponseBody>io_main())
        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
  }

  public void checkIn(final RequestInf<ResponseBody> requestInf) {
    requestInf.addDispose(collegeService.checkIn(classId).compose(RxUtils.<ResponseBody>io_main())
        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
  }

  public void getExamDetail(String chapterId, final RequestInf<GetExamQuestionResponse> requestInf) {
    requestInf.addDispose(collegeService.getExamDetail(classId, chapterId).compose(RxUtils.<GetExamQuestionResponse>io_main())
        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
  }

  public void submitAnswer(CollegeService.AnswerForm form, final RequestInf<ExamAnswerResponse> requestInf) {
    requestInf.addDispose(collegeService.submitAnswer(form).compose(RxUtils.<ExamAnswerResponse>io_main())
        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
  }

}
