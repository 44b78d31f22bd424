/*
 * Tests SafeBoxSorter.moveItem, which reorders stored safe boxes by their sort indexes. Four boxes
 * are inserted at consecutive indexes starting from getNextSortIndex. After each move, the names
 * are read back index by index and the whole order is compared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Re-ordering the boxes on the sort screen (SortSafeBoxActivity drops an item: presenter.moveItem). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeBoxSorterTest {

    private PrivacyDataManager db;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        PrivacyDataManager.setMockSpace(false);
        db = PrivacyDataManager.getInstance();
    }

    /**
     * Reads count boxes at consecutive sort indexes starting at first.
     */
    private String[] order(int first, int count) {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = db.getSafeBoxBySortIndex(first + i).getFolderName();
        }
        return names;
    }

    @Test
    public void droppingABoxShiftsTheOnesBetweenAndNeighboursSwap() {
        int first = db.getNextSortIndex();
        // A nanoTime suffix keeps these names apart from boxes stored by other tests.
        String tag = "-" + System.nanoTime();
        for (String name : new String[]{"A", "B", "C", "D"}) {
            db.insertSafeBox(new SafeBox(name + tag, db.getNextSortIndex(), PrivacyDataManager.getAccountKey(), false));
        }
        SafeBoxSorter sorter = new SafeBoxSorter(); // as ActivityRecord builds it for the sort screen
        // The sorter is given a started Activity as its context.
        sorter.context = Robolectric.buildActivity(Activity.class).setup().get();

        sorter.moveItem(first + 3, first); // D to the top
        assertEquals(Arrays.asList("D" + tag, "A" + tag, "B" + tag, "C" + tag),
                Arrays.asList(order(first, 4)));

        // From D A B C, moving index first to first + 2 takes D out and shifts A and B up one,
        // giving A B D C.
        sorter.moveItem(first, first + 2); // D down past A and B
        assertEquals(Arrays.asList("A" + tag, "B" + tag, "D" + tag, "C" + tag),
                Arrays.asList(order(first, 4)));

        // In A B D C, moving index first + 3 to first + 2 just swaps C and D, giving A B C D.
        sorter.moveItem(first + 3, first + 2); // neighbours swap
        assertEquals(Arrays.asList("A" + tag, "B" + tag, "C" + tag, "D" + tag),
                Arrays.asList(order(first, 4)));
    }
}
