/*
 * Checks that CategoryRecyclerAdapter.loadSubCategories shows an AlertDialog with the message No
 * Network when its request fails; a started MainActivity is passed as the adapter's context.
 */
package com.fenvotix.factsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.fenvotix.factsbook.adapter.CategoryRecyclerAdapter;
import com.fenvotix.factsbook.model.Category;
import com.fenvotix.factsbook.model.SubCategory;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryLoadErrorTest {

    @Test
    public void aFailedLoadShowsTheNoNetworkDialog() throws Exception {
        // With no @Before method, the static state is cleared here.
        TestSupport.newProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No facts server answers, so the request fails.
        new CategoryRecyclerAdapter(activity, new ArrayList<Category>()).loadSubCategories(new ArrayList<SubCategory>(), 1);
        // The dialog appears only after the failed request comes back, so the looper runs until
        // one exists.
        TestSupport.idleUntil("the error dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Network", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
