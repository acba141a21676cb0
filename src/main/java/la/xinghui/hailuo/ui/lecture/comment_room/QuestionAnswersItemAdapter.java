/*
 * Adapter for the answers under one question. Each MessageItem's message chooses a text, image or
 * audio holder, and binding hands the holder this adapter along with the whole list. The holders
 * pull shared state back through the getters: listeners, the message agent, the layout manager,
 * and role labels worked out from host ids and speakers. The compact and readOnly flags are passed
 * to holders when they are created.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.MessageAgent;

import java.util.List;

import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.lecture.comment_room.viewholder.BaseAnswerItemHolder;
import la.xinghui.hailuo.ui.lecture.comment_room.viewholder.CommentImageHolder;
import la.xinghui.hailuo.ui.lecture.comment_room.viewholder.CommentItemAudioHolder;
import la.xinghui.hailuo.ui.lecture.comment_room.viewholder.CommentItemTextHolder;
import la.xinghui.hailuo.ui.lecture.comment_room.model.MessageItem;

public class QuestionAnswersItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context context;
	private List<MessageItem> items;
	private final LinearLayoutManager layoutManager;
	public boolean compact = false;
	public boolean readOnly;
	private MessageAgent messageAgent;
	private ItemClickListener itemClickListener;
	private ItemLongClickListener itemLongClickListener;
	private List<SimpleUserView> speakers;
	/**
	 * The owner sets host ids and speakers. Either may stay null, in which case the role checks
	 * simply find nothing.
	 */
	private List<String> hostUserIds;

	/**
	 * This constructor leaves compact false.
	 */
	public QuestionAnswersItemAdapter(Context context, LinearLayoutManager layoutManager, List<MessageItem> items) {
		this.context = context;
		this.items = items;
		this.layoutManager = layoutManager;
		compact = false;
	}
	public QuestionAnswersItemAdapter(Context context, LinearLayoutManager layoutManager, List<MessageItem> items, boolean compact) {
		this.context = context;
		this.items = items;
		this.layoutManager = layoutManager;
		this.compact = compact;
	}

	// 101 text (also the fallback), 102 image (-2), 103 audio (-3)
	private int resolveViewType(int position) {
		// The text type is used unless content is non-null and the message type is -3 or -2. For
		// example, type -3 with content gives 103, but type -3 with null content gives 101.
		int i = 101;
		MsgRecordView item = items.get(position).message;
		JSONObject content = item.content;
		if (content!=null) {
			switch (item.getMsgType()) {
				case -3:
					i = 103;
					break;
				case -2:
					i = 102;
					break;
			}
		}
		return i;
	}

	/**
	 * Returns null only when no list has been set; otherwise an out-of-range position throws from
	 * List.get.
	 */
	public MessageItem getItem(int position) {
		MessageItem item = null;
		if (items!=null)
			item = items.get(position);
		return item;
	}

	public MessageAgent getMessageAgent() {
		return messageAgent;
	}

	public ItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public ItemLongClickListener getItemLongClickListener() {
		return itemLongClickListener;
	}

	/**
	 * Host ids are checked first, so a user in both lists gets the speaker_hint string. A user
	 * found only among speakers gets assistant_hint, and anyone else gets an empty string. tag
	 * must not be null.
	 */
	public String getRoleLabel(UserSummary tag) {
		if (hostUserIds!=null && hostUserIds.contains(tag.userId))
			return context.getResources().getString(R.string.lecture_question_speaker_hint);
		if (getTargetSpeaker(tag.userId) != null) {
			return context.getResources().getString(R.string.lecture_question_assistant_hint);
		}
		return "";
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return resolveViewType(position);
	}

	public List<MessageItem> getItems() {
		return items;
	}

	public LinearLayoutManager getLayoutManager() {
		return layoutManager;
	}

	/**
	 * A linear search that returns the first speaker with that id. Every speaker must have a
	 * non-null userId; null is returned when no speakers are set or none match.
	 */
	public SimpleUserView getTargetSpeaker(String userId) {
		if (speakers == null) {
			return null;
		}
		for (SimpleUserView su: speakers) {
			if (su.userId.equals(userId)) {
				return su;
			}
		}
		return null;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every holder made in onCreateViewHolder is a BaseAnswerItemHolder, so the cast holds.
		// The holder receives this adapter before its data and gets the whole list with the
		// position rather than a single item.
		BaseAnswerItemHolder commentViewHolder = (BaseAnswerItemHolder) holder;
		commentViewHolder.setAnswerAdapter(this);
		commentViewHolder.bindData(getItems(), position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		BaseAnswerItemHolder answerItemHolder;
		switch (position) {
			case 101:
				answerItemHolder = new CommentItemTextHolder(context, parent);
				break;
			case 102:
				answerItemHolder = new CommentImageHolder(context, parent);
				break;
			case 103:
				answerItemHolder = new CommentItemAudioHolder(context, parent);
				break;
			default:
				answerItemHolder = new CommentItemTextHolder(context, parent);
				break;
		}
		// compact and readOnly are passed to the holder here, at creation, so a later setReadOnly
		// call does not reach holders already created through this path.
		answerItemHolder.setHost(compact);
		answerItemHolder.setHighlighted(readOnly);
		answerItemHolder.reset();
		return answerItemHolder;
	}

	/**
	 * Replaces the list reference and redraws every row, with no diffing.
	 */
	public void setData(List<MessageItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public void setHostUserIds(List<String> hostUserIds) {
		this.hostUserIds = hostUserIds;
	}

	public void setMessageAgent(MessageAgent messageAgent) {
		this.messageAgent = messageAgent;
	}

	public void setSpeakers(List<SimpleUserView> speakers) {
		this.speakers = speakers;
	}

	/**
	 * Both listener interfaces take no arguments; holders fetch them through the getters.
	 */
	public interface ItemClickListener {
		void onItemClick();
	}

	public interface ItemLongClickListener {
		void onItemLongClick();
	}
}
