/*
 * Scans a QR code with the camera and returns the decoded text to the caller as a result extra,
 * with the "bitcoin:" prefix removed. afterViews configures the reader view, onResume and onPause
 * start and stop the camera with the screen, and onQRCodeRead finishes the activity on the first
 * non-empty read.
 */
package net.ralteria.activity;

import android.content.Intent;
import android.graphics.PointF;

import androidx.appcompat.app.AppCompatActivity;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.ralteria.R;

import org.apache.commons.lang3.StringUtils;

public class AddressScannerActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Extra key under which the scanned address is returned in the result intent.
     */
    public static final String BITCOIN_ADDRESS = "BITCOIN_ADDRESS";

    protected QRCodeReaderView qrdecoderview;

    protected void afterViews() {
        qrdecoderview.setOnQRCodeReadListener(this);
        qrdecoderview.setQRDecodingEnabled(true);
        qrdecoderview.setAutofocusInterval(2000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            qrdecoderview.startCamera();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Snackbar.make(findViewById(android.R.id.content), R.string.errorMsgFailedInitializeCamera, Snackbar.LENGTH_LONG).show();

            try {
                qrdecoderview.stopCamera();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onPause() {
        // Stops what onResume started, so the camera is not kept busy behind another screen.
        qrdecoderview.stopCamera();
        super.onPause();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        qrdecoderview.stopCamera();
        Intent intent = new Intent();

        // isNotEmpty is false for both null and "", so such reads set no result and leave the
        // activity open. For example, "bitcoin:ABC" is returned as "ABC". replace removes every
        // occurrence of the prefix, not only a leading one.
        if (StringUtils.isNotEmpty(text)) {
            intent.putExtra(BITCOIN_ADDRESS, StringUtils.replace(text, "bitcoin:", ""));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
