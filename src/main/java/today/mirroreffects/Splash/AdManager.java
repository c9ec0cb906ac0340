package today.mirroreffects.Splash;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitial ads.
 */
public class AdManager {
    // loads an interstitial and shows it once it has loaded
    public static void showAd(Activity activity) {
        InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdListener(new AdListener() {
            public void onAdLoaded() {
                ad.show();
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }
}
