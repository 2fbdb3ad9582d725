/*
 * Keeps one interstitial ad in a static field that createAd builds, loads and later reloads, and
 * that getAd hands out; createAd must run first, or getAd returns null.
 */
package boy.Advertize;

import android.content.Context;

import boy.nsoft.photoeditor.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    public static InterstitialAd interstitialAd;
    private static AdManager singleton;

    /**
     * Creates the instance lazily on the first call, but the ad itself lives in static fields, not
     * in this object.
     */
    public static AdManager getInstance() {
        if (singleton == null) {
            singleton = new AdManager();
        }
        return singleton;
    }

    public static void createAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.man_intertitial));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Requests a fresh ad on close, so the same instance is loaded again before its
                // next show.
                AdManager.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public static InterstitialAd getAd() {
        return interstitialAd;
    }
}
