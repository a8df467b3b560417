/*
 * Shows three bonus offers whose progress comes from counters kept in prefsManager, and pays a
 * bonus through the server once a counter reaches ten. refreshOfferState reads the counters
 * (getOffer2, getOffer3 and getOffer4 for offers 1, 2 and 3), sets the unlock flags and fills the
 * bars and percent labels. Tapping an unlocked offer opens a full-screen dialog whose button shows
 * an ad, disables that offer's button and starts a 20-second offerTimer. When the timer finishes
 * it posts the bonus with sendBonusPoints and passes the negated counter to prefsManager. A
 * successful reply runs refreshOfferState again, and leaving the screen cancels any pending timer.
 */
package com.galbenia.realmoneyaio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Earn_Money extends AppCompatActivity {

    /**
     * Shared by the offer flow: the timer's onFinish shows it, and both listeners in
     * sendBonusPoints dismiss it, so the spinner stays up until the server answers.
     */
    ProgressDialog progressDialog;
    Toolbar toolbar;

    PrefsManager prefsManager;
    ApiConfig appConfig;
    /**
     * Filled by the load listener in onCreate and stays null until an ad arrives;
     * showAppLovinInterstitial passes whatever value it holds at that moment.
     */
    private AppLovinAd interstitialAd;
    /**
     * Holds only the most recently started offer timer; starting another offer replaces the
     * reference, and back or home cancels only the one it still points to.
     */
    CountDownTimer offerTimer;

    /**
     * Assigned in refreshOfferState, which onCreate calls, so they are set before any offer dialog
     * can use them.
     */
    Button bt1, bt2, bt3;
    TextView tv1, tv2, tv3;
    /**
     * The three unlock flags are recomputed by every refreshOfferState call, and true only when
     * the matching counter is 10 or more.
     */
    protected boolean offer2Unlocked;
    protected boolean offer3Unlocked;
    ProgressBar pb1, pb2, pb3;
    protected boolean offer1Unlocked = false;

    /**
     * Click handler taking a View, so it can be bound from the layout; a locked offer only shows a
     * toast.
     */
    public void offer1(View v){

        if (offer1Unlocked) {
            showOffer1Dialog();
        } else {
            showToast("Please More Play quiz for got this bonus !");
        }

    }

    public void offer2(View v){
        if (offer2Unlocked) {
            showOffer2Dialog();
        } else {
            showToast("Please More Play quiz for got this bonus !");
        }
    }

    public void offer3(View v){
        if (offer3Unlocked) {
            showOffer3Dialog();
        } else {
            showToast("Please More Play quiz for got this bonus !");
        }

    }

    @Override
    public void onBackPressed() {

        // Cancelling before leaving stops onFinish from firing, so no bonus request is sent after
        // the user backs out.
        if (offerTimer != null) {
            offerTimer.cancel();
            offerTimer = null;
        }
        // An interstitial is shown on every back press, and the screen then closes.
        showInterstitialAd();
        super.onBackPressed();
    }

    public void showToast(String text){
        // Concatenating with an empty string turns a null text into the word "null" rather than
        // failing.
        Toast.makeText(this, ""+text, Toast.LENGTH_LONG).show();
    }

    UnityAdsListener unityAdsListener = new UnityAdsListener();



    /**
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn__money);

        prefsManager = new PrefsManager(this);
        appConfig = new ApiConfig();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Cancelable, so the user can dismiss the spinner while a bonus request is still pending;
        // the request itself keeps going.
        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Requests one interstitial up front; a failed load is ignored, leaving interstitialAd
        // null.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,
                new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        interstitialAd = appLovinAd;
                    }

                    @Override
                    public void failedToReceiveAd(int i) {

                    }
                });


        // Unity is initialized here, and again in showUnityAd whenever no Unity ad is ready.
        UnityAds.initialize(Earn_Money.this,prefsManager.getUnityId());
        // Must run after setContentView, since it looks up the buttons, bars and labels in this
        // layout.
        refreshOfferState();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.info, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        switch (id) {
            case android.R.id.home:
                this.finish();
                // The timer is cancelled after finish() is called, before the activity is gone, so
                // its onFinish cannot fire.
                if (offerTimer != null) {
                    offerTimer.cancel();
                    offerTimer = null;
                }
                return true;
            case R.id.info:
                showEarnInfo();
                return true;
        }


        return super.onOptionsItemSelected(item);
    }




    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Offer 1 plays an AppLovin interstitial; the three offer dialogs differ only in the ad call,
     * the button they disable, the way tag and the counter they clear.
     */
    protected void showOffer1Dialog() {

        final Dialog dialog = new Dialog(Earn_Money.this);
        dialog.setContentView(R.layout.win_layout2);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv = dialog.findViewById(R.id.wincointext);

        tv.setText(" Watch ads and Install the app \n for complete the Bonus offer.");

        dialog.findViewById(R.id.bonusid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The second dismiss on the same dialog has no further effect.
                dialog.dismiss();

                // The spinner is shown as soon as the ad starts and stays up through the 20-second
                // wait until sendBonusPoints gets a reply.
                progressDialog.show();

                dialog.dismiss();

                showAppLovinInterstitial();
                // Nothing in this class makes the button clickable again, so the offer can be
                // claimed once per time this screen is open.
                bt1.setClickable(false);

                // 20000 ms total with 1000 ms ticks; onTick does nothing, so only the finish after
                // 20 seconds matters.
                offerTimer = new CountDownTimer(20000, 1000) {


                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        // The screen may be gone by now, and a dialog can't show on it.
                        if (isDestroyed()) return;

                        //Bonus added here
                        sendBonusPoints("0.10", "earnmoney1");

                        // Shown again in case it was dismissed during the wait, since the reply
                        // handlers are what close it.
                        progressDialog.show();


                        // Passes the negative of the current offer-2 count, e.g. 10 becomes
                        // addOffer2(-10); the request has already been queued, and its reply
                        // redraws the screen from the stored counts.
                        prefsManager.addOffer2(-prefsManager.getOffer2());


                    }
                }.start();



            }
        });
        dialog.setCancelable(false);

        dialog.show();



    }


    protected void showOffer2Dialog() {

        final Dialog dialog = new Dialog(Earn_Money.this);
        dialog.setContentView(R.layout.win_layout2);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv = dialog.findViewById(R.id.wincointext);

        tv.setText(" Watch ads and Install the app \n for complete the Bonus offer.");

        dialog.findViewById(R.id.bonusid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();

                progressDialog.show();

                dialog.dismiss();
                // Offer 2 goes straight to Unity, which falls back to the interstitial when no
                // Unity ad is ready.
                showUnityAdFallback();


                bt2.setClickable(false);

                offerTimer = new CountDownTimer(20000, 1000) {


                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        // The screen may be gone by now, and a dialog can't show on it.
                        if (isDestroyed()) return;

                        //Bonus added here
                        sendBonusPoints("0.10", "earnmoney2");

                        progressDialog.show();

                        // Same negated-count step as offer 1, applied to the offer-3 counter.
                        prefsManager.addOffer3(-prefsManager.getOffer3());


                    }
                }.start();



            }
        });
        dialog.setCancelable(false);

        dialog.show();



    }

    protected void showOffer3Dialog() {

        final Dialog dialog = new Dialog(Earn_Money.this);
        dialog.setContentView(R.layout.win_layout2);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv = dialog.findViewById(R.id.wincointext);

        tv.setText(" Watch ads and Install the app \n for complete the Bonus offer.");

        dialog.findViewById(R.id.bonusid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();

                progressDialog.show();

                dialog.dismiss();
                // Offer 3 calls showUnityAd directly, which behaves the same as
                // showUnityAdFallback.
                showUnityAd();


                bt3.setClickable(false);

                offerTimer = new CountDownTimer(20000, 1000) {


                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        // The screen may be gone by now, and a dialog can't show on it.
                        if (isDestroyed()) return;

                        //Bonus added here
                        sendBonusPoints("0.10", "earnmoney3");

                        progressDialog.show();

                        // Same negated-count step, applied to the offer-4 counter that drives the
                        // third offer.
                        prefsManager.addOffer4(-prefsManager.getOffer4());


                    }
                }.start();



            }
        });
        dialog.setCancelable(false);

        dialog.show();



    }

    /**
     * Opened from the info menu item; an informational dialog that changes no state.
     */
    public  void showEarnInfo(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage("You will be given some income for using our app every day. The more you use our app, the more you can earn. You can claim your usage. The more apps you use, the more% of your app usage. And when the claim is 100% you can take the bonus. You will get $0.10 in bonus every time. You can take unlimited bonus every day. ");
        builder.setTitle(" Earn Money Notice: !");

        // Set a positive button and its click listener on alert dialog
        builder.setCancelable(true);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });


        builder.show();

    }



    protected void showInterstitialAd() {
        showAppLovinInterstitial(); }

    /**
     * Creates a new interstitial dialog on every call and renders the ad loaded in onCreate; the
     * listeners are attached after showAndRender is called.
     */
    protected void showAppLovinInterstitial() {
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        dialog.showAndRender(interstitialAd);
        dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) { }

            @Override
            public void adHidden(AppLovinAd appLovinAd) { }
        });
        dialog.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) { }

            @Override
            public void failedToReceiveAd(int i) {
                // When this dialog cannot get an ad, Unity is tried instead.
                showUnityAdFallback();
            }
        });
    }

    protected void showUnityAdFallback() { showUnityAd(); }

    /**
     * If a Unity ad is ready it is shown; otherwise the AppLovin interstitial is tried and Unity
     * is initialized again so that a later call may find an ad ready.
     */
    protected void showUnityAd() {
        if (UnityAds.isReady()) {
            UnityAds.show(this);
        } else {
            showInterstitialAd();
            UnityAds.initialize(this, prefsManager.getUnityId());
        }
    }




    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) { }

        @Override
        public void onUnityAdsStart(String placementId) { }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) { }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) { }
    }

    /**
     * Re-reads all three counters each time, so the screen reflects the stored counts after every
     * successful bonus.
     */
    public void refreshOfferState() {


        // More than 9 means 10 or more: a count of 9 keeps the offer locked, and a count of 10
        // unlocks it.
        if (prefsManager.getOffer2() > 9){
            offer1Unlocked = true;
        } else {
            offer1Unlocked = false;
        }

        if (prefsManager.getOffer3() > 9){
            offer2Unlocked = true;
        } else {
            offer2Unlocked = false;
        }

        offer3Unlocked = prefsManager.getOffer4() > 9;

        // The views are looked up again on every call; the lookups return the same views each
        // time, because the layout is set only once.
        bt1 = findViewById(R.id.btn1);
        bt2 = findViewById(R.id.btn2);
        bt3 = findViewById(R.id.btn3);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        pb1 = findViewById(R.id.progressbar1);
        pb2 = findViewById(R.id.progressbar2);
        pb3 = findViewById(R.id.progressbar3);


        // The bar shows the count out of 10, and the label is the count times ten, e.g. a count of
        // 7 gives a 7/10 bar and "70%"; a count of 12 gives "120%" while the bar, capped by
        // setMax, shows full.
        pb1.setProgress(prefsManager.getOffer2());
        pb1.setMax(10);
        tv1.setText(prefsManager.getOffer2()*10+"%");

        pb2.setProgress(prefsManager.getOffer3());
        pb2.setMax(10);
        tv2.setText(prefsManager.getOffer3()*10+"%");

        pb3.setProgress(prefsManager.getOffer4());
        pb3.setMax(10);
        tv3.setText(prefsManager.getOffer4()*10+"%");

    }



    /**
     * Posts the bonus as form fields; points is the amount string and way tags which offer paid
     * it, e.g. "earnmoney2" for the second.
     */
    private void sendBonusPoints(String points, String way) {
        Request<String> stringRequest = new StringRequest(Request.Method.POST, appConfig.rateUpdateUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The spinner is closed before parsing, so it is gone even if the
                            // reply is not valid JSON.
                            progressDialog.dismiss();

                            JSONObject res = new JSONObject(response);
                            // Only an explicit false in "error" counts as success and triggers a
                            // redraw; a missing "error" field throws and lands in the catch.
                            if (!res.getBoolean("error")) {
                                refreshOfferState();
                            } else {
                                // The server's own message is shown to the user on a reported
                                // failure.
                                showToast(res.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged: no toast appears and the offer
                            // state is not refreshed.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and timeout failures close the spinner and show the error's text in a
                // toast.
                progressDialog.dismiss();
                showToast(""+error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when the request is sent, so the current email, country and hash from
                // prefsManager are read at that time.
                Map<String, String> params = new HashMap<>();
                params.put("email", prefsManager.getEmail());
                params.put("points", points);
                params.put("way", way);
                params.put("locationa", prefsManager.getCountry());
                params.put("FCM_APP_ID", appConfig.apiKey);

                params.put("password", prefsManager.getHash());

                return params;
            }
        };

        // A new request queue is created for every bonus request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Allows each attempt up to 50000 ms before a timeout, with Volley's default retry count
        // and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }
}
