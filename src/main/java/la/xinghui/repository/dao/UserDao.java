package la.xinghui.repository.dao;

import la.xinghui.repository.repo.UserInfoRepository;

/**
 * Older name of UserInfoRepository, kept for the screens that still use it.
 */
public class UserDao extends UserInfoRepository {

    /**
     * Stores the avatar URL of a known user; an unknown userid is ignored.
     */
    public void saveAvatar(String userid, String avatarUrl) {
        updateName(userid, avatarUrl);
    }
}
