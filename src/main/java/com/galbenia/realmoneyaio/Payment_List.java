/*
 * Sets up an empty item list and a vertical RecyclerView in onCreate, then immediately posts the
 * stored email to the payment list URL. Each entry of the reply's "result" array becomes a
 * PaymentItem with points, method, status and date. The adapter is attached only after every entry
 * has been parsed. Until the reply arrives the list is blank, and a failed request leaves it blank
 * with no message.
 */
package com.galbenia.realmoneyaio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the logged-in user's payout requests from paymentListUrl, in the layout of History.
 */
public class Payment_List extends AppCompatActivity {

    ApiConfig appConfig;
    RecyclerView recyclerView;
    PrefsManager session;
    /**
     * Shared by onCreate and the response listener. It is never cleared, so every loadPayments
     * call appends to it.
     */
    List<PaymentItem> paymentItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        appConfig = new ApiConfig();
        session = new PrefsManager(this);

        recyclerView = findViewById(R.id.recyclerviewid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        paymentItems = new ArrayList<>();

        loadPayments();
    }

    /**
     * Sends the email that login stored in PrefsManager, so this screen depends on a session
     * having been saved.
     */
    public void loadPayments(){
        Request<String> stringRequest = new StringRequest(Request.Method.POST, appConfig.paymentListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                              // Expects {"result":[...]}. A missing array, or a missing field in
                              // any entry, throws and skips the adapter step, even for rows
                              // already added.
                              JSONArray jsonArray = new JSONObject(response).getJSONArray("result");

                              for (int i=0; i<jsonArray.length(); i++){
                                  JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                  // Every field is read as a string, so a numeric "points" such as
                                  // 30 arrives as "30".
                                  paymentItems.add(new PaymentItem(jsonObject1.getString("points"),
                                          jsonObject1.getString("method"), jsonObject1.getString("status"),
                                          jsonObject1.getString("date")));
                              }

                              // The adapter is attached once, after the loop, so a partially
                              // parsed reply shows nothing.
                              recyclerView.setAdapter(new PaymentAdapter(paymentItems, Payment_List.this));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and server errors are dropped here: no toast, and the list stays without an
            // adapter.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each attempt may take 50000 ms before timing out; the retries and backoff are Volley's
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
