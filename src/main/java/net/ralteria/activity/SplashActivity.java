/*
 * Startup router that picks the next screen from the stored miner address and then closes itself.
 */
package net.ralteria.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.ralteria.AppPreferences_;
import net.ralteria.api.NicehashApi;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;

/**
 * The launcher: with a miner address set it starts loading its data and opens the main screen,
 * otherwise the address screen, where the first miner is added.
 */
@EActivity
public class SplashActivity extends AppCompatActivity {

    @Pref
    protected AppPreferences_ preferences;
    @Bean
    protected NicehashApi nicehashApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StringUtils.isEmpty treats null like an empty string, so an unset address also leads to
        // the address screen and no data is loaded.
        if (StringUtils.isEmpty(preferences.getMinerAddress().get())) {
            MyAddressActivity_.intent(this).start();
        } else {
            nicehashApi.loadNicehashData();
            ApplicationActivity_.intent(this).start();
        }
        // Finishing removes the splash from the back stack, so pressing Back on the next screen
        // does not return here.
        finish();
    }
}
