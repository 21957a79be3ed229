package com.fenvotix.factsbook;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenvotix.factsbook.adapter.SubCategoryRecyclerAdapter;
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

import unnamed.FactsDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MyAPIServiceTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    private static void startService(Context context, int startId) {
        Robolectric.buildService(MyAPIService.class, new Intent(context, MyAPIService.class))
                .create().startCommand(0, startId);
    }

    @Test
    public void theServiceStoresEverySubcategoryAndFactAndFinishes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final int[] finished = new int[1];
        MainActivity.SubCategoriesFragment.adapter = new SubCategoryRecyclerAdapter(context, new ArrayList<SubCategory>());
        MainActivity.SubCategoriesFragment.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                finished[0]++;
            }
        });
        final FactsDatabaseHelper database = OpenHelperManager.getHelper(context, FactsDatabaseHelper.class);
        final Dao<Facts, Integer> facts = database.getDao(Facts.class);
        FactsServer server = FactsServer.start(FactsServer.PORT);
        try {
            startService(context, 1);
            TestSupport.idleUntil("every fact stored", () -> finished[0] == 1
                    && facts.countOf() == 13);
            assertEquals(6, database.getDao(SubCategory.class).countOf());

            // A second run updates the rows that are there already.
            final Facts stored = facts.queryForId(101);
            stored.setText("changed");
            facts.update(stored);
            startService(context, 2);
            TestSupport.idleUntil("the fact stored again", () -> finished[0] == 2
                    && !facts.queryForId(101).getText().equals("changed"));
            assertEquals(13, facts.countOf());
        } finally {
            server.stop();
            OpenHelperManager.releaseHelper();
        }
    }
}
