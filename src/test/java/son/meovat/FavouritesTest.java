/*
 * Tests Sothich over three favourites that setUp writes to MyDatabase1 in a fixed order, so list
 * positions 0 to 2 follow that order. open builds the activity and sets the list and header fields
 * that the helpers read. Deletes pass through a confirmation dialog whose buttons are found by id,
 * and rows() checks the result in the database itself. swipeLeft sends raw touch events to reach
 * the swipe menu.
 */
package son.meovat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The favourites screen, Sothich, over favourites saved as the tip screen saves them. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Set by open; row, search and the tests read them, so open must run first.
     */
    Sothich sothich;
    ListView list;
    TextView header;

    @Before
    public void setUp() throws InterruptedException {
        Phone.start();
        MyDatabase1 database = new MyDatabase1(RuntimeEnvironment.getApplication()).open();
        // The last argument shows in the row as "Thời điểm lưu: 18". Link tnkh_2 is the one the
        // tap test posts a view for.
        database.createData("Sức khỏe cuộc sống", "Ngủ ngon hơn với ly sữa ấm", "1:40", "skcs_3", 18);
        database.createData("Thí nghiệm khoa học", "Trứng nổi trong nước muối", "2:30", "tnkh_2", 26);
        database.createData("Ẩm thực gia đình", "Gọt xoài nhanh và đẹp", "1:20", "at_3", 15);
        database.close();
    }

    private void open() {
        sothich = Robolectric.buildActivity(Sothich.class).setup().get();
        list = sothich.findViewById(R.id.list);
        header = sothich.findViewById(R.id.textView1);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int rows() {
        MyDatabase1 database = new MyDatabase1(sothich).open();
        // An empty table counts as 0 without asking getidmax.
        int rows = database.getData().isEmpty() ? 0 : database.getidmax();
        database.close();
        return rows;
    }

    private void search(String query) {
        Toolbar toolbar = sothich.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(query, false);
    }

    private void idle() {
        // Runs the main thread's queued tasks, so a dialog's dismissal and the list's refresh
        // happen before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFavouritesUnderTheirCount() {
        open();
        // The header shows the favourite count with the suffix " mẹo vặt", or a fixed text when
        // there are none.
        assertEquals("3 mẹo vặt", header.getText().toString());
        assertEquals(3, list.getCount());
        View first = row(0);
        assertEquals("Ngủ ngon hơn với ly sữa ấm", text(first, R.id.tvtieude));
        assertEquals("1:40", text(first, R.id.tvCondition));
        assertEquals("Thời điểm lưu: 18", text(first, R.id.tvTemp));
        assertEquals(R.drawable.eye1, shadowOf(((ImageView) first.findViewById(R.id.arrow)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void noFavouritesShowsNoneYet() {
        MyDatabase1 database = new MyDatabase1(RuntimeEnvironment.getApplication()).open();
        database.DeleteAll();
        database.close();
        open();
        assertEquals("Chưa có mẹo vặt yêu thích", header.getText().toString());
        assertEquals(0, list.getCount());
    }

    @Test
    public void rowImageIsLoaded() throws InterruptedException {
        open();
        // Reads the laid-out row and waits, since its image is null until the asynchronous load
        // finishes.
        assertTrue(Phone.waitFor(() -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.list_image)).getDrawable() != null));
    }

    @Test
    public void tappingRowPostsViewAndOpensTipScreen() throws Exception {
        open();
        list.performItemClick(row(1), 1, 0);
        // The row's position is posted as Id: position 1 is the topic with ID 1 of that category.
        Intent intent = shadowOf(sothich).getNextStartedActivity();
        assertEquals(Image.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertEquals("Thí nghiệm khoa học", extras.getString("td"));
        assertEquals("Trứng nổi trong nước muối", extras.getString("chuyende"));
        assertEquals("2:30", extras.getString("thoigian"));
        assertEquals("tnkh_2", extras.getString("link"));
        // The success toast shows that the server answered the post, so the count read after it is
        // settled.
        assertTrue(Phone.waitFor(() -> "Cập nhật thành công".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(27, CategoryListTest.views("tnkh", "tnkh_2"));
    }

    private void confirmDelete(boolean delete) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Xóa mẹo vặt này?", shadowOf(dialog).getTitle().toString());
        // button_deleteall confirms and button_exit cancels, both in this dialog and in the
        // delete-all one.
        dialog.findViewById(delete ? R.id.button_deleteall : R.id.button_exit).performClick();
        idle();
        // The dialog closes either way.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPressDeletesOneFavouriteAndExitKeepsIt() throws InterruptedException {
        open();
        // Settling lets the list lay out its children, so getChildAt finds rows.
        Phone.settle(100);
        list.getChildAt(1).performLongClick();
        confirmDelete(false);
        // Exit keeps all three rows.
        assertEquals(3, rows());

        list.getChildAt(1).performLongClick();
        confirmDelete(true);
        assertEquals(2, rows());
        assertEquals("2 mẹo vặt", header.getText().toString());
        assertEquals(2, list.getCount());
        // Deleting position 1, the tnkh_2 favourite, moves at_3 up to position 1.
        assertEquals("Gọt xoài nhanh và đẹp", text(row(1), R.id.tvtieude));
    }

    @Test
    public void longPressDeleteInSearchDeletesTheHitOnly() throws InterruptedException {
        open();
        search("NỔI");
        Phone.settle(100);
        // "NỔI" in capitals still matches "nổi", so the only hit is child 0. The delete must
        // remove that favourite, leaving the other two in order in the database.
        list.getChildAt(0).performLongClick();
        confirmDelete(true);
        MyDatabase1 database = new MyDatabase1(sothich).open();
        assertEquals(2, database.getidmax());
        assertEquals("Ngủ ngon hơn với ly sữa ấm", database.getcd(0));
        assertEquals("Gọt xoài nhanh và đẹp", database.getcd(1));
        database.close();
    }

    private void swipeLeft(View row) {
        long now = SystemClock.uptimeMillis();
        // Uses the vertical centre of the row, so every event lands on it.
        float y = row.getTop() + row.getHeight() / 2f;
        // From 80 % to 20 % of the list's width: a leftward drag.
        float[] xs = {list.getWidth() * 0.8f, list.getWidth() * 0.5f, list.getWidth() * 0.2f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Events are 20 ms apart on one down time, forming one gesture; each is recycled after
            // dispatch.
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void swipeShowsRedDeleteItemThatDeletesTheRow() throws InterruptedException {
        open();
        Phone.settle(100);
        swipeLeft(list.getChildAt(0));
        Phone.settle(100);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // A swiped row gains a second child holding its menu, while an untouched row keeps one
        // child.
        assertEquals(2, row.getChildCount());
        ViewGroup item = (ViewGroup) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals(sothich.getResources().getColor(R.color.red), ((ColorDrawable) item.getBackground()).getColor());
        // The delete item is 200 pixels wide, and its title is the item's second child.
        assertEquals(200, item.getLayoutParams().width);
        TextView title = (TextView) item.getChildAt(1);
        assertEquals("Xóa", title.getText().toString());
        assertEquals(1, ((ViewGroup) list.getChildAt(1)).getChildCount());

        // Tapping the item opens the same confirmation as a long press.
        item.performClick();
        confirmDelete(true);
        assertEquals(2, rows());
        assertEquals("2 mẹo vặt", header.getText().toString());
        // The first row, skcs_3, is gone, so tnkh_2's row is now first.
        assertEquals("Trứng nổi trong nước muối", text(row(0), R.id.tvtieude));
    }

    @Test
    public void deleteAllEmptiesAfterConfirmation() {
        open();
        // clickMenuItem sends delete_all through the activity's option-item handling.
        shadowOf(sothich).clickMenuItem(R.id.delete_all);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Xóa tất cả", shadowOf(dialog).getTitle().toString());
        dialog.findViewById(R.id.button_deleteall).performClick();
        idle();
        assertEquals(0, rows());
        assertEquals(0, list.getCount());
        assertEquals("Chưa có mẹo vặt yêu thích", header.getText().toString());
    }

    @Test
    public void searchKeepsTopicsContainingQueryIgnoringCase() {
        open();
        search("NỔI");
        assertEquals(1, list.getCount());
        assertEquals("Trứng nổi trong nước muối", text(row(0), R.id.tvtieude));
        assertEquals("1 mẹo vặt", header.getText().toString());
    }

    @Test
    public void fabOpensTheCategoryList() {
        open();
        sothich.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(sothich).getNextStartedActivity();
        assertEquals(gapgiayActivity.class.getName(), intent.getComponent().getClassName());
        // The floating button starts gapgiayActivity with extra ch set to "1".
        assertEquals("1", intent.getStringExtra("ch"));
    }
}
