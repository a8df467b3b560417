/*
 * A reward screen. Each ad watch runs a 50-second countdown, then posts 5 points and raises a
 * stored counter shown as "n/15". Once the counter reaches 15, install shows a bonus ad, resets
 * the counter, and 10 seconds later posts 50 points. onCreate sets up the toolbar and the counter
 * text, preloads AdColony and AppLovin interstitials, and loads and shows a StartApp ad straight
 * away. watchads rotates between ad networks using a stored "A"/"B"/"C" marker. submitPoints sends
 * each award with the stored email, hash and country.
 */
package com.galbenia.realmoneyaio;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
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
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Watch_activity extends AppCompatActivity {
    Toolbar toolbar;

   ApiConfig config;
    ProgressDialog progressDialog;
    LinearLayout watchAdsLayout;
    PrefsManager session;
    TextView counterText;

    private StartAppAd startAppAd;

    /**
     * Set by the AppLovin load listener in onCreate; it stays null until an ad arrives or if
     * loading fails.
     */
    private AppLovinAd  appLovinAd;
    /**
     * Filled by adColonyListener when an AdColony request succeeds; onResume requests a new one
     * while this is null or expired.
     */
    private AdColonyInterstitial adColonyAd;
    private AdColonyInterstitialListener adColonyListener;
    private AdColonyAdOptions adColonyAdOptions;


    /**
     * Allowed only once the stored count is at least 15; below that it only shows a toast.
     */
    public void install(View view) {

        if(session.getWatchAds() >= 15){

            showAppLovinAd();
            watchAdsLayout.setClickable(false);
            // Posts "0.00" points under "watch_adsc" straight away; the real bonus is posted when
            // the timer ends.
            submitPoints("0.00","watch_adsc");
           // Adding the negative of the current count resets it to zero (15 + -15 = 0) before the
           // timer starts, so onFinish redraws the counter as "0/15".
           session.addWatchAds(-session.getWatchAds());
            // A 10000 ms timer whose ticks do nothing; only onFinish matters.
            new CountDownTimer(10000, 1000) {

                public void onTick(long millisUntilFinished) {


                }

                public void onFinish() {
                    submitPoints("50","watch_adsc");
                    watchAdsLayout.setClickable(true);
                    counterText.setText(String.valueOf(session.getWatchAds())+ "/15");
                }

            }.start();

        }
        else {
            showMessage(" Watch All ads got this offer ! ");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before the layout is set and before StartAppSDK.init below.
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_watch_activity);
        session = new PrefsManager(this);

        config = new ApiConfig();

        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if there is no action bar. setSupportActionBar just above installs
        // the toolbar as one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);


        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        counterText = findViewById(R.id.watchadstv);
        counterText.setText(String.valueOf(session.getWatchAds()) + "/15");

        watchAdsLayout = findViewById(R.id.watchads);


        // Configured with the app and zone ids from ApiConfig; the listener stores the filled
        // interstitial in adColonyAd.
        AdColony.configure( this,config.appId, config.zoneId );
        adColonyListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled( AdColonyInterstitial ad ) { adColonyAd = ad; }
        };



        // Preloads one AppLovin interstitial for showAppLovinAd; load failures are ignored.
        AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL,new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived(AppLovinAd ad)
            {
                appLovinAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode)
            {
            }
        });

        // The StartApp id comes from the value the splash stored from "strapps".
        StartAppSDK.init(this, session.getStrApps(), true);
        startAppAd = new StartAppAd(this);
        // Loads and then shows an ad at once, so one appears whenever this screen opens.
        startAppAd.loadAd(); // load the ad
        startAppAd.showAd(); // show the ad

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar has no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume()
    {
        // Request a new AdColony interstitial when none has been loaded yet
        if ( adColonyAd == null || adColonyAd.isExpired() )
            AdColony.requestInterstitial( config.zoneId, adColonyListener, adColonyAdOptions );
        super.onResume();
    }

    protected void showStartAppAd()
    {
        startAppAd.showAd(); // show the ad
    }

    /**
     * Shows the preloaded appLovinAd in an interstitial dialog. The display callbacks do nothing,
     * and a failed load falls back to a StartApp ad.
     */
    protected void showAppLovinAd()
    {

          AppLovinInterstitialAdDialog interstitialAd =AppLovinInterstitialAd.create(AppLovinSdk.getInstance( this ), this );
          interstitialAd.showAndRender(appLovinAd);
   
           interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
               @Override
              public void adDisplayed(AppLovinAd appLovinAd) {
                 
                
               }

               @Override
                public void adHidden(AppLovinAd appLovinAd) {


               }
       });


    
       interstitialAd.setAdLoadListener(new AppLovinAdLoadListener()
      {
         @Override
          public void adReceived(AppLovinAd ad)
          {


        }

          @Override
           public void failedToReceiveAd(int errorCode)
          {

              showStartAppAd();
          }
       });



    }

    public void watchads(View view) {


        final TextView timerText = findViewById(R.id.wtimer);


        // Each watch is allowed only while the count is below 15; at 15 the user is pointed to the
        // bonus.
        if(session.getWatchAds() < 15) {


            // A StartApp ad is always shown first, then the marker picks a second ad. "A" gives
            // StartApp and stores "B", "B" gives AppLovin and stores "C", and anything else gives
            // StartApp and stores "A". For example, "B" produces StartApp and then AppLovin,
            // leaving "C".
            showStartAppAd();
            watchAdsLayout.setClickable(false);

            if(session.getSpinCheck().equals("A"))
            {  showStartAppAd();
                session.setSpinCheck("B");
            }
            else if(session.getSpinCheck().equals("B"))
            {  showAppLovinAd();
                session.setSpinCheck("C");
            }
           else {
                showStartAppAd();
                session.setSpinCheck("A");
            }



            // A 50000 ms countdown ticking every 1000 ms. Integer division shows whole seconds
            // left, so 49999 ms displays "49".
            new CountDownTimer(50000, 1000) {

                public void onTick(long millisUntilFinished) {

                    timerText.setText("" + millisUntilFinished / 1000);


                }

                public void onFinish() {


                    timerText.setText("00");
                    watchAdsLayout.setClickable(true);
                    // Five points under "watch_ads" are posted and the count rises by one; at 15
                    // this method refuses and install becomes usable.
                    submitPoints("5", "watch_ads");
                    session.addWatchAds(1);
                    counterText.setText(String.valueOf(session.getWatchAds()) + "/15");
                }

            }.start();
        }
        else
        {
            showMessage("Please Get Bonus try again after some time !");
        }
    }


    public void showMessage(String msg)
    {
        // Concatenating with "" means a null message shows as "null" rather than throwing.
        Toast.makeText(Watch_activity.this, ""+msg, Toast.LENGTH_LONG).show();

    }
    /**
     * Posts one award to config.rateUpdateUrl. A reply whose "error" is false stays silent;
     * "error" true shows the server message, and Volley failures show the error text.
     */
    private void submitPoints(final String point,final String way) {


        Request<String> strReq = new StringRequest(Request.Method.POST,
                config.rateUpdateUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonResponse = new JSONObject(response);


                    if (jsonResponse.getBoolean("error")) {
                        showMessage(jsonResponse.getString("message"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showMessage(""+error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the rate update url
                Map<String, String> params = new HashMap<String, String>();
                // The account is identified by the stored email and hash, and the award is tagged
                // with the given amount, its source name and the stored country.
                params.put("email",session.getEmail());
                params.put("points", point);
                params.put("way", way);
                params.put("locationa", session.getCountry());
                params.put("FCM_APP_ID", config.apiKey);
                params.put("password",session.getHash());
                return params;
            }

        };
        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The same 50000 ms timeout and single default retry as the other requests, so a timed-out
        // award can be posted twice.
        strReq.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }
}
