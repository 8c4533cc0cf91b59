/*
 * Checks the favourites grid against rows stored through VodProgramManager, after clearing the
 * table so the grid holds exactly the rows inserted here. The first test plays the second row,
 * then removes the first row by long press and the popup's confirm button, in both the adapter and
 * the database. The second test rebinds one recycled row view from a favourite with language and
 * title to one without, and expects the extra line and the background to be cleared.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.android.ev3.vod.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.android.evpadv5.db.DaoUtils.VodProgramManager;
import com.calvemex.android.player.BaseVideoViewActivity;
import com.ev.player.model.VodProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The favourites screen lists, plays and removes favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class FavoriteActivityTest {

    @Test
    public void listPlayAndRemoveByLongPress() {
        VodProgramManager favourites = DaoUtils.getVodProgramInstance(RuntimeEnvironment.getApplication());
        favourites.deleteAll(VodProgram.class);
        // The logo URLs point at loopback port 1, so image loading never leaves the machine.
        favourites.insertObject(new VodProgram("301", "Alpha", "http://127.0.0.1:1/a.jpg", "14"));
        favourites.insertObject(new VodProgram("302", "Beta", "http://127.0.0.1:1/b.jpg", "13"));
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.favorite_list);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 plays sid 302 and position 0 is later removed as 301, so the grid keeps
        // insertion order. The programme travels as the serializable extra "intent_param1".
        grid.performItemClick(null, 1, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseVideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("302", ((VodProgram) play.getSerializableExtra("intent_param1")).getSid());

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // The long press opens a popup window, and its dialog_submit button confirms the removal.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_submit).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertNull(favourites.getMovieFavoBySid("301"));
    }

    @Test
    public void aReboundRowHidesTheLanguageLineItsFavouriteHasNot() {
        VodProgramManager favourites = DaoUtils.getVodProgramInstance(RuntimeEnvironment.getApplication());
        favourites.deleteAll(VodProgram.class);
        VodProgram dubbed = new VodProgram("303", "Gamma", "", "14");
        dubbed.setLanguagenew("EN");
        dubbed.setTitletype("Movie");
        favourites.insertObject(dubbed);
        favourites.insertObject(new VodProgram("304", "Delta", "", "13"));
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.favorite_list);
        // A null convertView makes the adapter inflate a fresh row, bound here to Gamma, which has
        // a language and a title type.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.program_favo_langandtitle).getVisibility());
        // Passing the same view back makes the adapter rebind it to Delta, which has neither. The
        // row must therefore reset what the earlier binding set, not just add to it.
        row = grid.getAdapter().getView(1, row, grid);
        assertEquals(View.GONE, row.findViewById(R.id.program_favo_langandtitle).getVisibility());
        assertNull(row.findViewById(R.id.layout_favo_bg).getBackground());
    }
}
