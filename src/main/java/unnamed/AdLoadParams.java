package unnamed;

import android.app.Activity;

/** The interstitial request of WithdrawBaseFragment (same as InterstitialAdRequest, its names). */
public class AdLoadParams extends AdCompat {
    public AdLoadParams(Activity activity, int timeout) { super(activity, timeout); }

    public void setParams(int adId, String position, String source) { set(adId, position, source); }
    public void setListener(Object listener) { this.listener = listener; }
}
