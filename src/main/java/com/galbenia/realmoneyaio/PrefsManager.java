/*
 * Stores app state in the private SharedPreferences file QuizApp: string settings, a login flag, a
 * task flag and several int counters. Every getter opens the file through getPrefs and returns a
 * fixed default when its key is absent. Every setter writes one key through a fresh editor and
 * commits it at once. A value round-trips only when setter and getter use the same key text, such
 * as telegrame or youutube. The add methods raise a counter by reading it through its getter and
 * writing back the sum.
 */
package com.galbenia.realmoneyaio;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    private Context context;

    public PrefsManager(Context context) {
        this.context = context;
    }
    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }
    /**
     * The preferences are looked up on every call rather than cached. MODE_PRIVATE keeps the file
     * readable only by this app.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("QuizApp",
                Context.MODE_PRIVATE);
    }

    protected void setLoggedIn(boolean loggedin) {
        // commit writes synchronously and returns whether it succeeded, but the result is dropped
        // here and in the other setters.
        getEditor().putBoolean("logged_in", loggedin).commit();
    }

    protected boolean isLoggedIn() {
        // Reports false until setLoggedIn(true) has been committed.
        return getPrefs().getBoolean("logged_in", false);
    }


    protected void setTelegram(String telegram) {
        getEditor().putString("telegrame", telegram).commit();
    }

    protected void setYoutube(String youtube) {
        getEditor().putString("youutube", youtube).commit();
    }





    protected void addQuizNo(int n) {
        // Reads the current count, then writes the count plus n. With 3 stored, addQuizNo(2)
        // stores 5; an absent key counts as 0, and a negative n lowers the count.
        getEditor().putInt("save_quiz_no", getQuizNo() + n).commit();

    }
    protected void addNewsNo(int n) {
        getEditor().putInt("save_news_no", getNewsNo() + n).commit();

    }
    protected void addWatchAds(int n) {
        getEditor().putInt("save_watchads", getWatchAds() + n).commit();

    }

    protected void addSpinNo(int n) {
        // Uses the key savespin_no1, the same one getSpinNo reads, so both must change together.
        getEditor().putInt("savespin_no1", getSpinNo() + n).commit();

    }
    protected int getNewsNo() {
        return getPrefs().getInt("save_news_no", 0);
    }
    protected void setNotice(String msg) {
        getEditor().putString("save_notice", msg).commit();
    }
    protected void addOffer3(int n) {
        getEditor().putInt("save_offer3", getOffer3() + n).commit();

    }
    protected void addOffer2(int n) {
        getEditor().putInt("save_offer2", getOffer2() + n).commit();

    }
    protected void addOffer4(int n) {
        getEditor().putInt("save_offer4", getOffer4() + n).commit();

    }
  protected void setSiteLink(String link) {
        getEditor().putString("save_site_link", link).commit();
    }
    protected void setSpinCheck(String check) {
        getEditor().putString("save_spin_check", check).commit();
    }
    protected int getOffer2() {
        return getPrefs().getInt("save_offer2", 0);
    }
    protected String getPaymentNotice() {
        // Returns the placeholder text until setPaymentNotice runs; Withdrow shows this value
        // above its form.
        return getPrefs().getString("save_paymentnotice", "this message from admin");
    }
  protected int getQuizNo() {
        return getPrefs().getInt("save_quiz_no", 0);
    }
    protected void setUrl(String url) {
        getEditor().putString("save_url", url).commit();
    }
    protected void setSpinWine(String code) {
        getEditor().putString("spinwine", code).commit();
    }
    protected void setCountry(String country) {
        getEditor().putString("country", country).commit();
    }
    protected void setHash(String hash) {
        getEditor().putString("hash", hash).commit();
    }
    protected void setName(String name) {
        getEditor().putString("savename", name).commit();
    }
    protected String getSpinWine() {
        return getPrefs().getString("spinwine", "00");
    }
    protected String getCountry() {
        return getPrefs().getString("country", "BD");
    }

   protected String getHash() {
        // Withdrow sends this value as the password parameter, so before setHash stores anything
        // the request carries the default no.
        return getPrefs().getString("hash", "no");
    }

    protected int getSpinNo() {
        return getPrefs().getInt("savespin_no1", 0);
    }

    protected boolean isTask1() {
        // Defaults to true, so the task counts as open until setTask1(false) is committed.
        return getPrefs().getBoolean("task1", true);
    }


    protected String getEmail() {
        // Withdrow sends this as the email parameter, so an unset email goes out as the text not
        // found.
        return getPrefs().getString("email", "not found");
    }

   protected void setEmail(String email) {
        getEditor().putString("email", email).commit();
    }
    protected String getTelegram() {
        // The key telegrame must match the one in setTelegram exactly; otherwise this default
        // would be returned every time.
        return getPrefs().getString("telegrame", "http://gogole.com/");
    }

    protected String getYoutube() {
        return getPrefs().getString("youutube", "http://youtube.com/");
    }

    protected void setConvNotice(String msg) {
        getEditor().putString("save_convnotice", msg).commit();
    }

    protected String getConvNotice() {
        return getPrefs().getString("save_convnotice", "this message from admin");
    }

    protected void setFbLink(String link) {
        getEditor().putString("fblink", link).commit();
    }

    protected String getFbLink() {
        return getPrefs().getString("fblink", "facebook.com");
    }
    protected void setNewsNotice(String msg) {
        getEditor().putString("save_newsnotice", msg).commit();
    }

    protected String getNotice() {
        return getPrefs().getString("save_notice", "this message from admin");
    }
    protected void  setPaymentNotice( String msg) {
        getEditor().putString("save_paymentnotice",msg ).commit();
    }

    protected int getOffer3() {
        return getPrefs().getInt("save_offer3", 0);
    }

    protected int getOffer4() {
        return getPrefs().getInt("save_offer4", 0);
    }




    protected void setStrApps(String strApps) {
        getEditor().putString("save_strapps", strApps).commit();
    }

   protected void setUnityId(String unityId) {
        getEditor().putString("save_unityid", unityId).commit();
    }
  protected String getSpinCheck() {
        return getPrefs().getString("save_spin_check", "A");
    }

   protected String getStrApps() {
        return getPrefs().getString("save_strapps", "YOUR_STRAPPS_ID");
    }

   protected String getUnityId() {
        return getPrefs().getString("save_unityid", "YOUR_UNITY_GAME_ID");
    }

   protected String getUrl() {
        return getPrefs().getString("save_url", "http://google.com/");
    }
  protected int getWatchAds() {
        return getPrefs().getInt("save_watchads", 0);
    }


    protected void setApps(String apps) {
        getEditor().putString("apps", apps).commit();
    }
    protected void setTask1(boolean task1) {
        getEditor().putBoolean("task1", task1).commit();
    }



}
