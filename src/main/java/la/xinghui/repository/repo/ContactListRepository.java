/*
 * Stores BookDetail rows through the greenDAO contact list DAO and exposes them as RxJava streams.
 * Single-row lookups are deferred, so the load runs on subscription and emits nothing for a
 * missing key. queryFriends reads every row, drops the one whose author equals the given ID, and
 * maps the rest to UserFriend objects with FriendConverter.
 */
package la.xinghui.repository.repo;

import de.greenrobot.dao.AbstractDao;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.helper.FriendConverter;
import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.entity.BookDetail;

public class ContactListRepository extends BaseDao<BookDetail, String> {
    @Override
    public AbstractDao<BookDetail, String> getAbstractDao() {
        if (BaseDao.daoSession == null) {
            BaseDao.openWritableDb();
        }

        return BaseDao.daoSession.getContactListDataDao();
    }

    public Observable<BookDetail> observeById(final String id) {
        // defer runs the load on each subscription rather than when this method is called.
        return Observable.defer(() -> loadOrEmpty(id));
    }

    /**
     * A missing row becomes an empty observable, so subscribers complete without an item and
     * without an error.
     */
    private ObservableSource loadOrEmpty(String id) throws Exception {
        BookDetail item = getAbstractDao().load(id);
        if (item == null) {
            return Observable.empty();
        } else {
            return Observable.just(item);
        }
    }

    /**
     * loadAll runs as soon as this method is called. The filter keeps non-null rows whose author
     * differs from id, and toList collects them in load order.
     */
    public Single<List<BookDetail>> listExcept(final String id) {
        return Observable.fromIterable(getAbstractDao().loadAll())
            .filter(item -> item != null && !item.getAuthor().equals(id)).toList();
    }

    /**
     * Looks up the stored row by the item's author. Rows that do not exist are not inserted, and
     * only name, summary and cover are copied.
     */
    public void updateProfile(BookDetail item) {
        if (item != null) {
            BookDetail exist = getAbstractDao().load(item.getAuthor());
            if (exist != null) {
                exist.setName(item.getName());
                exist.setSummary(item.getSummary());
                exist.setCover(item.getCover());
                getAbstractDao().update(exist);
            }
        }
    }

    public Observable<BookDetail> findByUserId(String userId) {
        return observeById(userId);
    }

    /**
     * The cached friends of the user, all stored contacts except the user's own row. The rows are
     * read at subscription.
     */
    public Observable<List<UserFriend>> queryFriends(final String userId) {
        // The Single becomes an observable that emits one list and then completes.
        return Observable.defer(() -> listExcept(userId).toObservable())
            .map(this::toUserFriends);
    }

    /**
     * Uses a new converter for each call; the output keeps the order of the input contacts.
     */
    private List<UserFriend> toUserFriends(List<BookDetail> contacts) {
        FriendConverter converter = new FriendConverter();
        List<UserFriend> friends = new ArrayList<>();
        for (BookDetail contact : contacts) {
            friends.add(converter.toUserFriend(contact));
        }
        return friends;
    }

    /**
     * Because this goes through updateProfile, a contact without a stored row is not saved.
     */
    public void saveContact(BookDetail item) {
        updateProfile(item);
    }
}
