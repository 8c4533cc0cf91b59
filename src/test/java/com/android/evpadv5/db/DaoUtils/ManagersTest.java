/*
 * Exercises the favourites and history managers that DaoUtils hands out for the Robolectric
 * application's database. Each test first deletes every row of its type, so sizes and orders are
 * counted from an empty table whatever earlier tests stored. Favourites are looked up and removed
 * by sid. History rows are read back in order through loadOrderby, found and updated by sid, and
 * finally cleared.
 */
package com.android.evpadv5.db.DaoUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ev.player.model.Model_history;
import com.ev.player.model.VodProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** History and favourites persist through the DaoUtils managers. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesAreStoredFoundAndRemovedBySid() {
        VodProgramManager favourites = DaoUtils.getVodProgramInstance(context);
        favourites.deleteAll(VodProgram.class);
        // The first argument is the sid used by the lookups and the second is the name returned by
        // getName.
        favourites.insertObject(new VodProgram("101", "Alpha", "http://logo/1", "14"));
        favourites.insertObject(new VodProgram("102", "Beta", "http://logo/2", "13"));
        assertEquals("Alpha", favourites.getMovieFavoBySid("101").getName());
        favourites.deleteBySid("101");
        assertNull(favourites.getMovieFavoBySid("101"));
        assertEquals(1, favourites.QueryAll(VodProgram.class).size());
    }

    @Test
    public void historyIsNewestFirstAndDeletable() {
        HistoryManager history = DaoUtils.getHistoryInstance(context);
        history.deleteAll(Model_history.class);
        // The last argument sets the order of loadOrderby: with 10, 30 and 20 the expected order
        // is 202, 203, 201, so the largest value comes first. The second argument is what
        // getSubcatid returns and also what loadBySid matches, as the lookup of "203" shows.
        history.insertObject(new Model_history(null, "201", "0", 1000, "14", "{}", "0", 10L));
        history.insertObject(new Model_history(null, "202", "1", 2000, "13", "{}", "0", 30L));
        history.insertObject(new Model_history(null, "203", "2", 3000, "13", "{}", "0", 20L));
        List<Model_history> ordered = history.loadOrderby();
        assertEquals("202", ordered.get(0).getSubcatid());
        assertEquals("201", ordered.get(2).getSubcatid());
        Model_history h = history.loadBySid("203");
        assertNotNull(h);
        h.setPlayPos(4000);
        // updateObject writes the changed play position back to the row. Reading the row again by
        // sid proves this, since h itself already holds 4000.
        history.updateObject(h);
        assertEquals(4000, history.loadBySid("203").getPlayPos());
        history.deleteBySid("203");
        assertNull(history.loadBySid("203"));
        history.deleteAll(Model_history.class);
        assertEquals(0, history.QueryAll(Model_history.class).size());
    }
}
