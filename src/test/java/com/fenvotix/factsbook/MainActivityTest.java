/*
 * Drives MainActivity under Robolectric against a facts server started once for the class, and
 * each test first clears the app's static state with TestSupport.newProcess. start builds the
 * activity and keeps its controller, while startAndLoad also runs the MyAPIService the activity
 * asked for and waits for the three category rows. The tests walk categories, subcategories and
 * the fact flipper, then check saved settings, the settings menu, push broadcasts and a
 * notification's intent.
 */
package com.fenvotix.factsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import com.fenvotix.factsbook.model.Facts;
import com.fenvotix.factsbook.model.Holder;
import com.fenvotix.factsbook.model.SubCategory;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by every test in the class, from startServer until stopServer.
     */
    private static FactsServer server;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FactsServer.start(FactsServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Adapters, holders and auto-swipe settings are static and would otherwise carry over from
        // the previous test.
        TestSupport.newProcess();
    }

    private void start(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist on return; the controller stays for later lifecycle calls.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Starts MainActivity and runs the MyAPIService it starts, as the host would, until the
     * categories are shown.
     */
    private RecyclerView startAndLoad() throws Exception {
        start(null);
        // Robolectric only records startService calls, so the queued intent is taken here and the
        // service is run by hand with start id 1.
        Intent loader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MyAPIService.class, loader).create().startCommand(0, 1);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The test server gives three categories; idleUntil fails the test after ten seconds
        // without them.
        TestSupport.idleUntil("three categories", () -> list.getChildCount() == 3);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The flipper wraps each fact's view in a frame.
     */
    private static String shownFact(AdapterViewFlipper flipper) {
        // Child 0 of that frame must stay the fact's TextView, or this cast fails.
        return ((TextView) ((ViewGroup) flipper.getCurrentView()).getChildAt(0)).getText().toString();
    }

    private RecyclerView shownList() {
        // A 20 ms frame lets a pending fragment switch and layout run, so the lookup finds the
        // list that is now on screen.
        TestSupport.nextFrame();
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void browseListsCategoriesWithTheirCounts() throws Exception {
        RecyclerView list = startAndLoad();
        assertEquals("Animals", text(list.getChildAt(0), R.id.textViewCategoryText));
        assertEquals("2", text(list.getChildAt(0), R.id.textViewCategoryQtt));
        assertEquals("History", text(list.getChildAt(2), R.id.textViewCategoryText));
        assertEquals(3, Holder.categories.size());
    }

    @Test
    public void aTapOpensTheCategoryAndLoadsItsSubcategories() throws Exception {
        startAndLoad();
        // Space's subcategories are cleared once the service has filled them, so the two rows seen
        // after the tap come from the load the tap starts.
        final ArrayList<SubCategory> space = Holder.categories.get(1).getSubcategories();
        TestSupport.idleUntil("the service's subcategories", () -> space.size() == 2);
        space.clear();
        // A row tapped before the list has laid out a change has no position yet: nothing opens.
        RecyclerView categories = shownList();
        MainActivity.CategoriesFragment.adapter.notifyDataSetChanged();
        categories.getChildAt(1).performClick();
        // After a frame the list has laid out, so this second tap on the same row opens Space.
        shownList().getChildAt(1).performClick();

        final RecyclerView subcategories = shownList();
        TestSupport.idleUntil("the subcategories", () -> subcategories.getChildCount() == 2);
        assertEquals("Space", activity.getTitle().toString());
        View planets = subcategories.getChildAt(0);
        assertEquals("Planets", text(planets, R.id.textViewSubcategoryText));
        assertEquals("2", text(planets, R.id.textViewCategoryQtt));
        String description = text(planets, R.id.textViewSubcategoryDescription);
        // The description must name the subcategory and its fact count; the assertion message
        // shows the description on failure.
        assertTrue(description, description.contains("Planets") && description.contains("2"));
        // As with the categories, this tap comes before the change is laid out and opens nothing,
        // so the title stays Space.
        MainActivity.SubCategoriesFragment.adapter.notifyDataSetChanged();
        planets.performClick();
        assertEquals("Space", activity.getTitle().toString());

        // Back returns to the category list.
        activity.onBackPressed();
        assertEquals("Animals", text(shownList().getChildAt(0), R.id.textViewCategoryText));
    }

    @Test
    public void factsFlipWhileAutoSwipeIsOnAndShowLateArrivals() throws Exception {
        startAndLoad();
        final ArrayList<SubCategory> animals = Holder.categories.get(0).getSubcategories();
        // Waits for Animals' two subcategories and the first one's three facts, which the flipper
        // shows.
        TestSupport.idleUntil("the facts", () -> animals.size() == 2 && animals.get(0).getFacts().size() == 3);
        shownList().getChildAt(0).performClick();
        final RecyclerView subcategories = shownList();
        TestSupport.idleUntil("the subcategories", () -> subcategories.getChildCount() == 2);
        subcategories.getChildAt(0).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        AdapterViewFlipper flipper = activity.findViewById(R.id.flipper);
        assertEquals(animals.get(0).getFacts().get(0).getText(),
                shownFact(flipper));
        // Robolectric leaves the window's visibility at GONE; a device's window manager shows it.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Five seconds is the interval newProcess sets, so exactly one flip happens and child 1
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, flipper.getDisplayedChild());

        MainActivity.FactsFragment.autoSwipeEnabled = false;
        // Pausing and resuming makes the fragment pick up the cleared flag; ten seconds, two
        // intervals, then pass with no flip.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, flipper.getDisplayedChild());

        Facts late = new Facts();
        late.setText("A late fact");
        // Adding to the stored list and notifying the subcategories adapter is enough for the
        // flipper to count a fourth fact.
        animals.get(0).getFacts().add(late);
        MainActivity.SubCategoriesFragment.adapter.notifyDataSetChanged();
        assertEquals(4, flipper.getCount());
    }

    @Test
    public void savedSettingsApplyAndTheMenuOpensSettings() {
        // Saved before start so the activity reads them as it starts; frequency position 3 gives a
        // 20-second interval.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("AUTOSWIPE", false).putInt("AUTOSWIPE_FREQUENCY", 3).commit();
        start(null);
        assertFalse(MainActivity.FactsFragment.autoSwipeEnabled);
        assertEquals(20, MainActivity.FactsFragment.autoSwipeIntervalSeconds);

        // Robolectric records the started SettingsActivity instead of launching it.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushMessagesOpenTheFactOrShowTheJob() {
        start(null);
        Facts fact = new Facts();
        fact.setText("Pushed fact");
        // A pushNotification broadcast with a fact extra opens that fact; one with a job extra
        // shows its text as a toast.
        activity.sendBroadcast(new Intent("pushNotification").putExtra("fact", fact));
        shadowOf(Looper.getMainLooper()).idle();
        AdapterViewFlipper flipper = activity.findViewById(R.id.flipper);
        assertEquals("Pushed fact", shownFact(flipper));

        activity.sendBroadcast(new Intent("pushNotification").putExtra("job", "New facts are in"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New facts are in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNotificationTapOpensItsFact() {
        Facts fact = new Facts();
        fact.setText("Tapped fact");
        // A launch intent carrying a fact, as a tapped notification gives, opens straight to that
        // fact.
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fact", fact));
        shadowOf(Looper.getMainLooper()).idle();
        AdapterViewFlipper flipper = activity.findViewById(R.id.flipper);
        assertNotNull(flipper);
        assertEquals("Tapped fact", shownFact(flipper));
    }
}
