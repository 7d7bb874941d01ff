/*
 * Lists the stored miners and adds new ones through a dialog whose address field can be filled
 * from a scanner activity. Pressing OK trims the fields into a MinerEntity and saves it in the
 * background. The first miner becomes the current one, starts a data load and opens the main
 * screen; any later miner refreshes the list fragment instead. The add button's visibility is
 * worked out again after the views load, after each save and on every address-deleted message,
 * from the two pro flags and the miner count.
 */
package net.ralteria.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.ralteria.R;
import net.ralteria.db.DatabaseInstance;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.fragment.MyAddressFragment;
import net.ralteria.message.OnAddressDeletedMessage;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The stored miners, and the dialog that adds one. Only a verified pro user stores more than one.
 */
@EActivity(R.layout.activity_my_address)
public class MyAddressActivity extends BaseActivity {

    /**
     * onActivityResult matches on this code to tell a scanner result from other results.
     */
    public static final int SCAN_ADDRESS_REQUEST_CODE = 1030;

    @Bean
    protected DatabaseInstance databaseInstance;
    @ViewById
    protected FloatingActionButton addNewAddressButton;

    /**
     * Kept so a scan result can be written into the address field of the dialog still on screen.
     * Null until the add button is first clicked.
     */
    private MaterialDialog addMinerDialog;

    @Override
    protected void afterViews() {
        super.afterViews();
        showAddButtonIfLimitNotExceeded();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.minerSetup);
    }

    @Override
    protected CharSequence getSubtitle() {
        return "";
    }

    @Click
    protected void onAddNewAddressButtonClick() {
        // A new dialog is built on every click and replaces the one held before.
        addMinerDialog = new MaterialDialog.Builder(this)
                .title(R.string.minerSetup)
                .customView(R.layout.dialog_add_miner, true)
                .positiveText(R.string.buttonOk)
                .onPositive((dialog, which) -> saveMiner(readMiner(dialog.getCustomView())))
                .build();
        // The scanned address comes back through onActivityResult and not through the dialog,
        // which is why the dialog is held in a field.
        addMinerDialog.getCustomView().findViewById(R.id.scanAddressButton).setOnClickListener(
                view -> AddressScannerActivity_.intent(this).startForResult(SCAN_ADDRESS_REQUEST_CODE));
        addMinerDialog.show();
    }

    private MinerEntity readMiner(View view) {
        MinerEntity miner = new MinerEntity();
        miner.setName(textOf(view, R.id.minerNameEditText));
        miner.setAddress(textOf(view, R.id.minerAddressEditText));
        miner.setApiKey(textOf(view, R.id.apiKeyEditText));
        miner.setApiSecret(textOf(view, R.id.apiSecretEditText));
        miner.setOrgId(textOf(view, R.id.orgIdEditText));
        return miner;
    }

    /**
     * Surrounding whitespace is trimmed, so a field holding only spaces counts as empty in
     * saveMiner.
     */
    private static String textOf(View view, int id) {
        return StringUtils.trim(((EditText) view.findViewById(id)).getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address is written only for a scanner request that returned RESULT_OK after a dialog
        // was built.
        if (requestCode == SCAN_ADDRESS_REQUEST_CODE && resultCode == RESULT_OK && addMinerDialog != null) {
            ((EditText) addMinerDialog.getCustomView().findViewById(R.id.minerAddressEditText))
                    .setText(data.getStringExtra(AddressScannerActivity.BITCOIN_ADDRESS));
        }
    }

    /**
     * Stores the miner. The first one stored becomes the current miner, and its data is loaded.
     */
    @Background
    protected void saveMiner(MinerEntity miner) {
        // Name and address are required. API key, secret and org id may be left empty.
        if (miner.getName().isEmpty() || miner.getAddress().isEmpty()) {
            showNotificationUiThread(getString(R.string.errorMsgMinerRequired));
            return;
        }
        // A constraint failure on insert is reported with the exists message, and nothing after it
        // runs.
        try {
            databaseInstance.get().minerEntityDao().insert(miner);
        } catch (SQLiteConstraintException e) {
            showNotificationUiThread(getString(R.string.errorMsgMinerExists));
            return;
        }
        // Checked after the insert. For the first miner ever, the stored address is "", so first
        // is true; setCurrentMiner runs and then loadNicehashData.
        boolean first = StringUtils.isEmpty(preferences.getMinerAddress().get());
        if (first) {
            preferencesUtils.setCurrentMiner(miner);
            nicehashApi.loadNicehashData();
        }
        onMinerSaved(first);
    }

    /**
     * After the first miner the main screen opens; otherwise the list shows the new one.
     */
    @UiThread
    protected void onMinerSaved(boolean first) {
        // CLEAR_TOP together with finish leaves the main screen open without this screen behind
        // it.
        if (first) {
            ApplicationActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            finish();
        } else {
            ((MyAddressFragment) getSupportFragmentManager().findFragmentById(R.id.myAddressFragment)).onRefresh();
            // Checked again because the list has just grown.
            showAddButtonIfLimitNotExceeded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressDeletedMessage(OnAddressDeletedMessage message) {
        showAddButtonIfLimitNotExceeded();
    }

    /**
     * Any user can store a first miner; only a verified pro user more.
     */
    @Background
    protected void showAddButtonIfLimitNotExceeded() {
        // Both flags must be true. For example, premium true but not verified, with one miner
        // stored, gives false || false, so the button is hidden.
        boolean pro = preferences.isPremiumCustomer().get() && preferences.isPurchasesVerified().get();
        // findAll runs on the background thread, and only the visibility change goes back to the
        // UI thread.
        updateAddButtonVisibility(pro || databaseInstance.get().minerEntityDao().findAll().isEmpty());
    }

    @UiThread
    protected void updateAddButtonVisibility(boolean show) {
        addNewAddressButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
