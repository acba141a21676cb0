/*
 * Adds the answer list to a question summary, with mutators that change the list and notify bound
 * views under one id.
 */
package la.xinghui.hailuo.entity.ui.album.question;

import androidx.databinding.Bindable;

import java.io.Serializable;
import java.util.List;

public class AlbumQuestionListView extends AlbumQuestionSummaryView implements Serializable {
	public List<AlbumAnswerView> answers;
	/**
	 * Transient and initialized inline, so after Java deserialization it comes back false rather
	 * than true.
	 */
	public transient boolean showAnswerBtn = true;// 用以控制隐藏回答按钮
	public boolean isAuthor;

	// answers
	@Bindable
	public List<AlbumAnswerView> getAnswers() {
		return answers;
	}

	public void setAnswers(List<AlbumAnswerView> answers) {
		this.answers = answers;
		notifyPropertyChanged(6);
	}

	/**
	 * All answer mutators assume answers is non-null and throw on out-of-range positions.
	 */
	public void addAnswer(AlbumAnswerView entity) {
		answers.add(entity);
		notifyPropertyChanged(6);
	}

	public void addAnswer(int pos, AlbumAnswerView entity) {
		answers.add(pos, entity);
		notifyPropertyChanged(6);
	}

	public void removeAnswer(int pos) {
		answers.remove(pos);
		notifyPropertyChanged(6);
	}

	public void removeAnswer(AlbumAnswerView bean) {
		answers.remove(bean);
		notifyPropertyChanged(6);
	}

	public void replaceAnswer(int pos, AlbumAnswerView bean) {
		answers.set(pos, bean);
		notifyPropertyChanged(6);
	}
}
