/*
 * Turns the recognized items of one card into per-field strings and into ranked lists per field
 * type. Each VCardItem carries a value and a field-type code from 0 to 16. Each getter returns a
 * cached string, and while that string is null it rescans list through fillEachFieldValues, which
 * fills every field in one pass. getPossibleSortedListByType sorts a copy of list with
 * PossiblePreferComparator, which ranks items by the target code, by each item's possible list and
 * by the static totalPreferedMap. Only card and list cross a Parcel, so the cached strings are
 * rebuilt from list after unparceling.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VCardIdentityResult implements Parcelable {
    /**
     * Written to and read from the Parcel together with list; no other code here reads it.
     */
    public Tuple card;
    /**
     * Source of every derived field and every sort. Each item's prefer code decides which field it
     * feeds. Unparceling replaces the whole list.
     */
    public List<VCardItem> list = new ArrayList<>();

    /**
     * Field-type codes 0 to 16. They are stored in VCardItem.prefer and VCardItem.possible, used
     * as keys of totalPreferedMap, and passed as the sort target.
     */
    public final static int FULL_NAME = 0;

    public final static int FAMILY_NAME = 1;

    public final static int LAST_NAME = 2;

    public final static int WORK_TEL = 3;

    public final static int HOME_TEL = 4;

    public final static int FAX = 5;

    public final static int MOBILE = 6;

    public final static int EMAIL = 7;

    public final static int WEBSITE = 8;

    public final static int POST = 9;

    public final static int ORG = 10;

    public final static int ADDR = 11;

    public final static int POST_CODE = 12;

    public final static int REMARK = 13;

    public final static int INSTANT_MSG = 14;

    public final static int DEPARTMENT = 15;

    public final static int NICK_NAME = 16;

    /**
     * Has one entry for each of the 17 codes. Each array holds 17 entries and starts with its own
     * key. Only the comparator's tie-break reads it, and a smaller index there sorts earlier.
     */
    public static Map<Integer, Integer[]> totalPreferedMap = new HashMap<>();

    // For each field type, the order in which the other field types are preferred
    static {
        totalPreferedMap.put(NICK_NAME, new Integer[]{
                NICK_NAME,
                LAST_NAME, FAMILY_NAME, FULL_NAME,

                DEPARTMENT, ORG, POST, INSTANT_MSG,
                REMARK,
                ADDR, POST_CODE,

                EMAIL,
                MOBILE, WORK_TEL, WEBSITE, FAX, HOME_TEL
        });

        totalPreferedMap.put(DEPARTMENT, new Integer[]{
                DEPARTMENT,
                ORG, POST, INSTANT_MSG,
                REMARK,
                ADDR, POST_CODE,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME,

                EMAIL,
                MOBILE, WORK_TEL, WEBSITE, FAX, HOME_TEL
        });

        totalPreferedMap.put(INSTANT_MSG, new Integer[]{
                INSTANT_MSG,
                REMARK,
                ADDR, ORG, POST, DEPARTMENT, POST_CODE,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME,

                EMAIL,
                MOBILE, WORK_TEL, WEBSITE, FAX, HOME_TEL
        });

        totalPreferedMap.put(REMARK, new Integer[]{
                REMARK,
                ADDR, ORG, POST, DEPARTMENT, POST_CODE,
                INSTANT_MSG,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME,

                EMAIL,
                MOBILE, WORK_TEL, WEBSITE, FAX, HOME_TEL
        });

        totalPreferedMap.put(POST_CODE, new Integer[]{
                POST_CODE,
                ADDR, ORG, POST, DEPARTMENT, REMARK, INSTANT_MSG,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME,

                EMAIL,
                MOBILE, WORK_TEL, WEBSITE, FAX, HOME_TEL
        });

        totalPreferedMap.put(FULL_NAME, new Integer[]{
                FULL_NAME,
                FAMILY_NAME, LAST_NAME, NICK_NAME, REMARK,
                ORG, ADDR, DEPARTMENT, POST, POST_CODE,

                WEBSITE, INSTANT_MSG,
                FAX, WORK_TEL, HOME_TEL,
                EMAIL, MOBILE
        });

        totalPreferedMap.put(FAMILY_NAME, new Integer[]{
                FAMILY_NAME,
                LAST_NAME, FULL_NAME, NICK_NAME, REMARK,
                ORG, ADDR, DEPARTMENT, POST, POST_CODE,

                WEBSITE, INSTANT_MSG,
                FAX, WORK_TEL, HOME_TEL,
                EMAIL, MOBILE
        });


        totalPreferedMap.put(LAST_NAME, new Integer[]{
                LAST_NAME,
                FAMILY_NAME, FULL_NAME, NICK_NAME, REMARK,
                ORG, ADDR, DEPARTMENT, POST, POST_CODE,

                WEBSITE, INSTANT_MSG,
                FAX, WORK_TEL, HOME_TEL,
                EMAIL, MOBILE
        });

        totalPreferedMap.put(WORK_TEL, new Integer[]{
                WORK_TEL,
                HOME_TEL, FAX, MOBILE, INSTANT_MSG,

                EMAIL,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME, REMARK,
                ORG, ADDR, DEPARTMENT, POST, POST_CODE, WEBSITE
        });

        totalPreferedMap.put(HOME_TEL, new Integer[]{
                HOME_TEL,
                WORK_TEL, FAX, MOBILE, INSTANT_MSG,


                EMAIL,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME, REMARK,
                ORG, ADDR, DEPARTMENT, POST, POST_CODE, WEBSITE,
        });

        totalPreferedMap.put(FAX, new Integer[]{
                FAX,
                HOME_TEL, WORK_TEL, MOBILE, INSTANT_MSG,

                EMAIL,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME, REMARK,
                ORG, ADDR, DEPARTMENT, POST, POST_CODE, WEBSITE,
        });


        totalPreferedMap.put(MOBILE, new Integer[]{
                MOBILE,
                WORK_TEL, FAX, HOME_TEL, INSTANT_MSG,

                EMAIL,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME, REMARK,
                ORG, ADDR, DEPARTMENT, POST, POST_CODE, WEBSITE,
        });

        totalPreferedMap.put(EMAIL, new Integer[]{
                EMAIL,
                INSTANT_MSG,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME, REMARK,
                ORG, ADDR, DEPARTMENT, POST, POST_CODE, WEBSITE,
                MOBILE, WORK_TEL, FAX, HOME_TEL
        });

        totalPreferedMap.put(WEBSITE, new Integer[]{
                WEBSITE,
                EMAIL,
                ADDR, POST_CODE, INSTANT_MSG,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME,
                REMARK, ORG, DEPARTMENT, POST,

                MOBILE, WORK_TEL, FAX, HOME_TEL
        });

        totalPreferedMap.put(POST, new Integer[]{
                POST,
                ORG, DEPARTMENT,
                REMARK, ADDR, INSTANT_MSG,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME,

                EMAIL,
                MOBILE, WORK_TEL, WEBSITE, FAX, HOME_TEL, POST_CODE
        });

        totalPreferedMap.put(ORG, new Integer[]{
                ORG,
                POST, DEPARTMENT,
                REMARK, ADDR, INSTANT_MSG,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME,

                EMAIL,
                MOBILE, WORK_TEL, WEBSITE, FAX, HOME_TEL, POST_CODE
        });

        totalPreferedMap.put(ADDR, new Integer[]{
                ADDR,
                ORG, POST, DEPARTMENT,
                REMARK, INSTANT_MSG,
                LAST_NAME, FAMILY_NAME, FULL_NAME, NICK_NAME,

                EMAIL,
                MOBILE, WORK_TEL, WEBSITE, FAX, HOME_TEL, POST_CODE

        });
    }

    /**
     * Derived caches, null until fillEachFieldValues sets them. A field stays null when list has
     * no item of its type, or when that item's value is null. Mobile is the exception: it holds ""
     * after a rejected number.
     */
    private String full_name, family_name, last_name, home_tel, work_tel, fax, mobile, email, post_code, org, addr, post, nick_name, remark, department, instant_msg, website;

    public VCardIdentityResult() {
    }

    /**
     * Matches any single non-digit character; processMobile deletes every match.
     */
    static private Pattern MOBILE_PATTERN = Pattern.compile("[^0-9]");
    private static final String PHONE_PREFIX = "[+]86";

    /**
     * Scans list in order. Work tel, fax, mobile (first valid one), email, post, org, addr and
     * department keep the first item seen. Every other field is overwritten, so the last item of
     * its type wins. Once set, the first group is not changed by later runs, even if list has
     * changed.
     */
    private void fillEachFieldValues() {
        // Walks the whole list on every call. Items whose prefer lies outside 0 to 16 match no
        // case and are skipped.
        for (VCardItem item : list) {
            switch (item.prefer) {
                case FULL_NAME:
                    full_name = item.value;
                    break;

                case FAMILY_NAME:
                    family_name = item.value;
                    break;
                case LAST_NAME:
                    last_name = item.value;
                    break;
                case WORK_TEL:
                    if (work_tel == null)
                        this.work_tel = item.value;
                    break;
                case HOME_TEL:
                    home_tel = item.value;
                    break;
                case FAX:
                    if (fax == null)
                        fax = item.value;
                    break;
                case MOBILE:
                    // A mobile that fails processMobile is stored as "", not null, and a later
                    // valid MOBILE item replaces it.
                    if (TextUtils.isEmpty(mobile) && item.value != null) {
                        mobile = processMobile(item.value);
                    }
                    break;
                case EMAIL:
                    if (email == null)
                        email = item.value;
                    break;
                case WEBSITE:
                    website = item.value;
                    break;
                case POST:
                    if (post == null) {
                        post = item.value;
                    }
                    break;
                case ORG:
                    if (org == null) {
                        org = item.value;
                    }
                    break;
                case ADDR:
                    if (addr == null)
                        addr = item.value;
                    break;
                case POST_CODE:
                    post_code = item.value;
                    break;
                case REMARK:
                    remark = item.value;
                    break;
                case INSTANT_MSG:
                    instant_msg = item.value;
                    break;
                case DEPARTMENT:
                    if (department == null)
                        department = item.value;
                    break;
                case NICK_NAME:
                    nick_name = item.value;
                    break;
            }
        }
    }

    // Keeps only the digits, strips a leading 0 / 86 country code, accepts 11-digit numbers only
    private String processMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            Matcher matcher = MOBILE_PATTERN.matcher(mobile);
            // After this line only digits remain, so spaces, dashes, brackets and a leading '+'
            // are gone. For example, "+86 139-1234-5678" becomes "8613912345678".
            mobile = matcher.replaceAll("");
            if (mobile.startsWith("0")) {
                mobile = mobile.substring(1);
            }
            // Continuing the example, the 13 digits lose their leading 86 and leave "13912345678",
            // which passes the length check. A number written with a 0086 prefix loses only one 0
            // above, so it keeps "086" here, has 14 digits and is rejected.
            if (mobile.startsWith("86")) {
                mobile = mobile.substring(2);
            }
            if (mobile.startsWith("+86")) {
                mobile = mobile.substring(3);
            }
            if (mobile.length() == 11) {
                return mobile;
            }
        }
        // Any length other than 11 ends here. The empty string is non-null, so getMobile returns
        // it without another scan.
        return "";
    }

    /**
     * Each getter follows this pattern: it returns the cache, and while the cache is null it
     * rescans list. That rescan also refreshes every last-wins field. A type with no item in list
     * therefore triggers a full rescan on every call.
     */
    public String getAddr() {
        if (addr == null) {
            fillEachFieldValues();
        }
        return addr;
    }

    public String getDepartment() {
        if (department == null) {
            fillEachFieldValues();
        }
        return department;
    }

    public String getEmail() {
        if (email == null) {
            fillEachFieldValues();
        }
        return email;
    }

    public String getFamily_name() {
        if (family_name == null) {
            fillEachFieldValues();
        }
        return family_name;
    }

    public String getFax() {
        if (fax == null) {
            fillEachFieldValues();
        }
        return fax;
    }

    public String getFull_name() {
        if (full_name == null) {
            fillEachFieldValues();
        }
        return full_name;
    }

    public String getHome_tel() {
        if (home_tel == null) {
            fillEachFieldValues();
        }
        return home_tel;
    }

    public String getInstant_msg() {
        if (instant_msg == null) {
            fillEachFieldValues();
        }
        return instant_msg;
    }

    public String getLast_name() {
        if (last_name == null) {
            fillEachFieldValues();
        }
        return last_name;
    }

    /**
     * Null only while no MOBILE item with a non-null value has been seen. After that it holds
     * either an 11-digit string or "".
     */
    public String getMobile() {
        if (mobile == null) {
            fillEachFieldValues();
        }
        return mobile;
    }

    public String getNick_name() {
        if (nick_name == null) {
            fillEachFieldValues();
        }
        return nick_name;
    }

    public String getOrg() {
        if (org == null) {
            fillEachFieldValues();
        }
        return org;
    }

    /**
     * Sorts a new list holding the same VCardItem objects, so list keeps its own order.
     * Collections.sort is stable, so items that compare as equal keep their order from list.
     */
    public List<VCardItem> getPossibleSortedListByType(int type) {
        List<VCardItem> returnList = new ArrayList<>();
        returnList.addAll(list);
        Collections.sort(returnList, new PossiblePreferComparator(type));
        return returnList;
    }

    /**
     * Ranks items for one target code in three steps. Items whose prefer is the target come first.
     * Then items are ordered by where the target sits in each item's possible list. Last, the
     * target's row in totalPreferedMap breaks ties.
     */
    private class PossiblePreferComparator implements Comparator<VCardItem> {
        private int target;

        public PossiblePreferComparator(int target) {
            this.target = target;
        }

        @Override
        public int compare(VCardItem lhs, VCardItem rhs) {
            int result = 0;
            int lhsItemPrefer = lhs.prefer;
            int rhsItemPrefer = rhs.prefer;
            // Same prefer: the item holding the target later in its possible list comes first. An
            // item without the target gets -1 from indexOf and goes after any item that has it.
            // For example, positions 2 and 0 give -1, so lhs sorts first.
            if (lhsItemPrefer == rhsItemPrefer) {
                int otherLhsPosition = lhs.possible.indexOf(target);
                int otherRhsPosition = rhs.possible.indexOf(target);
                if (otherLhsPosition < otherRhsPosition) {
                    result = 1;
                } else if (otherLhsPosition > otherRhsPosition) {
                    result = -1;
                }
            } else if (rhsItemPrefer == target) {
                result = 1;
            } else if (lhsItemPrefer == target) {
                result = -1;
            } else {
                // Neither prefer is the target, so the same position rule applies. For example,
                // with target MOBILE, lhs possible [WORK_TEL, MOBILE] gives position 1 and rhs
                // possible [EMAIL] gives -1. The result is -1, so lhs sorts first.
                int lhsPosition = lhs.possible.indexOf(target);
                int rhsPosition = rhs.possible.indexOf(target);
                if (lhsPosition < rhsPosition) {
                    result = 1;
                } else if (lhsPosition > rhsPosition) {
                    result = -1;
                }
            }

            // Tie-break by the target's preference order, only for items with different prefer
            if (result == 0 && lhsItemPrefer != rhsItemPrefer) {
                // target must be one of the 17 keys. Any other code gets null here, and indexOf
                // then throws NullPointerException.
                Integer[] preferList = totalPreferedMap.get(target);
                int myPosition = -1;
                int yourPosition = -1;
                if (lhsItemPrefer == rhsItemPrefer) {
                    int l = 0;
                    while (l < lhs.possible.size() && l < rhs.possible.size()) {
                        int lv = lhs.possible.get(l);
                        int rv = rhs.possible.get(l);
                        if (lv != rv) {
                            myPosition = indexOf(preferList, lv);
                            yourPosition = indexOf(preferList, rv);
                            break;
                        }
                        l++;
                    }
                } else {
                    // Each array holds all 17 codes, so both positions are found for prefers 0 to
                    // 16. For example, with target FULL_NAME, the prefers FAMILY_NAME and
                    // NICK_NAME sit at 1 and 3, so lhs sorts first.
                    myPosition = indexOf(preferList, lhsItemPrefer);
                    yourPosition = indexOf(preferList, rhsItemPrefer);
                }
                if (myPosition < yourPosition) {
                    result = -1;
                } else if (myPosition > yourPosition) {
                    result = 1;
                }
            }
            return result;
        }

    }

    /**
     * Linear search that returns the first matching index, or -1 when value is absent. Each
     * element is unboxed for the comparison.
     */
    public int indexOf(Integer[] list, int value) {
        for (int i = 0; i < list.length; i++) {
            if (value == list[i]) {
                return i;
            }
        }
        return -1;
    }

    public String getPost() {
        if (post == null) {
            fillEachFieldValues();
        }
        return post;
    }

    public String getPost_code() {
        if (post_code == null) {
            fillEachFieldValues();
        }
        return post_code;
    }

    public String getRemark() {
        if (remark == null) {
            fillEachFieldValues();
        }
        return remark;
    }

    public String getWebsite() {
        if (website == null) {
            fillEachFieldValues();
        }
        return website;
    }

    public String getWork_tel() {
        if (work_tel == null) {
            fillEachFieldValues();
        }
        return work_tel;
    }

    /**
     * The same signs compare returns: -1 places the left item before the right one.
     */
    public static final int OrderedAscending = -1;
    public static final int OrderedSame = 0;
    public static final int OrderedDescending = 1;


    /**
     * Logs each of the 17 types by name, with list sorted for that type, under the tag card_rec.
     * Items print their value through VCardItem.toString.
     */
    public void test() {
        for (int i = 0; i < 17; i++) {
            Log.d("card_rec", getNameOfIndex(i) + " = " + getPossibleSortedListByType(i).toString());
        }
    }

    /**
     * Returns "" for an index outside 0 to 16.
     */
    private String getNameOfIndex(int index) {
        String name = "";
        switch (index) {
            case FULL_NAME:
                name = "FULL_NAME";
                break;
            case FAMILY_NAME:
                name = "FAMILY_NAME";
                break;
            case LAST_NAME:
                name = "LAST_NAME";
                break;
            case WORK_TEL:
                name = "WORK_TEL";
                break;
            case HOME_TEL:
                name = "HOME_TEL";
                break;
            case FAX:
                name = "FAX";
                break;
            case MOBILE:
                name = "MOBILE";
                break;
            case EMAIL:
                name = "EMAIL";
                break;
            case WEBSITE:
                name = "WEBSITE";
                break;
            case POST:
                name = "POST";
                break;
            case ORG:
                name = "ORG";
                break;
            case ADDR:
                name = "ADDR";
                break;
            case POST_CODE:
                name = "POST_CODE";
                break;
            case REMARK:
                name = "REMARK";
                break;
            case INSTANT_MSG:
                name = "INSTANT_MSG";
                break;
            case DEPARTMENT:
                name = "DEPARTMENT";
                break;
            case NICK_NAME:
                name = "NICK_NAME";
                break;

        }
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only card and list are written; the cached field strings are not. The order
        // card-then-list must match the Parcel constructor.
        dest.writeParcelable(this.card, 0);
        dest.writeTypedList(this.list);
    }

    protected VCardIdentityResult(Parcel in) {
        // Reads in the same order writeToParcel wrote. The derived fields start null and refill
        // from list on the first getter call.
        this.card = in.readParcelable(Tuple.class.getClassLoader());
        this.list = in.createTypedArrayList(VCardItem.CREATOR);
    }

    public static final Creator<VCardIdentityResult> CREATOR = new Creator<VCardIdentityResult>() {
        @Override
        public VCardIdentityResult createFromParcel(Parcel source) {
            return new VCardIdentityResult(source);
        }

        @Override
        public VCardIdentityResult[] newArray(int size) {
            return new VCardIdentityResult[size];
        }
    };
}
