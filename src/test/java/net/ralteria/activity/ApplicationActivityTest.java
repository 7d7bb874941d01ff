/*
 * Tests the main screen that the launcher opens: its title, gauges, change log and the row count
 * of each tab; that hiding algorithms without balance still counts every rig; and that switching
 * address offers the pro version to an unpaid user. Each test goes through StartApp.launch, which
 * sets up the local server, stores the sample miner and waits for the data to load. Preferences a
 * test puts before launch are therefore in place for that first load, and tearDown closes the
 * screens.
 */
package net.ralteria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.lzyzsd.circleprogress.ArcProgress;

import net.ralteria.AppPreferences_;
import net.ralteria.LocalApi;
import net.ralteria.R;
import net.ralteria.StartApp;
import net.ralteria.listview.TabPagerAdapter;
import net.ralteria.recycleview.adapter.AlgorithmBalanceRecycleAdapter;
import net.ralteria.recycleview.data.AlgorithmBalanceItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationActivityTest {

    @After
    public void tearDown() {
        StartApp.closeAll();
    }

    private static RecyclerView showTab(Activity screen, int tab) {
        // Setting the page and then idling lets the pager attach the tab's fragment and create its
        // view.
        ViewPager pager = screen.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // getView is null for a fragment the pager has not attached, so this needs the adapter's
        // getItem to return the instance the pager shows.
        Fragment fragment = ((TabPagerAdapter) pager.getAdapter()).getItem(tab);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void launcherOpensTheMainScreenAndEveryTabListsTheMinersData() throws Exception {
        Activity screen = StartApp.launch(LocalApi.EXTERNAL_ADDRESS);

        assertTrue(screen instanceof ApplicationActivity_);
        assertEquals("sample miner", ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        // the rigs card's gauges: two counts and a temperature
        assertEquals(" ", ((ArcProgress) screen.findViewById(R.id.activeRigsProgress)).getSuffixText());
        assertEquals("°", ((ArcProgress) screen.findViewById(R.id.highestTempProgress)).getSuffixText());
        // the change log shown on this first start: a version and four lines
        assertEquals(5, screen.getString(R.string.changeLogText).split("\n").length);
        // home cards; two algorithms; three rigs with four devices; two fresh workers; two payouts
        int[] rows = {3, 2, 7, 2, 2};
        // The tabs are shown in order, and the assertion message names the tab whose count
        // differs.
        for (int tab = 0; tab < rows.length; tab++) {
            assertEquals("tab " + tab, rows[tab], showTab(screen, tab).getAdapter().getItemCount());
        }
    }

    @Test
    public void hidingAlgorithmsWithoutBalanceKeepsEveryRigsSpeed() throws Exception {
        // Put before launch, so the first load already hides algorithms without balance.
        new AppPreferences_(RuntimeEnvironment.getApplication()).hideWithoutBalanceSwitcher().put(true);
        Activity screen = StartApp.launch(LocalApi.EXTERNAL_ADDRESS);

        AlgorithmBalanceRecycleAdapter adapter = (AlgorithmBalanceRecycleAdapter) showTab(screen, 1).getAdapter();

        // the first rig on DaggerHashimoto has no balance, the second has
        AlgorithmBalanceItem dagger = null;
        // The last item for the algorithm is kept; if there is none, dagger stays null and the
        // next line fails.
        for (AlgorithmBalanceItem item : adapter.getItems()) {
            if (item.getAlgorithm().getAlgorithm().equals("DAGGERHASHIMOTO")) {
                dagger = item;
            }
        }
        // Both the speed of 80 and the worker count of 2 take in the two rigs, so hiding by
        // balance did not drop the rig without one.
        assertEquals(80.0, dagger.getAcceptedSpeed(), 1e-9);
        assertEquals(2, dagger.getNumberOfWorkers());
    }

    @Test
    public void switchingAddressOffersProToAnUnpaidUser() throws Exception {
        // the change log has been seen, so the only dialog is the switch
        new AppPreferences_(RuntimeEnvironment.getApplication()).appVersion().put("4.0.0");
        Activity screen = StartApp.launch(LocalApi.EXTERNAL_ADDRESS);

        shadowOf(screen).clickMenuItem(R.id.menuSwitchAddress);
        // The switch dialog may come after a posted step, so the test idles until the latest
        // dialog is a MaterialDialog.
        LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialogButtonBuyPro), dialog.getActionButton(DialogAction.POSITIVE).getText().toString());

        // Its positive button offers pro, and clicking it starts the payment screen.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(PaymentActivity_.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
