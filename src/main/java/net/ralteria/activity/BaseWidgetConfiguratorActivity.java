/*
 * Base for the screens that configure a home-screen widget. It reads the widget id from the launch
 * intent, waits for an AddressItemClickMessage on the event bus, has the subclass save the chosen
 * miner, and returns the widget id as its result. The result stays cancelled until a selection
 * completes, and a broadcast with the subclass's update action asks the provider to redraw the new
 * widget.
 */
package net.ralteria.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.message.AddressItemClickMessage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity
public abstract class BaseWidgetConfiguratorActivity extends AppCompatActivity {

    @Pref
    protected AppPreferences_ preferences;
    @ViewById
    protected Toolbar toolbar;
    protected EventBus eventBus;
    protected int appWidgetId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so leaving before a selection is made cancels placing the widget.
        setResult(RESULT_CANCELED);
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        eventBus = EventBus.getDefault();
        eventBus.register(this);

        // finish only schedules closing. The bus is already registered at this point, and
        // onDestroy undoes that.
        if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    @AfterViews
    protected void afterViews(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.toolbarSelectAddress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressItemClickMessage(AddressItemClickMessage message) {
        setupWidget(appWidgetId, message.getMinerEntity());
    }

    public void setupWidget(int appWidgetId, MinerEntity minerEntity){

        saveConfiguration(appWidgetId, minerEntity);

        Intent returnIntent = new Intent();
        returnIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        setResult(RESULT_OK, returnIntent);
        finish();

        // The broadcast goes out after the configuration is saved, so the provider redraws this
        // widget with it.
        Intent intent = new Intent(getUpdateAction());
        // Addressed to this app, so that the provider's manifest entry receives it.
        intent.setPackage(getPackageName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});
        sendBroadcast(intent);
    }

    /**
     * Subclasses store the widget id with the chosen miner here; it runs before the result is set.
     */
    protected abstract void saveConfiguration(int appWidgetId, MinerEntity minerEntity);

    protected abstract String getUpdateAction();
}
