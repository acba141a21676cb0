/*
 * Shows the question-and-answer list for one lecture and keeps it current. The lecture id comes
 * from the activity's query parameters. onCreate binds views, registers for EventBus events and,
 * when a lecture id is present, calls onRetry, which sets the loading layout to status 4 and
 * starts fetchComments; pull-to-refresh reuses the same fetch. The REST response feeds host ids,
 * speakers and the question list into QuestionRoomItemAdapter, which is wrapped in a header/footer
 * adapter. Reply events that arrive later are matched to a question by id and merged into its
 * answers without refetching.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.ReplyQuestionMessageEvent;
import la.xinghui.hailuo.entity.model.LectureQAView;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.SingletonAudioControl;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LectureQAListActivity extends BaseActivity {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;

    @BindView(R.id.data_rv)
	RecyclerView dataRv;

	@BindView(R.id.ptr_frame)
	PtrClassicFrameLayout ptrFrame;

	@BindView(R.id.loading_layout)
	LoadingLayout loadingLayout;

    private String lectureId;

	/**
	 * Wraps questionAdapter to add header/footer rows; the divider size and colour providers ask
	 * it which positions are footers.
	 */
	private RecyclerAdapterWithHF wrapAdapter;

	private QuestionRoomItemAdapter questionAdapter;

	private void setupRecyclerView() {
		dataRv.setLayoutManager(new LinearLayoutManager(context));
		// Divider size and colour are chosen per position, so footer rows get a zero-height white
		// divider while question rows use the standard divider height and line colour.
		dataRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).sizeProvider(this::getDividerSize).margin(PixelUtils.dp2px(45.0F), PixelUtils.dp2px(15.0F)).colorProvider(this::getDividerColor).build());
		questionAdapter = new QuestionRoomItemAdapter(context, null, true);
		wrapAdapter = new RecyclerAdapterWithHF(questionAdapter);
		dataRv.setAdapter(wrapAdapter);
		questionAdapter.setOnItemClickListener(this::onItemClick);

		ptrFrame.disableWhenHorizontalMove(true);
		ptrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull-to-refresh runs the same fetch as onRetry but leaves the loading layout
				// status unchanged.
				fetchComments();
			}
		});
	}

    private void initViews() {
        headerLayout.showBackButton();
        headerLayout.setTitle("课堂问答");
		loadingLayout.setOnReloadListener(this::onReloadClick);
		setupRecyclerView();
    }

	private int getDividerSize(int position, RecyclerView parent) {
		// wrapAdapter stays null until setupRecyclerView assigns it, so this check keeps an early
		// call from failing.
		if (wrapAdapter!=null && wrapAdapter.isFooter(position)) {
			return 0;
		}
		return this.getResources().getDimensionPixelSize(R.dimen.message_list_divider_height);
	}

	private int getDividerColor(int position, RecyclerView parent) {
		if (wrapAdapter!=null && wrapAdapter.isFooter(position)) {
			return this.getResources().getColor(R.color.white);
		}
		return this.getResources().getColor(R.color.app_line_color);
	}

    /**
     * Opens the detail screen through an app URL built from the question id, then records a view
     * event with the lecture and question ids.
     */
    private void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        LectureQAView item = questionAdapter.getItem(position);
        SysUtils.sendUrlIntent(context, String.format("demo://app.example/lecture_qa_detail?qaId=%s", item.questionId));
        StatsManager.getInstance().onViewLectureQAEvent(item.lectureId, item.questionId);
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    private void onCommentsLoaded(LectureService.GetLectureQAListResponse response) throws Exception {
        // refreshComplete comes first so the pull header closes even when the load came from
        // onRetry. The activity's disposables are handed to the adapter so its subscriptions join
        // the same collection. Host ids and speakers are set before the list.
        ptrFrame.refreshComplete();
        questionAdapter.setDisposables(disposables);
        questionAdapter.setHostUserIds(response.hostIds());
        questionAdapter.setSpeakers(response.speakers);
        questionAdapter.setData(response.list);
        // Status 0 replaces the status 4 that onRetry set.
        loadingLayout.setStatus(0);
		ptrFrame.setLoadMoreEnable(true);
		ptrFrame.loadMoreComplete(false);
    }

	private void onCommentsError(Throwable throwable) throws Exception {
		ptrFrame.refreshComplete();
		// Only a load started by onRetry leaves status 4, so only that case switches to status 2;
		// a failed pull-to-refresh over an already loaded list keeps status 0.
		if (loadingLayout.getStatus() == 4) {
			loadingLayout.setStatus(2);
		}
	}

	/**
	 * The questionId message attribute names the question a reply belongs to. The reply is dropped
	 * when the attributes are missing, the questionId is missing, or no row matches.
	 */
	private void onReplyReceived(AVIMTypedMessage message, UserSummary sender) {
		Map<String, Object> msgAttrs = MessageHelper.getMsgAttrs(message);
		if (msgAttrs != null) {
			String questionId = ((String) msgAttrs.get("questionId"));
			if (questionId != null) {
				int index = findQuestionPosition(questionId);
				if (index != -1) {
					addAnswer(message, index, sender);
				}
			}
		}
	}

	private void fetchComments() {
		// The subscription is added to disposables so it can be cleared together with the
		// activity's other subscriptions.
		Disposable disposable = RestClient.getInstance().getLectureService().fetchCommentList(lectureId, 0L).compose(RxUtils.io_main()).subscribe(this::onCommentsLoaded, this::onCommentsError);
		disposables.add(disposable);
	}

	/**
	 * Builds a MsgRecordView from the live message. The HashMap copy of the attributes relies on
	 * onReplyReceived having already checked that they are not null.
	 */
	private void addAnswer(AVIMTypedMessage message, int position, UserSummary sender) {
		MsgRecordView record = new MsgRecordView();
		record.avimTypedMessage = message;
		record.convId = message.getConversationId();
		record.msgAttrs = new HashMap<>(MessageHelper.getMsgAttrs(message));
		record.content = JSON.parseObject(message.getContent());
		record.msgId = message.getMessageId();
		record.timestamp = message.getTimestamp();
		record.messageStatus = message.getMessageStatus();
		record.sender = sender;
		// When no sender summary came with the event, a stub holding only the sender's user id
		// from the message is used.
		if (record.sender == null) {
			record.sender = new UserSummary();
			record.sender.userId = message.getFrom();
		}
		// indexOf compares with MsgRecordView.equals, so a record equal to one already listed
		// replaces it in place and any other record is appended; only that question's row is then
		// redrawn.
		int idx = questionAdapter.getItem(position).answers.indexOf(record);
		if (idx == -1) {
			questionAdapter.getItem(position).answers.add(record);
		} else {
			questionAdapter.getItem(position).answers.set(idx, record);
		}
		questionAdapter.notifyItemChanged(position);
	}

	/**
	 * A linear scan that returns the first row whose questionId matches. It returns -1 for a null
	 * id, a null adapter or no match; for example, with ids [q1, q2], looking up q2 gives 1.
	 */
	private int findQuestionPosition(String questionId) {
		if (questionId==null)
			return  -1;
		if (questionAdapter!=null) {
			for (int i = 0; i < questionAdapter.getItemCount(); i++) {
				if (questionId.equals(questionAdapter.getItem(i).questionId)) {
					return i;
				}
			}
		}
		return  -1;
	}

    private void initData() {
		initViews();
        // Without a lecture id, the views are set up but nothing is fetched.
        if (lectureId!=null) {
            onRetry();
        }
    }

    private void readIntentArgs() {
        if (getIntent()!=null) {
            // lectureId is read from queryParams only when an intent exists; otherwise it stays
            // null.
            lectureId = queryParams.get("lectureId");
        }
    }

	@Override
	protected void onRetry() {
		// Status 4 is what onCommentsError checks to tell a first or retried load apart from a
		// pull-to-refresh.
		loadingLayout.setStatus(4);
		fetchComments();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StatusBarUtils.setTranslucentStatus(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_comment_room_layout);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		// ButterKnife.bind must run before initData touches the views, and readIntentArgs must run
		// before initData, which needs lectureId to start the first load.
		readIntentArgs();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any audio playing through the shared audio controller, and unregisters so that no
		// more reply events reach the destroyed activity.
		SingletonAudioControl.getInstance().stopAudio();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onReceiveNewReplyEvent(ReplyQuestionMessageEvent event) {
		onReplyReceived(event.message, event.sender);
    }

}
