/*
 * Maps contacts between the models UserFriend and UserSummary and the repository entities
 * BookDetail and BookSource, storing values in entity fields with unrelated names. It also turns
 * friends into SortFriend lists keyed by the uppercase pinyin of the name and sorted with
 * FriendComparator. The constructor configures the static Pinyin library with a surname dictionary
 * and creates the one comparator that both sorting methods and getComparator share. mergeFriends
 * updates a local list in place from fetched entries, drops deleted contacts, and removes cache
 * entries for the ones the fetch reports as deleted.
 */
package la.xinghui.hailuo.helper;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.repository.entity.BookDetail;
import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.repo.ContactListRepository;

public class FriendConverter {

    public static class FriendComparator implements Comparator<SortFriend> {

        @Override
        public int compare(SortFriend o1, SortFriend o2) {
            // Equal keys return 0 first, so two "#" or two "@" entries never reach the branches
            // below and never get -1 from both sides.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            }
            // The whole key is compared, not just its first letter: "@" sorts before everything
            // and "#" after everything, so "#" against "ZHAO" gives 1, and other keys compare as
            // strings, so "LI" precedes "LIU".
            if(o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")){
                return -1;
            }else if(o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")){
                return 1;
            }else{
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }

    /**
     * Created once in the constructor, and used by toSortFriends, toSortFriendsFiltered and
     * getComparator.
     */
    private FriendComparator comparator;

    public FriendConverter() {

        // These fixed readings are handed to config.with and applied by Pinyin.init before any conversion.
        // Each new FriendConverter applies them again.
        PinyinMapDict polyPinyinForJava = new PinyinMapDict() {
            @Override
            public Map<String, String[]> mapping() {
                Map<String, String[]> map = new HashMap<String, String[]>();

                // 多音字姓氏读音
                map.put("繁", new String[]{"po"});
                map.put("区", new String[]{"ou"});

                map.put("仇", new String[]{"qiu"});
                map.put("种", new String[]{"chong"});
                map.put("重", new String[]{"chong"});
                map.put("单", new String[]{"shan"});
                map.put("解", new String[]{"xie"});
                map.put("查", new String[]{"zha"});
                map.put("曾", new String[]{"zeng"});
                map.put("秘", new String[]{"bi"});
                map.put("乐", new String[]{"yue"});
                map.put("朴", new String[]{"piao"});
                map.put("翟", new String[]{"zhai"});
                map.put("缪", new String[]{"miao"});
                map.put("折", new String[]{"she"});
                map.put("黑", new String[]{"he"});
                map.put("盖", new String[]{"ge"});
                map.put("尉迟", new String[]{"yu", "chi"});
                map.put("万俟", new String[]{"mo", "qi"});
                return map;
            }
        };

        Pinyin.Config config = Pinyin.newConfig();
        config.with(polyPinyinForJava);
        Pinyin.init(config);
        comparator = new FriendComparator();

    }

    private int indexOfFriend(List<SortFriend> list, SortFriend friend) {
        // Linear scan that matches on contact userId with equals, so entries in the list need a
        // non-null userId; -1 means no match.
        for (int i = 0; i < list.size(); i++) {
            SortFriend f =  list.get(i);
            if (f.getContact().userId.equals(friend.getContact().userId)) {
                return i;
            }
        }
        return -1;
    }

    public List<BookDetail> toContactList(List<UserFriend> friendVoList) {
        List<BookDetail> contactList = new ArrayList<>();

        // Deleted friends are skipped, and the others are converted one for one in input order.
        for (UserFriend userFriend : friendVoList) {
            if (!userFriend.deleted) {
                BookDetail contact = toContact(userFriend);
                contactList.add(contact);
            }
        }
        return contactList;
    }

    /**
     * 将Contact列表转化为按拼音排序的SortFriend列表
     */
    public List<SortFriend> toSortFriends(List<BookDetail> contacts) {
        List<SortFriend> result = new ArrayList<SortFriend>();
        int length = contacts.size();

        for (int i = 0; i < length; i++) {
            BookDetail contact = contacts.get(i);
            SortFriend sortFriend = new SortFriend();
            UserFriend userFriend = toUserFriend(contact);
            sortFriend.setContact(userFriend);

            //具体转换汉语转成拼音的操作
            if (!TextUtils.isEmpty(contact.getCover())) {
                String pinyin = Pinyin.toPinyin(contact.getCover(),"");
                String sortString = pinyin.toUpperCase();

                if (sortString.substring(0, 1).matches("[A-Z]")) {
                    sortFriend.setSortLetters(sortString);
                } else {
                    sortFriend.setSortLetters("#");
                }
            } else {
                sortFriend.setSortLetters("#");
            }

            result.add(sortFriend);
        }
        // Collections.sort is stable, so friends with equal keys keep their input order.
        Collections.sort(result, comparator);
        return result;
    }

    public BookDetail toContact(UserFriend userFriend) {
        BookDetail contact = new BookDetail();
        // userId goes to author, the avatar url to name, department to status, org to summary,
        // branch to category, vip to favorite, name to cover and s to finished; a null avatar, org
        // or branch leaves that field unset.
        contact.setAuthor(userFriend.userId);
        if (null != userFriend.avatar) {
            contact.setName(userFriend.avatar.fileUrl);
        }
        contact.setStatus(userFriend.department);

        if (null != userFriend.org) {
            contact.setSummary(userFriend.org.value);
        }
        if (null != userFriend.branch) {
            contact.setCategory(userFriend.branch.value);
        }
        contact.setFavorite(userFriend.vip);
        contact.setCover(userFriend.name);
        contact.setFinished(userFriend.s);
        return contact;
    }

    public BookDetail summaryToContact(UserSummary userSummary) {
        // Same field mapping as toContact, read from a UserSummary.
        BookDetail contact = new BookDetail();
        contact.setAuthor(userSummary.userId);
        if (null != userSummary.avatar) {
            contact.setName(userSummary.avatar.fileUrl);
        }
        contact.setStatus(userSummary.department);

        if (null != userSummary.org) {
            contact.setSummary(userSummary.org.value);
        }
        if (null != userSummary.branch) {
            contact.setCategory(userSummary.branch.value);
        }
        contact.setFavorite(userSummary.vip);
        contact.setCover(userSummary.name);
        contact.setFinished(userSummary.s);
        return contact;
    }

    public UserFriend toUserFriend(BookDetail contact) {
        // Reverses toContact, except that branch and deleted are not restored, and avatar and org
        // are always new objects even when the stored values are null.
        UserFriend userFriend = new UserFriend();
        userFriend.userId = contact.getAuthor();
        userFriend.name = contact.getCover();
        userFriend.avatar = new QNFile();
        userFriend.avatar.fileUrl = contact.getName();
        userFriend.vip = contact.getFavorite();
        userFriend.s = contact.getFinished();
        userFriend.org = new Tuple();
        userFriend.org.value = contact.getSummary();
        userFriend.department = contact.getStatus();
        return userFriend;
    }

    public BookSource summaryToEntity(UserSummary userSummary) {
        // userId goes to siteName, the avatar url to iconUrl, department to group, org to
        // encoding, vip to exploreEnabled, name to siteUrl, the privacy nickname to searchUrl and
        // s to enabled.
        BookSource groupItemEntity = new BookSource();
        groupItemEntity.setSiteName(userSummary.userId);
        if (null != userSummary.avatar) {
            groupItemEntity.setIconUrl(userSummary.avatar.fileUrl);
        }
        groupItemEntity.setGroup(userSummary.department);
        if (null != userSummary.org) {
            groupItemEntity.setEncoding((userSummary.org.value));
        }
        groupItemEntity.setExploreEnabled(userSummary.vip);
        groupItemEntity.setSiteUrl(userSummary.name);
        if (null != userSummary.privacyView) {
            groupItemEntity.setSearchUrl(userSummary.privacyView.nickname);
        }
        groupItemEntity.setEnabled(userSummary.s);
        return groupItemEntity;
    }

    public UserSummary entityToSummary(BookSource groupItemEntity) {
        // Reverses summaryToEntity, but searchUrl and enabled are not read back, so privacyView
        // and s are not set.
        UserSummary userSummary = new UserSummary();
        userSummary.userId = groupItemEntity.getSiteName();
        userSummary.avatar = new QNFile();
        userSummary.avatar.fileUrl = groupItemEntity.getIconUrl();
        userSummary.department = groupItemEntity.getGroup();
        userSummary.name = groupItemEntity.getSiteUrl();
        userSummary.org = new Tuple();
        userSummary.org.value = groupItemEntity.getEncoding();
        userSummary.vip = groupItemEntity.getExploreEnabled();
        return userSummary;
    }

    public FriendComparator getComparator() {
        return comparator;
    }

    /**
     * 移除数据 1. 和线上的联系人合并，如果线上的已经删除（deleted = 1）的就删除本地联系人数据； 2. 如果本地联系人数据已经被逻辑删除，也清除本地联系人数据；
     */
    public void mergeFriends(List<SortFriend> localFriends, List<SortFriend> fetchedFriends) {
        //1
        for (SortFriend fetchedFriend : fetchedFriends) {
            // contains relies on SortFriend.equals, while the removal finds the entry by userId
            // through indexOfFriend.
            if (localFriends.contains(fetchedFriend)) {
                if (fetchedFriend.getContact().deleted) {
                    localFriends.remove(indexOfFriend(localFriends, fetchedFriend));

                    //  删除联系人列表本地缓存的联系人数据
                    ContactListRepository contactListRepository = new ContactListRepository();
                    // A new repository is created for each removed friend, and its cache entry is
                    // deleted by userId.
                    contactListRepository.deleteByKey(fetchedFriend.getContact().userId);

                }
            } else {
                // Unmatched fetched entries are appended even when marked deleted, and step 2 then
                // removes them; nothing here sorts the list again.
                localFriends.add(fetchedFriend);
            }
        }

        //2
        for(int i = 0 ; i < localFriends.size(); i++){
            if (localFriends.get(i).getContact().deleted) {
                localFriends.remove(i);
                // Stepping i back keeps the element that shifted into slot i from being skipped:
                // with [A deleted, B deleted, C], A is removed at i=0, i goes to -1 and then 0,
                // and B is checked and removed next.
                i--;
            }
        }
    }

    /**
     * Uses the same keying as toSortFriends but reads UserFriend directly, and drops deleted
     * friends only when filterDeletedFriends is true.
     */
    public List<SortFriend> toSortFriendsFiltered(List<UserFriend> friendVoList, boolean filterDeletedFriends) {

        List<SortFriend> result = new ArrayList<>();
        int length = friendVoList.size();
        for (int i = 0; i < length; i++) {
            UserFriend friend = friendVoList.get(i);
            if (filterDeletedFriends && friend.deleted) {
                continue;
            }
            SortFriend sortFriend = new SortFriend();
            sortFriend.setContact(friend);

            //具体转换汉语转成拼音的操作
            if (!TextUtils.isEmpty(friend.name)) {
                String pinyin = Pinyin.toPinyin(friend.name,"");
                String sortString = pinyin.toUpperCase();
                if (sortString.substring(0, 1).matches("[A-Z]")) {
                    sortFriend.setSortLetters(sortString);
                } else {
                    sortFriend.setSortLetters("#");
                }
            } else {
                sortFriend.setSortLetters("#");
            }

            result.add(sortFriend);
        }
        Collections.sort(result, comparator);
        return result;
    }
}
