/*
 * Data access for download categories keyed by string id, opening the writable database on first
 * DAO access so single-id loads need no setup.
 */
package la.xinghui.hailuo.filedownload.category;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.dao.DownloadCategoryDao;
import la.xinghui.repository.entity.DownloadCategory;

public class DownloadCategoryStore extends BaseDao<DownloadCategory, String> {

    @Override
    public DownloadCategoryDao getAbstractDao() {
        if (daoSession == null) {
            openWritableDb();
        }
        return daoSession.getDownloadCategoryDao();
    }

    public DownloadCategory loadCategory(String categoryId) {
        return getAbstractDao().load(categoryId);
    }
}
