/*
 * Loads fact categories, their subcategories and their facts from a Retrofit REST API when the
 * service starts, and writes received subcategories and facts through an ORMLite database helper.
 * onStartCommand resets the counters and builds the API client. It then either fetches categories
 * or hands a supplied list to processCategories, which queues a subcategory request for each
 * category that has none and a facts request for each subcategory that has no facts. The
 * asynchronous callbacks share the categories list and the subcategory counters, and completion is
 * signalled through the Finishable's onFinished once loadedSubCategories reaches subCategoryTotal.
 */
package com.fenvotix.factsbook;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.fenvotix.factsbook.model.Category;
import com.fenvotix.factsbook.model.Facts;
import com.fenvotix.factsbook.model.SubCategory;

import java.util.ArrayList;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import unnamed.FactsApi;
import unnamed.FactsDatabaseHelper;
import unnamed.Finishable;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

public class MyAPIService extends Service {

    private final String tag = MyAPIService.class.getSimpleName();
    private FactsApi api;
    /**
     * Set to this service in onStartCommand, and createApi reads the endpoint string through it,
     * so that assignment must come first.
     */
    private Context context;
    /**
     * Shared by onStartCommand and the category callback; its Category and SubCategory objects are
     * filled in place by later callbacks.
     */
    private ArrayList<Category> categories;
    /**
     * subCategoryTotal sums the counts each category reports; factsTotal sums the counts reported
     * by received subcategories and is only logged.
     */
    private int subCategoryTotal, factsTotal;
    private Finishable mainActivity;
    /**
     * Null until getDatabase first runs; non-null means a helper is held and onDestroy must
     * release it.
     */
    private FactsDatabaseHelper database = null;


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // Categories passed in the "Categories" extra are used as they are. Only a missing or
        // empty list triggers a network fetch. A sticky restart passes no intent.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            categories = extras.getParcelableArrayList("Categories");
        }

        // Counters are reset on every start so that totals from an earlier start do not carry into
        // the completion check.
        mainActivity = new MainActivity();
        subCategoryTotal = 0;
        loadedSubCategories = 0;
        factsTotal = 0;
        Log.e(tag, "Categories count: " + (categories == null ? 0 : categories.size()));

        // Must run before any fetch, because every fetch method calls through api.
        createApi();
        if(categories==null || categories.size()==0){
            fetchCategories();
        } else {
            processCategories(categories);
            // With a supplied list, onFinished runs as soon as the requests are queued, not when
            // they complete.
            mainActivity.onFinished();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Accumulates subCategoryTotal in the same loop that queues requests. Retrofit delivers
     * enqueue callbacks on the Android main thread, where this loop also runs, so the full total
     * is known before any subcategory response is counted.
     */
    private void processCategories(ArrayList<Category> categories) {
        int position = 0;
        for (Category category : categories) {
            subCategoryTotal = subCategoryTotal + category.getSubCategoryCount();
            if (category.getSubcategories() == null || category.getSubcategories().size()==0) {
                category.setSubcategories(new ArrayList<SubCategory>());
                fetchSubcategories(category);
            } else {
                for (SubCategory subCategory : category.getSubcategories()) {
                    if (subCategory.getFacts() == null || subCategory.getFacts().size()==0) {
                        subCategory.setFacts(new ArrayList<Facts>());
                        // fetchFacts appends to this same list object, so the subcategory holds
                        // the facts once the response arrives.
                        fetchFacts(subCategory.getFacts(), subCategory.getId());
                    }
                }
            }

            position++;
            // position is incremented before this check, so the adapter refresh runs after the
            // last category.
            if (position == categories.size()) {
                // The adapter is a static field that stays null until the fragment sets it, and a
                // failed refresh is caught so the loop still finishes.
                if (MainActivity.CategoriesFragment.adapter != null) {
                    try{
                        MainActivity.CategoriesFragment.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Log.e(tag, "Subcategories count: " + subCategoryTotal);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Release the database manager if a helper was set
        if (database != null) {
            OpenHelperManager.releaseHelper();
            database = null;
        }
        super.onDestroy();
    }

    private void createApi() {
        // Retrofit requires this base URL to end with a slash, otherwise build() throws.
        String url = context.getString(R.string.base_endpoint);
        api = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FactsApi.class);
    }

    public void fetchCategories() {
        api.getCategories().enqueue(new Callback<ArrayList<Category>>() {
            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                int code = response.code();
                Log.e(tag, "Get Categories " + code);
                // Codes 200 through 210 count as success. Any other code except 401 leaves
                // categories untouched and calls nothing further.
                if (code >= 200 && code <= 210) {
                    if (categories == null) {
                        categories = new ArrayList<>();
                    } else {
                        categories.clear();
                    }
                    categories.addAll(response.body());
                    processCategories(categories);

                    // For an empty response, processCategories loops zero times and never
                    // refreshes the adapter, so this call still does.
                    if (MainActivity.CategoriesFragment.adapter!=null){
                        MainActivity.CategoriesFragment.adapter.notifyDataSetChanged();
                    }

                } else if (code == 401) {
                    // On 401 the list is replaced by an empty one and onFinished is not called.
                    categories = new ArrayList<>();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                Log.e(tag, "Get Categories failed");
                // A failed category request finishes at once, with no subcategory work queued.
                mainActivity.onFinished();
            }
        });
    }

    /**
     * Running total of subcategories received across all categories, reset with subCategoryTotal
     * by onStartCommand. A failed request counts the category's reported subcategories.
     */
    int loadedSubCategories = 0;

    /**
     * Replaces the category's subcategories with the response and stores them in bulk. It then
     * queues a facts request for each received subcategory that lacks facts and checks the shared
     * completion counter.
     */
    public void fetchSubcategories(final Category category) {
        api.getSubCategories(category.getId()).enqueue(new Callback<ArrayList<SubCategory>>() {
            @Override
            public void onResponse(Call<ArrayList<SubCategory>> call, Response<ArrayList<SubCategory>> response) {
                int code = response.code();
                Log.e(tag, "Get Subcategories " + code);
                if (code >= 200 && code <= 210) {
                    if (category.getSubcategories() == null) {
                        category.setSubcategories(new ArrayList<SubCategory>());
                    } else {
                        category.getSubcategories().clear();
                    }
                    category.getSubcategories().addAll(response.body());
                    // Completion compares received items against reported counts. With counts 3
                    // and 2, responses of 3 and 2 items reach 5 and trigger onFinished; so does a
                    // longer response. A short response means onFinished is never called from here.
                    loadedSubCategories = loadedSubCategories + category.getSubcategories().size();

                    try {
                        Log.e(tag, "Bulk insert for subcategories");
                        // Storage errors are only printed, so the facts requests and the
                        // completion check below still run.
                        getDatabase().insertSubCategories(category.getSubcategories());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (SubCategory subcategory : category.getSubcategories()) {
                        factsTotal = factsTotal + subcategory.getFactsCount();
                        if (subcategory.getFacts() == null || subcategory.getFacts().size()==0) {
                            subcategory.setFacts(new ArrayList<Facts>());
                            fetchFacts(subcategory.getFacts(), subcategory.getId());
                        }
                    }
                    Log.e(tag, "Facts count: " + factsTotal);
                    if (loadedSubCategories >= subCategoryTotal) {
                        mainActivity.onFinished();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SubCategory>> call, Throwable t) {
                // Example: with a total of 5, a failed category reporting 3 adds 3, and a second
                // category that receives 2 items reaches 5 and calls onFinished.
                loadedSubCategories = loadedSubCategories + category.getSubCategoryCount();
                if (loadedSubCategories >= subCategoryTotal) {
                    mainActivity.onFinished();
                }
            }
        });
    }

    /**
     * Obtains the helper once and caches it; ORMLite's OpenHelperManager counts getHelper and
     * releaseHelper calls, so the single release in onDestroy balances this single get.
     */
    private FactsDatabaseHelper getDatabase() {
        if (database == null) {
            database = OpenHelperManager.getHelper(this, FactsDatabaseHelper.class);
        }
        return database;
    }

    /**
     * Appends received facts to the caller's list and bulk-inserts that whole list. Non-success
     * codes and failures are dropped without touching the completion counters, so onFinished never
     * waits for facts.
     */
    public void fetchFacts(final ArrayList<Facts> factsList, int subcategoryId) {
        api.getFacts(subcategoryId).enqueue(new Callback<ArrayList<Facts>>() {
            @Override
            public void onResponse(Call<ArrayList<Facts>> call, Response<ArrayList<Facts>> response) {
                int code = response.code();
                if (code >= 200 && code <= 210) {
                    // addAll without a clear works because the list was empty when the request was
                    // queued.
                    factsList.addAll(response.body());

                    try {
                        Log.e(tag, "Bulk insert for facts");
                        getDatabase().insertFacts(factsList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Facts>> call, Throwable t) {

            }
        });
    }
}
