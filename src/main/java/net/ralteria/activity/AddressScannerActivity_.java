/*
 * Sets up AddressScannerActivity when it is created: it binds the QR reader view from the layout,
 * then calls afterViews, and provides a fluent builder for launching the scanner. onCreate swaps
 * in this activity's notifier and registers the activity in init_. It then runs the base creation
 * and restores the previous notifier. Only after that does it load the layout, whose
 * setContentView triggers onViewChanged. It injects no dependencies and keeps no saved state.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import java.util.HashMap;
import java.util.Map;

import net.ralteria.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressScannerActivity_
    extends AddressScannerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = (new HashMap<Class<?> , Object>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the earlier current notifier so it can be reinstated right after the base
        // creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // From here the reader view is bound and configured; onResume, which runs later in the
        // lifecycle, relies on that.
        setContentView(R.layout.activity_address_scanner);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Used by the binder to resolve ids against this activity's content.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the reader view and reruns afterViews, which sets the read
        // listener again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddressScannerActivity_.IntentBuilder_ intent(Context context) {
        return new AddressScannerActivity_.IntentBuilder_(context);
    }

    public static AddressScannerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddressScannerActivity_.IntentBuilder_(fragment);
    }

    public static AddressScannerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddressScannerActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looked up by id in the current layout; the cast throws if the id belongs to a view of
        // another type.
        qrdecoderview = ((QRCodeReaderView) hasViews.internalFindViewById(R.id.qrdecoderview));
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddressScannerActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            // Starts from a plain context; no fragment is recorded, so results go to the context
            // if it is an Activity.
            super(context, AddressScannerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as context and keeps the fragment so the scan result is
            // delivered to it.
            super(fragment.getActivity(), AddressScannerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddressScannerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing order: support fragment, then platform fragment, then an Activity context. A
            // non-Activity context starts the scanner without a request code, so no scanned
            // address can come back to it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
