/*
 * Exercises the Room DAOs of the database that DatabaseInstance_ supplies: miner rows are kept
 * unique by address, and notification checks can be updated and then listed from a given start
 * time. Every DAO call goes through off(), which runs it on a worker thread and blocks for the
 * result. Failures from the DAO therefore come back wrapped in ExecutionException.
 */
package net.ralteria.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import net.ralteria.LocalApi;
import net.ralteria.db.dao.MinerEntityDao;
import net.ralteria.db.dao.NotificationCheckResultDao;
import net.ralteria.db.entity.CheckStatus;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.db.entity.NotificationCheckResultEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private AppDatabase database;

    @Before
    public void setUp() throws Exception {
        LocalApi.setUp();
        Context context = RuntimeEnvironment.getApplication();
        database = DatabaseInstance_.getInstance_(context).get();
    }

    /** Room refuses the main thread, as the app's own callers do. */
    private static <T> T off(Callable<T> work) throws Exception {
        // Each call makes a new single-thread executor and blocks on get, so an exception thrown
        // by the work arrives as the cause of an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static MinerEntity miner(String name, String address) {
        MinerEntity miner = new MinerEntity();
        miner.setName(name);
        miner.setAddress(address);
        return miner;
    }

    @Test
    public void minersAreStoredOncePerAddressFoundAndDeleted() throws Exception {
        MinerEntityDao dao = database.minerEntityDao();
        // a fresh install with no miner set seeds none (the seeding runs after the first open)
        off(dao::findAll);
        // Gives the seeding that follows the first open time to finish, so the count below sees
        // its result.
        Thread.sleep(500);
        assertEquals(0, (int) off(() -> dao.findAll().size()));

        off(() -> dao.insert(miner("one", "addr1")));
        off(() -> dao.insert(miner("two", "addr2")));
        // fail() throws AssertionError, which the catch below does not take, so the test stops if
        // the duplicate insert succeeds.
        try {
            off(() -> dao.insert(miner("again", "addr1")));
            fail();
        } catch (ExecutionException e) {
            // The second miner with address addr1 is refused by a unique constraint.
            assertEquals(SQLiteConstraintException.class, e.getCause().getClass());
        }

        assertEquals("two", off(() -> dao.findByAddress("addr2")).getName());
        // A null address finds no miner.
        assertNull(off(() -> dao.findByAddress(null)));
        // off takes a Callable, so calls that return nothing end with return null.
        off(() -> {
            dao.delete(dao.findByAddress("addr1"));
            return null;
        });
        List<MinerEntity> left = off(dao::findAll);
        assertEquals(1, left.size());
        assertEquals("addr2", left.get(0).getAddress());
    }

    @Test
    public void checksAreUpdatedAndListedNewestFirstSinceAGivenTime() throws Exception {
        NotificationCheckResultDao dao = database.notificationCheckResultDao();
        // Start times are inserted as 1000, 3000, 2000, so newest-first order cannot come from
        // insertion order.
        for (long start : new long[]{1000, 3000, 2000}) {
            NotificationCheckResultEntity check = new NotificationCheckResultEntity();
            check.setStartTime(start);
            check.setStatus(CheckStatus.FETCHING_DATA);
            // The id returned by insert is put back on the entity so that the later update finds
            // its row.
            check.setId(off(() -> dao.insert(check)));
            if (start == 2000) {
                check.setStatus(CheckStatus.COMPLETE);
                check.setAddress("addr");
                off(() -> {
                    dao.update(check);
                    return null;
                });
            }
        }

        // A start time of 1500 leaves out the check at 1000 and lists 3000 and then 2000.
        List<NotificationCheckResultEntity> checks = off(() -> dao.findNotifications(1500));

        assertEquals(2, checks.size());
        assertEquals(3000, checks.get(0).getStartTime());
        assertEquals(CheckStatus.COMPLETE, checks.get(1).getStatus());
        assertEquals("addr", checks.get(1).getAddress());
    }
}
