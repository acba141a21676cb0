/*
 * Sets up the home feed's multi-type list. createBuilder registers one holder instance per row
 * layout and makes the adapter pick a holder class from each HomeItem's type. getHolderClass
 * resolves that type through a lazily built SparseArray keyed by Row.Type values. createHomeItem
 * turns a Row in a Group into a HomeItem by parsing its JSON data with Gson, and that item's type
 * later drives the holder lookup. notifyHotArticleVisible lets the screen pause or resume flipping
 * in the visible hot-article row.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;
import android.util.SparseArray;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.base.adapter.multi.OneToMany;
import com.avoscloud.leanchatlib.base.adapter.multi.VHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.home.Group;
import la.xinghui.hailuo.entity.ui.home.HomeItem;
import la.xinghui.hailuo.entity.ui.home.Row;
import la.xinghui.hailuo.ui.ficc.glue.AudioRowHolder;
import la.xinghui.hailuo.ui.ficc.glue.GlueRecommendDelegate;
import la.xinghui.hailuo.ui.ficc.glue.GlueRowHolder;
import la.xinghui.hailuo.ui.ficc.glue.LectureRowHolder;
import la.xinghui.hailuo.ui.fund.rows.FundRoadShowHolder;
import la.xinghui.hailuo.ui.fund.rows.GlueGridHolder;
import la.xinghui.hailuo.ui.fund.rows.GlueListHolder;
import la.xinghui.hailuo.ui.main.holder.AdvBannerHolder;
import la.xinghui.hailuo.ui.main.holder.AdvRowHolder;
import la.xinghui.hailuo.ui.main.holder.AlbumsRowHolder;
import la.xinghui.hailuo.ui.main.holder.AudioRecommendHolder;
import la.xinghui.hailuo.ui.main.holder.BannerRowHolder;
import la.xinghui.hailuo.ui.main.holder.EntranceArticleHolder;
import la.xinghui.hailuo.ui.main.holder.GlueWideRecommendHolder;
import la.xinghui.hailuo.ui.main.holder.HeadHolder;
import la.xinghui.hailuo.ui.main.holder.HotArticleCell;
import la.xinghui.hailuo.ui.main.holder.HotSearchHolder;
import la.xinghui.hailuo.ui.main.holder.LectureCell;
import la.xinghui.hailuo.ui.main.holder.LectureGridHolder;
import la.xinghui.hailuo.ui.main.holder.LectureRecommendHolder;
import la.xinghui.hailuo.ui.main.holder.LectureRecommendHolder2;
import la.xinghui.hailuo.ui.main.holder.LectureRecommendHolder3;
import la.xinghui.hailuo.ui.main.holder.LectureTopicHolder;
import la.xinghui.hailuo.ui.main.holder.NewAlbumCell;
import la.xinghui.hailuo.ui.main.holder.NewArticleCell;
import la.xinghui.hailuo.ui.main.holder.NewPostCell;
import la.xinghui.hailuo.ui.main.holder.NewPostReplyHolder;
import la.xinghui.hailuo.ui.main.holder.PostListHolder;
import la.xinghui.hailuo.ui.main.holder.QuestionPostHolder;
import la.xinghui.hailuo.ui.main.holder.RoadshowHolder;
import la.xinghui.hailuo.ui.main.holder.StoreRowHolder;
import la.xinghui.hailuo.ui.main.holder.recent.RecentLectureGridHolder;
import la.xinghui.hailuo.ui.main.holder.recent.RecentLectureHolder;
import la.xinghui.hailuo.ui.main.holder.recent.RecentLectureListHolder;
import la.xinghui.hailuo.ui.main.holder.recent.RecentLecturePagerHolder;

public class HomeAdapterHelper {

    /**
     * Maps a Row.Type value to the holder class that renders it; null until the first
     * getHolderClass call fills it, and being public it can be read directly, so a read before
     * that call sees null.
     */
    public static SparseArray<Class<? extends VHolder<HomeItem>>> holderClasses;

    /**
     * Instantiates every home row holder once with the context; only the main.holder
     * BannerRowHolder and PostListHolder also receive voteListener, through which a post row
     * reports vote and like actions.
     */
    public static MultiTypeAdapter.Builder createBuilder(Context c, PostListActionListener voteListener) {
        List<VHolder> vHolders = new ArrayList<>();
        vHolders.add(new HotSearchHolder(c));
        vHolders.add(new AdvRowHolder(c));
        vHolders.add(new AdvBannerHolder(c));
        vHolders.add(new BannerRowHolder(c, voteListener));
        // Written in full because this ficc BannerRowHolder shares its simple name with the
        // imported main.holder one above; initHolderClasses maps FiccBanner to this one and Banner
        // to the other.
        vHolders.add(new la.xinghui.hailuo.ui.ficc.glue.BannerRowHolder(c));
        vHolders.add(new AudioRowHolder(c));
        vHolders.add(new LectureRecommendHolder(c));
        vHolders.add(new GlueRecommendDelegate(c));
        vHolders.add(new GlueListHolder(c));
        vHolders.add(new LectureRecommendHolder2(c));
        vHolders.add(new AudioRecommendHolder(c));
        vHolders.add(new EntranceArticleHolder(c));
        vHolders.add(new HeadHolder(c));
        vHolders.add(new HotArticleCell(c));
        vHolders.add(new RecentLectureHolder(c));
        vHolders.add(new RecentLectureListHolder(c));
        vHolders.add(new RecentLectureGridHolder(c));
        vHolders.add(new RecentLecturePagerHolder(c));
        vHolders.add(new LectureGridHolder(c));
        vHolders.add(new LectureRecommendHolder3(c));
        vHolders.add(new GlueWideRecommendHolder(c));
        vHolders.add(new GlueRowHolder(c));
        vHolders.add(new LectureTopicHolder(c));
        vHolders.add(new la.xinghui.hailuo.ui.fund.rows.GlueCardHolder(c));
        vHolders.add(new LectureRowHolder(c));
        vHolders.add(new FundRoadShowHolder(c));
        vHolders.add(new GlueGridHolder(c));
        vHolders.add(new LectureCell(c));
        vHolders.add(new AlbumsRowHolder(c));
        vHolders.add(new NewAlbumCell(c));
        vHolders.add(new NewPostCell(c));
        vHolders.add(new NewPostReplyHolder(c));

        vHolders.add(new PostListHolder(c, voteListener));

        vHolders.add(new QuestionPostHolder(c));
        vHolders.add(new StoreRowHolder(c));
        vHolders.add(new RoadshowHolder(c));
        vHolders.add(new NewArticleCell(c));

        // The array is sized to the list, so toArray fills and returns this array instead of
        // allocating another.
        VHolder[] array = new VHolder[vHolders.size()];
        // bindArray binds all holders to HomeItem, and the OneToMany lambda chooses among them by
        // item.type alone, ignoring position; a type with no entry yields null from the
        // SparseArray.
        return new MultiTypeAdapter.Builder()
                .bindArray(HomeItem.class, vHolders.toArray(array))
                .withClass((OneToMany<HomeItem>) (position, item) -> getHolderClass(item.type));
    }

    /**
     * Wraps row.data, parsed into cls, as a HomeItem carrying the group's foot and the row's
     * numeric type code. Returns null when Gson yields null, for instance when row.data is null,
     * so callers have to handle a null result; malformed JSON is not caught and Gson's exception
     * propagates.
     */
    public static <T> HomeItem createHomeItem(Gson gson, Group group, Row row, Class<T> cls) {
        Object data = gson.fromJson(row.data, cls);
        if (data != null) {
            HomeItem item = new HomeItem();
            item.foot = group.foot;
            item.type = row.type.value();
            item.data = data;
            return item;
        }
        return null;
    }

    /**
     * Builds the map on first use, then looks up type; for example Row.Type.HotArticle.value()
     * resolves to HotArticleCell.class, while an unmapped value returns null.
     */
    public static Class<? extends VHolder<HomeItem>> getHolderClass(int type) {
        if (holderClasses == null) {
            initHolderClasses();
        }
        return holderClasses.get(type);
    }

    //参见Row.Type
    private static void initHolderClasses() {
        // SparseArray keeps one class per key, so a later put for the same Row.Type value replaces
        // the earlier class.
        holderClasses = new SparseArray<>();
        holderClasses.put(Row.Type.HomeTopSearchView.value(), HotSearchHolder.class);

        holderClasses.put(Row.Type.Adv.value(), AdvRowHolder.class);
        holderClasses.put(Row.Type.AdvH.value(), AdvBannerHolder.class);
        holderClasses.put(Row.Type.Banner.value(), BannerRowHolder.class);
        holderClasses.put(Row.Type.FiccBanner.value(), la.xinghui.hailuo.ui.ficc.glue.BannerRowHolder.class);

        holderClasses.put(Row.Type.Audio.value(), AudioRecommendHolder.class);
        holderClasses.put(Row.Type.CategoryAudio.value(), AudioRowHolder.class);

        holderClasses.put(Row.Type.Entrance.value(), EntranceArticleHolder.class);
        holderClasses.put(Row.Type.GroupHeader.value(), HeadHolder.class);
        holderClasses.put(Row.Type.HotArticle.value(), HotArticleCell.class);
        holderClasses.put(Row.Type.Lecture2.value(), LectureCell.class);

        holderClasses.put(Row.Type.Home_Ficc_Lectures.value(), LectureGridHolder.class);
        holderClasses.put(Row.Type.Home_Fund_Lectures.value(), LectureRecommendHolder3.class);

        holderClasses.put(Row.Type.HomeAlbumRecommend.value(), GlueWideRecommendHolder.class);
        holderClasses.put(Row.Type.FICCAlbumRecommend.value(), GlueRowHolder.class);

        holderClasses.put(Row.Type.FICCLecturersRecommend.value(), GlueRecommendDelegate.class);

        holderClasses.put(Row.Type.FICCLecturesRecommend.value(), LectureRecommendHolder.class);

        holderClasses.put(Row.Type.FundLecturersRecommend.value(), GlueListHolder.class);
        holderClasses.put(Row.Type.FundLecturesRecommend.value(), LectureRecommendHolder2.class);

        holderClasses.put(Row.Type.HomeLectureTopic.value(), LectureTopicHolder.class);
        holderClasses.put(Row.Type.FundLectureTopic.value(), la.xinghui.hailuo.ui.fund.rows.GlueCardHolder.class);

        holderClasses.put(Row.Type.EliteLecturePost.value(), LectureRowHolder.class);

        holderClasses.put(Row.Type.FundRoadShow.value(), FundRoadShowHolder.class);

        holderClasses.put(Row.Type.FundOrg.value(), GlueGridHolder.class);
        holderClasses.put(Row.Type.Lecture2.value(), LectureCell.class);
        holderClasses.put(Row.Type.Lecture2.value(), LectureCell.class);

        // Recent lectures use four types, mapped in order to the plain, list, grid and pager
        // holders.
        holderClasses.put(Row.Type.RecentLectures_1.value(), RecentLectureHolder.class);
        holderClasses.put(Row.Type.RecentLectures_2.value(), RecentLectureListHolder.class);
        holderClasses.put(Row.Type.RecentLectures_3.value(), RecentLectureGridHolder.class);
        holderClasses.put(Row.Type.RecentLectures_4_plus.value(), RecentLecturePagerHolder.class);


        holderClasses.put(Row.Type.Album2.value(), AlbumsRowHolder.class);

        holderClasses.put(Row.Type.Post.value(), PostListHolder.class);
        holderClasses.put(Row.Type.QuestionPost.value(), QuestionPostHolder.class);
        holderClasses.put(Row.Type.Store.value(), StoreRowHolder.class);
        holderClasses.put(Row.Type.Roadshow.value(), RoadshowHolder.class);
        holderClasses.put(Row.Type.NewArticle.value(), NewArticleCell.class);
    }

    /**
     * Scans the layout manager's visible range for the first HotArticle row and passes notifyFlip
     * unchanged to its cell's setFlipPaused. It returns after that first match even when the
     * holder is missing or of another class, so at most one cell is touched: with rows 3 to 7
     * visible and HotArticle rows at 5 and 6, only row 5 is updated. A null adapter or layout
     * manager makes it a no-op.
     */
    public static void notifyHotArticleVisible(MultiTypeAdapter homeAdapter, LinearLayoutManager layoutManager, boolean notifyFlip) {
        if (homeAdapter == null || layoutManager == null) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            // Every item in this adapter is expected to be a HomeItem; any other type fails this
            // cast.
            HomeItem item = (HomeItem) homeAdapter.getItem(i);
            if (item != null && item.type == Row.Type.HotArticle.value()) {
                VHolder holder = homeAdapter.getViewHolder(i);
                if (holder != null && holder instanceof HotArticleCell) {
                    ((HotArticleCell) holder).setFlipPaused(notifyFlip);
                }
                return;
            }
        }
    }
}
