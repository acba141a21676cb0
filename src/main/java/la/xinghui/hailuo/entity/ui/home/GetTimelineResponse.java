/*
 * Turns a parsed timeline response into the flat list of HomeItem entries that the home list
 * renders. toHomeItems walks each Group in order, makes an optional header item from its head, and
 * parses each Row's raw data with Gson into the payload class chosen by row.type, dropping rows
 * whose payload is null or empty. The display type of a row can then be refined from the payload's
 * location, content type, list size or post type. A group's header and rows are emitted together
 * only when at least one row yields an item. homeSearchTopItem separately builds a search-bar item
 * from hot keywords.
 */
package la.xinghui.hailuo.entity.ui.home;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.ContentLocation;
import la.xinghui.hailuo.entity.model.SuggestContent;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.search.SearchHotKey;
import la.xinghui.hailuo.ui.main.HomeAdapterHelper;

public class GetTimelineResponse {

    /**
     * Starts as true, so it reads true unless the response sets it otherwise.
     */
    public boolean hasNewTimeline = true;
    public long latestTs;
    public long ts;
    /**
     * Groups in display order; when null, toHomeItems returns an empty list.
     */
    public List<Group> list;
    public boolean hasMore;
    public AdvHomeTop topAdv;
    public List<LectureOngoingView> ongoings;
    public List<SearchHotKey> hotKeys;

    /**
     * Builds an item with no head or foot, typed HomeTopSearchView, whose payload holds the given
     * keyword list as passed, including null.
     */
    public HomeItem homeSearchTopItem(List<SearchHotKey> keywords) {
        HomeItem item = new HomeItem();
        item.foot = null;
        item.type = Row.Type.HomeTopSearchView.value();
        item.data = new HomeTopSearchView(keywords);
        return item;
    }


