package la.xinghui.hailuo.ui.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.CityDataBean;

/**
 * Area picker dropping down under its anchor: provinces on the left, the places of the chosen
 * province on the right, as CityDataLoader builds them (the first group, with an empty name,
 * stands for the whole country and is shown and reported as "全国"). Picking a place closes the
 * window and reports the place's name.
 */
public class CityPopupWindow {
    private static final String WHOLE_COUNTRY = "全国";

    public interface OnCitySelectedListener {
        void onCitySelected(String city);
    }

    private PopupWindow popupWindow;
    private final List<CityDataBean> provinces;
    private final ListView provinceList;
    private final ListView cityList;
    private final NameAdapter provinceAdapter;
    private final NameAdapter cityAdapter;

    public CityPopupWindow(Context context, List<CityDataBean> provinces, OnCitySelectedListener listener) {
        this.provinces = provinces == null ? new ArrayList<>() : provinces;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);

        provinceList = new ListView(context);
        provinceList.setBackgroundColor(Color.parseColor("#F5F5F5"));
        provinceList.setDivider(null);
        provinceAdapter = new NameAdapter(context, true);
        provinceList.setAdapter(provinceAdapter);
        content.addView(provinceList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));

        cityList = new ListView(context);
        cityList.setDivider(null);
        cityAdapter = new NameAdapter(context, false);
        cityList.setAdapter(cityAdapter);
        content.addView(cityList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));

        provinceList.setOnItemClickListener((parent, view, position, id) -> selectProvince(position));
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            String name = displayName(cityAdapter.getItem(position));
            popupWindow.dismiss();
            if (listener != null) {
                listener.onCitySelected(name);
            }
        });

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(context) / 2, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        selectProvince(0);
    }

    private static String displayName(CityDataBean bean) {
        return bean == null || TextUtils.isEmpty(bean.name) ? WHOLE_COUNTRY : bean.name;
    }

    private void selectProvince(int position) {
        provinceAdapter.setItems(provinces, position);
        List<CityDataBean> cities = position < provinces.size() && provinces.get(position).children != null
                ? provinces.get(position).children : new ArrayList<>();
        cityAdapter.setItems(cities, -1);
        cityList.setSelection(0);
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Back to the first province with both lists at the top, as when the window was made.
     */
    public void reset() {
        selectProvince(0);
        provinceList.setSelection(0);
    }

    private static class NameAdapter extends BaseAdapter {
        private final Context context;
        private final boolean leftColumn;
        private List<CityDataBean> items = new ArrayList<>();
        private int selected = -1;

        NameAdapter(Context context, boolean leftColumn) {
            this.context = context;
            this.leftColumn = leftColumn;
        }

        void setItems(List<CityDataBean> items, int selected) {
            this.items = items;
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CityDataBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            textView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(44)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(PixelUtils.dp2px(16), 0, PixelUtils.dp2px(16), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(displayName(getItem(position)));
            boolean isSelected = position == selected;
            textView.setTextColor(Color.parseColor(isSelected ? "#F8A700" : "#333333"));
            if (leftColumn) {
                textView.setBackgroundColor(isSelected ? Color.WHITE : Color.TRANSPARENT);
            }
            return textView;
        }
    }
}
