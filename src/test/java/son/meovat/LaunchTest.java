/*
 * Launches gapgiayActivity once and checks its first state: the title "Trang chủ", the drawer
 * greeting and a list adapter.
 */
package son.meovat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws InterruptedException {
        Phone.start();
    }

    @Test
    public void launcherShowsTitleGreetingAndList() {
        gapgiayActivity activity = Robolectric.buildActivity(gapgiayActivity.class).setup().get();
        assertEquals("Trang chủ", activity.getSupportActionBar().getTitle().toString());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        TextView greeting = nav.getHeaderView(0).findViewById(R.id.tv_drawer);
        // The greeting is compared with the activity's own loichao, so the test passes at any
        // hour.
        assertEquals(activity.loichao(), greeting.getText().toString());
        ListView list = activity.findViewById(R.id.list);
        // Only the adapter's presence is checked, not its rows, so the test does not wait for the
        // network.
        assertNotNull(list.getAdapter());
    }
}
