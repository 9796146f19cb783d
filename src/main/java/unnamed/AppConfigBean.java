package unnamed;

/**
 * The app config the server gives (held by AppConfigHolder). Java bean: callers use both the
 * property form and setX(...).
 */
public class AppConfigBean {
    private boolean is_show_wechat_sign_in;
    private Integer auto_jump_time;
    private int cpad_switch_gbdz;
    private UserData userData;

    public boolean isIs_show_wechat_sign_in() { return is_show_wechat_sign_in; }
    public void setIs_show_wechat_sign_in(boolean value) { is_show_wechat_sign_in = value; }
    /** Seconds before the lottery draws by itself; null or 0: never. */
    public Integer getAuto_jump_time() { return auto_jump_time; }
    public void setAuto_jump_time(Integer value) { auto_jump_time = value; }
    /** 1: an interstitial after the withdraw-success dialog closes. */
    public int getCpad_switch_gbdz() { return cpad_switch_gbdz; }
    public void setCpad_switch_gbdz(int value) { cpad_switch_gbdz = value; }
    public UserData getUserData() { return userData; }
    public void setUserData(UserData value) { userData = value; }

    public static class UserData {
        private Boolean is_xryd;

        public Boolean isIs_xryd() { return is_xryd; }
        public void setIs_xryd(Boolean value) { is_xryd = value; }
    }
}
