/*
 * An album answer extended with a sub flag and the owning album id.
 */
package la.xinghui.hailuo.entity.ui.album.question;

public class AlbumAnswerDetailView extends AlbumAnswerView {
	public boolean isSub = false;
	public String albumId;
}
