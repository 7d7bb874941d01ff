/*
 * Binds PaymentFragment to the AndroidAnnotations runtime. onCreate creates the preferences,
 * formatter, API and adapter beans and registers this fragment with its own view notifier.
 * onCreateView keeps the inflated recycle-view layout, and onViewCreated triggers onViewChanged to
 * look up the swipe-refresh layout, list and empty view before afterViews. No method here is moved
 * to another thread.
 */
package net.ralteria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.recycleview.adapter.PaymentRecycleAdapter_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentFragment_ extends PaymentFragment 
    implements BeanHolder, HasViews, OnViewChangedListener {
  /**
   * Root view from onCreateView. It is null before that call and after onDestroyView, so
   * internalFindViewById returns null in those windows.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
      // This fragment's notifier is made current so that init_ registers the listener on it; the
      // previous notifier is restored after super.onCreate.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
      return (contentView_ == null? null : (T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view_ = super.onCreateView(inflater, container, savedInstanceState);
      if (view_ == null) {
          // Falls back to the recycle-view layout when the parent returns no view.
          view_ = inflater.inflate(R.layout.fragment_recycle_view, container, false);
      }
      contentView_ = view_;
      return contentView_;
  }

  @Override
  public void onDestroyView() {
      super.onDestroyView();
      contentView_ = null;
      // Clearing these lets the destroyed views go. It also means code that runs between
      // onDestroyView and the next onViewChanged finds them null.
      this.swipeRefreshLayout = null;
      this.recyclerView = null;
      this.emptyView = null;
  }

  private void init_(Bundle savedInstanceState_) {

      preferences = new AppPreferences_(getActivity());
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      formatter = Formatter_.getInstance_(getActivity());
      nicehashApi = NicehashApi_.getInstance_(getActivity());
      paymentRecycleAdapter = PaymentRecycleAdapter_.getInstance_(getActivity(), this);

  }

  @Override
  public void onViewCreated(View view_, Bundle savedInstanceState_) {

      super.onViewCreated(view_, savedInstanceState_);
      // Fires onViewChanged only after the parent's onViewCreated, so the views exist when they
      // are looked up.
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
    swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    emptyView = hasViews.internalFindViewById(R.id.emptyView);
    // afterViews runs only once the three view fields are bound.
    afterViews();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, PaymentFragment> {
    @Override
    public PaymentFragment build() {
      // Returns this subclass so the wiring above applies, with the arguments gathered by the
      // builder attached.
      PaymentFragment_ fragment_ = new PaymentFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
    }
}
