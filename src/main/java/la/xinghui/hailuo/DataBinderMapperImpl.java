/*
 * Turns layout ids into data-binding objects for the app's screens and list items, and answers the
 * reverse and name lookups the binding library asks a mapper for. getDataBinder sends a layout id
 * through INTERNAL_LAYOUT_ID_LOOKUP to a small local number, checks the root view's tag against
 * the one string that layout must carry, and constructs the matching binding class. getLayoutId
 * goes the other way, from a tag string to a layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString turns a numeric property id into its name through InnerBrLookup. All three
 * tables are static, filled once by static initializers and only read afterwards. Adding a layout
 * means touching four places in step: a LAYOUT_ constant, its INTERNAL_LAYOUT_ID_LOOKUP entry, a
 * switch case in getDataBinder, and an InnerLayoutIdLookup entry.
 */
package la.xinghui.hailuo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import la.xinghui.hailuo.databinding.BatchDownloadActiviyBindingImpl;
import la.xinghui.hailuo.databinding.CategoryDownloadedItemBindingImpl;
import la.xinghui.hailuo.databinding.ChapterItemAdapterBindingImpl;
import la.xinghui.hailuo.databinding.DailyAudioAdapterTitleBindingImpl;
import la.xinghui.hailuo.databinding.DailyAudioBatchDownloadBindingImpl;
import la.xinghui.hailuo.databinding.DailyAudioItemAdapterBindingImpl;
import la.xinghui.hailuo.databinding.DownloadCategoriesDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.DownloadItemAdapterBindingImpl;
import la.xinghui.hailuo.databinding.DownloadedFragmentBindingImpl;
import la.xinghui.hailuo.databinding.DownloadedItemAdapterBindingImpl;
import la.xinghui.hailuo.databinding.DownloadingFragmentBindingImpl;
import la.xinghui.hailuo.databinding.DownloadingItemAdapterBindingImpl;
import la.xinghui.hailuo.databinding.LecturePlaybackAudioItemBindingImpl;
import la.xinghui.hailuo.databinding.LecturePlaybackVideoItemBindingImpl;
import la.xinghui.hailuo.databinding.LectureReplayItemBindingImpl;
import la.xinghui.hailuo.databinding.LectureVideoPlayItemBindingImpl;
import la.xinghui.hailuo.databinding.LiveReplayItemBindingImpl;
import la.xinghui.hailuo.databinding.MySubAlbumsItemBindingImpl;
import la.xinghui.hailuo.databinding.MySubCircleItemBindingImpl;
import la.xinghui.hailuo.databinding.MySubLecturesItemBindingImpl;
import la.xinghui.hailuo.databinding.PlayListItemBindingImpl;
import la.xinghui.hailuo.databinding.RecommendAudioListBindingImpl;
import la.xinghui.hailuo.databinding.album.AlbumChapterItemBindingImpl;
import la.xinghui.hailuo.databinding.album.AlbumCommonSectionBindingImpl;
import la.xinghui.hailuo.databinding.album.AlbumCourseContentHeaderBindingImpl;
import la.xinghui.hailuo.databinding.album.AlbumDetailFooterBindingImpl;
import la.xinghui.hailuo.databinding.album.AlbumDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.album.main.AlbumDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.album.question.AlbumPointDescHeaderBindingImpl;
import la.xinghui.hailuo.databinding.album.question.AlbumQuestionDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.album.question.AllQuesitonFragmentBindingImpl;
import la.xinghui.hailuo.databinding.album.question.AlubmDetailQaDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.album.question.AnswerDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.album.question.AnswerDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.album.question.AnswerItemBindingImpl;
import la.xinghui.hailuo.databinding.album.question.MyAnswerFragmentBindingImpl;
import la.xinghui.hailuo.databinding.album.question.MyQuesitonFragmentBindingImpl;
import la.xinghui.hailuo.databinding.album.question.NoAnswerFragmentBindingImpl;
import la.xinghui.hailuo.databinding.album.question.QuestionItemBindingImpl;
import la.xinghui.hailuo.databinding.album.question.answer.AnswerCommentItemBindingImpl;
import la.xinghui.hailuo.databinding.album.scholar.OptionItemBindingImpl;
import la.xinghui.hailuo.databinding.album.scholar.ScholarAnswerHeaderBindingImpl;
import la.xinghui.hailuo.databinding.album.scholar.ScholarAnswerResultItemBindingImpl;
import la.xinghui.hailuo.databinding.album.scholar.ScholarDetailActivityBindingImpl;
import la.xinghui.hailuo.databinding.album.scholar.ScholarHeaderBindingImpl;
import la.xinghui.hailuo.databinding.album.scholar.ScholarItemBindingImpl;
import la.xinghui.hailuo.databinding.album.scholar.ScholarNoneBindingImpl;
import la.xinghui.hailuo.databinding.album.scholar.ScholarWithdrawBindingImpl;
import la.xinghui.hailuo.databinding.circle.AllQuestionsActivityBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleActiviyBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleAnswerDetailBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleEntirePostItemBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleEntireQuestionItemBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleHasRepliesFragmentBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleHeaderBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleMembersItemBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleNoRepliesFragmentBindingImpl;
import la.xinghui.hailuo.databinding.circle.CirclePostDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.circle.CirclePostDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.circle.CirclePostEssencePostBindingImpl;
import la.xinghui.hailuo.databinding.circle.CirclePostEssenceQuestionBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleQuestionDetailBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleQuestionItemBindingImpl;
import la.xinghui.hailuo.databinding.circle.CircleSettingActiviyBindingImpl;
import la.xinghui.hailuo.databinding.circle.PostReplyItemBindingImpl;
import la.xinghui.hailuo.databinding.college.BoardMsgDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.college.BoardMsgDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.college.BoardMsgHeaderBindingImpl;
import la.xinghui.hailuo.databinding.college.BoardMsgItemBindingImpl;
import la.xinghui.hailuo.databinding.college.BoardMsgReplyItemBindingImpl;
import la.xinghui.hailuo.databinding.college.video.CollegeVideoPlayerActiviyBindingImpl;
import la.xinghui.hailuo.databinding.contact.LectureJoinItemBindingImpl;
import la.xinghui.hailuo.databinding.joke.JokeCommentItemBindingImpl;
import la.xinghui.hailuo.databinding.joke.JokeDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.joke.JokeListFragmentBindingImpl;
import la.xinghui.hailuo.databinding.joke.JokeListItemBindingImpl;
import la.xinghui.hailuo.databinding.joke.detail.JokeDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.post.PostCommentDetaillActiviyBindingImpl;
import la.xinghui.hailuo.databinding.post.PostCommentItemBindingImpl;
import la.xinghui.hailuo.databinding.post.PostDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.post.PostDetailQuestionHeaderBindingImpl;
import la.xinghui.hailuo.databinding.post.TopicListHeaderBindingImpl;
import la.xinghui.hailuo.databinding.post.TopicListItemBindingImpl;
import la.xinghui.hailuo.databinding.topic.ReplyItemBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicActiviyBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicHeaderBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicItemBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicPostDetailActiviyBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicPostDetailHeaderBindingImpl;
import la.xinghui.hailuo.databinding.topic.TopicVoteItemBindingImpl;
import la.xinghui.hailuo.databinding.topic.aggregation.TopicAggregateItemBindingImpl;
import la.xinghui.hailuo.databinding.topic.aggregation.TopicAggregationFragmentBindingImpl;
import la.xinghui.hailuo.databinding.topic.aggregation.TopicAggregationHeaderBindingImpl;

