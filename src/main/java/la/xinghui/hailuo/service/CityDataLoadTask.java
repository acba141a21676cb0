/*
 * Loads the bundled city list off the main thread. The constructor builds a loading dialog that
 * onPreExecute shows. doInBackground parses the raw citys JSON resource into a CityData holder,
 * and onPostExecute dismisses the dialog and either hands the holder to the listener or shows a
 * toast. The outcome travels through the result field, not the Boolean return value, which
 * onPostExecute ignores.
 */
package la.xinghui.hailuo.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obleto.imageselector.view.LoadingDialog2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.CityDataBean;

public class CityDataLoadTask extends AsyncTask<Integer, Integer, Boolean> {
    private Context context;
    private LoadingDialog2 loadingDialog;
    private CityData result;
    private OnCitiesLoadedListener callback;

    public CityDataLoadTask(Context context, OnCitiesLoadedListener callback) {
        this.context = context;
        this.callback = callback;
        loadingDialog = new LoadingDialog2(this.context, "");
    }

    @Override
    protected void onPreExecute() {
        loadingDialog.show();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        loadingDialog.dismiss();
        if (result != null) {
            callback.onCitiesLoaded(result);
        } else {
            ToastUtils.showToast(context, "");
        }
    }

    @Override
    protected Boolean doInBackground(Integer... integers) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(R.raw.citys);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            String jsonStr = new String(bytes, "UTF-8");
            Gson gson = new Gson();
            ArrayList<CityDataBean> res = gson.fromJson(jsonStr, new TypeToken<ArrayList<CityDataBean>>() {
            }.getType());
            // An empty array leaves result null, so onPostExecute shows the toast even though true
            // is returned.
            if (!res.isEmpty()) {
                result = new CityData();
                result.cities = res;
                // Filled in the same order as cities, so index i of childCitiesByCity holds the
                // children of cities[i].
                result.childCitiesByCity = new ArrayList<>();
                for (CityDataBean city : res) {
                    result.childCitiesByCity.add(city.children);
                }
            }
            return true;
        } catch (Exception e) {
            // A read or parse failure also leaves result null, so it ends on the toast path.
            Log.d("StepOne", e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    public interface OnCitiesLoadedListener {
        void onCitiesLoaded(CityData result);
    }

    public static class CityData {
        public ArrayList<CityDataBean> cities;
        public ArrayList<ArrayList<CityDataBean>> childCitiesByCity;
    }
}
