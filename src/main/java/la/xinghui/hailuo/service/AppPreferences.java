/*
 * Wraps Android SharedPreferences for the app. Each instance binds one preference file and one
 * shared Editor, and every setter writes through that editor with apply(), so writes are queued
 * asynchronously rather than committed before returning. There are two kinds of file: the default
 * file holds the logged-in user's id, token, role and general settings, and a per-user file named
 * by that user id is reached through ofCurrentUser. The recent-search list lives in the per-user
 * file as one ';'-joined string, kept most-recent-first and capped at ten entries. Structured
 * values are stored as JSON text, with Gson for channel lists and fastjson for privacy and system
 * config.
 */
package la.xinghui.hailuo.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.signature.Base64Decoder;
import com.avos.avoscloud.signature.Base64Encoder;
import com.avoscloud.leanchatlib.utils.GsonUtil;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import la.xinghui.hailuo.api.service.StatsService;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserPrivacyView;
import la.xinghui.hailuo.filedownload.function.AudioUrlUtils;

//偏好设置管理.
public class AppPreferences {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        this.context = context;
        // The default file is named after the package plus "_preferences" and opened in
        // multi-process mode; this is the file createDefault returns.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    public AppPreferences(Context context,String user) {
        this.context = context;
        // The given name is used directly as the file name; ofCurrentUser passes the stored user
        // id, so each account gets its own file.
        prefs = context.getSharedPreferences(user, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void saveNotifyChannels(List<String> channels) {
        Gson gson = new Gson();
        String channelsJson = gson.toJson(channels);
        editor.putString("NOTIFY_CHANNELS", channelsJson).apply();
    }

    public io.reactivex.Observable<List<String>> getNotifyChannelsObservable() {
        String channelsStr = prefs.getString("NOTIFY_CHANNELS", null);
        if (channelsStr == null) {
            // When nothing is saved yet, this gives an observable that completes without emitting,
            // so subscribers that flatten the list do no work.
            return io.reactivex.Observable.empty();
        } else {
            List<String> channels = new GsonUtil.Factory<String>().deserialize(channelsStr, String.class);
            return RxUtils.just(channels);
        }
    }

    public String getMyUploadCardImgUrl() {
        return prefs.getString("MY_UPLOAD_CARD_IMG_URL", "");
    }

    public UserAccount.CardStatus getMyCardUploadStatus() {
        String cardUploadStatusStr = getStringOrNull("MY_CARD_UPLOAD_STATUS");
        // A missing value maps to Empty; stored text must be an exact CardStatus constant name, or
        // valueOf throws IllegalArgumentException.
        return cardUploadStatusStr == null ? UserAccount.CardStatus.Empty : UserAccount.CardStatus.valueOf(cardUploadStatusStr);
    }

    public void setMyUploadCardImgUrl(String imgUrl) {
        editor.putString("MY_UPLOAD_CARD_IMG_URL", imgUrl).apply();
    }

    public void putEncryptedString(String key, String value) {
        if (value == null) {
            // Passing null to putString removes the key, so getDecryptedString then returns null
            // without calling crypt.
            putString(key, null);
        } else {
            putString(key, AudioUrlUtils.crypt(value, ""));
        }
    }

    public String getDecryptedString(String key) {
        String value = getStringOrNull(key);
        return value == null ? null : AudioUrlUtils.crypt(value, "");
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean isOnlyDownloadInWifi() {
        return prefs.getBoolean("IS_ONLY_DOWNLOAD_IN_WIFI", true);
    }

    public void setOnlyDownloadInWifi(boolean value) {
        editor.putBoolean("IS_ONLY_DOWNLOAD_IN_WIFI", value).apply();
    }

    public void setVibrateNotify(boolean value){
        editor.putBoolean("vibrateNotify", value).apply();
    }

    public UserPrivacyView getUserPrivacy() {
        return JSON.parseObject(prefs.getString("USER_PRIVACY", null), UserPrivacyView.class);
    }

    public void setUserPrivacy(UserPrivacyView userPrivacy) {
        // A null argument leaves the previously stored privacy JSON in place instead of clearing
        // it.
        if (userPrivacy != null) {
            String userPricacyJson = JSON.toJSONString(userPrivacy);
            editor.putString("USER_PRIVACY", userPricacyJson).apply();
        }
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void incrementLastUpdateTs() {
        int ts = getInt("LAST_UPDATE_TS_IN_L_S", 0);
        ts++;
        putInt("LAST_UPDATE_TS_IN_L_S", ts);
    }

    public void clearLastUpdateTs() {
        remove("LAST_UPDATE_TS_IN_L_S");
    }

    public boolean isUpdateNeeded() {
        int ts = getInt("LAST_UPDATE_TS_IN_L_S", 0);
        // True only while the counter is below 2. Starting from a cleared key, two
        // incrementLastUpdateTs calls bring it to 2, and this returns false until
        // clearLastUpdateTs removes the key.
        return ts < 2;
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean isMyInfoComplete() {
        return getBoolean("IS_MY_INFO_COMPLETE");
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String getStringOrNull(String key) {
        return prefs.getString(key, null);
    }

    public UserAccount.UserStatus getUserStatus() {
        String statusStr = getStringOrNull("USER_STATUS");
        // No stored status means InComplete; otherwise the text must match a UserStatus constant
        // name exactly, or valueOf throws.
        return statusStr == null ? UserAccount.UserStatus.InComplete : UserAccount.UserStatus.valueOf(statusStr);
    }

    public void addDiscoverySearchKey(String key){
        addToStringList("DISCOVERY_SEARCH_KEY",key);
    }

    public void removeKey(String key){
        // Goes through the current user's file, not this instance's file, because that is where
        // getStringList and addToStringList keep their lists.
        ofCurrentUser(context).remove(key);
    }

    public void clearDiscoverySearchKey(){
        removeKey("DISCOVERY_SEARCH_KEY");
        ofCurrentUser(context).remove("DISCOVERY_SEARCH_KEY");
    }

    public List<String> getStringList(String key) {
        List<String> valueToken=new ArrayList<>();

        String valueStr=ofCurrentUser(context).getStringOrNull(key);

        if(valueStr==null){
            return valueToken;
        }

        // StringTokenizer drops empty tokens, so a stored empty string or consecutive ';'
        // separators produce no entries.
        StringTokenizer tokenizer=new StringTokenizer(valueStr,";");
        while(tokenizer.hasMoreElements()){
            valueToken.add(tokenizer.nextToken());
        }

        return valueToken;
    }

    public void addToStringList(String key,String value){
        List<String> keys=getStringList(key);

        // Keeps the list most-recent-first, with no duplicates and at most ten entries. Adding "b"
        // to [a, b, c] moves it up to give [b, a, c]. Adding "d" to a full list of ten drops the
        // last entry and puts "d" first. Adding the current first entry returns without writing.
        int matched=keys.indexOf(value);

        if(matched==0){
            return;
        }else if(matched>0){
            keys.remove(matched);
            keys.add(0,value);
        }else{
            if(keys.size()>=10){
                keys.remove(keys.size() - 1);
            }
            keys.add(0,value);
        }

        String finalValue=joinStrings(keys);
        // Written back to the current user's file as one ';'-joined string, the format that
        // getStringList splits.
        ofCurrentUser(context).putString(key, finalValue);
    }

    public static String joinStrings(List<String> list) {
        // A null or empty list yields an empty string; separators go only between items, so [a, b]
        // becomes "a;b".
        StringBuffer buffer = new StringBuffer();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i != 0)
                    buffer.append(";");
                buffer.append(list.get(i));
            }
        }
        return buffer.toString();
    }

    public List<String> getDiscoverySearchKeys(){
        return getStringList("DISCOVERY_SEARCH_KEY");
    }

    public StatsService.SysConfig getSysConfig() {
        String jsonString = getStringOrNull("sys_config");
        // Until a config has been saved, a fresh SysConfig is built with both description strings
        // taken from app string resources; its other fields are left as the constructor sets them.
        if (jsonString == null) {
            StatsService.SysConfig sysConfig = new StatsService.SysConfig();
            sysConfig.lectureCountDesc = context.getResources().getString(2131821036);
            sysConfig.userCountDesc = context.getResources().getString(2131821619);
            return sysConfig;
        }
        return JSON.parseObject(jsonString, StatsService.SysConfig.class);
    }

    public void saveSysConfig(StatsService.SysConfig sysConfig) {
        String jsonString = JSON.toJSONString(sysConfig);
        editor.putString("sys_config", jsonString).apply();
    }

    public long getTokenSavedTime() {
        return prefs.getLong("TOKEN_SAVED_TIME", 0);
    }

    public void setTokenSavedTime(long millis) {
        editor.putLong("TOKEN_SAVED_TIME", millis).apply();
    }

    public String getUserId() {
        // Before any id is saved this returns "default_id". PushManager checks for that value to
        // skip user-level push subscriptions, and ofCurrentUser would open a file of that name.
        return prefs.getString("USER_ID", "default_id");
    }

    public void setUserId(String value) {
        editor.putString("USER_ID", value).apply();
    }

    public String getUserMobile() {
        return prefs.getString("USER_MOBILE", "");
    }

    public void setUserMobile(String value) {
        editor.putString("USER_MOBILE", value).apply();
    }

    public void dismissLectureGuideTip() {
        // Uses the same default of 273 as the other guide-tip methods and subtracts 256, so the
        // untouched default becomes 17, whose lowest bit, the one shouldShowQaGuide tests, is
        // still 1.
        int guideTipCount = prefs.getInt("Lecture_Guide_Tips", 273);
        guideTipCount -= 256;
        editor.putInt("Lecture_Guide_Tips", guideTipCount).apply();
    }

    /**
     * The Q&A guide of the lecture room shows until decrementLectureGuideTips has taken the lowest
     * unit off the stored guide count.
     */
    public boolean shouldShowQaGuide() {
        return (prefs.getInt("Lecture_Guide_Tips", 273) & 1) == 1;
    }

    public void clearUnreadCount(String key) {
        putInt(key, 0);
    }

    public void decrementLectureGuideTips() {
        int guideTipCount = prefs.getInt("Lecture_Guide_Tips", 273);
        // From the default 273 the stored value becomes 272, whose lowest bit is 0.
        guideTipCount--;
        editor.putInt("Lecture_Guide_Tips", guideTipCount).apply();
    }

    public String getUserToken() {
        String encodedToken = prefs.getString("USER_TOKEN", null);
        if (encodedToken == null) {
            return null;
        }
        // The token is kept Base64-encoded in the default file; a missing key returns null before
        // any decoding.
        return Base64Decoder.decode(encodedToken);
    }

    public void setUserToken(String value) {
        if (value == null) {
            editor.putString("USER_TOKEN", null).apply();
        } else {
            String encoded = Base64Encoder.encode(value);
            editor.putString("USER_TOKEN", encoded).apply();
        }
    }

    public String getUserRole() {
        return prefs.getString("USER_ROLE", "Financial");
    }

    public void setUserRole(String value) {
        editor.putString("USER_ROLE", value).apply();
    }


    public void setMainActivityRunning(boolean isRunning) {
        editor.putBoolean("IS_MAIN_ACTIVITY_RUNNING", isRunning).apply();
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public static AppPreferences ofCurrentUser(Context context) {
        AppPreferences defaultPreferences = AppPreferences.createDefault(context);
        // The user id comes from the default file, so before login the per-user file opened is the
        // one named "default_id". Each call creates two new instances.
        String uid = defaultPreferences.getUserId();
        return new AppPreferences(context, uid);
    }

    public static AppPreferences createDefault(Context context) {
        return new AppPreferences(context);
    }
}
