/*
 * Aspect ratios and pixel sizes for the app's image slots, kept as static constants. Sizes are
 * converted from dp through PixelUtils.dp2px once, when the class is first initialized; derived
 * sides divide or multiply a converted side by a ratio and truncate with an int cast.
 */
package com.avoscloud.leanchatlib.utils;

public class ImageSizeConstants {

    public static final float HOME_BANNER_RATIO = 2.15f;

    public static final float HOME_ON_GOING_RATIO = 2.50f;
    public static final float HOME_ONE_TOPIC_BG_RATIO = 3.81f;
    public static final float HOME_TWO_TOPIC_BG_RATIO = 1.75f;
    public static final float HOME_RECOMMOND_VIP_RATIO = 0.75f;
    public static final float HOME_VIP_BG_RATIO = 1.75F;
    public static final float FICC_BANNER_RATIO = 3.0f;
    /**
     * 16.f / 9 is float division, about 1.778; with integer operands it would truncate to 1.
     */
    public static final float MAIN_LECTURE_POSTER_RATIO = 16.f / 9;
    public static final float VIDEO_SIZE_RATIO = 16.f / 9;//视频比例

    public static final int MAIN_POSTER_W = PixelUtils.dp2px(345f);
    /**
     * Height is width divided by the banner ratio and truncated. Example: if dp2px gives 690, the
     * height is (int)(690 / 2.15) = 320.
     */
    public static final int MAIN_POSTER_H = (int) (MAIN_POSTER_W / HOME_BANNER_RATIO);


    public static final int OnGoing_POSTER_W = PixelUtils.dp2px(375f);

    public static final int OnGoing_POSTER_H = (int) (OnGoing_POSTER_W / HOME_ON_GOING_RATIO);


    public static final int ONE_TOPIC_PIC_H = PixelUtils.dp2px(95f);
    /**
     * Here the height is converted first and the width is derived from it. Example: a height of
     * 190 gives (int)(190 * 3.81) = 723.
     */
    public static final int ONE_TOPIC_PIC_W = (int) (ONE_TOPIC_PIC_H * HOME_ONE_TOPIC_BG_RATIO);

    public static final int TWO_TOPIC_PIC_H = PixelUtils.dp2px(95f);
    public static final int TWO_TOPIC_PIC_W = (int) (TWO_TOPIC_PIC_H * HOME_TWO_TOPIC_BG_RATIO);


  //history lecture
  public static final int HISTORY_LECTURE_PIC_W = PixelUtils.dp2px(70f);
  public static final int HISTORY_LECTURE_PIC_H = PixelUtils.dp2px(70f);

    //recommend vip
    public static final int MAIN_RECOMMEND_VIP_B_W = PixelUtils.dp2px(169f);
    /**
     * A ratio below 1 makes this slot taller than wide. Example: a width of 338 gives (int)(338 /
     * 0.75) = 450.
     */
    public static final int MAIN_RECOMMEND_VIP_B_H = (int) (MAIN_RECOMMEND_VIP_B_W / HOME_RECOMMOND_VIP_RATIO);

    //main item image
    public static final int MAIN_ITEM_B_W = PixelUtils.dp2px(177f);
    /**
     * Example: a width of 354 gives (int)(354 / 1.75) = 202.
     */
    public static final int MAIN_ITEM_B_H = (int) (MAIN_ITEM_B_W / HOME_VIP_BG_RATIO);

    //user_detail
    public static final int USER_AVATAR_W = PixelUtils.dp2px(50.0f);
    public static final int USER_AVATAR_H = PixelUtils.dp2px(50.0f);
    public static final int USER_DETAIL_B_W = PixelUtils.dp2px(185.0f);
    /**
     * These user detail sizes are both converted directly from dp, with no ratio linking them.
     */
    public static final int USER_DETAIL_B_H = PixelUtils.dp2px(146.0f);


    public static final int TAG_W = PixelUtils.dp2px(37.0f);
    public static final int TAG_H = PixelUtils.dp2px(37.0f);

    public static final int ORG_BIG_B_W = PixelUtils.dp2px(185.0f);
    public static final int ORG_BIG_B_H = PixelUtils.dp2px(80.0f);

    public static final int ORG_S_B_W = PixelUtils.dp2px(185.0f);
    public static final int ORG_S_B_H = PixelUtils.dp2px(55.0f);
    public static final int ORG_LOGO_W = PixelUtils.dp2px(32.0f);
    public static final int ORG_LOGO_H = PixelUtils.dp2px(32.0f);

    //活动封面
    public static final int ACTIVITY_ITEM_IMG_W = PixelUtils.dp2px(157.0f);
    /**
     * Both activity cover sides are fixed dp values rather than derived from a ratio constant.
     */
    public static final int ACTIVITY_ITEM_IMG_H = PixelUtils.dp2px(87.0f);

    public static final int CARD_IMG_W = PixelUtils.dp2px(157.0f);
    public static final int CARD_IMG_H = PixelUtils.dp2px(101.0f);

    //文章图片
    public static final int ARTICLE_ITEM_IMAGE_W = PixelUtils.dp2px(100.0f);
    public static final int ARTICLE_ITEM_IMAGE_H = PixelUtils.dp2px(75.0f);
}
