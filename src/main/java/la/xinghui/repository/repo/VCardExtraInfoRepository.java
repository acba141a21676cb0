/*
 * Loads ChapterContent rows from the VCard extra info DAO by primary key as RxJava observables.
 * The load is deferred until subscription and emits one item, or completes empty when the key is
 * missing. findByUserId and queryByUserId are aliases of observeById.
 */
package la.xinghui.repository.repo;

import de.greenrobot.dao.AbstractDao;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.entity.ChapterContent;

public class VCardExtraInfoRepository extends BaseDao<ChapterContent, String> {
    @Override
    public AbstractDao<ChapterContent, String> getAbstractDao() {
        // Opens the shared session lazily before the DAO is fetched.
        if (BaseDao.daoSession == null) {
            BaseDao.openWritableDb();
        }

        return BaseDao.daoSession.getVCardExtraInfoDao();
    }

    public Observable<ChapterContent> observeById(final String id) {
        return Observable.defer(() -> loadOrEmpty(id));
    }

    /**
     * A missing row becomes an empty observable rather than an error, so subscribers simply
     * complete.
     */
    private ObservableSource loadOrEmpty(String id) throws Exception {
        ChapterContent item = getAbstractDao().load(id);
        if (item == null) {
            return Observable.empty();
        } else {
            return Observable.just(item);
        }
    }

    public Observable<ChapterContent> findByUserId(String userId) {
        return observeById(userId);
    }

    public Observable<ChapterContent> queryByUserId(String userId) {
        return observeById(userId);
    }
}
