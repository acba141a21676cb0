/*
 * Checks that a UserProfile written into an Android Parcel and read back through its CREATOR keeps
 * its store list, including each store's name and favourite count.
 */
package la.xinghui.hailuo.entity.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import la.xinghui.hailuo.entity.ui.user.StoreView;

/** A user's profile passed through a Parcel, as between screens. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Test
    public void aProfileKeepsItsStoresThroughAParcel() {
        UserProfile profile = new UserProfile();
        StoreView store = new StoreView();
        store.storeId = "s1";
        store.name = "海螺云店";
        store.favCount = 12;
        profile.storeList = Collections.singletonList(store);

        Parcel parcel = Parcel.obtain();
        profile.writeToParcel(parcel, 0);
        // Writing leaves the position after the last byte; without rewinding, createFromParcel
        // would read from the end instead of from the written profile.
        parcel.setDataPosition(0);
        UserProfile received = UserProfile.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(1, received.storeList.size());
        assertEquals("海螺云店", received.storeList.get(0).name);
        assertEquals(12, received.storeList.get(0).favCount);
    }
}
