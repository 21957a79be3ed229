/*
 * Runs MyAPIService under Robolectric against the local facts server and the app's ORMLite
 * database, counting finished loads by the onChanged calls they make on a fresh subcategories
 * adapter. The first test checks a full load, a sticky restart with no intent and a start with an
 * empty category list; the second checks that a load still finishes when its requests fail.
 */
package com.fenvotix.factsbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.fenvotix.factsbook.adapter.SubCategoryRecyclerAdapter;
import com.fenvotix.factsbook.model.Category;
import com.fenvotix.factsbook.model.Facts;
import com.fenvotix.factsbook.model.SubCategory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.FactsDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MyAPIServiceTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    /**
     * Each call builds a new service instance and starts it with the given start id.
     */
    private static void startService(Context context, int startId) {
        Robolectric.buildService(MyAPIService.class, new Intent(context, MyAPIService.class))
                .create().startCommand(0, startId);
    }

    /**
     * Counts the service's onFinished calls, which refresh the subcategories' adapter.
     */
    private static int[] countFinishes(Context context) {
        // A one-element array, since the anonymous observer can only capture an effectively final
        // reference.
        final int[] finished = new int[1];
        // A new adapter per test keeps observers and changes from earlier tests out of the count.
        MainActivity.SubCategoriesFragment.adapter = new SubCategoryRecyclerAdapter(context, new ArrayList<SubCategory>());
        MainActivity.SubCategoriesFragment.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                finished[0]++;
            }
        });
        return finished;
    }

    @Test
    public void theServiceStoresEverySubcategoryAndFactAndFinishes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final int[] finished = countFinishes(context);
        // getHelper must be paired with releaseHelper, which the finally block does.
        final FactsDatabaseHelper database = OpenHelperManager.getHelper(context, FactsDatabaseHelper.class);
        final Dao<Facts, Integer> facts = database.getDao(Facts.class);
        FactsServer server = FactsServer.start(FactsServer.PORT);
        try {
            startService(context, 1);
            // The server's data makes 13 facts and, checked below, 6 subcategories.
            TestSupport.idleUntil("every fact stored", () -> finished[0] == 1
                    && facts.countOf() == 13);
            assertEquals(6, database.getDao(SubCategory.class).countOf());

            // A sticky restart, with no intent, loads again and updates the rows that are there.
            final Facts stored = facts.queryForId(101);
            stored.setText("changed");
            facts.update(stored);
            ServiceController<MyAPIService> restarted = Robolectric.buildService(MyAPIService.class).create();
            // Calling onStartCommand directly passes a null intent, as the system does when it
            // restarts a sticky service.
            restarted.get().onStartCommand(null, 0, 2);
            TestSupport.idleUntil("the fact stored again", () -> finished[0] == 2
                    && !facts.queryForId(101).getText().equals("changed"));
            // Still 13, so the reload updated the existing rows rather than adding copies.
            assertEquals(13, facts.countOf());

            // Started again, as MainActivity does with its still empty list, it finishes again.
            restarted.withIntent(new Intent(context, MyAPIService.class)
                    .putParcelableArrayListExtra("Categories", new ArrayList<Category>())).startCommand(0, 3);
            TestSupport.idleUntil("the third end of loading", () -> finished[0] == 3);
        } finally {
            server.stop();
            OpenHelperManager.releaseHelper();
        }
    }

    @Test
    public void failedRequestsStillEndTheLoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final int[] finished = countFinishes(context);
        // The server goes away once the categories have come, so every subcategory request fails.
        FactsServer server = FactsServer.start(FactsServer.PORT);
        startService(context, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After the first idle, sleeps while the main looper has nothing queued, that is until the
        // categories answer posts work to it; only then is the server stopped.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(5);
        }
        server.stop();
        TestSupport.idleUntil("the end of loading", () -> finished[0] == 1);

        // With no server at all the categories request fails too.
        startService(context, 2);
        TestSupport.idleUntil("the second end of loading", () -> finished[0] == 2);
    }
}
