package unnamed;

import android.app.Activity;

/**
 * An ad request: the ad (position) id with its source and position labels. Java, so that
 * getAdId() can be called in both forms (see reportError in AdReports.kt).
 */
public class AdCompat {
    protected final Activity activity;
    /** Milliseconds the request may take. */
    protected final int timeout;
    protected int adId;
    protected String position = "";
    protected String source = "";
    protected Object listener;

    public AdCompat(Activity activity, int timeout) {
        this.activity = activity;
        this.timeout = timeout;
    }

    protected void set(int adId, String position, String source) {
        this.adId = adId;
        this.position = position;
        this.source = source;
    }

    public int getAdId() { return adId; }
    public String getPosition() { return position; }
    public String getSource() { return source; }
}
