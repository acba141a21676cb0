/*
 * Declares endpoints that upload stats records, one at a time or in a batch, and that fetch system
 * settings. SysSettingsResponse groups the nested config blocks: stats periods, splash items, the
 * integral link, LeanCloud URLs and general text. SysConfig supplies fallback text when the counts
 * are missing. SplashItem extends DownloadItem and is identified by splashId alone.
 */
package la.xinghui.hailuo.api.service;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.DownloadItem;
import la.xinghui.hailuo.stats.StatsDataObject;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface StatsService {
    @POST("stats/collect")
    Observable<ResponseBody> collect(@Body StatsDataObject obj);

    /**
     * The whole list is serialized as one request body rather than sent as separate collect calls.
     */
    @POST("stats/collect/batch")
    Observable<ResponseBody> batchCollect(@Body List<StatsDataObject> objs);

    @GET("settings/sys")
    Observable<SysSettingsResponse> getSysConfig();
    class SysSettingsResponse{
        public StatsConfig statsConfig;
        /**
         * Starts with a built-in escaped text, which stays unless a parsed value replaces it.
         */
        public String etiquette = "\u6b22\u8fce\u6765\u5230\u6668\u5149\u3002\u8bf7\u52ff\u53d1\u5e03\u8fdd\u6cd5\u3001\u8fdd\u89c4\u3001\u4f4e\u4fd7\u7b49\u4e0d\u826f\u4fe1\u606f\uff0c\u8fdd\u89c4\u8005\u8d26\u53f7\u5c06\u88ab\u5c01\u7981\u3002\u5982\u679c\u60a8\u8ba4\u53ef\u8bb2\u5e08\u7684\u5206\u4eab\uff0c\u8bf7\u4e3aTA\u70b9\u8d5e\uff01";
        public SplashConfig splashConfig;
        public IntegralConfig integralConfig;
        public LeanCloudConfig leanCloudConfig;
        public SysConfig sysConfig;
    }

    class SysConfig {
        public String lectureCountDesc;
        public String userCountDesc;
        public String privacyContent;
        public String recommendTabText;

        /**
         * TextUtils.isEmpty is true for both null and "", so either gives "1000+"; any other
         * value, such as "2000", is returned unchanged. fetchUserCountDesc does the same with
         * "40000+".
         */
        public String fetchLectureCountDesc() {
            return TextUtils.isEmpty(lectureCountDesc) ? "1000+" : lectureCountDesc;
        }

        public String fetchUserCountDesc() {
            return TextUtils.isEmpty(userCountDesc) ? "40000+" : userCountDesc;
        }
    }

    class StatsConfig {
        /**
         * These are boxed types, so each stays null when unset instead of reading as 0.
         */
        public Long count;
        public Integer liveMinsPeriod;
        public Integer playbackMinsPeriod;
    }

    class SplashConfig {
        /**
         * Starts as an empty list rather than null.
         */
        public List<SplashItem> list = new ArrayList<>();
    }

    class IntegralConfig {
        public String link;
        public boolean show = false;
    }

    class SplashItem extends DownloadItem {
        public String splashId;
        public long start;
        public long end;
        public String poster;
        public String actionUrl;
        public boolean ignored;

        /**
         * Equality depends only on splashId and ignores the start and end times, poster,
         * actionUrl, ignored and any DownloadItem state. Comparing getClass keeps subclasses
         * unequal. Because splashId is dereferenced, it must be non-null on this instance.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SplashItem that = (SplashItem) o;
            return splashId.equals(that.splashId);
        }

        @Override
        public int hashCode() {
            return splashId.hashCode();
        }

    }

    class LeanCloudConfig {
        public String apiUrl;
        public String rtmUrl;
    }

}
