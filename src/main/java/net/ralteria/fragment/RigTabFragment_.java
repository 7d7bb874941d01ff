/*
 * Adds the wiring to RigTabFragment. During onCreate, init_ assigns preferences, formatter,
 * nicehashApi, both adapters, calculationService and eventBus. onCreateView inflates
 * fragment_rig_tab when the superclass returns no view. onViewCreated fires the notifier, and
 * onViewChanged then binds the list views, the sort spinner and the hide-devices switch before
 * calling afterViews. The fragment is on the default EventBus from onCreate until onDestroy.
 */
package net.ralteria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.CalculationService_;
import net.ralteria.api.NicehashApi_;
import net.ralteria.listview.adapter.SortRigsByAdapter_;
import net.ralteria.recycleview.adapter.RigRecycleAdapter_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class RigTabFragment_
    extends RigTabFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in around init_, so its listener registration
        // goes to this fragment; the previous notifier is put back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Must follow init_, which is where eventBus is assigned.
        eventBus.register(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public static RigTabFragment_.FragmentBuilder_ builder() {
        return new RigTabFragment_.FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_rig_tab, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        this.swipeRefreshLayout = null;
        this.recyclerView = null;
        this.emptyView = null;
        this.sortRigsSpinner = null;
        // All bound views are cleared along with the view they came from.
        this.hideDevicesSwitch = null;
    }

    private void init_(Bundle savedInstanceState) {
        this.preferences = new AppPreferences_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(getActivity());
        nicehashApi = NicehashApi_.getInstance_(getActivity());
        // Both adapters receive this fragment along with the activity.
        rigRecycleAdapter = RigRecycleAdapter_.getInstance_(getActivity(), this);
        sortRigsByAdapter = SortRigsByAdapter_.getInstance_(getActivity(), this);
        calculationService = CalculationService_.getInstance_(getActivity());
        eventBus = EventBus.getDefault();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires only once contentView_ exists, so onViewChanged's lookups can find
        // the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Beans are kept per class key; an unknown key gives null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        this.emptyView = hasViews.internalFindViewById(R.id.emptyView);
        this.sortRigsSpinner = ((Spinner) hasViews.internalFindViewById(R.id.sortRigsSpinner));
        this.hideDevicesSwitch = ((SwitchCompat) hasViews.internalFindViewById(R.id.hideDevicesSwitch));
        // Runs after the spinner and switch are bound, since afterViews sets them up straight
        // away.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Matches the registration done in onCreate.
        eventBus.unregister(this);
        super.onDestroy();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<RigTabFragment_.FragmentBuilder_, RigTabFragment>
    {


        @Override
        public RigTabFragment build() {
            // Builds the subclass, so injection and binding happen, and passes along the builder's
            // arguments.
            RigTabFragment_ fragment_ = new RigTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
