/*
 * Shows the last week of notification check results in a list, plus an estimate of the average
 * time between checks. afterViews takes the DAO from the database instance before the parent's
 * setup runs. refreshData and onRefresh both start fetchDataFromDatabase, which builds history
 * items off the main thread, stores them in items and hands the average to updateAdapter on the
 * main thread. invalidateData returns whatever list the last fetch stored.
 */
package net.ralteria.fragment;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.R;
import net.ralteria.db.DatabaseInstance;
import net.ralteria.db.dao.NotificationCheckResultDao;
import net.ralteria.db.entity.NotificationCheckResultEntity;
import net.ralteria.listview.BaseRecycleAdapter;
import net.ralteria.recycleview.adapter.NotificationRecycleAdapter;
import net.ralteria.recycleview.data.NotificationHistoryItem;
import net.ralteria.recycleview.data.RecycleDataItem;
import net.ralteria.utils.Formatter;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;

@EFragment(R.layout.fragment_notification)
public class NotificationFragment extends BaseRecycleViewFragment<RecycleDataItem> {

  /**
   * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; only rows newer than now minus this span are
   * fetched.
   */
  private static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000L;

  @ViewById
  protected TextView averageIntervalTextView;

  @Bean
  protected DatabaseInstance databaseInstance;

  @Bean
  protected Formatter formatter;

  protected List<RecycleDataItem> items = new ArrayList<>();

  @Bean(NotificationRecycleAdapter.class)
  protected NotificationRecycleAdapter notificationRecycleAdapter;

  protected NotificationCheckResultDao notificationCheckResultDao;

  @Override
  protected void afterViews() {

    // Set before super.afterViews, so the DAO exists before the parent's setup runs;
    // fetchDataFromDatabase does nothing while it is null.
    notificationCheckResultDao = databaseInstance.get().notificationCheckResultDao();
    super.afterViews();
  }

  @Override
  protected BaseRecycleAdapter<RecycleDataItem> getAdapter() {
    return notificationRecycleAdapter;
  }

  @Background
  protected void fetchDataFromDatabase() {
    if (notificationCheckResultDao != null) {
      // Each fetch fills a list of its own, so the one that the adapter shows is never changed
      // off the main thread.
      List<RecycleDataItem> items = new ArrayList<>();
      List<NotificationCheckResultEntity> notifications =
          notificationCheckResultDao.findNotifications(System.currentTimeMillis() - ONE_WEEK);
      List<NotificationCheckResultEntity> intervals = new ArrayList<>();
      // The -1 stays when there are too few samples, and updateAdapter then shows the low-data
      // label.
      long averageInterval = -1;
      String address = "";
      for (NotificationCheckResultEntity notification : notifications) {
        NotificationHistoryItem historyItem = new NotificationHistoryItem();
        historyItem.setStartTime(notification.getStartTime());
        historyItem.setEndTime(notification.getEndTime());
        historyItem.setTotalRigCount(notification.getTotalRigCount());
        historyItem.setActiveRigCount(notification.getActiveRigCount());
        historyItem.setDisabledRigsNumber(notification.getDisabledRigsNumber());
        historyItem.setTotalDeviceCount(notification.getTotalDeviceCount());
        historyItem.setActiveDeviceCount(notification.getActiveDeviceCount());
        historyItem.setDisabledDevicesNumber(notification.getDisabledDevicesNumber());
        historyItem.setStatus(notification.getStatus());
        historyItem.setMaxTemp(notification.getMaxTemp());
        historyItem.setMinerName(notification.getMinerName());
        historyItem.setAddress(notification.getAddress());
        items.add(historyItem);
        // The reference address comes from the first entry; while it is still empty or null it is
        // taken again from the next entry. Only rows matching it count toward the average.
        if (StringUtils.isEmpty(address)) {
          address = notification.getAddress();
        }
        if (StringUtils.equals(notification.getAddress(), address)) {
          intervals.add(notification);
        }
      }
      // Needs at least 11 matching rows. The span runs from the last row's start time to the first
      // row's end time and is divided by the row count with integer division: 12 rows spanning
      // 36,000,000 ms give 3,000,000 ms.
      if (intervals.size() > 10) {
        long start = intervals.get(intervals.size() - 1).getStartTime();
        long stop = intervals.iterator().next().getEndTime();
        averageInterval = (stop - start) / intervals.size();
      }
      // The field is swapped for the finished list before updateAdapter is posted, so the main
      // thread reads a complete list.
      this.items = items;
      updateAdapter(averageInterval);
    }
  }

  @UiThread
  protected void updateAdapter(long averageInterval) {
    // The screen may have closed while the query ran; its next view fetches again.
    if (swipeRefreshLayout == null) {
      return;
    }
    swipeRefreshLayout.setRefreshing(false);
    getAdapter().setItems(items);
    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    // Values of 0 or below, including the -1 default, show the low-data text instead of a
    // formatted duration.
    averageIntervalTextView.setText(
        averageInterval > 0 ? formatter.formatDurationOrInterval(averageInterval) : getString(R.string.labelLowData));
  }

  @Override
  protected List<RecycleDataItem> invalidateData() {
    // Returns the list from the last completed fetch; it is empty before any fetch has finished.
    return items;
  }

  @Override
  protected void refreshData() {
    fetchDataFromDatabase();
  }

  @Override
  public void onRefresh() {
    fetchDataFromDatabase();
  }
}
