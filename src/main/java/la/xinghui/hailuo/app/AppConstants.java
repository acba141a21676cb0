package la.xinghui.hailuo.app;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.hailuo.entity.model.VCardIdentityResult;
import la.xinghui.hailuo.util.ApiUrls;

/**
 * App-wide constants: the web pages the app opens, and a few layout and input values.
 */
public class AppConstants {

    /**
     * Spacing of the nine-image grids, in px.
     */
    public static final int defaultPadding = PixelUtils.dp2px(5);

    /**
     * The app's web pages. They live under the app root (ApiUrls.getAppRootUrl), so they follow the
     * server the app is pointed at. A %s is filled with String.format by the caller.
     */
    public static class WebUrls {
        private static final String WEB = ApiUrls.getAppRootUrl() + "/web";

        /** %s: user id. */
        public static final String avatarUrl = ApiUrls.getAppRootUrl() + "/user/avatar/%s";
        /** %s: user id. */
        public static final String lecturerEnterUrl = WEB + "/lecturer/p?userId=%s";
        public static final String roleLabelUrl = WEB + "/lecturer/role";
        public static final String howToModifyUrl = WEB + "/help/verify";
        public static final String vipEnterUrl = WEB + "/vip/p";
        public static final String pointDetailUrl = WEB + "/point/p";
        public static final String pointListUrl = WEB + "/point/list";
        public static final String creditRulesUrl = WEB + "/point/rule";
        public static final String lectureMineUrl = WEB + "/lecture/mine";
        /** %s: lecture id. */
        public static final String lectureEnterUrl = WEB + "/lecture/enter?lectureId=%s";
        /** %s: lecture id. */
        public static final String lectureRateEnterUrl = WEB + "/lecture/rate/p?lectureId=%s";
        /** %s: lecture id. */
        public static final String lectureRateListUrl = WEB + "/lecture/rate/list?lectureId=%s";
        public static final String lectureSeriesUrl = WEB + "/lecture/series";
        public static final String articleUrl = WEB + "/article/list";
        public static final String resumeChooseUrl = WEB + "/resume/choose";
        /** %s: user id. */
        public static final String wxpayRecordUrl = WEB + "/pay/records?userId=%s";
        public static final String mineCouponUrl = WEB + "/mine/coupon";
        public static final String mineRedeemUrl = WEB + "/mine/redeem";
        public static final String mineNoticeUrl = WEB + "/mine/notice";
        /** %s: user id. */
        public static final String vcardContactUrl = WEB + "/vcard/contact?userId=%s";
        /** %1$s: team id, %2$s: id of the sharing user. */
        public static final String teamDetailUrl = WEB + "/team/p?teamId=%s&userId=%s";
        public static final String topicListUrl = WEB + "/topic/list";
        public static final String albumListUrl = WEB + "/album/list";
        public static final String circleListUrl = WEB + "/circle/list";
        /** %s: game id. */
        public static final String challengeRuleUrl = WEB + "/challenge/rule?gameId=%s";
        /** %s: game id. */
        public static final String challengeEnergyUrl = WEB + "/challenge/energy?gameId=%s";
        /** %s: game id. */
        public static final String challengeSubjectsUrl = WEB + "/challenge/subjects?gameId=%s";
        /** %s: match id. */
        public static final String challengeReviewUrl = WEB + "/challenge/review?matchId=%s";
        /** %1$s: class id, %2$s: current user id. */
        public static final String collegeMemberEnterUrl = WEB + "/college/member/p?classId=%s&userId=%s";
        /** %s: class id. */
        public static final String collegeMemberListUrl = WEB + "/college/member/list?classId=%s";
        /** %s: class id. */
        public static final String collegeRankUrl = WEB + "/college/rank?classId=%s";
        /** %s: class id. */
        public static final String collegeMedalUrl = WEB + "/college/medal?classId=%s";
        /** %s: class id. */
        public static final String collegeScoreUrl = WEB + "/college/score?classId=%s";
    }

    /**
     * Hints of the card field editor, by VCardIdentityResult field type.
     */
    public static class InputHints {

        public static String getInputPrompt(int textType) {
            switch (textType) {
                case VCardIdentityResult.FULL_NAME:
                    return "请输入姓名";
                case VCardIdentityResult.WORK_TEL:
                    return "请输入电话";
                case VCardIdentityResult.FAX:
                    return "请输入传真";
                case VCardIdentityResult.MOBILE:
                    return "请输入手机号";
                case VCardIdentityResult.EMAIL:
                    return "请输入邮箱";
                case VCardIdentityResult.WEBSITE:
                    return "请输入网址";
                case VCardIdentityResult.POST:
                    return "请输入职位";
                case VCardIdentityResult.ORG:
                    return "请输入公司";
                case VCardIdentityResult.ADDR:
                    return "请输入地址";
                case VCardIdentityResult.DEPARTMENT:
                    return "请输入部门";
                default:
                    return "请输入";
            }
        }
    }
}
