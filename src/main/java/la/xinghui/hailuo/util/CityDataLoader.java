/*
 * Builds the city picker's data: loadCityList reads a bundled JSON resource of areas and their
 * children, flattens it into an ordered map of province name to city names, and buildCityList
 * turns that map back into groups headed by a blank placeholder. syncUserData separately refreshes
 * the logged-in user's account and card detail from the server and stores them locally, ignoring
 * any failure.
 */
package la.xinghui.hailuo.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;
import la.xinghui.hailuo.entity.ui.CityDataBean;
import la.xinghui.repository.repo.ContactListRepository;
import la.xinghui.repository.repo.VCardExtraInfoRepository;

public class CityDataLoader {
    /**
     * The result always starts with a placeholder group named "" holding one child named "", and
     * each province follows in map iteration order with its own name as the first child before its
     * cities. Example: {"A": ["x", "y"]} yields [("", [""]), ("A", ["A", "x", "y"])]. A null map
     * yields only the placeholder, and a province with a null list gets only its self child.
     */
    private static List<CityDataBean> buildCityList(Map<String, List<String>> provinces) {
        List<CityDataBean> groups = new ArrayList<>();
        CityDataBean holder = new CityDataBean();
        CityDataBean child = new CityDataBean();
        holder.name = "";
        holder.children = new ArrayList<>();
        holder.children.add(child);
        child.name = "";
        groups.add(holder);
        if (provinces == null) {
            return groups;
        }
        for (Map.Entry<String, List<String>> province : provinces.entrySet()) {
            CityDataBean area = new CityDataBean();
            area.name = province.getKey();
            area.children = new ArrayList<>();

            CityDataBean selfChild = new CityDataBean();
            selfChild.name = province.getKey() + "";
            area.children.add(selfChild);

            if (province.getValue() != null) {
                for (String city : province.getValue()) {
                    CityDataBean cityBean = new CityDataBean();
                    cityBean.name = city;
                    area.children.add(cityBean);
                }
            }

            groups.add(area);
        }
        return groups;
    }

    public static Observable<List<CityDataBean>> loadCityList(final Context context) {
        // The resource is read only when the Observable is subscribed, and an exception thrown
        // inside this lambda reaches the subscriber's onError instead of propagating to the
        // caller.
        return Observable.create(emitter -> {
            InputStream inputStream = context.getResources().openRawResource(R.raw.citys);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String result = new String(buffer, "UTF-8");
            // raw/citys holds a list of {value, name, children}: read as province name -> city names.
            List<CityDataBean> areas = new Gson().fromJson(result, new TypeToken<List<CityDataBean>>() {
            }.getType());
            // LinkedHashMap keeps provinces in file order; a repeated province name replaces the
            // earlier city list but keeps its first position.
            LinkedHashMap<String, List<String>> provinces = new LinkedHashMap<>();
            for (CityDataBean area : areas) {
                List<String> cities = new ArrayList<>();
                for (CityDataBean city : area.children) cities.add(city.name);
                provinces.put(area.name, cities);
            }
            emitter.onNext(buildCityList(provinces));
            emitter.onComplete();
        });
    }

    @SuppressLint("CheckResult")
    public static void syncUserData(final Context context) {
        // These are two independent requests with no ordering between them. Each stores its result
        // in doOnNext before the subscriber sees it, and both subscribers discard results and
        // errors, so a failed sync leaves stored data unchanged.
        RestClient.getInstance().getLoginService().getLoginUserSummary()
                .doOnNext(userSummaryResponse -> UserSessionHelper.saveUserAccount(context, userSummaryResponse.detail))
                .compose(RxUtils.io_main())
                .subscribe(userSummaryResponse -> {
                }, throwable -> {});

        ContactListRepository contactListRepository = new ContactListRepository();
        VCardExtraInfoRepository extraInfoRepository = new VCardExtraInfoRepository();
        RestClient.getInstance().getCardRecService().viewDetailInfo(AppHelper.getCurrentUserId())
                .doOnNext((GetVCardDetailResponse response) -> AppHelper.saveVCardDetail(response, contactListRepository, extraInfoRepository))
                .compose(RxUtils.io_main())
                .subscribe((rsp) -> {
                }, (err) -> {
                });
    }

}
