/*
 * Binds AlbumCourseInfoFragment's list and no-data fields to views by ID, and clears them again on
 * unbind. ButterKnife matches this class to the fragment by its name suffix.
 */
package la.xinghui.hailuo.ui.album.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class AlbumCourseInfoFragment_ViewBinding implements Unbinder {
	private AlbumCourseInfoFragment target;

	@UiThread
	public AlbumCourseInfoFragment_ViewBinding(AlbumCourseInfoFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the ID is missing or the view has the wrong type. The
		// quoted field name is used in that error.
		target.infoRv = Utils.findRequiredViewAsType(source, R.id.info_rv, "field 'infoRv'", RecyclerView.class);
		target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AlbumCourseInfoFragment target = this.target;
		// unbind works only once; a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.infoRv = null;
		target.noDataTv = null;
	}
}
