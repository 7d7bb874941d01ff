/*
 * Tests the detail screens with charts: algorithm details redraw for a range picked in
 * SelectDataRangeActivity, the range list refuses ranges beyond the load limit, and rig details
 * redraw for an algorithm picked from a chart's settings. loadMiner stores the address, plus
 * credentials for the private one, then runs the API's load and waits for its loaded message. The
 * api it keeps is where the algorithm test gets its algorithm. Charts are read from the screen's
 * recycler rows once their first line has entries.
 */
package net.ralteria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import net.ralteria.AppPreferences_;
import net.ralteria.LocalApi;
import net.ralteria.NicehashApplication;
import net.ralteria.R;
import net.ralteria.StartApp;
import net.ralteria.api.NicehashApi;
import net.ralteria.api.NicehashApi_;
import net.ralteria.api.pojo.DateRange;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.message.NicehashDataLoadedMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class DetailsTest {

    private NicehashApplication app;
    /**
     * Set by loadMiner; tests that do not call it leave it null.
     */
    private NicehashApi api;

    @Before
    public void setUp() throws Exception {
        LocalApi.setUp();
        app = (NicehashApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StartApp.closeAll();
    }

    private void loadMiner(String address) throws Exception {
        // Credentials are stored only for the private address; the external one is loaded without
        // them.
        if (address.equals(LocalApi.PRIVATE_ADDRESS)) {
            AppPreferences_ preferences = new AppPreferences_(app);
            preferences.apiKey().put("local-key");
            preferences.apiSecret().put("local-secret");
            preferences.orgId().put("local-org");
        }
        new AppPreferences_(app).getMinerAddress().put(address);
        // Taken after setUp has reset the singletons, so this is the instance made for this test's
        // application.
        api = NicehashApi_.getInstance_(app);
        // Waits until the loaded message is posted, so the data is there before any screen opens.
        LocalApi.eventsUntil(NicehashDataLoadedMessage.class, api::loadNicehashData);
    }

    /** The entries of a chart's first line, once there are some. */
    private static LineDataSet firstLine(Activity screen, int chartIndex) throws InterruptedException {
        // The chart's row may not be laid out yet and its data comes from a load, so each step is
        // checked before the entries; 20 seconds without entries fails the test.
        LocalApi.idleUntil(() -> chart(screen, chartIndex) != null && chart(screen, chartIndex).getData() != null
                && !chart(screen, chartIndex).getData().getDataSets().get(0).getEntries().isEmpty());
        return chart(screen, chartIndex).getData().getDataSets().get(0);
    }

    private static float lastY(LineDataSet line) {
        return line.getEntries().get(line.getEntries().size() - 1).getY();
    }

    private static LineChart chart(Activity screen, int index) {
        // findViewByPosition gives null for a row that is not laid out, and chart then returns
        // null.
        View widget = ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(index);
        return widget == null ? null : widget.findViewById(R.id.lineChart);
    }

    @Test
    public void algorithmDetailsChartTheServersHistoryAndRedrawForAChosenRange() throws Exception {
        loadMiner(LocalApi.EXTERNAL_ADDRESS);
        MiningAlgorithm dagger = api.getMiningAlgorithmByName("DAGGERHASHIMOTO");
        Activity screen = StartApp.open(AlgorithmDetailsActivity_.intent(app).algorithm(dagger).get());
        // The point count for the range the screen starts with, for comparison after the change.
        int dayPoints = firstLine(screen, 0).getEntries().size();

        screen.findViewById(R.id.settingsButton).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectDataRangeActivity_.class.getName(), pick.getComponent().getClassName());
        // The pick arrives as the picker's result, as if the user had chosen six hours, and the
        // idle lets the screen start its reload.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(SelectDataRangeActivity.SELECTED_RANGE, DateRange.Hours6));
        shadowOf(Looper.getMainLooper()).idle();

        int sixHourPoints = firstLine(screen, 0).getEntries().size();
        // Six hours must give some points, but fewer than the starting range; the message shows
        // both counts.
        assertTrue(dayPoints + " > " + sixHourPoints, sixHourPoints > 0 && sixHourPoints < dayPoints);
        // The chosen range is stored under its enum name.
        assertEquals("Hours6", new AppPreferences_(app).selectedDateRangeForAlgorithmDetailsChart2().get());
    }

    @Test
    public void aRangeBeyondTheLoadLimitCannotBeChosen() throws Exception {
        // Opened straight, without loading a miner first.
        Activity screen = StartApp.open(SelectDataRangeActivity_.intent(app).selectedRange(DateRange.Day1).get());
        ListView list = screen.findViewById(android.R.id.list);

        // the default limit is a week
        assertTrue(list.getAdapter().isEnabled(DateRange.Week1.ordinal()));
        assertFalse(list.getAdapter().isEnabled(DateRange.Weeks2.ordinal()));

        // Clicking an allowed range sets it as the screen's result.
        shadowOf(list).performItemClick(DateRange.Days3.ordinal());
        assertEquals(DateRange.Days3, shadowOf(screen).getResultIntent().getSerializableExtra(SelectDataRangeActivity.SELECTED_RANGE));
    }

    @Test
    public void rigDetailsChartTheRigAndRedrawForAChosenAlgorithm() throws Exception {
        loadMiner(LocalApi.PRIVATE_ADDRESS);
        // p2 is the rig id that the test expects to be titled basement-rig.
        Activity screen = StartApp.open(RigDetailsActivity_.intent(app).rigId("p2").get());
        assertEquals("basement-rig", ((androidx.appcompat.app.AppCompatActivity) screen).getSupportActionBar().getTitle());
        // the rig's own DaggerHashimoto speed, and its own unpaid history
        assertEquals(40.0f, lastY(firstLine(screen, 0)), 0.01f);
        assertFalse(firstLine(screen, 1).getEntries().isEmpty());

        View widget = ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(0);
        widget.findViewById(R.id.settingsButton).performClick();
        // The idle lets the settings dialog lay out its list before row 1 is clicked.
        MaterialDialog settings = (MaterialDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 starts the algorithm picker. Its intent is opened as a screen of its own, which
        // moves the details screen to the background.
        settings.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        Activity choice = StartApp.open(pick);
        ListView algos = choice.findViewById(android.R.id.list);
        // Two algorithms are listed, and the first is not marked disabled.
        assertEquals(2, algos.getAdapter().getCount());
        assertEquals(View.GONE, algos.getChildAt(0).findViewById(R.id.disabledTextView).getVisibility());
        shadowOf(algos).performItemClick(1);
        // The picker's result goes back to the details screen under the intent that started it,
        // and the idle lets the screen redraw.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // After the redraw for the second algorithm, the last point is 5.
        assertEquals(5.0f, lastY(firstLine(screen, 0)), 0.01f);
    }
}