/**
 * Declares no instance fields, so every instance answers from the same static tables, and creating
 * several instances costs nothing beyond the objects themselves; the outer static block runs once
 * when the class is first initialized.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because getDataBinder treats the 0 that SparseIntArray.get
   * returns for a missing key as "layout not handled here"; a constant set to 0 would make its
   * layout unreachable even with a lookup entry and a switch case. Each value must also be
   * distinct, since the switch cannot hold two cases with the same value.
   */
  private static final int LAYOUT_ACTIVITYALBUMANSWERDETAIL = 1;

  /**
   * These values are private and only compared with one another inside this class: the lookup
   * table stores them and the switch tests them, so renumbering is harmless as long as every value
   * stays positive and distinct.
   */
  private static final int LAYOUT_ACTIVITYALBUMDETAIL = 2;

  private static final int LAYOUT_ACTIVITYALBUMQUESTIONDETAIL = 3;

  private static final int LAYOUT_ACTIVITYBATCHDOWNLOAD = 4;

  private static final int LAYOUT_ACTIVITYCOLLEGEVIDEO = 5;

  private static final int LAYOUT_ACTIVITYDAILYAUDIOBATCHDOWNLOAD = 6;

  private static final int LAYOUT_ACTIVITYDOWNLOADEDCATEGORYITEMS = 7;

  private static final int LAYOUT_ACTIVITYJOKEDETAIL = 8;

  private static final int LAYOUT_ACTIVITYPOSTCOMMENTDETAIL = 9;

  private static final int LAYOUT_ACTIVITYSCHOLARDETAIL = 10;

  private static final int LAYOUT_ACTIVITYTOPIC = 11;

  private static final int LAYOUT_ACTIVITYTOPICPOSTDETAIL = 12;

  /**
   * The numbering runs in the alphabetical order of the layout names, activity layouts first
   * simply because "activity_" sorts early; the lookup puts, the switch cases and the tag map
   * below follow the same order, which makes it easy to check that one layout appears in all four
   * lists.
   */
  private static final int LAYOUT_ALBUMANSWERDETAILCOMMENTITEM = 13;

  private static final int LAYOUT_ALBUMANSWERRVITEM = 14;

  private static final int LAYOUT_ALBUMCHAPTERITEM = 15;

  private static final int LAYOUT_ALBUMCOMMONSECTION = 16;

  private static final int LAYOUT_ALBUMCOURSECONTENTHEADER = 17;

  private static final int LAYOUT_ALBUMDETAILFOOTER = 18;

  private static final int LAYOUT_ALBUMDETAILHEADERVIEW = 19;

  private static final int LAYOUT_ALBUMPOINTDESCHEADER = 20;

  private static final int LAYOUT_ALBUMQADETAILHEADER = 21;

  private static final int LAYOUT_ANSWERDETAILHEADER = 22;

  private static final int LAYOUT_AUDIORECOMMENDACTIVITYITEM = 23;

  private static final int LAYOUT_BATCHDOWNLOADITEM = 24;

  private static final int LAYOUT_BOARDDETAILREPLYITEM = 25;

  private static final int LAYOUT_BOARDMSGDETAILACTIVITY = 26;

  private static final int LAYOUT_BOARDMSGDETAILHEADER = 27;

  private static final int LAYOUT_BOARDMSGITEM = 28;

  private static final int LAYOUT_CATEGORYDOWNLOADITEM = 29;

  private static final int LAYOUT_CHAPTERLISTVIEWITEM = 30;

  private static final int LAYOUT_CIRCLEALLQUESTIONACTIVITY = 31;

  private static final int LAYOUT_CIRCLEANSWERDETAILITEM = 32;

  private static final int LAYOUT_CIRCLEDETAILACTIVITY = 33;

  private static final int LAYOUT_CIRCLEDETAILLISTHEADER = 34;

  private static final int LAYOUT_CIRCLEENTIREPOSTITEM = 35;

  private static final int LAYOUT_CIRCLEENTIREQUESTIONITEM = 36;

  private static final int LAYOUT_CIRCLEESSENCEPOSTITEM = 37;

  private static final int LAYOUT_CIRCLEESSENCEQUESTIONITEM = 38;

  private static final int LAYOUT_CIRCLEFRAGMENTHASREPLIES = 39;

  private static final int LAYOUT_CIRCLEFRAGMENTQUESTIONNOREPLIES = 40;

  private static final int LAYOUT_CIRCLEMEMBERSLISTITEM = 41;

  private static final int LAYOUT_CIRCLEPOSTDETAILACTIVITY = 42;

  private static final int LAYOUT_CIRCLEPOSTREPLYITEM = 43;

  private static final int LAYOUT_CIRCLEQUESTIONDETAILHEADER = 44;

  private static final int LAYOUT_CIRCLEQUESTIONDETAILITEM = 45;

  private static final int LAYOUT_CIRCLEQUESTIONLISTITEM = 46;

  private static final int LAYOUT_CIRCLESETTINGSACTIVITY = 47;

  private static final int LAYOUT_COMMONTOPICHEADER = 48;

  private static final int LAYOUT_DAILYAUDIOSTICKHEADER = 49;

  private static final int LAYOUT_DOWNLOADEDITEM = 50;

  private static final int LAYOUT_DOWNLOADINGITEM = 51;

  private static final int LAYOUT_EACHDAYVOICEITEMLAYOUT = 52;

  private static final int LAYOUT_FRAGMENTALLQUESTIONS = 53;

  private static final int LAYOUT_FRAGMENTDOWNLOADED = 54;

  private static final int LAYOUT_FRAGMENTDOWNLOADING = 55;

  private static final int LAYOUT_FRAGMENTJOKELIST = 56;

  private static final int LAYOUT_FRAGMENTMYANSWER = 57;

  private static final int LAYOUT_FRAGMENTMYQUESTION = 58;

  private static final int LAYOUT_FRAGMENTNOANSWER = 59;

  private static final int LAYOUT_FRAGMENTTOPICAGGREGATION = 60;

  private static final int LAYOUT_JOKECOMMENTITEM = 61;

  private static final int LAYOUT_JOKEDETAILHEADER = 62;

  private static final int LAYOUT_JOKELISTITEM = 63;

  private static final int LAYOUT_LECTUREPLAYBACKAUDIOITEM = 64;

  private static final int LAYOUT_LECTUREPLAYBACKVIDEOITEM = 65;

  private static final int LAYOUT_LECTUREREPAYAUDIOITEM = 66;

  private static final int LAYOUT_LECTUREVIDEOPLAYLISTITEM = 67;

  private static final int LAYOUT_LIVEREPAYVIDEOITEM = 68;

  private static final int LAYOUT_MSGBOARDHEADERVIEW = 69;

  private static final int LAYOUT_MYSUBALBUMITEM = 70;

  private static final int LAYOUT_MYSUBCIRCLEITEM = 71;

  private static final int LAYOUT_MYSUBLECTURESITEM = 72;

  private static final int LAYOUT_NEWTOPICRVITEM = 73;

  private static final int LAYOUT_OPTIONITEMVIEW = 74;

  private static final int LAYOUT_PLAYLISTITEM = 75;

  private static final int LAYOUT_POSTCOMMENTRVITEM = 76;

  private static final int LAYOUT_POSTDETAILHEADERVIEW = 77;

  private static final int LAYOUT_POSTDETAILQUESTIONHEADER = 78;

  private static final int LAYOUT_QUESTIONLISTITEM = 79;

  private static final int LAYOUT_SCHOLARANSWERRESULTHEADER = 80;

  private static final int LAYOUT_SCHOLARDETAILHEADER = 81;

  private static final int LAYOUT_SCHOLAREXAMRESULTITEM = 82;

  private static final int LAYOUT_SCHOLARINPROGRESSVIEW = 83;

  private static final int LAYOUT_SCHOLARSHIPITEM = 84;

  private static final int LAYOUT_SCHOLARWITHDRAWVIEW = 85;

  private static final int LAYOUT_TOPICAGGREGATEITEM = 86;

  private static final int LAYOUT_TOPICAGGREGATIONHEADER = 87;

  private static final int LAYOUT_TOPICHEADERVIEW = 88;

  private static final int LAYOUT_TOPICPOSTDETAILHEADER = 89;

  private static final int LAYOUT_TOPICREPLYITEM = 90;

  private static final int LAYOUT_TOPICRVITEM = 91;

  private static final int LAYOUT_TOPICVOTEITEM = 92;

  /**
   * The highest local id, 93, equals the number of layouts handled here and matches the initial
   * capacities given to INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys; a new layout
   * would take 94, and those capacities would then be one short, which only costs a resize when
   * the table grows.
   */
  private static final int LAYOUT_USERJOINLECTUREITEM = 93;

  /**
   * Keyed by the R.layout id a caller passes in, valued by the local constant above.
   * SparseIntArray stores primitive ints without boxing and returns 0 for any key not put, which
   * is why the local ids start at 1. The capacity of 93 holds every entry below without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(93);

  static {
    // Runs during class initialization, before any getDataBinder call can read the table, and
    // nothing writes to it afterwards. A repeated R.layout key would overwrite silently, leaving
    // only the later local id, so each layout must appear once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_album_answer_detail, LAYOUT_ACTIVITYALBUMANSWERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_album_detail, LAYOUT_ACTIVITYALBUMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_album_question_detail, LAYOUT_ACTIVITYALBUMQUESTIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_batch_download, LAYOUT_ACTIVITYBATCHDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_college_video, LAYOUT_ACTIVITYCOLLEGEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_daily_audio_batch_download, LAYOUT_ACTIVITYDAILYAUDIOBATCHDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_downloaded_category_items, LAYOUT_ACTIVITYDOWNLOADEDCATEGORYITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_joke_detail, LAYOUT_ACTIVITYJOKEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_post_comment_detail, LAYOUT_ACTIVITYPOSTCOMMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_scholar_detail, LAYOUT_ACTIVITYSCHOLARDETAIL);
    // Example: R.layout.activity_topic is stored with value 11, so a later getDataBinder call with
    // that id finds 11 and enters the LAYOUT_ACTIVITYTOPIC case, which then demands the tag
    // "layout/activity_topic_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_topic, LAYOUT_ACTIVITYTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.activity_topic_post_detail, LAYOUT_ACTIVITYTOPICPOSTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.album_answer_detail_comment_item, LAYOUT_ALBUMANSWERDETAILCOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.album_answer_rv_item, LAYOUT_ALBUMANSWERRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.album_chapter_item, LAYOUT_ALBUMCHAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.album_common_section, LAYOUT_ALBUMCOMMONSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.album_course_content_header, LAYOUT_ALBUMCOURSECONTENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.album_detail_footer, LAYOUT_ALBUMDETAILFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.album_detail_header_view, LAYOUT_ALBUMDETAILHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.album_point_desc_header, LAYOUT_ALBUMPOINTDESCHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.album_qa_detail_header, LAYOUT_ALBUMQADETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.answer_detail_header, LAYOUT_ANSWERDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.audio_recommend_activity_item, LAYOUT_AUDIORECOMMENDACTIVITYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.batch_download_item, LAYOUT_BATCHDOWNLOADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.board_detail_reply_item, LAYOUT_BOARDDETAILREPLYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.board_msg_detail_activity, LAYOUT_BOARDMSGDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.board_msg_detail_header, LAYOUT_BOARDMSGDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.board_msg_item, LAYOUT_BOARDMSGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.category_download_item, LAYOUT_CATEGORYDOWNLOADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.chapter_list_view_item, LAYOUT_CHAPTERLISTVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_all_question_activity, LAYOUT_CIRCLEALLQUESTIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_answer_detail_item, LAYOUT_CIRCLEANSWERDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_detail_activity, LAYOUT_CIRCLEDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_detail_list_header, LAYOUT_CIRCLEDETAILLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_entire_post_item, LAYOUT_CIRCLEENTIREPOSTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_entire_question_item, LAYOUT_CIRCLEENTIREQUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_essence_post_item, LAYOUT_CIRCLEESSENCEPOSTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_essence_question_item, LAYOUT_CIRCLEESSENCEQUESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_fragment_has_replies, LAYOUT_CIRCLEFRAGMENTHASREPLIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_fragment_question_no_replies, LAYOUT_CIRCLEFRAGMENTQUESTIONNOREPLIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_members_list_item, LAYOUT_CIRCLEMEMBERSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_post_detail_activity, LAYOUT_CIRCLEPOSTDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_post_reply_item, LAYOUT_CIRCLEPOSTREPLYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_question_detail_header, LAYOUT_CIRCLEQUESTIONDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_question_detail_item, LAYOUT_CIRCLEQUESTIONDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_question_list_item, LAYOUT_CIRCLEQUESTIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.circle_settings_activity, LAYOUT_CIRCLESETTINGSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.common_topic_header, LAYOUT_COMMONTOPICHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.daily_audio_stick_header, LAYOUT_DAILYAUDIOSTICKHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.downloaded_item, LAYOUT_DOWNLOADEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.downloading_item, LAYOUT_DOWNLOADINGITEM);
    // each_day_voice_item_layout maps to 52; its switch case builds
    // DailyAudioItemAdapterBindingImpl, a class whose name does not echo the layout name, so
    // finding the binding for a layout is easiest by following the local constant rather than by
    // guessing a class name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.each_day_voice_item_layout, LAYOUT_EACHDAYVOICEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.fragment_all_questions, LAYOUT_FRAGMENTALLQUESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.fragment_downloaded, LAYOUT_FRAGMENTDOWNLOADED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.fragment_downloading, LAYOUT_FRAGMENTDOWNLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.fragment_joke_list, LAYOUT_FRAGMENTJOKELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.fragment_my_answer, LAYOUT_FRAGMENTMYANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.fragment_my_question, LAYOUT_FRAGMENTMYQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.fragment_no_answer, LAYOUT_FRAGMENTNOANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.fragment_topic_aggregation, LAYOUT_FRAGMENTTOPICAGGREGATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.joke_comment_item, LAYOUT_JOKECOMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.joke_detail_header, LAYOUT_JOKEDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.joke_list_item, LAYOUT_JOKELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.lecture_play_back_audio_item, LAYOUT_LECTUREPLAYBACKAUDIOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.lecture_play_back_video_item, LAYOUT_LECTUREPLAYBACKVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.lecture_repay_audio_item, LAYOUT_LECTUREREPAYAUDIOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.lecture_video_play_list_item, LAYOUT_LECTUREVIDEOPLAYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.live_repay_video_item, LAYOUT_LIVEREPAYVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.msg_board_header_view, LAYOUT_MSGBOARDHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.my_sub_album_item, LAYOUT_MYSUBALBUMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.my_sub_circle_item, LAYOUT_MYSUBCIRCLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.my_sub_lectures_item, LAYOUT_MYSUBLECTURESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.new_topic_rv_item, LAYOUT_NEWTOPICRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.option_item_view, LAYOUT_OPTIONITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.play_list_item, LAYOUT_PLAYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.post_comment_rv_item, LAYOUT_POSTCOMMENTRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.post_detail_header_view, LAYOUT_POSTDETAILHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.post_detail_question_header, LAYOUT_POSTDETAILQUESTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.question_list_item, LAYOUT_QUESTIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.scholar_answer_result_header, LAYOUT_SCHOLARANSWERRESULTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.scholar_detail_header, LAYOUT_SCHOLARDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.scholar_exam_result_item, LAYOUT_SCHOLAREXAMRESULTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.scholar_in_progress_view, LAYOUT_SCHOLARINPROGRESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.scholar_ship_item, LAYOUT_SCHOLARSHIPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.scholar_withdraw_view, LAYOUT_SCHOLARWITHDRAWVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.topic_aggregate_item, LAYOUT_TOPICAGGREGATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.topic_aggregation_header, LAYOUT_TOPICAGGREGATIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.topic_header_view, LAYOUT_TOPICHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.topic_post_detail_header, LAYOUT_TOPICPOSTDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.topic_reply_item, LAYOUT_TOPICREPLYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.topic_rv_item, LAYOUT_TOPICRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.topic_vote_item, LAYOUT_TOPICVOTEITEM);
    // Final entry, local id 93, bringing the table to 93 keys, one per constant. A layout left out
    // of this block is treated as unknown and gets null from getDataBinder, even if a switch case
    // for it exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(la.xinghui.hailuo.R.layout.user_join_lecture_item, LAYOUT_USERJOINLECTUREITEM);
  }

  /**
   * Builds the binding for a layout with a single root view. It looks up layoutId, requires a
   * non-null tag on view, and constructs the binding class only when that tag equals the exact
   * string expected for the layout. An unknown layoutId gives null rather than an exception; a
   * known layout with a missing or mismatched tag throws, because the view does not fit the layout
   * it was said to come from.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_topic yields 11; an id from another module, or any int not put
    // into the table, yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // 0 is the not-found value, so only positive local ids go on; since every constant is at least
    // 1, each stored layout passes this check.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. view is dereferenced here, so a null view throws
      // NullPointerException, but only for a layout this table knows; for an unknown layoutId the
      // method returns null without touching view.
      final Object tag = view.getTag();
      // A known layout whose view carries no tag fails here, before the switch, so every case
      // below compares against a non-null tag and none of them repeats the null check.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // One case per local constant, 93 in all, matching the 93 constants; each case either
      // returns a new binding or throws, so control leaves the switch without a result only if a
      // stored local id had no case.
      switch(localizedLayoutId) {
        // Local id 1: the album answer-detail activity layout, bound by
        // AnswerDetailActiviyBindingImpl from the album.question package rather than from an
        // activity-named package.
        case  LAYOUT_ACTIVITYALBUMANSWERDETAIL: {
          // equals is called on the string literal, not on tag, so the comparison works for a tag
          // of any type; a tag that is not a String, such as an Integer, simply fails the match
          // and reaches the throw below.
          if ("layout/activity_album_answer_detail_0".equals(tag)) {
            // Each call builds a fresh binding object with the given component; nothing is cached
            // here, so two calls for the same view construct two separate bindings.
            return new AnswerDetailActiviyBindingImpl(component, view);
          }
          // A tag naming a different layout, or a variant other than the _0 one, ends here. The
          // message appends the received tag through string concatenation, which uses its
          // toString, so the actual tag value shows up in the exception text.
          throw new IllegalArgumentException("The tag for activity_album_answer_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALBUMDETAIL: {
          if ("layout/activity_album_detail_0".equals(tag)) {
            return new AlbumDetailActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_album_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALBUMQUESTIONDETAIL: {
          if ("layout/activity_album_question_detail_0".equals(tag)) {
            return new AlbumQuestionDetailActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_album_question_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBATCHDOWNLOAD: {
          if ("layout/activity_batch_download_0".equals(tag)) {
            return new BatchDownloadActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_batch_download is invalid. Received: " + tag);
        }
        // Local id 5: activity_college_video is bound by CollegeVideoPlayerActiviyBindingImpl from
        // the college.video package; the word "Player" in the class name has no counterpart in the
        // layout name.
        case  LAYOUT_ACTIVITYCOLLEGEVIDEO: {
          if ("layout/activity_college_video_0".equals(tag)) {
            return new CollegeVideoPlayerActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_college_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDAILYAUDIOBATCHDOWNLOAD: {
          if ("layout/activity_daily_audio_batch_download_0".equals(tag)) {
            return new DailyAudioBatchDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_daily_audio_batch_download is invalid. Received: " + tag);
        }
        // Local id 7: activity_downloaded_category_items is bound by
        // DownloadCategoriesDetailActiviyBindingImpl, while category_download_item at local id 29
        // is bound by CategoryDownloadedItemBindingImpl; the two similar names belong to different
        // layouts and different tags.
        case  LAYOUT_ACTIVITYDOWNLOADEDCATEGORYITEMS: {
          if ("layout/activity_downloaded_category_items_0".equals(tag)) {
            return new DownloadCategoriesDetailActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_downloaded_category_items is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJOKEDETAIL: {
          if ("layout/activity_joke_detail_0".equals(tag)) {
            return new JokeDetailActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_joke_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTCOMMENTDETAIL: {
          if ("layout/activity_post_comment_detail_0".equals(tag)) {
            return new PostCommentDetaillActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_post_comment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCHOLARDETAIL: {
          if ("layout/activity_scholar_detail_0".equals(tag)) {
            return new ScholarDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scholar_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPIC: {
          if ("layout/activity_topic_0".equals(tag)) {
            return new TopicActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPICPOSTDETAIL: {
          if ("layout/activity_topic_post_detail_0".equals(tag)) {
            return new TopicPostDetailActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic_post_detail is invalid. Received: " + tag);
        }
        // Local id 13: album_answer_detail_comment_item is bound by AnswerCommentItemBindingImpl
        // from the album.question.answer package, one level deeper than the other album question
        // bindings.
        case  LAYOUT_ALBUMANSWERDETAILCOMMENTITEM: {
          if ("layout/album_answer_detail_comment_item_0".equals(tag)) {
            return new AnswerCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_answer_detail_comment_item is invalid. Received: " + tag);
        }
        // Local id 14: album_answer_rv_item is bound by AnswerItemBindingImpl; the "rv" part of
        // the layout name is not carried into the class name.
        case  LAYOUT_ALBUMANSWERRVITEM: {
          if ("layout/album_answer_rv_item_0".equals(tag)) {
            return new AnswerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_answer_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMCHAPTERITEM: {
          if ("layout/album_chapter_item_0".equals(tag)) {
            return new AlbumChapterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_chapter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMCOMMONSECTION: {
          if ("layout/album_common_section_0".equals(tag)) {
            return new AlbumCommonSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_common_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMCOURSECONTENTHEADER: {
          if ("layout/album_course_content_header_0".equals(tag)) {
            return new AlbumCourseContentHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_course_content_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMDETAILFOOTER: {
          if ("layout/album_detail_footer_0".equals(tag)) {
            return new AlbumDetailFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_detail_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMDETAILHEADERVIEW: {
          if ("layout/album_detail_header_view_0".equals(tag)) {
            return new AlbumDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_detail_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMPOINTDESCHEADER: {
          if ("layout/album_point_desc_header_0".equals(tag)) {
            return new AlbumPointDescHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_point_desc_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMQADETAILHEADER: {
          if ("layout/album_qa_detail_header_0".equals(tag)) {
            return new AlubmDetailQaDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_qa_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ANSWERDETAILHEADER: {
          if ("layout/answer_detail_header_0".equals(tag)) {
            return new AnswerDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for answer_detail_header is invalid. Received: " + tag);
        }
        // Local id 23: audio_recommend_activity_item is bound by RecommendAudioListBindingImpl, so
        // the layout's "item" and the class's "List" refer to the same single layout here.
        case  LAYOUT_AUDIORECOMMENDACTIVITYITEM: {
          if ("layout/audio_recommend_activity_item_0".equals(tag)) {
            return new RecommendAudioListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_recommend_activity_item is invalid. Received: " + tag);
        }
        // Local id 24: batch_download_item is bound by DownloadItemAdapterBindingImpl. Together
        // with DownloadedItemAdapterBindingImpl (local id 50) and
        // DownloadingItemAdapterBindingImpl (local id 51) these are three near-identical class
        // names for three different layouts; putting the wrong one in a case would make every view
        // of that layout get the wrong binding type.
        case  LAYOUT_BATCHDOWNLOADITEM: {
          if ("layout/batch_download_item_0".equals(tag)) {
            return new DownloadItemAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for batch_download_item is invalid. Received: " + tag);
        }
        // Local id 25: board_detail_reply_item is bound by BoardMsgReplyItemBindingImpl from the
        // college package, like the other board layouts at local ids 26 to 28 and 69.
        case  LAYOUT_BOARDDETAILREPLYITEM: {
          if ("layout/board_detail_reply_item_0".equals(tag)) {
            return new BoardMsgReplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for board_detail_reply_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BOARDMSGDETAILACTIVITY: {
          if ("layout/board_msg_detail_activity_0".equals(tag)) {
            return new BoardMsgDetailActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for board_msg_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BOARDMSGDETAILHEADER: {
          if ("layout/board_msg_detail_header_0".equals(tag)) {
            return new BoardMsgDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for board_msg_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_BOARDMSGITEM: {
          if ("layout/board_msg_item_0".equals(tag)) {
            return new BoardMsgItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for board_msg_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CATEGORYDOWNLOADITEM: {
          if ("layout/category_download_item_0".equals(tag)) {
            return new CategoryDownloadedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for category_download_item is invalid. Received: " + tag);
        }
        // Local id 30: chapter_list_view_item is bound by ChapterItemAdapterBindingImpl in the
        // top-level databinding package, distinct from AlbumChapterItemBindingImpl used for
        // album_chapter_item at local id 15.
        case  LAYOUT_CHAPTERLISTVIEWITEM: {
          if ("layout/chapter_list_view_item_0".equals(tag)) {
            return new ChapterItemAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chapter_list_view_item is invalid. Received: " + tag);
        }
        // Local id 31: circle_all_question_activity is bound by AllQuestionsActivityBindingImpl
        // from the circle package; fragment_all_questions at local id 53 uses the separate
        // AllQuesitonFragmentBindingImpl from album.question.
        case  LAYOUT_CIRCLEALLQUESTIONACTIVITY: {
          if ("layout/circle_all_question_activity_0".equals(tag)) {
            return new AllQuestionsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_all_question_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEANSWERDETAILITEM: {
          if ("layout/circle_answer_detail_item_0".equals(tag)) {
            return new CircleAnswerDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_answer_detail_item is invalid. Received: " + tag);
        }
        // Local id 33: circle_detail_activity is bound by CircleActiviyBindingImpl, and its list
        // header circle_detail_list_header at local id 34 by CircleHeaderBindingImpl.
        case  LAYOUT_CIRCLEDETAILACTIVITY: {
          if ("layout/circle_detail_activity_0".equals(tag)) {
            return new CircleActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEDETAILLISTHEADER: {
          if ("layout/circle_detail_list_header_0".equals(tag)) {
            return new CircleHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_detail_list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEENTIREPOSTITEM: {
          if ("layout/circle_entire_post_item_0".equals(tag)) {
            return new CircleEntirePostItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_entire_post_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEENTIREQUESTIONITEM: {
          if ("layout/circle_entire_question_item_0".equals(tag)) {
            return new CircleEntireQuestionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_entire_question_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEESSENCEPOSTITEM: {
          if ("layout/circle_essence_post_item_0".equals(tag)) {
            return new CirclePostEssencePostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_essence_post_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEESSENCEQUESTIONITEM: {
          if ("layout/circle_essence_question_item_0".equals(tag)) {
            return new CirclePostEssenceQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_essence_question_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEFRAGMENTHASREPLIES: {
          if ("layout/circle_fragment_has_replies_0".equals(tag)) {
            return new CircleHasRepliesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_fragment_has_replies is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEFRAGMENTQUESTIONNOREPLIES: {
          if ("layout/circle_fragment_question_no_replies_0".equals(tag)) {
            return new CircleNoRepliesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_fragment_question_no_replies is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEMEMBERSLISTITEM: {
          if ("layout/circle_members_list_item_0".equals(tag)) {
            return new CircleMembersItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_members_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEPOSTDETAILACTIVITY: {
          if ("layout/circle_post_detail_activity_0".equals(tag)) {
            return new CirclePostDetailActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_post_detail_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEPOSTREPLYITEM: {
          if ("layout/circle_post_reply_item_0".equals(tag)) {
            return new PostReplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_post_reply_item is invalid. Received: " + tag);
        }
        // Local id 44: circle_question_detail_header is bound by
        // CirclePostDetailHeaderBindingImpl, while the question detail item at local id 45 uses
        // CircleQuestionDetailBindingImpl; the binding class for a layout is fixed by this case,
        // whatever its name suggests.
        case  LAYOUT_CIRCLEQUESTIONDETAILHEADER: {
          if ("layout/circle_question_detail_header_0".equals(tag)) {
            return new CirclePostDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_question_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEQUESTIONDETAILITEM: {
          if ("layout/circle_question_detail_item_0".equals(tag)) {
            return new CircleQuestionDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_question_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLEQUESTIONLISTITEM: {
          if ("layout/circle_question_list_item_0".equals(tag)) {
            return new CircleQuestionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_question_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CIRCLESETTINGSACTIVITY: {
          if ("layout/circle_settings_activity_0".equals(tag)) {
            return new CircleSettingActiviyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for circle_settings_activity is invalid. Received: " + tag);
        }
        // Local id 48: common_topic_header is bound by TopicListHeaderBindingImpl from the post
        // package, not the topic package, alongside new_topic_rv_item at local id 73.
        case  LAYOUT_COMMONTOPICHEADER: {
          if ("layout/common_topic_header_0".equals(tag)) {
            return new TopicListHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_topic_header is invalid. Received: " + tag);
        }
        // Local id 49: daily_audio_stick_header is bound by DailyAudioAdapterTitleBindingImpl.
        case  LAYOUT_DAILYAUDIOSTICKHEADER: {
          if ("layout/daily_audio_stick_header_0".equals(tag)) {
            return new DailyAudioAdapterTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_audio_stick_header is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADEDITEM: {
          if ("layout/downloaded_item_0".equals(tag)) {
            return new DownloadedItemAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for downloaded_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DOWNLOADINGITEM: {
          if ("layout/downloading_item_0".equals(tag)) {
            return new DownloadingItemAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for downloading_item is invalid. Received: " + tag);
        }
        case  LAYOUT_EACHDAYVOICEITEMLAYOUT: {
          if ("layout/each_day_voice_item_layout_0".equals(tag)) {
            return new DailyAudioItemAdapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for each_day_voice_item_layout is invalid. Received: " + tag);
        }
        // Local id 53: fragment_all_questions is bound by AllQuesitonFragmentBindingImpl; the
        // class name is used exactly as spelled, since it must match the imported class.
        case  LAYOUT_FRAGMENTALLQUESTIONS: {
          if ("layout/fragment_all_questions_0".equals(tag)) {
            return new AllQuesitonFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_questions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADED: {
          if ("layout/fragment_downloaded_0".equals(tag)) {
            return new DownloadedFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_downloaded is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADING: {
          if ("layout/fragment_downloading_0".equals(tag)) {
            return new DownloadingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_downloading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJOKELIST: {
          if ("layout/fragment_joke_list_0".equals(tag)) {
            return new JokeListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_joke_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYANSWER: {
          if ("layout/fragment_my_answer_0".equals(tag)) {
            return new MyAnswerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_answer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYQUESTION: {
          if ("layout/fragment_my_question_0".equals(tag)) {
            return new MyQuesitonFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_question is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOANSWER: {
          if ("layout/fragment_no_answer_0".equals(tag)) {
            return new NoAnswerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_no_answer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPICAGGREGATION: {
          if ("layout/fragment_topic_aggregation_0".equals(tag)) {
            return new TopicAggregationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topic_aggregation is invalid. Received: " + tag);
        }
        case  LAYOUT_JOKECOMMENTITEM: {
          if ("layout/joke_comment_item_0".equals(tag)) {
            return new JokeCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for joke_comment_item is invalid. Received: " + tag);
        }
        case  LAYOUT_JOKEDETAILHEADER: {
          if ("layout/joke_detail_header_0".equals(tag)) {
            return new JokeDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for joke_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_JOKELISTITEM: {
          if ("layout/joke_list_item_0".equals(tag)) {
            return new JokeListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for joke_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LECTUREPLAYBACKAUDIOITEM: {
          if ("layout/lecture_play_back_audio_item_0".equals(tag)) {
            return new LecturePlaybackAudioItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lecture_play_back_audio_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LECTUREPLAYBACKVIDEOITEM: {
          if ("layout/lecture_play_back_video_item_0".equals(tag)) {
            return new LecturePlaybackVideoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lecture_play_back_video_item is invalid. Received: " + tag);
        }
        // Local id 66: lecture_repay_audio_item is bound by LectureReplayItemBindingImpl, and
        // live_repay_video_item at local id 68 by LiveReplayItemBindingImpl; layout name and class
        // name differ in spelling, and each tag literal must match the layout name, not the class
        // name.
        case  LAYOUT_LECTUREREPAYAUDIOITEM: {
          if ("layout/lecture_repay_audio_item_0".equals(tag)) {
            return new LectureReplayItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lecture_repay_audio_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LECTUREVIDEOPLAYLISTITEM: {
          if ("layout/lecture_video_play_list_item_0".equals(tag)) {
            return new LectureVideoPlayItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lecture_video_play_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEREPAYVIDEOITEM: {
          if ("layout/live_repay_video_item_0".equals(tag)) {
            return new LiveReplayItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_repay_video_item is invalid. Received: " + tag);
        }
        // Local id 69: msg_board_header_view is bound by BoardMsgHeaderBindingImpl, sharing the
        // BoardMsg prefix with the board layouts handled earlier.
        case  LAYOUT_MSGBOARDHEADERVIEW: {
          if ("layout/msg_board_header_view_0".equals(tag)) {
            return new BoardMsgHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for msg_board_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MYSUBALBUMITEM: {
          if ("layout/my_sub_album_item_0".equals(tag)) {
            return new MySubAlbumsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_sub_album_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MYSUBCIRCLEITEM: {
          if ("layout/my_sub_circle_item_0".equals(tag)) {
            return new MySubCircleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_sub_circle_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MYSUBLECTURESITEM: {
          if ("layout/my_sub_lectures_item_0".equals(tag)) {
            return new MySubLecturesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_sub_lectures_item is invalid. Received: " + tag);
        }
        // Local id 73: new_topic_rv_item is bound by TopicListItemBindingImpl from the post
        // package, while topic_rv_item at local id 91 is bound by TopicItemBindingImpl from the
        // topic package.
        case  LAYOUT_NEWTOPICRVITEM: {
          if ("layout/new_topic_rv_item_0".equals(tag)) {
            return new TopicListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_topic_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OPTIONITEMVIEW: {
          if ("layout/option_item_view_0".equals(tag)) {
            return new OptionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for option_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYLISTITEM: {
          if ("layout/play_list_item_0".equals(tag)) {
            return new PlayListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for play_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POSTCOMMENTRVITEM: {
          if ("layout/post_comment_rv_item_0".equals(tag)) {
            return new PostCommentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for post_comment_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_POSTDETAILHEADERVIEW: {
          if ("layout/post_detail_header_view_0".equals(tag)) {
            return new PostDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for post_detail_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_POSTDETAILQUESTIONHEADER: {
          if ("layout/post_detail_question_header_0".equals(tag)) {
            return new PostDetailQuestionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for post_detail_question_header is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTIONLISTITEM: {
          if ("layout/question_list_item_0".equals(tag)) {
            return new QuestionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for question_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARANSWERRESULTHEADER: {
          if ("layout/scholar_answer_result_header_0".equals(tag)) {
            return new ScholarAnswerHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scholar_answer_result_header is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARDETAILHEADER: {
          if ("layout/scholar_detail_header_0".equals(tag)) {
            return new ScholarHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scholar_detail_header is invalid. Received: " + tag);
        }
        // Local id 82: scholar_exam_result_item is bound by ScholarAnswerResultItemBindingImpl,
        // and scholar_answer_result_header at local id 80 by ScholarAnswerHeaderBindingImpl.
        case  LAYOUT_SCHOLAREXAMRESULTITEM: {
          if ("layout/scholar_exam_result_item_0".equals(tag)) {
            return new ScholarAnswerResultItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scholar_exam_result_item is invalid. Received: " + tag);
        }
        // Local id 83: scholar_in_progress_view is bound by ScholarNoneBindingImpl; the class name
        // gives no hint of the layout name, so this case is the only link between them.
        case  LAYOUT_SCHOLARINPROGRESSVIEW: {
          if ("layout/scholar_in_progress_view_0".equals(tag)) {
            return new ScholarNoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scholar_in_progress_view is invalid. Received: " + tag);
        }
        // Local id 84: scholar_ship_item is bound by ScholarItemBindingImpl, and
        // scholar_detail_header at local id 81 by ScholarHeaderBindingImpl.
        case  LAYOUT_SCHOLARSHIPITEM: {
          if ("layout/scholar_ship_item_0".equals(tag)) {
            return new ScholarItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scholar_ship_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOLARWITHDRAWVIEW: {
          if ("layout/scholar_withdraw_view_0".equals(tag)) {
            return new ScholarWithdrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scholar_withdraw_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICAGGREGATEITEM: {
          if ("layout/topic_aggregate_item_0".equals(tag)) {
            return new TopicAggregateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_aggregate_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICAGGREGATIONHEADER: {
          if ("layout/topic_aggregation_header_0".equals(tag)) {
            return new TopicAggregationHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_aggregation_header is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICHEADERVIEW: {
          if ("layout/topic_header_view_0".equals(tag)) {
            return new TopicHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICPOSTDETAILHEADER: {
          if ("layout/topic_post_detail_header_0".equals(tag)) {
            return new TopicPostDetailHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_post_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICREPLYITEM: {
          if ("layout/topic_reply_item_0".equals(tag)) {
            return new ReplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_reply_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICRVITEM: {
          if ("layout/topic_rv_item_0".equals(tag)) {
            return new TopicItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICVOTEITEM: {
          if ("layout/topic_vote_item_0".equals(tag)) {
            return new TopicVoteItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_vote_item is invalid. Received: " + tag);
        }
        // Local id 93, the last case: user_join_lecture_item is bound by
        // LectureJoinItemBindingImpl from the contact package.
        case  LAYOUT_USERJOINLECTUREITEM: {
          if ("layout/user_join_lecture_item_0".equals(tag)) {
            return new LectureJoinItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_join_lecture_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP, because every case
    // returns or throws; in that situation view has not been read.
    return null;
  }

  /**
   * Overload for a layout inflated with several root views. The tag is taken from the first
   * element only, and the same lookup and null-tag rules apply as in the single-view overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below cannot be out of
    // bounds; a non-empty array whose first element is null would still throw NullPointerException
    // for a known layout.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same table and same 0-means-absent rule as the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked; any further elements in views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same null-tag rule as the single-view overload, so a known layout with an untagged first
        // view throws here.
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so for every layoutId, known or not, this overload ends with
      // null once the tag check passes.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id, through InnerLayoutIdLookup.
   * The first call triggers that holder's static initializer, which builds the 93-entry map; later
   * calls only read it.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once; 0 is also the answer for any unknown tag, so callers cannot
    // tell the two cases apart from the result.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_topic_0" gives the boxed R.layout.activity_topic. The match is
    // exact and case-sensitive, so "layout/activity_topic_1", or a tag without the "layout/"
    // prefix, gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // null becomes 0, the same not-found value INTERNAL_LAYOUT_ID_LOOKUP uses; otherwise the
    // Integer is unboxed to the layout id.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a numeric property id to its name by reading InnerBrLookup.sKeys; the first call
   * initializes that holder class and fills its table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Example: 27 gives "item" and 67 gives "viewModel". An id outside 0 to 68, negative ones
    // included, has no entry, and SparseArray.get returns null, which is passed back unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call holding two further DataBinderMapper instances, so each call
   * also constructs two new mapper objects; nothing is cached between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 2 matches the two adds below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The list keeps the order of these adds, so anything iterating it sees the baseAdapters
    // mapper first and this second library's mapper after it.
    result.add(new com.avoscloud.leanchatlib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table. As a static nested class it is initialized only on first use, so
   * the table is built when convertBrIdToString first reads sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * 69 entries with ids 0 to 68 and no gaps; capacity 69 holds them all without growing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(69);

    static {
      // Id 0 is a real key here, stored under "_all"; unlike the local layout ids, 0 does not mean
      // absent in this table, and absence shows up as a null result instead.
      sKeys.put(0, "_all");
      // The names are stored in character-code order with consecutive ids, so an id can be read
      // from a name's position: "actionStatus" is 1, "adapter" 2, "allowCircleNotify" 3.
      sKeys.put(1, "actionStatus");
      sKeys.put(2, "adapter");
      sKeys.put(3, "allowCircleNotify");
      sKeys.put(4, "answer");
      sKeys.put(5, "answerCount");
      sKeys.put(6, "answers");
      sKeys.put(7, "bonus");
      sKeys.put(8, "categoryType");
      sKeys.put(9, "categoryView");
      sKeys.put(10, "checked");
      sKeys.put(11, "circleDetailView");
      sKeys.put(12, "circleName");
      sKeys.put(13, "circleSettingView");
      sKeys.put(14, "commentCount");
      sKeys.put(15, "commentNum");
      sKeys.put(16, "comments");
      sKeys.put(17, "content");
      sKeys.put(18, "count");
      sKeys.put(19, "down");
      // Character-code order puts capitals before lower case, so "downNum" (20) comes before
      // "downloadFlag" (21): at the fifth character 'N' sorts before 'l'.
      sKeys.put(20, "downNum");
      sKeys.put(21, "downloadFlag");
      sKeys.put(22, "downloadProgress");
      sKeys.put(23, "fromMain");
      sKeys.put(24, "hasAnswers");
      sKeys.put(25, "hideAnswerIcon");
      sKeys.put(26, "indexBean");
      sKeys.put(27, "item");
      sKeys.put(28, "itemBgColor");
      sKeys.put(29, "itemDecoration");
      sKeys.put(30, "layoutManager");
      sKeys.put(31, "like");
      // The same rule gives "likeCount" 32, "likeNum" 33 and "liked" 34, since 'C' and 'N' both
      // sort before 'd'.
      sKeys.put(32, "likeCount");
      sKeys.put(33, "likeNum");
      sKeys.put(34, "liked");
      sKeys.put(35, "msgBoardView");
      sKeys.put(36, "newQuestionView");
      sKeys.put(37, "num");
      sKeys.put(38, "playProgress");
      sKeys.put(39, "playState");
      sKeys.put(40, "playing");
      sKeys.put(41, "question");
      sKeys.put(42, "questionCount");
      sKeys.put(43, "read");
      sKeys.put(44, "readNum");
      sKeys.put(45, "receiveNewReply");
      sKeys.put(46, "receiveNewTopic");
      sKeys.put(47, "receiveReplyComment");
      sKeys.put(48, "receiveReplyQuestion");
      // "replies" (49) comes before "reply" (50) because 'i' sorts before 'y' at the fifth
      // character, and "replyCount" (51) follows "reply" as its longer extension.
      sKeys.put(49, "replies");
      sKeys.put(50, "reply");
      sKeys.put(51, "replyCount");
      sKeys.put(52, "selected");
      sKeys.put(53, "showAllQa");
      sKeys.put(54, "showBottomLine");
      sKeys.put(55, "showCheck");
      sKeys.put(56, "showEmptyTips");
      sKeys.put(57, "showEssense");
      sKeys.put(58, "showOperBtn");
      sKeys.put(59, "status");
      sKeys.put(60, "stickyDecoration");
      sKeys.put(61, "title");
      sKeys.put(62, "topicName");
      sKeys.put(63, "topicView");
      sKeys.put(64, "up");
      sKeys.put(65, "upNum");
      sKeys.put(66, "userRole");
      sKeys.put(67, "viewModel");
      // Last entry, id 68, one below the capacity of 69; convertBrIdToString(69) therefore returns
      // null.
      sKeys.put(68, "voteView");
    }
  }

  /**
   * Holds the tag-to-layout-id map used by getLayoutId, initialized on first use. Its keys are the
   * same strings the getDataBinder cases compare against, and its values the same R.layout ids
   * that INTERNAL_LAYOUT_ID_LOOKUP uses as keys, so both tables must list the same layouts for the
   * two lookup directions to agree.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap with initial capacity 93: at the default load factor of 0.75 the table is sized to
     * 128 buckets with a resize threshold of 96, so the 93 puts below fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(93);

    static {
      // Every key is "layout/" plus the layout name plus "_0", the same literal the matching
      // getDataBinder case tests; a repeated key would keep only the later value.
      sKeys.put("layout/activity_album_answer_detail_0", la.xinghui.hailuo.R.layout.activity_album_answer_detail);
      sKeys.put("layout/activity_album_detail_0", la.xinghui.hailuo.R.layout.activity_album_detail);
      sKeys.put("layout/activity_album_question_detail_0", la.xinghui.hailuo.R.layout.activity_album_question_detail);
      sKeys.put("layout/activity_batch_download_0", la.xinghui.hailuo.R.layout.activity_batch_download);
      sKeys.put("layout/activity_college_video_0", la.xinghui.hailuo.R.layout.activity_college_video);
      sKeys.put("layout/activity_daily_audio_batch_download_0", la.xinghui.hailuo.R.layout.activity_daily_audio_batch_download);
      sKeys.put("layout/activity_downloaded_category_items_0", la.xinghui.hailuo.R.layout.activity_downloaded_category_items);
      sKeys.put("layout/activity_joke_detail_0", la.xinghui.hailuo.R.layout.activity_joke_detail);
      sKeys.put("layout/activity_post_comment_detail_0", la.xinghui.hailuo.R.layout.activity_post_comment_detail);
      sKeys.put("layout/activity_scholar_detail_0", la.xinghui.hailuo.R.layout.activity_scholar_detail);
      // Example round trip: "layout/activity_topic_0" maps to R.layout.activity_topic, which
      // INTERNAL_LAYOUT_ID_LOOKUP maps to 11, so getLayoutId followed by getDataBinder lands in
      // case LAYOUT_ACTIVITYTOPIC and accepts the same tag.
      sKeys.put("layout/activity_topic_0", la.xinghui.hailuo.R.layout.activity_topic);
      sKeys.put("layout/activity_topic_post_detail_0", la.xinghui.hailuo.R.layout.activity_topic_post_detail);
      sKeys.put("layout/album_answer_detail_comment_item_0", la.xinghui.hailuo.R.layout.album_answer_detail_comment_item);
      sKeys.put("layout/album_answer_rv_item_0", la.xinghui.hailuo.R.layout.album_answer_rv_item);
      sKeys.put("layout/album_chapter_item_0", la.xinghui.hailuo.R.layout.album_chapter_item);
      sKeys.put("layout/album_common_section_0", la.xinghui.hailuo.R.layout.album_common_section);
      sKeys.put("layout/album_course_content_header_0", la.xinghui.hailuo.R.layout.album_course_content_header);
      sKeys.put("layout/album_detail_footer_0", la.xinghui.hailuo.R.layout.album_detail_footer);
      sKeys.put("layout/album_detail_header_view_0", la.xinghui.hailuo.R.layout.album_detail_header_view);
      sKeys.put("layout/album_point_desc_header_0", la.xinghui.hailuo.R.layout.album_point_desc_header);
      sKeys.put("layout/album_qa_detail_header_0", la.xinghui.hailuo.R.layout.album_qa_detail_header);
      sKeys.put("layout/answer_detail_header_0", la.xinghui.hailuo.R.layout.answer_detail_header);
      sKeys.put("layout/audio_recommend_activity_item_0", la.xinghui.hailuo.R.layout.audio_recommend_activity_item);
      sKeys.put("layout/batch_download_item_0", la.xinghui.hailuo.R.layout.batch_download_item);
      sKeys.put("layout/board_detail_reply_item_0", la.xinghui.hailuo.R.layout.board_detail_reply_item);
      sKeys.put("layout/board_msg_detail_activity_0", la.xinghui.hailuo.R.layout.board_msg_detail_activity);
      sKeys.put("layout/board_msg_detail_header_0", la.xinghui.hailuo.R.layout.board_msg_detail_header);
      sKeys.put("layout/board_msg_item_0", la.xinghui.hailuo.R.layout.board_msg_item);
      sKeys.put("layout/category_download_item_0", la.xinghui.hailuo.R.layout.category_download_item);
      sKeys.put("layout/chapter_list_view_item_0", la.xinghui.hailuo.R.layout.chapter_list_view_item);
      sKeys.put("layout/circle_all_question_activity_0", la.xinghui.hailuo.R.layout.circle_all_question_activity);
      sKeys.put("layout/circle_answer_detail_item_0", la.xinghui.hailuo.R.layout.circle_answer_detail_item);
      sKeys.put("layout/circle_detail_activity_0", la.xinghui.hailuo.R.layout.circle_detail_activity);
      sKeys.put("layout/circle_detail_list_header_0", la.xinghui.hailuo.R.layout.circle_detail_list_header);
      sKeys.put("layout/circle_entire_post_item_0", la.xinghui.hailuo.R.layout.circle_entire_post_item);
      sKeys.put("layout/circle_entire_question_item_0", la.xinghui.hailuo.R.layout.circle_entire_question_item);
      sKeys.put("layout/circle_essence_post_item_0", la.xinghui.hailuo.R.layout.circle_essence_post_item);
      sKeys.put("layout/circle_essence_question_item_0", la.xinghui.hailuo.R.layout.circle_essence_question_item);
      sKeys.put("layout/circle_fragment_has_replies_0", la.xinghui.hailuo.R.layout.circle_fragment_has_replies);
      sKeys.put("layout/circle_fragment_question_no_replies_0", la.xinghui.hailuo.R.layout.circle_fragment_question_no_replies);
      sKeys.put("layout/circle_members_list_item_0", la.xinghui.hailuo.R.layout.circle_members_list_item);
      sKeys.put("layout/circle_post_detail_activity_0", la.xinghui.hailuo.R.layout.circle_post_detail_activity);
      sKeys.put("layout/circle_post_reply_item_0", la.xinghui.hailuo.R.layout.circle_post_reply_item);
      sKeys.put("layout/circle_question_detail_header_0", la.xinghui.hailuo.R.layout.circle_question_detail_header);
      sKeys.put("layout/circle_question_detail_item_0", la.xinghui.hailuo.R.layout.circle_question_detail_item);
      sKeys.put("layout/circle_question_list_item_0", la.xinghui.hailuo.R.layout.circle_question_list_item);
      sKeys.put("layout/circle_settings_activity_0", la.xinghui.hailuo.R.layout.circle_settings_activity);
      sKeys.put("layout/common_topic_header_0", la.xinghui.hailuo.R.layout.common_topic_header);
      sKeys.put("layout/daily_audio_stick_header_0", la.xinghui.hailuo.R.layout.daily_audio_stick_header);
      sKeys.put("layout/downloaded_item_0", la.xinghui.hailuo.R.layout.downloaded_item);
      sKeys.put("layout/downloading_item_0", la.xinghui.hailuo.R.layout.downloading_item);
      sKeys.put("layout/each_day_voice_item_layout_0", la.xinghui.hailuo.R.layout.each_day_voice_item_layout);
      sKeys.put("layout/fragment_all_questions_0", la.xinghui.hailuo.R.layout.fragment_all_questions);
      sKeys.put("layout/fragment_downloaded_0", la.xinghui.hailuo.R.layout.fragment_downloaded);
      sKeys.put("layout/fragment_downloading_0", la.xinghui.hailuo.R.layout.fragment_downloading);
      sKeys.put("layout/fragment_joke_list_0", la.xinghui.hailuo.R.layout.fragment_joke_list);
      sKeys.put("layout/fragment_my_answer_0", la.xinghui.hailuo.R.layout.fragment_my_answer);
      sKeys.put("layout/fragment_my_question_0", la.xinghui.hailuo.R.layout.fragment_my_question);
      sKeys.put("layout/fragment_no_answer_0", la.xinghui.hailuo.R.layout.fragment_no_answer);
      sKeys.put("layout/fragment_topic_aggregation_0", la.xinghui.hailuo.R.layout.fragment_topic_aggregation);
      sKeys.put("layout/joke_comment_item_0", la.xinghui.hailuo.R.layout.joke_comment_item);
      sKeys.put("layout/joke_detail_header_0", la.xinghui.hailuo.R.layout.joke_detail_header);
      sKeys.put("layout/joke_list_item_0", la.xinghui.hailuo.R.layout.joke_list_item);
      sKeys.put("layout/lecture_play_back_audio_item_0", la.xinghui.hailuo.R.layout.lecture_play_back_audio_item);
      sKeys.put("layout/lecture_play_back_video_item_0", la.xinghui.hailuo.R.layout.lecture_play_back_video_item);
      sKeys.put("layout/lecture_repay_audio_item_0", la.xinghui.hailuo.R.layout.lecture_repay_audio_item);
      sKeys.put("layout/lecture_video_play_list_item_0", la.xinghui.hailuo.R.layout.lecture_video_play_list_item);
      sKeys.put("layout/live_repay_video_item_0", la.xinghui.hailuo.R.layout.live_repay_video_item);
      sKeys.put("layout/msg_board_header_view_0", la.xinghui.hailuo.R.layout.msg_board_header_view);
      sKeys.put("layout/my_sub_album_item_0", la.xinghui.hailuo.R.layout.my_sub_album_item);
      sKeys.put("layout/my_sub_circle_item_0", la.xinghui.hailuo.R.layout.my_sub_circle_item);
      sKeys.put("layout/my_sub_lectures_item_0", la.xinghui.hailuo.R.layout.my_sub_lectures_item);
      sKeys.put("layout/new_topic_rv_item_0", la.xinghui.hailuo.R.layout.new_topic_rv_item);
      sKeys.put("layout/option_item_view_0", la.xinghui.hailuo.R.layout.option_item_view);
      sKeys.put("layout/play_list_item_0", la.xinghui.hailuo.R.layout.play_list_item);
      sKeys.put("layout/post_comment_rv_item_0", la.xinghui.hailuo.R.layout.post_comment_rv_item);
      sKeys.put("layout/post_detail_header_view_0", la.xinghui.hailuo.R.layout.post_detail_header_view);
      sKeys.put("layout/post_detail_question_header_0", la.xinghui.hailuo.R.layout.post_detail_question_header);
      sKeys.put("layout/question_list_item_0", la.xinghui.hailuo.R.layout.question_list_item);
      sKeys.put("layout/scholar_answer_result_header_0", la.xinghui.hailuo.R.layout.scholar_answer_result_header);
      sKeys.put("layout/scholar_detail_header_0", la.xinghui.hailuo.R.layout.scholar_detail_header);
      sKeys.put("layout/scholar_exam_result_item_0", la.xinghui.hailuo.R.layout.scholar_exam_result_item);
      sKeys.put("layout/scholar_in_progress_view_0", la.xinghui.hailuo.R.layout.scholar_in_progress_view);
      sKeys.put("layout/scholar_ship_item_0", la.xinghui.hailuo.R.layout.scholar_ship_item);
      sKeys.put("layout/scholar_withdraw_view_0", la.xinghui.hailuo.R.layout.scholar_withdraw_view);
      sKeys.put("layout/topic_aggregate_item_0", la.xinghui.hailuo.R.layout.topic_aggregate_item);
      sKeys.put("layout/topic_aggregation_header_0", la.xinghui.hailuo.R.layout.topic_aggregation_header);
      sKeys.put("layout/topic_header_view_0", la.xinghui.hailuo.R.layout.topic_header_view);
      sKeys.put("layout/topic_post_detail_header_0", la.xinghui.hailuo.R.layout.topic_post_detail_header);
      sKeys.put("layout/topic_reply_item_0", la.xinghui.hailuo.R.layout.topic_reply_item);
      sKeys.put("layout/topic_rv_item_0", la.xinghui.hailuo.R.layout.topic_rv_item);
      sKeys.put("layout/topic_vote_item_0", la.xinghui.hailuo.R.layout.topic_vote_item);
      // Last of the 93 entries; its key is the tag tested in the LAYOUT_USERJOINLECTUREITEM case,
      // which completes the round trip for local id 93.
      sKeys.put("layout/user_join_lecture_item_0", la.xinghui.hailuo.R.layout.user_join_lecture_item);
    }
  }
}
