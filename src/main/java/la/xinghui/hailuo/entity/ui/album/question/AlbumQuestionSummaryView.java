/*
 * Base question bean holding the id, album, author, count and date, and exposing the question text
 * and count as observable properties.
 */
package la.xinghui.hailuo.entity.ui.album.question;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.io.Serializable;

import la.xinghui.hailuo.entity.ui.topic.AuthorView;

public class AlbumQuestionSummaryView extends BaseObservable implements Serializable {
	public String questionId;
	public String albumId;
	public int count;
	public long date;
	public boolean good = false;// 是否是好评
	public AuthorView author;
	public String question;

	// question
	@Bindable
	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
		notifyPropertyChanged(41);
	}

	// count
	@Bindable
	public int getCount() {
		return count;
	}

	/**
	 * Assigning the public fields directly skips notification, so use these setters when bound
	 * views must refresh.
	 */
	public void setCount(int count) {
		this.count = count;
		notifyPropertyChanged(18);
	}
}
