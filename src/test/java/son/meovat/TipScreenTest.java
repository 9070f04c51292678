/*
 * Opens the tip screen, Image, through Robolectric with the extras that tip() builds, and checks
 * its title, the video address and start, the favourites button, the review prompt and the two
 * menu items. Every test runs Phone.start() first, and most go through open(), which builds a
 * fully set-up activity from those extras. The review tests count openings from one, so they rely
 * on each test getting fresh app state, and on the tenth open() within a test being the one that
 * shows the dialog.
 */
package son.meovat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The tip screen, Image, opened as the topic list opens it. */
@RunWith(RobolectricTestRunner.class)
public class TipScreenTest {
    @Before
    public void setUp() throws InterruptedException {
        Phone.start();
    }

    /** The extras that the topic list sends for "Ngủ ngon hơn với ly sữa ấm". */
    static Intent tip() {
        return new Intent(RuntimeEnvironment.getApplication(), Image.class)
                .putExtra("id", 1).putExtra("td", "Sức khỏe cuộc sống")
                .putExtra("chuyende", "Ngủ ngon hơn với ly sữa ấm").putExtra("link", "skcs_3")
                .putExtra("thoigian", "1:40").putExtra("view", 17);
    }

    static Image open() {
        // setup() carries the activity through create, start, resume and visible, so its views,
        // action bar and options menu exist before any check.
        return Robolectric.buildActivity(Image.class, tip()).setup().get();
    }

    @Test
    public void showsTopicTitleAndPlaysTheTipVideo() {
        Image image = open();
        assertEquals("Ngủ ngon hơn với ly sữa ấm", ((TextView) image.findViewById(R.id.tieude)).getText().toString());
        assertEquals("Thực hành", image.getSupportActionBar().getTitle().toString());
        ShadowVideoView video = shadowOf((VideoView) image.findViewById(R.id.video));
        // The address ends in the link extra, skcs_3, plus .mp4.
        assertEquals("https://media.example/MeoVatCuocSong/skcs_3.mp4", video.getVideoURIString());
        // START is the state the shadow records once start() has been called on the view.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void fabSavesTheTopicToFavouritesEachTime() throws InterruptedException {
        Image image = open();
        image.findViewById(R.id.fab).performClick();
        Phone.settle(100);
        TextView snackbar = image.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Đã lưu vào yêu thích", snackbar.getText().toString());
        image.findViewById(R.id.fab).performClick();
        MyDatabase1 database = new MyDatabase1(image).open();
        // Two clicks give two rows, so each click adds a row rather than replacing the first; row
        // 1 is then read back field by field.
        assertEquals(2, database.getidmax());
        assertEquals("Sức khỏe cuộc sống", database.gettd(1));
        assertEquals("Ngủ ngon hơn với ly sữa ấm", database.getcd(1));
        assertEquals("1:40", database.gettg(1));
        assertEquals("skcs_3", database.getli(1));
        // The intent carried view 17, and the saved row holds 18, one more.
        assertEquals(18, database.getvi(1));
        database.close();
    }

    @Test
    public void tenthOpeningAsksForAReviewOnce() {
        // Running to 11 also checks that the opening after the prompt shows none, so the review is
        // asked for once.
        for (int opening = 1; opening <= 11; opening++) {
            // Clearing the latest dialog keeps one from an earlier opening from counting for this
            // one.
            ShadowAlertDialog.reset();
            open();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("opening " + opening, opening == 10, dialog != null && dialog.isShowing());
            if (opening == 10) {
                assertEquals("Đánh giá ứng dụng", shadowOf(dialog).getTitle().toString());
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
                // Idling the main looper runs the messages the click queues, so the dialog is
                // dismissed before it is checked.
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(dialog.isShowing());
            }
        }
    }

    @Test
    public void reviewRateOpensTheStoreAddress() {
        // Nine openings first make the open() below the tenth, whose dialog is then the latest.
        for (int opening = 1; opening < 10; opening++) {
            open();
        }
        Image image = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(image).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=son.meovat", intent.getDataString());
    }

    @Test
    public void hobbyOpensFavourites() {
        Image image = open();
        shadowOf(image).clickMenuItem(R.id.hobby);
        assertEquals(Sothich.class.getName(), shadowOf(image).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upOpensTheTipsCategory() throws InterruptedException {
        Image image = open();
        shadowOf(image).clickMenuItem(R.id.up);
        Intent up = shadowOf(image).getNextStartedActivity();
        gapgiayActivity category = Robolectric.buildActivity(gapgiayActivity.class, up).setup().get();
        ListView list = category.findViewById(R.id.list);
        // The list is filled after setup returns, so the test polls until the adapter is a
        // BinderData_cd holding four rows.
        assertTrue(Phone.waitFor(() -> list.getAdapter() instanceof BinderData_cd && list.getCount() == 4));
        assertEquals("skcs_2", ((BinderData_cd) list.getAdapter()).getlink(0));
        assertEquals("Sức khỏe cuộc sống", category.getSupportActionBar().getTitle().toString());
    }
}
