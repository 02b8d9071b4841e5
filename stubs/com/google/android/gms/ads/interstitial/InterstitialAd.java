// Stand-in for Google Mobile Ads' InterstitialAd: a plain placeholder dialog the user closes, then reported closed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows a plain dialog and reports only its dismissal; Google Mobile Ads also reports the ad
     * being shown.
     */
    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setCancelable(false)
                .setPositiveButton("Close", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onAdDismissedFullScreenContent();
                    }
                })
                .show();
    }
}
