/*
 * Carries an album's detail, catalogs, chapters and share settings, and can be passed between
 * Android components as a Parcelable. getTrialText scans the chapters for a trial one when the
 * album detail is not marked subscribed. The static build groups chapters under their catalogs as
 * section views for a list. Writing to and reading from a Parcel must keep the same field order:
 * detail, catalogs, chapters, shareConfig.
 */
package la.xinghui.hailuo.entity.ui.album.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.album.AlbumChapterListView;
import la.xinghui.hailuo.entity.ui.album.AlbumDetailView;
import la.xinghui.hailuo.entity.ui.album.CatalogView;
import la.xinghui.hailuo.entity.ui.album.ChapterView;
import la.xinghui.hailuo.entity.ui.album.CommonSectionView;

public class GetAlbumDetailResponse implements Parcelable {
    public AlbumDetailView detail;
    public ArrayList<CatalogView> catalogs;
    public ArrayList<AlbumChapterListView> chapters;

    public ShareConfigView shareConfig;

    /**
     * Returns the first trial chapter's text, or an empty string when chapters is null,
     * detail.isSub is true, or no chapter is a trial. detail must be non-null whenever chapters is
     * non-null, because isSub is read from it.
     */
    public String getTrialText() {
        if (chapters != null && !detail.isSub) {
            for (AlbumChapterListView chapter : chapters) {
                if (chapter.isTrial) {
                    return chapter.buildTrialTxt();
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Produces one section per catalog, in catalog order, each holding the items whose catalogId
     * matches. childIndex is the item's position in the full items list, not within its section:
     * with items [A(c1), B(c2), C(c1)], catalog c1 gets A at 0 and C at 2. Items that match no
     * catalog are dropped, and a catalog with no items still yields an empty section. Each matched
     * item is cast to AlbumChapterListView.
     */
    public static ArrayList<CommonSectionView<AlbumChapterListView>> build(ArrayList<CatalogView> catalogs, ArrayList<AlbumChapterListView> items) {
        ArrayList<CommonSectionView<AlbumChapterListView>> sections = new ArrayList<>();

        // A null list on either side gives an empty result rather than null.
        if (catalogs == null || items == null) {
            return sections;
        }

        for (CatalogView catalog : catalogs) {
            CommonSectionView<AlbumChapterListView> section = new CommonSectionView<>();
            section.catalogView = catalog;

            int pos = 0;
            for (ChapterView item : items) {
                if (catalog.catalogId.equals(item.catalogId)) {
                    CommonSectionView<AlbumChapterListView> child = new CommonSectionView<>();
                    child.childItem = (AlbumChapterListView) item;
                    child.childIndex = pos;
                    child.catalogView = catalog;

                    section.childList.add(child);
                }

                // pos advances for every item, matched or not, so it stays the index into items.
                pos++;
            }

            sections.add(section);
        }

        return sections;
    }



    public GetAlbumDetailResponse() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.detail, flags);
        dest.writeTypedList(this.catalogs);
        dest.writeTypedList(this.chapters);
        // shareConfig goes through Java serialization, unlike the other fields.
        dest.writeSerializable(this.shareConfig);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, or later fields would be
     * misread.
     */
    protected GetAlbumDetailResponse(Parcel in) {
        this.detail = in.readParcelable(AlbumDetailView.class.getClassLoader());
        this.catalogs = in.createTypedArrayList(CatalogView.CREATOR);
        this.chapters = in.createTypedArrayList(AlbumChapterListView.CREATOR);
        this.shareConfig = (ShareConfigView) in.readSerializable();
    }

    public static final Parcelable.Creator<GetAlbumDetailResponse> CREATOR = new Parcelable.Creator<GetAlbumDetailResponse>() {
        @Override
        public GetAlbumDetailResponse createFromParcel(Parcel source) {
            return new GetAlbumDetailResponse(source);
        }

        @Override
        public GetAlbumDetailResponse[] newArray(int size) {
            return new GetAlbumDetailResponse[size];
        }
    };
}
