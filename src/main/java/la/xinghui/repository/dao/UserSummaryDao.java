package la.xinghui.repository.dao;

import io.reactivex.Observable;

import la.xinghui.repository.entity.UserSummaryEntity;
import la.xinghui.repository.repo.ContactListRepository;

/**
 * Older name of ContactListRepository, dealing in UserSummaryEntity rows of the same table.
 */
public class UserSummaryDao extends ContactListRepository {

    public Observable<UserSummaryEntity> queryByUserId(String userId) {
        return observeById(userId).map(UserSummaryEntity::new);
    }
}
