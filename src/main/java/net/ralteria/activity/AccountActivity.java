/*
 * Shows the stored miner name, payout address and account type, and refreshes them each time the
 * screen returns to the foreground. afterViews and onResume both call updateUserProfile, so on
 * first launch the fields are filled twice. Both calls read the four view fields, which must
 * already be bound.
 */
package net.ralteria.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import net.ralteria.R;

public class AccountActivity extends BaseActivity {

    protected ImageView userPhotoImageView;

    protected TextView minerNameTextView;

    protected TextView btcAddressTextView;

    protected TextView accountTypeSubscription;

    @Override
    protected void afterViews() {
        super.afterViews();
        updateUserProfile();
    }

    /**
     * Premium status drives both the label and the photo. True shows the subscription label and
     * the pro logo. False hides the label with GONE, so it takes no layout space, and shows the
     * miner icon.
     */
    private void updateUserProfile() {
        minerNameTextView.setText(preferences.getMinerName().get());
        btcAddressTextView.setText(preferences.getMinerAddress().get());

        boolean isPremiumCustomer = preferences.isPremiumCustomer().get();

        accountTypeSubscription.setVisibility(
                isPremiumCustomer ? View.VISIBLE : View.GONE);

        userPhotoImageView.setImageDrawable(
                isPremiumCustomer
                        ? VectorDrawableCompat.create(getResources(), R.drawable.ic_pro_version_logo, null)
                        : VectorDrawableCompat.create(getResources(), R.drawable.ic_miner, null)
        );
    }

    @Override
    protected void navigateBack() {
        super.navigateBack();
        // Runs after the base navigation so this exit animation replaces the default: this screen
        // slides down.
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the preferences so changes made on other screens show up on return.
        updateUserProfile();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.toolbarTitleAccount);
    }

    @Override
    protected CharSequence getSubtitle() {
        return "";
    }
}
