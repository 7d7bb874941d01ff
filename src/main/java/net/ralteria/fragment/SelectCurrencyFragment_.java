/*
 * Adds lifecycle wiring to SelectCurrencyFragment using AndroidAnnotations helpers. During
 * onCreate, init_ fills the collaborators, restores the saved search query and registers the
 * fragment on the event bus. Once the view exists, the fragment's own notifier calls
 * onViewChanged, which binds the refresh layout, list and empty view and then runs afterViews.
 * onDestroyView and onDestroy undo the view bindings and the event-bus registration in reverse
 * order.
 */
package net.ralteria.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi_;
import net.ralteria.recycleview.adapter.ExchangeRateRecycleAdapter_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class SelectCurrencyFragment_
    extends net.ralteria.fragment.SelectCurrencyFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; listeners registered while it is the current notifier are the ones
     * told in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class bean registry; getBean returns null for a class never put, and putBean replaces
     * any earlier bean of that class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, java.lang.Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_, because registerOnViewChangedListener attaches to whichever
        // notifier is current; restoring the previous one afterwards leaves any enclosing notifier
        // as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Placed after init_ because eventBus is only assigned there; registering earlier would
        // dereference null.
        eventBus.register(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then return null instead of
        // throwing.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout when the superclass supplies no view; it must hold the ids bound in
            // onViewChanged.
            contentView_ = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed views; onViewChanged binds them again when a new view
        // is created.
        contentView_ = null;
        swipeRefreshLayout = null;
        recyclerView = null;
        emptyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        preferences = new AppPreferences_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        formatter = Formatter_.getInstance_(getActivity());
        nicehashApi = NicehashApi_.getInstance_(getActivity());
        exchangeRateRecycleAdapter = ExchangeRateRecycleAdapter_.getInstance_(getActivity(), this);
        nicehashApi = NicehashApi_.getInstance_(getActivity());
        // Runs before super.onCreate, so the superclass already sees a restored query; on first
        // creation the bundle is null and query keeps its default.
        restoreSavedInstanceState_(savedInstanceState);
        eventBus = EventBus.getDefault();
        // Without this the framework never calls onCreateOptionsMenu, and searchItem would stay
        // unset.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on every listener registered in init_, which is this fragment
        // itself.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectCurrencyFragment_ .FragmentBuilder_ builder() {
        return new SelectCurrencyFragment_ .FragmentBuilder_();
    }

    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        // Called last so afterViews can rely on all three bound views; a missing id leaves its
        // field null.
        afterViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Captured before the superclass handler runs, so that handler can already use searchItem.
        searchItem = menu.findItem(R.id.menuSearch);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "query" key must match the one read in restoreSavedInstanceState_.
        outState.putString("query", query);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        query = ((String) savedInstanceState.getString("query"));
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no event reaches a fragment being
        // destroyed.
        eventBus.unregister(this);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SelectCurrencyFragment_ .FragmentBuilder_, SelectCurrencyFragment>
    {


        @Override
        public SelectCurrencyFragment build() {
            SelectCurrencyFragment_ fragment_ = new SelectCurrencyFragment_();
            // Carries over whatever arguments were collected on the builder.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
