/*
 * Builds the main screen and feeds it data. onCreate copies the auto-swipe settings into
 * FactsFragment's static fields, shows CategoriesFragment on a fresh start, and starts
 * MyAPIService with the shared Holder.categories list. The three nested fragments replace one
 * another in content_main. The category and subcategory screens build their lists from
 * Holder.categories and expose their adapters through static fields, which onFinished refreshes. A
 * fact comes either in the launch intent or, while the activity is resumed, through the
 * pushNotification broadcast. Both paths go through showFact, which pushes a one-fact
 * FactsFragment onto the back stack.
 */
package com.fenvotix.factsbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.fenvotix.factsbook.adapter.CategoryRecyclerAdapter;
import com.fenvotix.factsbook.adapter.SubCategoryRecyclerAdapter;
import com.fenvotix.factsbook.model.Facts;
import com.fenvotix.factsbook.model.Holder;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.Finishable;

/**
 * Hosts the three screens in content_main: categories, then a category's subcategories, then a
 * subcategory's facts. While shown it also opens the facts that push messages bring.
 */
public class MainActivity extends AppCompatActivity implements Finishable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The settings screen stores the frequency as a position into the values array.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        FactsFragment.autoSwipeEnabled = preferences.getBoolean("AUTOSWIPE", true);
        // The value is in seconds; updateFlipInterval multiplies it by 1000 when it applies it.
        FactsFragment.autoSwipeIntervalSeconds = getResources()
                .getIntArray(R.array.autoswipe_frequency_values)[preferences.getInt("AUTOSWIPE_FREQUENCY", 1)];

        // Created only when null, so a list that already holds loaded categories survives into a
        // new activity instance.
        if (Holder.categories == null) {
            Holder.categories = new ArrayList<>();
        }
        // On recreation the fragment manager restores the earlier fragments and back stack itself,
        // so the first screen is set only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main, new CategoriesFragment(), "CATEGORIES").commit();
        }

        // This sits outside the savedInstanceState check, so it also runs when the activity is
        // recreated.
        Intent loader = new Intent(this, MyAPIService.class);
        loader.putParcelableArrayListExtra("Categories", Holder.categories);
        startService(loader);

        // Started from a push notification's tap.
        Facts fact = getIntent().getParcelableExtra("fact");
        // showFact adds the fact screen to the back stack over the categories, so Back returns to
        // them.
        if (fact != null) {
            showFact(fact);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * It is registered only between onResume and onPause, so pushes that arrive while the activity
     * is not in front are not handled here. An intent with neither extra is ignored.
     */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Facts fact = intent.getParcelableExtra("fact");
            if (fact != null) {
                showFact(fact);
            } else if (intent.hasExtra("job")) {
                Toast.makeText(context, intent.getStringExtra("job"), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired. Unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(pushReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(pushReceiver);
        super.onPause();
    }

    /**
     * FactsFragment shows a list, so the single fact is wrapped in a new one. Because the
     * transaction is on the back stack, Back pops it and restores the screen below.
     */
    private void showFact(Facts fact) {
        ArrayList<Facts> facts = new ArrayList<>();
        facts.add(fact);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main,
                FactsFragment.newInstance(facts, getString(R.string.app_name)), "FACTS")
                .addToBackStack("FACTS").commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * MyAPIService calls this on an instance it made itself, so only static state is touched.
     */
    @Override
    public void onFinished() {
        // Each adapter stays null until its fragment first creates a view, hence the checks.
        // Notifying SubCategoriesFragment.adapter also refreshes any FactsFragment that observes
        // it.
        if (CategoriesFragment.adapter != null) {
            CategoriesFragment.adapter.notifyDataSetChanged();
        }
        if (SubCategoriesFragment.adapter != null) {
            SubCategoriesFragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used by both list fragments; fragment_list must have a RecyclerView as its root.
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    private static RecyclerView createList(LayoutInflater inflater, ViewGroup container, RecyclerView.Adapter adapter) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    public static class CategoriesFragment extends Fragment {
        /**
         * Static so that code without a reference to the fragment can notify it. Each onCreateView
         * replaces it with a new adapter.
         */
        public static CategoryRecyclerAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            getActivity().setTitle(R.string.app_name);
            adapter = new CategoryRecyclerAdapter(getActivity(), Holder.categories);
            return createList(inflater, container, adapter);
        }
    }

    public static class SubCategoriesFragment extends Fragment {
        public static SubCategoryRecyclerAdapter adapter;

        /**
         * position indexes Holder.categories, so it only means something while that list keeps its
         * order. Arguments survive fragment recreation; plain fields do not.
         */
        public static SubCategoriesFragment newInstance(int position, String name) {
            SubCategoriesFragment fragment = new SubCategoriesFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("position", position);
            arguments.putString("name", name);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            getActivity().setTitle(getArguments().getString("name"));
            // The lookup runs on every view creation, so it follows whichever category sits at
            // that position at that moment.
            adapter = new SubCategoryRecyclerAdapter(getActivity(),
                    Holder.categories.get(getArguments().getInt("position")).getSubcategories());
            return createList(inflater, container, adapter);
        }
    }

    /**
     * Shows the facts one at a time. The list is kept, not copied, so facts that the adapters add
     * to it later show too: they notify SubCategoriesFragment.adapter, which this fragment follows.
     */
    public static class FactsFragment extends Fragment {
        public static boolean autoSwipeEnabled = true;
        public static int autoSwipeIntervalSeconds = 5;

        /**
         * Static so that the static updateFlipInterval can reach it. It holds the view of the
         * fragment that created a view last and is cleared in onDestroyView.
         */
        private static AdapterViewFlipper flipper;

        private ArrayList<Facts> facts;
        private ArrayAdapter<Facts> factsAdapter;
        /**
         * Kept so that onDestroyView unregisters from the same adapter it registered on, even if
         * SubCategoriesFragment.adapter has been replaced since.
         */
        private RecyclerView.Adapter followed;
        /**
         * Only onChanged is overridden, so range notifications such as notifyItemInserted do not
         * reach the flipper; notifyDataSetChanged does.
         */
        private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                factsAdapter.notifyDataSetChanged();
            }
        };

        /**
         * The list is held in a plain field rather than in the arguments. If the system recreates
         * the fragment, only the title survives, and onCreateView falls back to an empty list.
         */
        public static FactsFragment newInstance(ArrayList<Facts> facts, String name) {
            FactsFragment fragment = new FactsFragment();
            fragment.facts = facts;
            Bundle arguments = new Bundle();
            arguments.putString("name", name);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            getActivity().setTitle(getArguments().getString("name"));
            if (facts == null) {
                facts = new ArrayList<>();
            }
            factsAdapter = new ArrayAdapter<>(getActivity(), R.layout.fact_item, facts);
            flipper = (AdapterViewFlipper) inflater.inflate(R.layout.fragment_facts, container, false);
            flipper.setAdapter(factsAdapter);
            // Takes the adapter SubCategoriesFragment created last. If no subcategory screen has
            // created a view, as with a fact from a push, this is null and nothing is observed.
            followed = SubCategoriesFragment.adapter;
            if (followed != null) {
                followed.registerAdapterDataObserver(observer);
            }
            return flipper;
        }

        @Override
        public void onResume() {
            super.onResume();
            updateFlipInterval();
            // The interval is applied before flipping starts or stops, and both are redone on
            // every resume.
            if (autoSwipeEnabled) {
                flipper.startFlipping();
            } else {
                flipper.stopFlipping();
            }
        }

        @Override
        public void onDestroyView() {
            if (followed != null) {
                followed.unregisterAdapterDataObserver(observer);
            }
            // Cleared so that updateFlipInterval does nothing while no view exists.
            flipper = null;
            super.onDestroyView();
        }

        /**
         * Applies autoSwipeIntervalSeconds to the flipper shown, if any.
         */
        public static void updateFlipInterval() {
            // Example: with autoSwipeIntervalSeconds at 5, the flipper advances every 5000 ms.
            if (flipper != null) {
                flipper.setFlipInterval(autoSwipeIntervalSeconds * 1000);
            }
        }
    }
}
