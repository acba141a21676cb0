/*
 * Extends a question with its album title and a click handler that sends a deep-link intent for
 * the album's questions, keyed by albumId.
 */
package la.xinghui.hailuo.entity.ui.album.question;

import android.view.View;

import com.avoscloud.leanchatlib.utils.SysUtils;

public class AlbumQuestionDetailView extends AlbumQuestionListView {
	public String albumTitle;

	public void goToAlbumQuestions(View view) {
		String url = String.format("example://app.example/album_question?albumId=%s", albumId);
		SysUtils.sendUrlIntent(view.getContext(), url);
	}
}
