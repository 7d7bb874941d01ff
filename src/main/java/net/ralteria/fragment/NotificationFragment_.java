/*
 * Binds NotificationFragment to the AndroidAnnotations runtime. onCreate fills its injected beans,
 * and onCreateView keeps the inflated notification layout. onViewCreated then triggers
 * onViewChanged, which looks up the four views and calls afterViews. fetchDataFromDatabase moves
 * to a BackgroundExecutor thread and updateAdapter to the main thread through UiThreadExecutor,
 * which gives the parent its split between querying and display. onDestroyView clears the view
 * references, so a result arriving after that finds swipeRefreshLayout null and is dropped.
 */
package net.ralteria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.db.DatabaseInstance_;
import net.ralteria.recycleview.adapter.NotificationRecycleAdapter_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationFragment_ extends NotificationFragment
    implements BeanHolder, HasViews, OnViewChangedListener {
  /**
   * View from onCreateView. It is null outside the view's lifetime, so lookups return null then.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is made current while init_ registers the listener, and the
    // previous one is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
        .replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (contentView_ == null ? null : (T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view_ = super.onCreateView(inflater, container, savedInstanceState);
    if (view_ == null) {
      // Uses the notification layout when the parent returns no view.
      view_ = inflater.inflate(R.layout.fragment_notification, container, false);
    }
    contentView_ = view_;
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Clearing swipeRefreshLayout is what makes a later updateAdapter return early.
    this.swipeRefreshLayout = null;
    this.recyclerView = null;
    this.emptyView = null;
    this.averageIntervalTextView = null;
  }

  private void init_(Bundle savedInstanceState_) {
    preferences = new AppPreferences_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    formatter = Formatter_.getInstance_(getActivity());
    nicehashApi = NicehashApi_.getInstance_(getActivity());
    notificationRecycleAdapter = NotificationRecycleAdapter_.getInstance_(getActivity(), this);
    databaseInstance = DatabaseInstance_.getInstance_(getActivity());
    formatter = Formatter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view_, Bundle savedInstanceState_) {
    super.onViewCreated(view_, savedInstanceState_);
    // Fires onViewChanged only after the parent's own onViewCreated has run.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    swipeRefreshLayout = ((SwipeRefreshLayout) hasViews
        .internalFindViewById(R.id.swipeRefreshLayout));
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    emptyView = hasViews.internalFindViewById(R.id.emptyView);
    // All four fields are set before afterViews, which fetches the DAO and runs the parent's
    // setup.
    averageIntervalTextView = ((TextView) hasViews.internalFindViewById(R.id.averageIntervalTextView));
    afterViews();
  }

  @Override
  protected void updateAdapter(final long averageInterval) {
    // Posted with zero delay; the parent body touches views, so it has to run on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        NotificationFragment_.super.updateAdapter(averageInterval);
      }
    }, 0L);
  }

  @Override
  protected void fetchDataFromDatabase() {
    // The database query runs on a BackgroundExecutor thread, and any throwable goes to the
    // default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          NotificationFragment_.super.fetchDataFromDatabase();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, NotificationFragment> {
    @Override
    public NotificationFragment build() {
      // Building yields this subclass, so the lifecycle wiring above is in place, with the
      // builder's arguments attached.
      NotificationFragment_ fragment_ = new NotificationFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
