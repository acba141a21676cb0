/*
 * Stores string values under string keys in Favorite rows of the key-value DAO, with the book name
 * field as the key and the author field as the value. Typed helpers build on putString and
 * getString: ints and booleans are kept as text and lists as fastjson arrays. The list editors
 * load the whole list, change it and write it back through putList. The listen ID helpers form
 * their key by appending "_LIS_ID" to the user ID, e.g. "u1" becomes "u1_LIS_ID".
 */
package la.xinghui.repository.repo;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.entity.Favorite;

public class KeyValRepository extends BaseDao<Favorite, String> {

    @Override
    public AbstractDao<Favorite, String> getAbstractDao() {
        if (BaseDao.daoSession == null) {
            BaseDao.openWritableDb();
        }
        return BaseDao.daoSession.getKeyValDao();
    }

    public String getListenId(String userid) {
        return getString(userid + "_LIS_ID");
    }

    public void putListenId(String userid, String listenId) {
        putString(userid + "_LIS_ID", listenId);
    }

    public void removeListenId(String userid) {
        deleteByKey(userid + "_LIS_ID");
    }

    /**
     * Replaces the first element equal to item, or appends it. When no list is stored or the
     * stored text fails to parse, a new one-element list is written over the old value.
     */
    public <T> void upsertItem(String key, T item, Class<T> clazz) {
        List<T> data = getList(key, clazz);
        if (data != null) {
            int index = data.indexOf(item);
            if (index != -1) {
                data.set(index, item);
            } else {
                data.add(item);
            }

            putList(key, data);
        } else {
            data = new ArrayList<>();
            data.add(item);
            putList(key, data);
        }
    }

    /**
     * 获取Json数据
     */
    public String getString(String key) {
        // Returns null only when no row exists for key; otherwise returns the stored value as is.
        Favorite item = getAbstractDao().load(key);
        if (item == null) {
            return null;
        }

        return item.getAuthor();
    }

    /**
     * 存储字符
     */
    public void putString(String key, String json) {
        // Inserts a new row or updates the existing one. Both time fields are set to the current
        // time on every write, so the added time does not keep the first insert.
        Favorite item = getAbstractDao().load(key);
        if (item == null) {
            item = new Favorite();
            item.setBookName(key);
            item.setAuthor(json);
            item.setAddedTime(System.currentTimeMillis());
            item.setLastReadTime(System.currentTimeMillis());
            getAbstractDao().insert(item);
        } else {
            item.setAuthor(json);
            item.setAddedTime(System.currentTimeMillis());
            item.setLastReadTime(System.currentTimeMillis());
            getAbstractDao().update(item);
        }
    }

    /**
     * 存储List
     */
    public void putList(String key, List<?> items) {
        putString(key, JSON.toJSONString(items));
    }

    /**
     * 存储int
     */
    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    /**
     * parseBoolean does not throw: "true" in any letter case gives true and any other text, e.g.
     * "yes", gives false. The default applies only when no row exists.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String val = getString(key);
        if (val == null) {
            return defaultValue;
        }

        try {
            return Boolean.parseBoolean(val);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * 获取存储的int值
     */
    public int getInt(String key, int defaultValue) {
        String val = getString(key);
        if (val == null) {
            return defaultValue;
        }

        try {
            // Text that is not a decimal int, such as "abc" or the out-of-range "2147483648",
            // throws and yields the default.
            return Integer.valueOf(val);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Returns null when no row exists or the text fails to parse; parse failures are also reported
     * to the crash reporter with the stored text.
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        String json = getString(key);
        if (json == null) {
            return null;
        }

        List<T> data = null;
        try {
            data = JSON.parseArray(json, clazz);
        } catch (Exception ex) {
            CrashReport.postCatchedException(new Exception("convert json String to List error: =====\n" + json));
        }

        return data;
    }

    /**
     * A missing key is a no-op.
     */
    public void remove(String key) {
        Favorite item = getAbstractDao().load(key);
        if (item != null) {
            getAbstractDao().delete(item);
        }
    }

    /**
     * Only the first equal element is removed, and the list is written back even when nothing
     * matched.
     */
    public <T> void removeItem(String key, T item, Class<T> clazz) {
        List<T> data = getList(key, clazz);
        if (data != null) {
            data.remove(item);

            putList(key, data);
        }
    }

    /**
     * Replaces every element equal to item and never appends when none match.
     */
    public <T> void updateItem(String key, T item, Class<T> clazz) {
        List<T> data = getList(key, clazz);
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).equals(item)) {
                    data.set(i, item);
                }
            }
        }

        putList(key, data);
    }
}
