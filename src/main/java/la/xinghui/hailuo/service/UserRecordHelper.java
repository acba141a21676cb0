package la.xinghui.hailuo.service;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.repo.UserInfoRepository;

/**
 * Converts users from the server into the local user records (USER_INFO table) and keeps them.
 * The record slots are the ones FriendConverter.summaryToEntity and entityToSummary use.
 */
public class UserRecordHelper {

    public static BookSource toUserRecord(UserSummary userSummary) {
        BookSource record = new BookSource();
        record.setSiteName(userSummary.userId);
        if (null != userSummary.avatar) {
            record.setIconUrl(userSummary.avatar.fileUrl);
        }
        record.setGroup(userSummary.department);
        if (null != userSummary.org) {
            record.setEncoding(userSummary.org.value);
        }
        record.setExploreEnabled(userSummary.vip);
        record.setSiteUrl(userSummary.name);
        if (null != userSummary.privacyView) {
            record.setSearchUrl(userSummary.privacyView.nickname);
        }
        record.setEnabled(userSummary.s);
        return record;
    }

    /**
     * Stores the user's record, replacing an older one with the same id.
     */
    public static void saveUser(UserSummary userSummary) {
        if (userSummary == null || userSummary.userId == null) {
            return;
        }
        new UserInfoRepository().insertOrReplace(toUserRecord(userSummary));
    }

    /**
     * Drops the stored records of these users, so their details are fetched again when next needed.
     */
    public static void removeUsers(List<String> userIds) {
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        UserInfoRepository repository = new UserInfoRepository();
        for (String userId : userIds) {
            repository.deleteByKey(userId);
        }
    }
}
