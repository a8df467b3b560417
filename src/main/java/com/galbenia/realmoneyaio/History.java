/*
 * Fetches the signed-in user's earning history from the server and lists it. onCreate sets up the
 * list and a non-cancelable spinner, then calls loadHistory. That method posts the email from
 * PrefsManager, turns each element of the reply's "result" array into a HistoryItem, and attaches
 * a new adapter once all rows are parsed.
 */
package com.galbenia.realmoneyaio;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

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

public class History extends AppCompatActivity {

    ApiConfig appConfig;
    RecyclerView recyclerView;
    PrefsManager session;
    /**
     * Starts empty in onCreate and is only appended to, so each screen shows a single load.
     */
    List<HistoryItem> historyItems;
    HistoryAdapter historyAdapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        appConfig = new ApiConfig();
        session = new PrefsManager(this);

        recyclerView = findViewById(R.id.recyclerviewid);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        historyItems = new ArrayList<>();


        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);

        // Not cancelable, so the screen stays blocked until one of the three paths in loadHistory
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
         progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.show();

        loadHistory();
    }

    public void loadHistory(){
        Request<String> stringRequest = new StringRequest(Request.Method.POST, appConfig.historyUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                              JSONObject jsonObject = new JSONObject(response);
                              // A reply without a "result" array throws here, and the catch closes
                              // the spinner.
                              JSONArray jsonArray = jsonObject.getJSONArray("result");

                              // Dismissed only after "result" is found, so a malformed reply is
                              // still cleared by the catch block.
                              progressDialog.dismiss();

                              for (int i=0; i<jsonArray.length(); i++){
                                  JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                  // Each row's label wraps the "wine" field, e.g. "5" becomes "+ 5
                                  // Coin ", and "type" is passed as the second value unchanged.
                                  HistoryItem historyItem = new HistoryItem("+ "+jsonObject1.getString("wine")+" Coin ",
                                          jsonObject1.getString("type"));

                                  historyItems.add(historyItem);
                              }

                              // The adapter is attached only after the loop, so if one element
                              // fails to parse, none of the rows appear.
                              historyAdapter = new HistoryAdapter(historyItems, getApplicationContext());
                              recyclerView.setAdapter(historyAdapter);


                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Toasts the error's text; the list stays empty.
                Toast.makeText(History.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The only field sent is the stored email.
                params.put("email", session.getEmail());

                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Same 50000 ms timeout and default retries as the bonus request in Earn_Money.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
