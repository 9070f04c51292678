/*
 * Runs one drawer check on each of the three screens. checkDrawer reads the header, then picks
 * each item through the NavigationView menu, waits for the drawer to close and takes the intent
 * the item started. The greeting test moves the default time zone so that the local hour hits both
 * ends of each greeting's range.
 */
package son.meovat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The navigation drawer, which each of the three screens has. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Before
    public void setUp() throws InterruptedException {
        Phone.start();
    }

    /** Lets the drawer slide shut, as a phone's drawing of it does. */
    private boolean closes(DrawerLayout drawer) throws InterruptedException {
        // Each of at most 40 rounds, about two seconds, runs the looper and calls computeScroll to
        // step the drawer's slide.
        for (int i = 0; i < 40 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            Phone.settle(50);
            drawer.computeScroll();
        }
        return !drawer.isDrawerOpen(GravityCompat.START);
    }

    private Intent select(AppCompatActivity activity, int item) throws InterruptedException {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false opens it at once, with no slide to wait for.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        assertTrue(closes(drawer));
        return shadowOf(activity).getNextStartedActivity();
    }

    private void checkDrawer(AppCompatActivity activity, Supplier<String> greeting) throws InterruptedException {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The expected greeting comes from the activity's own loichao, so the check holds at any
        // hour.
        assertEquals(greeting.get(), ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_drawer)).getText().toString());
        assertEquals("Mẹo vặt cuộc sống", ((TextView) nav.getHeaderView(0).findViewById(R.id.appname)).getText().toString());

        select(activity, R.id.info);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thông tin", shadowOf(info).getTitle().toString());
        // The positive button of the info dialog must lead to the app's applink page.
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the click's work run before the started intent is read.
        Phone.settle(50);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.applink), rate.getDataString());

        Intent more = select(activity, R.id.more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(activity.getString(R.string.omachi_link), more.getDataString());

        Intent chooser = select(activity, R.id.sent_email);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent, which is read back from EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"meovat.gopy@gmail.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Intent share = select(activity, R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.applink), share.getStringExtra(Intent.EXTRA_TEXT));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the open drawer; the second finishes the activity.
        activity.onBackPressed();
        assertTrue(closes(drawer));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryScreenDrawer() throws InterruptedException {
        gapgiayActivity activity = Robolectric.buildActivity(gapgiayActivity.class).setup().get();
        // The method reference defers the greeting until checkDrawer reads the header.
        checkDrawer(activity, activity::loichao);
    }

    @Test
    public void tipScreenDrawer() throws InterruptedException {
        Image activity = Robolectric.buildActivity(Image.class, TipScreenTest.tip()).setup().get();
        checkDrawer(activity, activity::loichao);
    }

    @Test
    public void favouritesScreenDrawer() throws InterruptedException {
        Sothich activity = Robolectric.buildActivity(Sothich.class).setup().get();
        checkDrawer(activity, activity::loichao);
    }

    @Test
    public void greetingFollowsTheHourOnEachScreen() {
        gapgiayActivity category = Robolectric.buildActivity(gapgiayActivity.class).setup().get();
        Image tip = Robolectric.buildActivity(Image.class, TipScreenTest.tip()).setup().get();
        Sothich favourites = Robolectric.buildActivity(Sothich.class).setup().get();
        TimeZone zone = TimeZone.getDefault();
        // Hours 0 and 11, 12 and 17, and 18 and 23 are the first and last hours of the morning,
        // afternoon and evening greetings, as the assertions pin them.
        int[] hours = {0, 11, 12, 17, 18, 23};
        String[] greetings = {"Chào buổi sáng!", "Chào buổi sáng!", "Chào buổi chiều!", "Chào buổi chiều!",
                "Chào buổi tối!", "Chào buổi tối!"};
        try {
            for (int i = 0; i < hours.length; i++) {
                int utcHour = Instant.now().atOffset(ZoneOffset.UTC).getHour();
                // The offset is the target hour minus the current UTC hour: at 14 UTC, target 11
                // gives -3 hours, so local time reads 11.
                TimeZone.setDefault(new SimpleTimeZone((hours[i] - utcHour) * 3_600_000, "hour" + hours[i]));
                assertEquals(greetings[i], category.loichao());
                assertEquals(greetings[i], tip.loichao());
                assertEquals(greetings[i], favourites.loichao());
            }
        } finally {
            // Restores the real zone even when an assertion fails, so later tests see it.
            TimeZone.setDefault(zone);
        }
    }
}