    public List<HomeItem> toHomeItems() {
        List<HomeItem> items = new ArrayList<>();
        // One Gson instance is reused for every row and handed to
        // HomeAdapterHelper.createHomeItem, so rows parsed by the helper use the same settings as
        // rows parsed here.
        Gson gson = new Gson();

        if (list != null) {
            //入口卡片，之后的热门文章行会合并到其中
            HomeItem entranceItem = null;
            // entranceItem is declared outside this loop, so an Entrance item built in one group
            // still receives the hot-article list of a HotArticle row in any later group.
            for (Group group : list) {

                List<HomeItem> rowItems = new ArrayList<>();
                HomeItem headItem = null;
                if (group.head != null) {
                    headItem = new HomeItem();
                    headItem.head = group.head;
                    if (group.rows != null && group.rows.isEmpty()) {
                        headItem.foot = group.foot;
                    }
                    headItem.type = Row.Type.GroupHeader.value();
                    headItem.data = group.head;
                }

                // A group with null rows is skipped before the final add, so even a present head
                // is never emitted for it.
                if (group.rows == null) {
                    continue;
                }
                for (Row row : group.rows) {
                    HomeItem homeItem = null;
                    // Null rows and rows without a type produce nothing; so does any type with no
                    // case in the switch below.
                    if (row == null || row.type == null) {
                        continue;
                    }

                    // Each case either assigns homeItem or leaves it null to drop the row; only a
                    // non-null homeItem is collected after the switch.
                    switch (row.type) {
                        case Banner:
                            BannerRow bannerRow = gson.fromJson(row.data, BannerRow.class);
                            // A banner needs at least one entry in its list, otherwise the row
                            // yields no item.
                            if (bannerRow == null || bannerRow.list.isEmpty()) {
                                break;
                            }
                            homeItem = new HomeItem();
                            homeItem.foot = group.foot;
                            homeItem.type = row.type.value();
                            // Banners located in the FICC or fund sections get the FiccBanner type
                            // and all others the plain Banner type, replacing the value set on the
                            // line above.
                            if (bannerRow.location == ContentLocation.AppFICC || bannerRow.location == ContentLocation.AppFund) {
                                homeItem.type = Row.Type.FiccBanner.value();
                            } else {
                                homeItem.type = Row.Type.Banner.value();
                            }
                            homeItem.data = bannerRow;
                            break;
                        case EliteLecturePost:
                            // Parsed here only to check that the list is non-empty; createHomeItem
                            // is given the raw row and the class and builds the item itself.
                            EliteLecturePostRow eliteLecturePostRow = gson.fromJson(row.data, EliteLecturePostRow.class);
                            if (eliteLecturePostRow == null || eliteLecturePostRow.list.isEmpty()) {
                                break;
                            }
                            homeItem = HomeAdapterHelper.createHomeItem(gson, group, row, EliteLecturePostRow.class);
                            break;
                        case FundRoadShow:
                            FundRoadShowRow fundRoadShowRow = gson.fromJson(row.data, FundRoadShowRow.class);
                            if (fundRoadShowRow == null || fundRoadShowRow.list.isEmpty()) {
                                break;
                            }
                            homeItem = HomeAdapterHelper.createHomeItem(gson, group, row, FundRoadShowRow.class);
                            break;
                        case FundOrg:
                            GlueRecommendView glueRecommendView = gson.fromJson(row.data, GlueRecommendView.class);
                            if (glueRecommendView == null || glueRecommendView.list.isEmpty()) {
                                break;
                            }
                            homeItem = HomeAdapterHelper.createHomeItem(gson, group, row, GlueRecommendView.class);
                            break;
                        case Lecture2:
                            // The footer's moreLink is copied onto the row only when it is
                            // non-empty, so a blank footer link leaves the row's link null.
                            Lecture2Row lectureRow = gson.fromJson(row.data, Lecture2Row.class);
                            if (lectureRow == null || lectureRow.list.isEmpty()) {
                                break;
                            }
                            if (group.foot != null && !TextUtils.isEmpty(group.foot.moreLink)) {
                                lectureRow.moreLink = group.foot.moreLink;
                            }
                            homeItem = new HomeItem();
                            homeItem.foot = group.foot;
                            homeItem.type = row.type.value();
                            homeItem.data = lectureRow;
                            break;
                        case Album2:
                            AlbumsRow albumsRow = gson.fromJson(row.data, AlbumsRow.class);
                            if (albumsRow == null || albumsRow.list.isEmpty()) {
                                break;
                            }
                            // Albums take the head's moreLink as is, which may itself be null.
                            if (group.head != null) {
                                albumsRow.moreLink = group.head.moreLink;
                            }
                            homeItem = new HomeItem();
                            // The head is also attached to the album item only when showInAnchor
                            // is set; the separate header item is still emitted before the rows
                            // either way.
                            if (headItem != null) {
                                if (headItem.head != null && headItem.head.showInAnchor) {
                                    homeItem.head = headItem.head;
                                }
                            }
                            homeItem.foot = group.foot;
                            homeItem.type = row.type.value();
                            homeItem.data = albumsRow;
                            break;
                        case Store:
                            StoreRowRow storeRowRow = gson.fromJson(row.data, StoreRowRow.class);
                            if (storeRowRow == null || storeRowRow.list.isEmpty()) {
                                break;
                            }
                            // For Store rows the head moves into the row payload and headItem is
                            // cleared, so no separate header item is emitted for this group and
                            // later rows of the same group no longer see the head.
                            if (headItem != null) {
                                if (headItem.head != null) {
                                    storeRowRow.head = headItem.head;
                                    headItem = null;
                                }
                            }
                            homeItem = new HomeItem();
                            homeItem.foot = group.foot;
                            homeItem.type = row.type.value();
                            homeItem.data = storeRowRow;
                            break;
                        case Audio:
                            AudioRow audioRow = gson.fromJson(row.data, AudioRow.class);
                            // Unlike most cases, Audio accepts an empty list and drops the row
                            // only when the list is null; the head is moved into the payload as
                            // for Store.
                            if (audioRow == null || audioRow.list == null) {
                                break;
                            }
                            if (headItem != null) {
                                if (headItem.head != null) {
                                    audioRow.audioHead = headItem.head;
                                    headItem = null;
                                }
                            }
                            homeItem = new HomeItem();
                            homeItem.foot = group.foot;
                            homeItem.type = row.type.value();
                            homeItem.data = audioRow;
                            break;
                        case CategoryAudio:
                            CategoryAudioRow categoryAudioRow = gson.fromJson(row.data, CategoryAudioRow.class);
                            // Only a null list drops this row; an empty list still produces an
                            // item.
                            if (categoryAudioRow == null || categoryAudioRow.list == null) {
                                break;
                            }
                            homeItem = new HomeItem();
                            homeItem.foot = group.foot;
                            homeItem.type = row.type.value();
                            homeItem.data = categoryAudioRow;
                            break;
                        case AlbumRecommend:
                            GlueRecommendView albumRecommendView = gson.fromJson(row.data, GlueRecommendView.class);
                            if (albumRecommendView == null) {
                                break;
                            }
                            homeItem = HomeAdapterHelper.createHomeItem(gson, group, row, GlueRecommendView.class);
                            if (homeItem != null) {
                                // AppHome maps to HomeAlbumRecommend and AppFICC to
                                // FICCAlbumRecommend; any other location keeps the type
                                // createHomeItem set.
                                if (albumRecommendView.location == ContentLocation.AppHome) {
                                    homeItem.type = Row.Type.HomeAlbumRecommend.value();
                                } else if (albumRecommendView.location == ContentLocation.AppFICC) {
                                    homeItem.type = Row.Type.FICCAlbumRecommend.value();
                                }
                            }
                            break;
                        case LecturersRecommend:
                            GlueRecommendView lecturersRecommendView = gson.fromJson(row.data, GlueRecommendView.class);
                            if (lecturersRecommendView == null) {
                                break;
                            }
                            homeItem = HomeAdapterHelper.createHomeItem(gson, group, row, GlueRecommendView.class);
                            if (homeItem != null) {
                                // AppFICC and AppFund get their own lecturer types; other
                                // locations keep the type from createHomeItem.
                                if (lecturersRecommendView.location == ContentLocation.AppFICC) {
                                    homeItem.type = Row.Type.FICCLecturersRecommend.value();
                                } else if (lecturersRecommendView.location == ContentLocation.AppFund) {
                                    homeItem.type = Row.Type.FundLecturersRecommend.value();
                                }
                            }
                            break;
                        case LectureTopic:
                            GlueRecommendView lectureTopicView = gson.fromJson(row.data, GlueRecommendView.class);
                            if (lectureTopicView == null) {
                                break;
                            }
                            homeItem = HomeAdapterHelper.createHomeItem(gson, group, row, GlueRecommendView.class);
                            if (homeItem != null) {
                                // AppHome and AppFund get their own topic types; other locations
                                // keep the type from createHomeItem.
                                if (lectureTopicView.location == ContentLocation.AppHome) {
                                    homeItem.type = Row.Type.HomeLectureTopic.value();
                                } else if (lectureTopicView.location == ContentLocation.AppFund) {
                                    homeItem.type = Row.Type.FundLectureTopic.value();
                                }
                            }
                            break;
                        case NewArticle:
                            // No pre-check here, so the row is dropped only if createHomeItem
                            // returns null.
                            homeItem = HomeAdapterHelper.createHomeItem(gson, group, row, NewArticleView.class);
                            break;
                        case RecentGroupLectures:
                            GroupLectureItemView groupLectureItemView = gson.fromJson(row.data, GroupLectureItemView.class);
                            if (groupLectureItemView == null || groupLectureItemView.list.isEmpty()) {
                                break;
                            }
                            homeItem = new HomeItem();
                            homeItem.foot = group.foot;
                            // The layout follows the entry count: 1 gives RecentLectures_1, 2 or 4
                            // give RecentLectures_2, 3 gives RecentLectures_3, and 5 or more give
                            // RecentLectures_4_plus.
                            switch (groupLectureItemView.list.size()) {
                                case 1:
                                    homeItem.type = Row.Type.RecentLectures_1.value();
                                    break;
                                case 2:
                                case 4:
                                    homeItem.type = Row.Type.RecentLectures_2.value();
                                    break;
                                case 3:
                                    homeItem.type = Row.Type.RecentLectures_3.value();
                                    break;
                                default:
                                    homeItem.type = Row.Type.RecentLectures_4_plus.value();
                                    break;
                            }
                            homeItem.data = groupLectureItemView;
                            break;
                        case LecturesRecommend:
                            LectureRecommendView lectureRecommendView = gson.fromJson(row.data, LectureRecommendView.class);
                            if (lectureRecommendView == null) {
                                break;
                            }
                            homeItem = HomeAdapterHelper.createHomeItem(gson, group, row, LectureRecommendView.class);
                            // A null item from the helper stops here so the type assignments below
                            // never touch null.
                            if (homeItem == null) {
                                break;
                            }
                            if (lectureRecommendView.location == ContentLocation.AppHome) {
                                // On the home page the content type splits the layout: LectureFund
                                // gives Home_Fund_Lectures and any other value, null included,
                                // gives Home_Ficc_Lectures.
                                if (lectureRecommendView.contentType == SuggestContent.LectureFund) {
                                    homeItem.type = Row.Type.Home_Fund_Lectures.value();
                                } else {
                                    homeItem.type = Row.Type.Home_Ficc_Lectures.value();
                                }
                            } else if (lectureRecommendView.location == ContentLocation.AppFICC) {
                                homeItem.type = Row.Type.FICCLecturesRecommend.value();
                            } else if (lectureRecommendView.location == ContentLocation.AppFund) {
                                homeItem.type = Row.Type.FundLecturesRecommend.value();
                            } else {
                                //其他位置不显示
                                homeItem = null;
                            }
                            break;
                        case Post:
                            PostListView postListView = gson.fromJson(row.data, PostListView.class);
                            if (postListView == null) {
                                break;
                            }
                            homeItem = new HomeItem();
                            homeItem.foot = group.foot;
                            // A post type of 1 gives the Post layout; every other value, 0
                            // included, gives QuestionPost.
                            if (postListView.type == 1) {
                                homeItem.type = Row.Type.Post.value();
                            } else {
                                homeItem.type = Row.Type.QuestionPost.value();
                            }
                            homeItem.data = postListView;
                            break;
                        case Adv:
                            homeItem = HomeAdapterHelper.createHomeItem(gson, group, row, AdvRow.class);
                            // As with albums, the head is copied onto the advert item only when
                            // showInAnchor is set.
                            if (homeItem != null && headItem != null) {
                                if (headItem.head != null && headItem.head.showInAnchor) {
                                    homeItem.head = headItem.head;
                                }
                            }
                            break;
                        case Entrance:
                            EntranceView entranceView = gson.fromJson(row.data, EntranceView.class);
                            if (entranceView == null || entranceView.list.isEmpty()) {
                                break;
                            }
                            // The item is remembered in entranceItem so a later HotArticle row
                            // fills its article list instead of adding an item; if several
                            // Entrance rows appear, the last one is the one filled.
                            entranceItem = new HomeItem();
                            homeItem = entranceItem;
                            EntranceAndArticleView entranceAndArticleView = new EntranceAndArticleView();
                            entranceAndArticleView.entranceView = entranceView;
                            homeItem.foot = group.foot;
                            homeItem.type = row.type.value();
                            homeItem.data = entranceAndArticleView;
                            break;
                        case HotArticle:
                            HotArticleRow hotArticleRow = gson.fromJson(row.data, HotArticleRow.class);
                            if (hotArticleRow == null || hotArticleRow.list.isEmpty()) {
                                break;
                            }
                            // With no entrance seen yet, the hot articles become their own
                            // Entrance-typed item with a null entranceView; otherwise homeItem
                            // stays null and the list is set on the earlier entrance payload,
                            // replacing any list already there.
                            if (entranceItem == null) {
                                homeItem = new HomeItem();
                                EntranceAndArticleView entranceAndArticleViewFromArticle = new EntranceAndArticleView();
                                entranceAndArticleViewFromArticle.list = hotArticleRow.list;
                                homeItem.foot = group.foot;
                                homeItem.type = Row.Type.Entrance.value();
                                homeItem.data = entranceAndArticleViewFromArticle;
                            } else {
                                ((EntranceAndArticleView) entranceItem.data).list = hotArticleRow.list;
                            }
                            break;
                        case Roadshow:
                            RoadshowRow roadshowRow = gson.fromJson(row.data, RoadshowRow.class);
                            if (roadshowRow == null || roadshowRow.list.isEmpty()) {
                                break;
                            }
                            // Roadshow rows take the head's moreLink and anchor head the same way
                            // Album2 rows do.
                            if (group.head != null) {
                                roadshowRow.moreLink = group.head.moreLink;
                            }
                            homeItem = new HomeItem();
                            if (headItem != null) {
                                if (headItem.head != null && headItem.head.showInAnchor) {
                                    homeItem.head = headItem.head;
                                }
                            }
                            homeItem.foot = group.foot;
                            homeItem.type = row.type.value();
                            homeItem.data = roadshowRow;
                            break;
                        case AdvH:
                            homeItem = HomeAdapterHelper.createHomeItem(gson, group, row, AdvHRow.class);
                            // Horizontal adverts attach the anchor head under the same
                            // showInAnchor rule as Adv rows.
                            if (homeItem != null && headItem != null) {
                                if (headItem.head != null && headItem.head.showInAnchor) {
                                    homeItem.head = headItem.head;
                                }
                            }
                            break;
                    }
                    if (homeItem != null) {
                        rowItems.add(homeItem);
                    }
                }
                // Header and rows go in together so a group whose rows all dropped leaves no
                // orphan header; headItem is null here if a Store or Audio row took the head.
                if (!rowItems.isEmpty()) {
                    if (headItem != null) {
                        items.add(headItem);
                    }
                    items.addAll(rowItems);
                    rowItems.clear();
                }
            }
        }
        // The result is never null; it is empty when list is null or no row produced an item.
        return items;
    }

}
