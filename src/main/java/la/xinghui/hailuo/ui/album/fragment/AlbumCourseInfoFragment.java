/*
 * Shows a list of rich content items as a vertical RecyclerView, or a no-data text when the list
 * is missing or empty. newInstance puts the list into the arguments Bundle. onCreateView inflates
 * the layout, binds the two view fields and reads the list back into cells. onActivityCreated,
 * which runs later, sets up the list and turns each item into a cell object. Loading must happen
 * in onCreateView, because onActivityCreated reads cells.
 */
package la.xinghui.hailuo.ui.album.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.rv.RVBaseAdapter;
import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVSimpleAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.album.RichCellView;
import la.xinghui.hailuo.ui.album.fragment.cell.PictureCell;
import la.xinghui.hailuo.ui.album.fragment.cell.RichTextCell;
import la.xinghui.hailuo.ui.base.BaseFragment;

public class AlbumCourseInfoFragment extends BaseFragment {
	@BindView(R.id.info_rv)
	RecyclerView infoRv;
	@BindView(R.id.no_data_tv)
	TextView noDataTv;
	private List<RichCellView> cells;

	/**
	 * Reads the same key that newInstance writes, so the fragment is expected to be created
	 * through newInstance.
	 */
	private void loadArguments() {
		cells = getArguments().getParcelableArrayList("COURSE_CONTENT_KEY");
	}

	/**
	 * The list goes into the arguments Bundle rather than a field, so Android can restore it when
	 * it recreates the fragment.
	 */
	public static AlbumCourseInfoFragment newInstance(ArrayList<RichCellView> cells) {
		AlbumCourseInfoFragment fragment = new AlbumCourseInfoFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelableArrayList("COURSE_CONTENT_KEY", cells);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		infoRv.setLayoutManager(new LinearLayoutManager(activity));
		infoRv.setNestedScrollingEnabled(false);
		// Adds a 12dp divider between rows.
		infoRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).size(PixelUtils.dp2px(12))
				.colorResId(R.color.X5).build());
		// A null list covers a Bundle that lacks the key.
		if (cells == null || cells.isEmpty()) {
			noDataTv.setVisibility(View.VISIBLE);
		} else {
			noDataTv.setVisibility(View.GONE);
			List<RVBaseCell> holders = new ArrayList<>();
			// Items of type 1 become text rows and items of type 2 become picture rows. Any other
			// type is dropped, so types [1, 3, 2] give two rows. A list of only unknown types
			// gives an empty adapter while the no-data text stays hidden.
			for (RichCellView cell : cells) {
				if (cell.type == 1) {
					holders.add(new RichTextCell(activity, cell));
				} else if (cell.type == 2){
					holders.add(new PictureCell(activity, cell));
				}
			}
			// Each cell creates and binds its own view, so a plain adapter is enough.
			RVBaseAdapter adapter = new RVSimpleAdapter<>();
			adapter.addAll(holders);
			infoRv.setAdapter(adapter);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.course_info_fragment, container, false);
		// The returned Unbinder is kept in the inherited field so the bindings can be released
		// later.
		unbinder = ButterKnife.bind(this, view);
		// This must run here, before onActivityCreated uses cells.
		loadArguments();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
