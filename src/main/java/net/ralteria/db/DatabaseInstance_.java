/*
 * Supplies one process-wide DatabaseInstance. getInstance_ creates it once from the application
 * context, fills its fields in init_, and then calls afterInject, which builds the database. Later
 * calls return the same object.
 */
package net.ralteria.db;

import android.content.Context;

import net.ralteria.AppPreferences_;
import net.ralteria.db.migration.Migration_1_2_;
import net.ralteria.db.migration.Migration_2_3_;
import net.ralteria.db.migration.Migration_3_4_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DatabaseInstance_
	extends DatabaseInstance {

	private static DatabaseInstance_ instance_;

	private Context context_;
	private Object rootFragment_;

	private DatabaseInstance_(Context context) {
		context_ = context;
	}

	private DatabaseInstance_(Context context, Object rootFragment) {
		context_ = context;
		rootFragment_ = rootFragment;
	}

	public static DatabaseInstance_ getInstance_(Context context) {
		if (instance_ == null) {
			// The current view notifier is swapped for null during setup and put back afterwards.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
				null
			);
			instance_ = new DatabaseInstance_(context.getApplicationContext());
			instance_.init_();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance_;
	}

	private void init_() {
		preferences = new AppPreferences_(context_);
		// rootFragment_ is null on this path, since getInstance_ uses the one-argument
		// constructor.
		migration_1_2 = Migration_1_2_.getInstance_(context_, rootFragment_);
		migration_2_3 = Migration_2_3_.getInstance_(context_, rootFragment_);
		migration_3_4 = Migration_3_4_.getInstance_(context_, rootFragment_);
		context = context_;
		// Called last, because the database build reads every field assigned above.
		afterInject();
	}
}
