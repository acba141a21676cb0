/*
 * Holds a business card detail with its user summary, server flags and a diff list.
 * compareLocalWithServerData compares a cached local copy with a fresh server copy, field by
 * field, through compareItem. It writes the resulting diff items and the hasChanged flag onto the
 * server object. The two convert methods build VCardDetail and UserSummary objects from
 * ChapterContent and BookDetail records by copying getter values into fields.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.VCardDetail;
import la.xinghui.hailuo.entity.ui.CardUpdatedDiffItem;
import la.xinghui.repository.entity.BookDetail;
import la.xinghui.repository.entity.ChapterContent;

public class GetVCardDetailResponse {

    public VCardDetail cardDetail;
    public UserSummary userSummary;

    public boolean needShow;  //服务端标记是否需要显示
    public boolean hasChanged;  //服务端标记本地卡是否改变
    public List<CardUpdatedDiffItem> diffItems;  //更改的内容list
    public String orgColor;
    public String orgLogo;

    /**
     * Used with String.matches, which tests the whole string, so it matches strings that are empty
     * or only whitespace.
     */
    public static final String BLANK_STRING_REG="\\s*";

    /**
     * Placeholder shown on the side of a diff whose value is missing.
     */
    public static final String NOTHING_STRING_DISPLAY = "无";

    //将本地和服务器的名片信息作比较
    public static void compareLocalWithServerData(GetVCardDetailResponse local, GetVCardDetailResponse server) {

        // With no usable local copy, the server object is only marked needShow, and diffItems and
        // hasChanged keep their earlier values. Otherwise server.cardDetail and server.userSummary
        // are read, so neither may be null.
        if(local == null||local.cardDetail == null||local.userSummary==null) {
            server.needShow = true;
        } else {
            //获取差异List
            List<CardUpdatedDiffItem> diffList = new ArrayList<>();
            // Each call appends at most one item, so diffItems keeps the order of these calls.
            compareItem(diffList, local.cardDetail.subDepartment, server.cardDetail.subDepartment,
                    App.instance.getResources().getString(R.string.updated_info_sub_department));
            compareItem(diffList, local.cardDetail.mobile, server.cardDetail.mobile,
                    App.instance.getResources().getString(R.string.updated_info_mobile));
            // Organization name and department are compared against server.userSummary, not
            // server.cardDetail, and the organization name comes from the org tuple's value.
            compareItem(diffList, local.cardDetail.orgName, server.userSummary.org.value,
                    App.instance.getResources().getString(R.string.updated_info_orgName));//公司名称依照服务器的值
            compareItem(diffList, local.cardDetail.department, server.userSummary.department,
                    App.instance.getResources().getString(R.string.updated_info_department));//公司部门依照服务器的值

            compareItem(diffList, local.cardDetail.pos, server.cardDetail.pos,
                    App.instance.getResources().getString(R.string.updated_info_pos));
            compareItem(diffList, local.cardDetail.email, server.cardDetail.email,
                    App.instance.getResources().getString(R.string.updated_info_email));
            compareItem(diffList, local.cardDetail.address, server.cardDetail.address,
                    App.instance.getResources().getString(R.string.updated_info_address));
            compareItem(diffList, local.cardDetail.telephone, server.cardDetail.telephone,
                    App.instance.getResources().getString(R.string.updated_info_telephone));
            compareItem(diffList, local.cardDetail.mobile2, server.cardDetail.mobile2,
                    App.instance.getResources().getString(R.string.updated_info_telephone));
            compareItem(diffList, local.cardDetail.fax, server.cardDetail.fax,
                    App.instance.getResources().getString(R.string.updated_info_fax));
            compareItem(diffList, local.cardDetail.website, server.cardDetail.website,
                    App.instance.getResources().getString(R.string.updated_info_website));
            compareItem(diffList, local.cardDetail.wechat, server.cardDetail.wechat,
                    App.instance.getResources().getString(R.string.updated_info_wechat));
            compareItem(diffList, local.cardDetail.qq, server.cardDetail.qq,
                    App.instance.getResources().getString(R.string.updated_info_qq));

            // hasChanged is true exactly when at least one compared field produced a diff item.
            server.diffItems = diffList;
            server.hasChanged = !diffList.isEmpty();
        }
    }

    /**
     * Both values are normalised first, so null, empty and whitespace-only strings all count as
     * missing. Example: old Sales with new "  " gives Sales against the placeholder. Old null with
     * new Sales gives the placeholder against Sales. Equal values, or two missing values, add
     * nothing.
     */
    private static void compareItem(List<CardUpdatedDiffItem> list, String oldItem, String newItem, String label) {
        CardUpdatedDiffItem item = null;
        //服务器如果返回空格，则赋值为null
        if(oldItem!=null && oldItem.matches(BLANK_STRING_REG)){
            oldItem = null;
        }
        if(newItem!=null && newItem.matches(BLANK_STRING_REG)){
            newItem = null;
        }

        //旧值非空且与新值不同
        if (oldItem != null && !oldItem.equals(newItem)) {
            item = new CardUpdatedDiffItem();
            item.itemLabel = label;
            item.oldVal = oldItem;
            if (newItem == null) {
                item.newVal = NOTHING_STRING_DISPLAY;
            } else {
                item.newVal = newItem;
            }
        }
        //空白和非空
        else if (oldItem == null && newItem != null) {
            item = new CardUpdatedDiffItem();
            item.itemLabel = label;
            item.oldVal = NOTHING_STRING_DISPLAY;
            item.newVal = newItem;
        }

        if (null != item) {
                list.add(item);
        }
    }

    //将旧数据转化为新数据
    public static VCardDetail convertToVcardDetail(ChapterContent oldData) {
        // Returns null for null input; otherwise it copies each ChapterContent getter into one
        // VCardDetail field, and fields not set here keep their VCardDetail defaults.
        if (null == oldData) return null;
        VCardDetail newData = new VCardDetail();

        newData.orgName = oldData.getTitle();
        newData.orgBranchName = oldData.getVolume();
        newData.department = oldData.getAuthor();
        newData.mobile = oldData.getCoverUrl();
        newData.telephone = oldData.getIntro();
        newData.mobile2 = oldData.getPrevChapterId();
        newData.address = oldData.getUpdatedAt();
        newData.email = oldData.getCategory();
        newData.fax = oldData.getStatus();
        newData.pos = oldData.getTags();
        newData.qq = oldData.getContent();
        newData.website = oldData.getLastChapter();
        newData.wechat = oldData.getWordCount();
        newData.subDepartment = oldData.getSourceSite();
        newData.text = oldData.getNextChapterId();

        return newData;
    }

    //将旧数据转化为UserSummary
    public static UserSummary convertToUserSummary(BookDetail oldData) {
        // Unlike convertToVcardDetail, this method has no null check, so oldData must not be null;
        // org, avatar and branch are new Tuple and QNFile objects filled from BookDetail getters.
        UserSummary newData = new UserSummary();
        newData.userId = oldData.getAuthor();
        newData.name = oldData.getCover();
        newData.org = new Tuple();
        newData.org.value = oldData.getSummary();
        newData.avatar = new QNFile();
        newData.avatar.fileUrl = oldData.getName();
        newData.branch = new Tuple();
        newData.branch.value = oldData.getCategory();
        newData.department = oldData.getStatus();
        newData.branch = new Tuple();
        newData.branch.value = oldData.getCategory();
        newData.s = oldData.getFinished();
        newData.vip = oldData.getFavorite();

        return newData;
    }
}
