/*
 * Drives gapgiayActivity under Robolectric through its two list levels. launch waits for the seven
 * categories, and tapping one swaps the adapter to BinderData_cd with that category's topics.
 * Tapping a topic then starts Image and posts a view to the server. The helpers share the activity
 * and list fields, so launch must run before tap, openCategory or search. views reads topic counts
 * straight from the server, so tests compare against its current value instead of fixed numbers,
 * and waitForViews polls because the post lands after the tap returns.
 */
package son.meovat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The category and topic levels of gapgiayActivity, against the data server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {
    gapgiayActivity activity;
    ListView list;

    @Before
    public void setUp() throws InterruptedException {
        // Runs before each test so that the server answers and Picasso's provider exists before
        // any activity is built.
        Phone.start();
    }

    private void launch() throws InterruptedException {
        activity = Robolectric.buildActivity(gapgiayActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
        // Categories arrive asynchronously, so waitFor runs the main looper for up to ten seconds
        // until all seven rows exist. Later positions such as 6 rely on that count.
        assertTrue(Phone.waitFor(() -> list.getCount() == 7));
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tap(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private void openCategory(int position) throws InterruptedException {
        tap(position);
        // The switch to BinderData_cd marks the topic level, and a count above zero waits until
        // that category's topics have arrived.
        assertTrue(Phone.waitFor(() -> list.getAdapter() instanceof BinderData_cd && list.getCount() > 0));
    }

    /** The view count of the topic with this link, as the stand-in serves it now. */
    static int views(String code, String link) throws Exception {
        // The category code picks the endpoint: code "tnkh" reads getdata_cd_tnkh.php.
        URL url = new URL("http://data-server.example/MeoVatCuocSong/getdata_cd_" + code + ".php");
        try (InputStream in = url.openStream()) {
            // The whole body is decoded as UTF-8 and parsed as an array of topic objects; the
            // first one whose Link matches gives its View.
            JSONArray topics = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < topics.length(); i++) {
                if (topics.getJSONObject(i).getString("Link").equals(link)) {
                    return topics.getJSONObject(i).getInt("View");
                }
            }
        }
        // Reached only when no topic has that link, so a mistyped link fails the test instead of
        // yielding a count.
        throw new AssertionError("no topic " + link);
    }

    static boolean waitForViews(String code, String link, int expected) throws Exception {
        // Up to 100 rounds of 50 ms, about five seconds. Each round also runs the main looper, so
        // the app's queued view post can go out and be answered.
        for (int i = 0; i < 100 && views(code, link) != expected; i++) {
            Phone.settle(50);
        }
        return views(code, link) == expected;
    }

    @Test
    public void launchShowsEachCategoryWithCountAndImage() throws Exception {
        launch();
        assertEquals("Sức khỏe cuộc sống", text(list.getAdapter().getView(0, null, list), R.id.tvtieude));
        assertEquals("4 mục", text(list.getAdapter().getView(0, null, list), R.id.tvCondition));
        assertEquals("Hóa học vui", text(list.getAdapter().getView(6, null, list), R.id.tvtieude));
        // Reads the row already laid out on screen and waits, since its image is loaded
        // asynchronously and is null until it arrives.
        ImageView image = list.getChildAt(0).findViewById(R.id.list_image);
        assertTrue(Phone.waitFor(() -> image.getDrawable() != null));
    }

    @Test
    public void unreachableServerShowsTheErrorToast() throws InterruptedException {
        ActivityController<gapgiayActivity> controller = Robolectric.buildActivity(gapgiayActivity.class);
        // The URL is replaced between buildActivity and setup, because setup creates the activity
        // and the test expects the data request to start there; an unreachable host makes it fail.
        controller.get().urlGetData = "https://unreachable.example/MeoVatCuocSong/getdata2.php";
        controller.setup();
        assertTrue(Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Không tải được dữ liệu"));
    }

    @Test
    public void malformedEntryGivesToastAndOthersStillLoad() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The middle entry has no Somuc or Link. The test expects the toast "Lỗi 1" and the other
        // two entries listed, so "Ba" moves to position 1.
        byte[] body = ("[{\"ID\":1,\"Tieude\":\"Một\",\"Somuc\":2,\"Link\":\"a_1\"},{\"ID\":2,\"Tieude\":\"Hai\"},"
                + "{\"ID\":3,\"Tieude\":\"Ba\",\"Somuc\":1,\"Link\":\"b_1\"}]").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ActivityController<gapgiayActivity> controller = Robolectric.buildActivity(gapgiayActivity.class);
            controller.get().urlGetData = "http://localhost:" + server.getAddress().getPort() + "/getdata2.php";
            list = controller.setup().get().findViewById(R.id.list);
            assertTrue(Phone.waitFor(() -> list.getCount() == 2));
            assertEquals("Lỗi 1", ShadowToast.getTextOfLatestToast());
            assertEquals("Ba", text(list.getAdapter().getView(1, null, list), R.id.tvtieude));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void tappingCategoryShowsItsTopicsTitleHomeAndSavedIcon() throws Exception {
        // The favourite is stored before launch, so the topic rows can read it when they are
        // built. The test expects row 1 to show the saved icon sothich2 and row 0 the plain eye1.
        MyDatabase1 database = new MyDatabase1(RuntimeEnvironment.getApplication());
        database.open();
        database.createData("Sức khỏe cuộc sống", "Ngủ ngon hơn với ly sữa ấm", "1:40", "skcs_3", 18);
        database.close();
        launch();
        openCategory(0);
        assertEquals("Sức khỏe cuộc sống", activity.getSupportActionBar().getTitle().toString());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Giảm đau đầu nhanh không cần thuốc", text(first, R.id.tvtieude));
        assertEquals("Thời gian: 2:15", text(first, R.id.tvCondition));
        // The expected count is read from the server at this moment, since other tests post views
        // and change it.
        assertEquals(String.valueOf(views("skcs", "skcs_2")), text(first, R.id.tvTemp));
        assertEquals(R.drawable.eye1, icon(first));
        assertEquals(R.drawable.sothich2, icon(list.getAdapter().getView(1, null, list)));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.home).isVisible());
    }

    private int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.arrow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingTopicPostsViewAndOpensTipScreen() throws Exception {
        launch();
        openCategory(1);
        // Read before the tap, so the expected count after the post is before + 1 whatever the
        // server held.
        int before = views("tnkh", "tnkh_3");
        tap(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Image.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertEquals("Thí nghiệm khoa học", extras.getString("td"));
        assertEquals("Núi lửa từ giấm và muối nở", extras.getString("chuyende"));
        assertEquals("tnkh_3", extras.getString("link"));
        assertEquals("3:10", extras.getString("thoigian"));
        // The intent carries the count from before the post, so it equals before and not before +
        // 1.
        assertEquals(before, extras.getInt("view"));
        assertTrue(waitForViews("tnkh", "tnkh_3", before + 1));
    }

    @Test
    public void adEntryOpensAdLink() throws Exception {
        launch();
        openCategory(0);
        // Position 2 of the first category is an ad row: tapping it opens Ad1_link with
        // ACTION_VIEW instead of Image.
        tap(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.Ad1_link), intent.getDataString());
    }

    private SearchView search() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
    }

    @Test
    public void searchFromCategoryLevelListsHitsOfAllCategoriesAndCloses() throws Exception {
        launch();
        search().setQuery("nhanh", false);
        // Searching at category level spans every category: "nhanh" gives four hits.
        assertTrue(Phone.waitFor(() -> list.getAdapter() instanceof BinderData_cd && list.getCount() == 4));
        int hit = -1;
        // The hit is found by link, as the test does not fix the order of hits across categories.
        for (int i = 0; i < 4; i++) {
            if (((BinderData_cd) list.getAdapter()).getlink(i).equals("at_3")) {
                hit = i;
            }
        }
        int before = views("at", "at_3");
        tap(hit);
        Bundle extras = shadowOf(activity).getNextStartedActivity().getExtras();
        assertEquals("Ẩm thực gia đình", extras.getString("td"));
        assertEquals("Gọt xoài nhanh và đẹp", extras.getString("chuyende"));
        assertTrue(waitForViews("at", "at_3", before + 1));

        // Clearing the query, letting late answers settle, then collapsing the view must bring
        // back the seven categories with BinderData.
        search().setQuery("", false);
        Phone.settle(1000);
        search().setIconified(true);
        assertTrue(Phone.waitFor(() -> list.getAdapter() instanceof BinderData && list.getCount() == 7));
    }

    private static long volleyThreads() {
        // Counts live Volley dispatcher threads by class name. Each new request queue starts its
        // own dispatchers, so the count shows whether searching made new queues.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    @Test
    public void searchTypedQuicklyListsOnlyTheLastQueryHitsWhateverTheirCase() throws Exception {
        launch();
        long threads = volleyThreads();
        search().setQuery("t", false);
        search().setQuery("trứng", false);
        // Two queries in quick succession. After 1.5 s only the hits of the last one, "trứng", may
        // show, and Set.of compares them in any order.
        Phone.settle(1500);
        assertEquals(2, list.getCount());
        BinderData_cd hits = (BinderData_cd) list.getAdapter();
        assertEquals(Set.of("at_2", "tnkh_2"), Set.of(hits.getlink(0), hits.getlink(1)));
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void searchFromTopicLevelKeepsOpenCategoryTitle() throws Exception {
        launch();
        // Position 5 opens "Đồ dùng trong nhà". The hit at_3 belongs to another category, yet td
        // keeps the open category's title.
        openCategory(5);
        search().setQuery("xoài", false);
        assertTrue(Phone.waitFor(() -> list.getAdapter() instanceof BinderData_cd && list.getCount() == 1
                && ((BinderData_cd) list.getAdapter()).getlink(0).equals("at_3")));
        tap(0);
        Bundle extras = shadowOf(activity).getNextStartedActivity().getExtras();
        assertEquals("Đồ dùng trong nhà", extras.getString("td"));
        assertEquals("at_3", extras.getString("link"));
    }

    @Test
    public void homeOnTopicLevelGoesBackToCategories() throws Exception {
        launch();
        openCategory(3);
        shadowOf(activity).clickMenuItem(R.id.home);
        assertTrue(Phone.waitFor(() -> list.getAdapter() instanceof BinderData && list.getCount() == 7));
        assertEquals("Trang chủ", activity.getSupportActionBar().getTitle().toString());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.home).isVisible());
    }
}
