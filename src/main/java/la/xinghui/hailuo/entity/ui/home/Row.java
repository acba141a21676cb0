package la.xinghui.hailuo.entity.ui.home;

import com.google.gson.JsonElement;

/**
 * 首页每一行元素
 */
public class Row {
    public Type type;
    /**
     * Raw payload whose shape depends on type.
     */
    public JsonElement data;

    /**
     * Returns the declaration position, not value(): GroupHeader 0, Banner 1, Audio 4. A null type
     * throws, and inserting or reordering constants changes these numbers.
     */
    public int getType() {
        return type.ordinal();
    }

    public enum Type {
        GroupHeader(-2),
        Banner(0),          //轮播广告条
        FiccBanner(1),      //固收轮播图
        FundBanner(2),      //基金观点轮播图
        Audio(5),           //播放音频
        Adv(8),             //广告
        Entrance(16),        //入口
        RecentLectures_1(18),//最近上课(1门)
        RecentLectures_2(19),//最近上课(2门)
        RecentLectures_3(20),//最近上课(3门)
        RecentLectures_4_plus(21),   //最近上课(4门及以上)
        HotArticle(26), //文章推荐
        AdvH(28),           //广告
        Lecture2(29),       //推荐的课程
        Album2(30),         //推荐的专辑
        TopLecture(32),     //人气课程
        NewArticle(33),     //文章更新
        Post(34),           // 话题
        QuestionPost(35),// 问答
        Store(36),           // 商城
        Roadshow(37),           // 路演快报
        HomeTopSearchView(38),           // 用户自定义关键字搜索
        RecentGroupLectures(39),     // 用户微信群课程
        LectureTopic(40),     // 课程套系
        HomeLectureTopic(41),     // 课程套系
        FundLectureTopic(43),     // 基金课程套系
        AlbumRecommend(44),  // 推荐栏推荐专辑
        HomeAlbumRecommend(45),  // 推荐栏推荐专辑
        FICCAlbumRecommend(46),  // 固收推荐栏推荐专辑
        LecturesRecommend(47),  // 微课推荐栏推荐课程
        Home_Ficc_Lectures(49),  // 固收微课推荐
        Home_Fund_Lectures(50),  // 基金微课推荐
        LecturersRecommend(51),  // 推荐栏推荐名师
        FICCLecturersRecommend(53),  // 固收推荐栏推荐名师
        FundLecturersRecommend(54),  // 基金推荐栏推荐名师
        FICCLecturesRecommend(55),  // 固收推荐栏推荐微课
        FundLecturesRecommend(56),  // 基金推荐栏推荐微课
        CategoryAudio(60),          // 分类的直播音频
        EliteLecturePost(61), //精英微课问答
        FundRoadShow(62),     //基金路演
        FundOrg(63),     //基金机构客户资料
        NewFriend(-3),   // app-side cell type of the new-friends cell; no server row carries it
        UserRecommend(-4), // app-side cell type of the recommended-users cell; no server row carries it
        ;
        /**
         * Numeric code; it differs from the ordinal for every constant.
         */
        private int value;

        Type(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
