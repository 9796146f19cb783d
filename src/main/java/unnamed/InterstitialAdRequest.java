package unnamed;

import android.app.Activity;

/** The interstitial request of BaseWithdrawDialogFragment; adConfig is the ad id. */
public class InterstitialAdRequest extends AdCompat {
    public InterstitialAdRequest(Activity activity, int timeout) { super(activity, timeout); }

    public void configure(int adId, String position, String source) { set(adId, position, source); }
    public void setAdListener(Object listener) { this.listener = listener; }
    public int getAdConfig() { return adId; }
}
