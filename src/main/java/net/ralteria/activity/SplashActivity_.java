/*
 * Subclass of SplashActivity that fills in preferences and nicehashApi before the parent's
 * onCreate reads them, and offers an intent builder for opening the splash screen.
 */
package net.ralteria.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import net.ralteria.AppPreferences_;
import net.ralteria.api.NicehashApi_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Concrete SplashActivity that injects its fields before the routing in onCreate runs.
 */
public final class SplashActivity_
    extends SplashActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ must come before super.onCreate, because SplashActivity.onCreate uses both fields
		// at once. Swapping these lines would leave the fields null there.
		init_();
		super.onCreate(savedInstanceState);
	}

	private void init_() {
		preferences = new AppPreferences_(this);
		nicehashApi = NicehashApi_.getInstance_(this);
	}

	public static SplashActivity_.IntentBuilder_ intent(Context context) {
		return new SplashActivity_.IntentBuilder_(context);
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<SplashActivity_.IntentBuilder_>
	{

		public IntentBuilder_(Context context) {
			super(context, SplashActivity_.class);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Only an Activity can start another screen for a result. Any other context starts it
			// plainly, and requestCode is dropped.
			if (context instanceof Activity) {
				ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
			return new PostActivityStarter(context);
		}

	}

}
