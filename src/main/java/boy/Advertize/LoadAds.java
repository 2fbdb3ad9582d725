/*
 * Shows an interstitial ad as soon as it finishes loading: AdLoard builds a new ad on each call
 * and its listener shows it once loaded, while LoadFullScreenAdd1 runs AdLoard after half a
 * second; LoadFullScreenAdd only logs a random number from 0 to 2.
 */
package boy.Advertize;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import boy.nsoft.photoeditor.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class LoadAds {
    private Context context;

    public LoadAds(Context context) {
        this.context = context;
    }

    public void AdLoard() {
        // Declared final so the anonymous listener can check and show this same ad.
        final InterstitialAd interstitialAds = new InterstitialAd(this.context);
        interstitialAds.setAdUnitId(this.context.getResources().getString(R.string.man_intertitial));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(this.context) {
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows only an ad that reports itself loaded, so show is never called on an empty
                // ad.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void LoadFullScreenAdd() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Log.d("Advert random", "Ads num :- " + new Random().nextInt(3));
            }
        }, 0);
    }

    public void LoadFullScreenAdd1() {
        System.out.println("=====>Load Institials Ads===>");
        // The no-argument Handler binds to the calling thread's Looper, so the call must come from
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LoadAds.this.AdLoard();
            }
        }, 500);
    }
}
