/*
 * Runs at launch. It stores the device's country from a geo-IP lookup and, when a network is up,
 * posts to the app API for a "Notice" array whose entries fill PrefsManager with links, notice
 * texts, ad ids and a task switch. The same entry then chooses the route. A version other than "1"
 * shows an update dialog that opens the download link. A maintenance flag other than "0" shows a
 * blocking dialog that closes the screen. Otherwise the stored login state picks Home_Menu or
 * Login_Activity. The two requests run independently, so the country may be saved before or after
 * navigation starts.
 */
package com.galbenia.realmoneyaio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

   ApiConfig config;
   /**
    * The shared preference store written here. Later screens read it, for example Watch_activity's
    * country and StartApp id.
    */
   PrefsManager session;

    /**
     * Sends a GET to config.geoIpUrl and expects a JSON object. Only "country_name" is kept; on
     * any failure the previously stored country stays as it was.
     */
    private void fetchCountry() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // Initialize a new JsonObjectRequest instance
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                config.geoIpUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A missing key throws JSONException, which is caught, so nothing is
                            // stored.
                            String country = response.getString("country_name");
                            session.setCountry(country);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                    }
                }
        );


        // Set retry policy
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add JsonObjectRequest to the RequestQueue
        requestQueue.add(objectRequest);


    }

    /**
     * The only way out is "ok", because the dialog cannot be cancelled. The click sends a
     * browsable ACTION_VIEW intent for the given link but does not finish this activity.
     */
    public void showUpdateDialog(final String url)
    {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setIcon(R.drawable.worning3);
        alertBuilder.setMessage(" New Version Available Updrate your apps.");
        alertBuilder.setTitle("Updrate yopur apps. !");
        alertBuilder.setCancelable(false);

        alertBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        alertBuilder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        session = new PrefsManager(this);

        config = new ApiConfig();

        // Fired before the network check and whatever its result, so with no network it simply
        // ends in the error listener.
        fetchCountry();

            // Without an active or connecting network, only a toast appears; the splash stays on
            // screen and nothing retries.
            if(isNetworkAvailable())
            {
                fetchNotices();

            }
            else
            {
                Toast.makeText(this, "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
    }

    /**
     * Posts the single field mp=OK to config.appApiUrl. All routing out of the splash happens in
     * this response handler.
     */
    public void fetchNotices()
    {
        Log.v("tag","tag 1");
        Request<String> strReq = new StringRequest(Request.Method.POST,
                config.appApiUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonResponse = new JSONObject(response);
                    // A missing "Notice" array throws, leaving the splash on screen with nothing
                    // stored.
                    JSONArray notices = jsonResponse.getJSONArray("Notice");
                    // Every entry is processed in order. When several qualify, later entries
                    // overwrite the stored settings, and each one can trigger navigation or a
                    // dialog.
                    for (int i = 0; i < notices.length(); i++) {
                        JSONObject notice = notices.getJSONObject(i);
                        // Entries whose "name" equals this string are skipped; all others are
                        // applied.
                        if(!notice.getString("name").equals("com.galbenia.realmoneyaio")) {

                            // Each getString throws if its key is absent, which abandons the rest
                            // of this entry, including navigation. Values already written stay
                            // stored.
                            session.setYoutube(notice.getString("how_work"));
                            session.setTelegram(notice.getString("telegram_link"));
                            session.setApps(notice.getString("dlink"));
                            session.setNotice(notice.getString("notis"));
                            session.setSiteLink(notice.getString("visit_link"));
                            session.setConvNotice(notice.getString("convert_notice"));
                            session.setNewsNotice(notice.getString("news_notich"));
                            session.setPaymentNotice(notice.getString("payment_notich"));
                            session.setUnityId(notice.getString("unity"));
                            session.setStrApps(notice.getString("strapps"));
                            session.setFbLink(notice.getString("fb_Link"));

                            String taskOnOff = notice.getString("task_on_of");

                            // Only the exact string "1" turns the task on; any other value,
                            // including "01", turns it off.
                            if(taskOnOff.equals("1"))
                            {
                                session.setTask1(true);

                            } else {
                                session.setTask1(false);
                            }

                            String version = notice.getString("version");

                            // A string comparison, so "2" or "1.0" both lead to the update dialog.
                            if(version.equals("1")) {

                                String maintenance = notice.getString("maintan");

                                if(maintenance.equals("0"))
                                {
                                    Log.v("tag","tag 5");

                                    // finish() after each start removes the splash from the back
                                    // stack, so Back cannot return here.
                                    if (session.isLoggedIn()) {

                                        Intent intent = new Intent(Splash.this, Home_Menu.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                                        finish();
                                        Log.v("tag","tag 6");

                                    } else {
                                        Intent intent = new Intent(Splash.this, Login_Activity.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                                        finish();
                                        Log.v("tag", "tag 7");

                                    }

                                }
                                else
                                {
                                    showMaintenanceDialog();

                                }


                            }
                            else
                            {
                                 // The same "dlink" value that was just stored through setApps.
                                 String url = notice.getString("dlink");

                                showUpdateDialog(url);

                            }

                    }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures are only logged, so the user stays on the splash with no message.
                Log.v("tag","err"+error);

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("mp", "OK");
                return params;
            }

        };
        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        strReq.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);


    }

    /**
     * True only when there is an active network that reports connected or connecting; no active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Cannot be cancelled; "ok" finishes the splash without starting any other screen.
     */
    public void showMaintenanceDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setIcon(R.drawable.worning3);
        alertBuilder.setMessage(" we are Maintenance our apps .Please try again after some time ..");
        alertBuilder.setTitle(" we Maintenance Our Apps !");
        alertBuilder.setCancelable(false);

        alertBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

               Splash.this.finish();

            }
        });
        alertBuilder.show();
    }


}
