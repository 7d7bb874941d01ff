/*
 * Subclass of SettingsActivity that sets it up at runtime. onCreate fills the preferences, helpers
 * and REST clients, restores selectedCurrency and registers on the event bus. The setContentView
 * call that follows fires the view listener, which binds the toolbar and calls afterViews. The
 * overridden methods move the parent's work onto the UI thread or a background executor, and
 * onDestroy unregisters from the bus. The nested IntentBuilder_ opens this screen from a context,
 * a platform fragment or a support fragment, and sends a result request back to whichever one
 * started it.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.RemoteAppConfig_;
import net.ralteria.api.InAppPurchasesRestClient_;
import net.ralteria.api.NicehashApi_;
import net.ralteria.utils.Formatter_;
import net.ralteria.utils.PreferencesUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

/**
 * Concrete SettingsActivity that injects fields, registers on the event bus, binds views and
 * moves the annotated methods onto the right threads.
 */
public final class SettingsActivity_
    extends SettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

	/**
	 * Belongs to this instance only. onCreate makes it the current notifier so that the
	 * registration in init_ lands here, and every setContentView overload fires it.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> beans_ = new HashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapped in so that the registration inside init_ lands on this instance's notifier. The
		// previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate, so the injected fields and eventBus exist before the base
		// setup and before any bus message arrives.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Must follow super.onCreate. It triggers onViewChanged and then afterViews, which uses
		// the tracker set in BaseActivity.onCreate.
		setContentView(R.layout.activity_settings);
	}

	/**
	 * Lets the notifier's listeners look up views through HasViews. The cast is unchecked, so
	 * asking for the wrong view type fails only where the result is used.
	 */
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return ((T) findViewById(id));
	}

	/**
	 * Order matters: restoreSavedInstanceState_ runs before the bus registration at the end, so
	 * selectedCurrency is back in place before any bus message can reach this activity.
	 */
	private void init_(Bundle savedInstanceState) {
		preferences = new AppPreferences_(this);
		// Registers with whatever notifier is current, which onCreate has just set to
		// onViewChangedNotifier_.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		formatter = Formatter_.getInstance_(this);
		nicehashApi = NicehashApi_.getInstance_(this);
		remoteAppConfig = RemoteAppConfig_.getInstance_(this);
		preferencesUtils = PreferencesUtils_.getInstance_(this);
		restoreSavedInstanceState_(savedInstanceState);
		inAppPurchasesRestClient = new InAppPurchasesRestClient_(this);
		// This is the shared default bus, and the same instance is unregistered in onDestroy.
		eventBus = EventBus.getDefault();
		eventBus.register(this);
	}

	/**
	 * All three overloads notify only after the parent has installed the layout, so onViewChanged
	 * can already find the toolbar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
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

	/**
	 * Entry points for opening this screen. Each returns a builder whose start or startForResult
	 * sends the intent.
	 */
	public static SettingsActivity_.IntentBuilder_ intent(Context context) {
		return new SettingsActivity_.IntentBuilder_(context);
	}

	public static SettingsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
		return new SettingsActivity_.IntentBuilder_(supportFragment);
	}

	public static SettingsActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new SettingsActivity_.IntentBuilder_(fragment);
	}

	/**
	 * Holds one bean per class; an absent class returns null.
	 */
	public <T extends Object> T getBean(Class<T> clazz) {
		return ((T) beans_.get(clazz));
	}

	/**
	 * A class that is already present has its old bean replaced.
	 */
	public <T extends Object> void putBean(Class<T> clazz, T bean) {
		beans_.put(clazz, bean);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Bound before afterViews runs. If the layout has no R.id.toolbar, findViewById returns
		// null and so does the field.
		toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
		afterViews();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saved so that, after recreation, onResume compares against the currency shown before.
		savedInstanceState.putString("selectedCurrency", selectedCurrency);
	}

	private void restoreSavedInstanceState_(Bundle savedInstanceState) {
		// The bundle is null on a first start, and selectedCurrency is then filled by afterViews.
		if (savedInstanceState == null) {
			return;
		}
		selectedCurrency = savedInstanceState.getString("selectedCurrency");
	}

	@Override
	public void showNotificationUiThread(final String notification) {
		// Posted to the UI thread with no delay, because callers may be on a background thread.
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				SettingsActivity_.super.showNotificationUiThread(notification);
			}
		}
		, 0);
	}

	/**
	 * Posted to the UI thread, so it can be called from any thread while the dialog is always
	 * built on the UI thread.
	 */
	@Override
	protected void proVersionActivatedDialog() {
		UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
				SettingsActivity_.super.proVersionActivatedDialog();
			}
		}
		, 0);
	}

	@Override
	protected void verifyPurchase(final List<Purchase> purchases) {
		// Runs off the main thread. Any uncaught error goes to the default uncaught-exception
		// handler instead of being lost.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


			@Override
			public void execute() {
				try {
					SettingsActivity_.super.verifyPurchase(purchases);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered only after super.onDestroy, so messages can still arrive during base
		// cleanup.
		eventBus.unregister(this);
	}

	/**
	 * Builds the intent for SettingsActivity_. Which fragment field is set records who started the
	 * screen and decides where startForResult sends the call.
	 */
	public static class IntentBuilder_
		extends ActivityIntentBuilder<SettingsActivity_.IntentBuilder_>
	{

		private androidx.fragment.app.Fragment fragmentSupport_;
		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, SettingsActivity_.class);
		}

		/**
		 * Takes its context from the fragment's activity, so the fragment should be attached when
		 * the builder is made.
		 */
		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), SettingsActivity_.class);
			fragment_ = ((Fragment) fragment);
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), SettingsActivity_.class);
			fragmentSupport_ = ((androidx.fragment.app.Fragment) fragment);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Prefers the support fragment, then the platform fragment, then the activity, so the
			// result reaches whoever started the screen.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						Activity activity = ((Activity) context);
						ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
					} else {
						// A context that is not an Activity cannot receive a result, so
						// requestCode is dropped here.
						context.startActivity(intent, lastOptions);
					}
				}
			}
			// Returned in every branch, so callers can chain on it whichever starter was used.
			return new PostActivityStarter(context);
		}

	}

}
