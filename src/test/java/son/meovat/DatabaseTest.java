/*
 * Checks MyDatabase1 and MyDatabase4 through their own methods on the Robolectric application. The
 * position arguments of getid, gettd and the like are row positions counted from 0, not stored
 * ids. So deleting position 1 of three rows moves the third row to position 1, and getidmax counts
 * rows.
 */
package son.meovat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the favourites list and the opening counter rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Test
    public void favouritesCountRowsAndKeepPositionsAfterDeletes() {
        MyDatabase1 database = new MyDatabase1(RuntimeEnvironment.getApplication()).open();
        database.createData("A", "một", "1:00", "a_2", 1);
        database.createData("B", "hai", "2:00", "b_2", 2);
        database.createData("C", "ba", "3:00", "c_2", 3);
        // The id at position 2 is kept so the shift after the delete can be checked against it.
        String thirdId = database.getid(2);
        database.DeleteDb(database.getid(1));
        assertEquals(2, database.getidmax());
        assertEquals(thirdId, database.getid(1));
        assertEquals("C", database.gettd(1));
        assertEquals("ba", database.getcd(1));
        assertEquals("3:00", database.gettg(1));
        assertEquals("c_2", database.getli(1));
        assertEquals(3, database.getvi(1));
        database.createData("D", "bốn", "4:00", "d_2", 4);
        assertEquals(3, database.getidmax());
        assertEquals("bốn", database.getcd(2));
        database.DeleteAll();
        // An empty table gives an empty string from getData.
        assertEquals("", database.getData());
        database.close();
    }

    @Test
    public void counterAddsOneToTheLastCountOrStartsAgain() {
        MyDatabase4 counter = new MyDatabase4(RuntimeEnvironment.getApplication()).open();
        counter.createData(0);
        counter.createData(1);
        counter.createData(1);
        // Three calls leave 3 as the last count, and the last row sits at position getidmax() - 1.
        assertEquals(3, counter.getidmax());
        assertEquals(Integer.valueOf(3), counter.getcd(counter.getidmax() - 1));
        // Deleting the first row leaves the last count unchanged.
        counter.DeleteDb(counter.getid(0));
        assertEquals(2, counter.getidmax());
        assertEquals(Integer.valueOf(3), counter.getcd(counter.getidmax() - 1));
        counter.createData(7);
        // With 7 the count starts again at 1.
        assertEquals(Integer.valueOf(1), counter.getcd(counter.getidmax() - 1));
        counter.close();
    }

    @Test
    public void tipScreenCountStartsAgainWhenTheCounterIsEmpty() {
        for (int opening = 0; opening < 3; opening++) {
            // Each setup of Image records one opening in MyDatabase4, so three openings leave 3.
            Robolectric.buildActivity(Image.class, TipScreenTest.tip()).setup();
        }
        MyDatabase4 counter = new MyDatabase4(RuntimeEnvironment.getApplication()).open();
        assertEquals(Integer.valueOf(3), counter.getcd(counter.getidmax() - 1));
        counter.DeleteAll();
        counter.close();
        Robolectric.buildActivity(Image.class, TipScreenTest.tip()).setup();
        // The same object is opened again after the activity wrote, to read the row it added.
        counter.open();
        assertEquals(1, counter.getidmax());
        assertEquals(Integer.valueOf(1), counter.getcd(0));
        counter.close();
    }
}
