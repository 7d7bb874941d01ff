/*
 * Adds lifecycle wiring to UsefulLinksFragment using AndroidAnnotations helpers. init_ runs during
 * onCreate and fills the preferences, formatter, API and link adapter the superclass relies on.
 * After the view is created, the fragment's own notifier calls onViewChanged, which binds the
 * refresh layout, list and empty view and then runs afterViews. onDestroyView clears those view
 * fields again.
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
import net.ralteria.recycleview.adapter.UsefulLinkRecycleAdapter_;
import net.ralteria.utils.Formatter_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UsefulLinksFragment_
    extends UsefulLinksFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; init_ registers the fragment on it while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-class bean registry; getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, java.lang.Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so registerOnViewChangedListener attaches here; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then return null.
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
            // Fallback layout when the superclass supplies no view; it must contain the ids bound
            // in onViewChanged.
            contentView_ = inflater.inflate(R.layout.fragment_recycle_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed views; they are bound again on the next onViewChanged.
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
        // Runs before super.onCreate, so getAdapter already has an adapter when the superclass
        // needs it.
        usefulLinkRecycleAdapter = UsefulLinkRecycleAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged on this fragment, the only listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UsefulLinksFragment_ .FragmentBuilder_ builder() {
        return new UsefulLinksFragment_ .FragmentBuilder_();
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
        // afterViews runs only after these are bound, because UsefulLinksFragment.afterViews uses
        // swipeRefreshLayout right away.
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UsefulLinksFragment_ .FragmentBuilder_, UsefulLinksFragment>
    {


        @Override
        public UsefulLinksFragment build() {
            UsefulLinksFragment_ fragment_ = new UsefulLinksFragment_();
            // Copies the builder's accumulated arguments onto the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
