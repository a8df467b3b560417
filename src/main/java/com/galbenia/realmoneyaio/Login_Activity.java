/*
 * Collects an email and password, checks that both are non-empty, and posts them to ApiConfig's
 * login URL through Volley. The reply is a JSON object handled on the main thread. When its
 * "error" flag is false, the login state, email, name and hash are stored in PrefsManager and
 * Home_Menu replaces this screen. When the flag is true, the server's "message" is shown in an
 * alert. onCreate must run first, because it creates the config, session, alert builder and
 * progress dialog that loginAccount and validateInputs use.
 */
package com.galbenia.realmoneyaio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity {

    EditText emailInput,passwordInput;
    Button loginButton;
    ApiConfig config;
    PrefsManager session;
    AlertDialog.Builder alertBuilder;
    ProgressDialog progressDialog;

    /**
     * Only builds and queues the request; the two listeners run later on the main thread, once
     * Volley has an answer or gives up.
     */
    public void loginAccount(final String email,final String password) {

        Request<String> strReq = new StringRequest(Request.Method.POST,
                config.loginUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    // Dismissed before parsing, so even a reply that fails to parse never leaves
                    // the loading dialog on screen.
                    progressDialog.dismiss();
                    JSONObject jsonResponse = new JSONObject(response);

                    boolean error = jsonResponse.getBoolean("error");

                    if (!error) {

                        session.setLoggedIn(true);
                        // The email stored is the trimmed one the user typed, not one read from
                        // the reply; name and hash come from the reply.
                        session.setEmail(email);
                        session.setName(jsonResponse.getString("name"));
                        session.setHash(jsonResponse.getString("hash"));
                        Intent intent = new Intent(Login_Activity.this, Home_Menu.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                        // Finishing removes login from the back stack, so Back on the home menu
                        // does not return here.
                        finish();
                    } else {

                        // The shared builder is reconfigured on every refusal; each show() creates
                        // a new dialog from it.
                        alertBuilder.setIcon(R.drawable.bell_ic);
                        alertBuilder.setMessage(jsonResponse.getString("message"));
                        alertBuilder.setTitle(" Oops... !");
                        alertBuilder.setCancelable(false);
                        alertBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertBuilder.show();

                    }
                } catch (JSONException e) {
                    // A missing "error", "name", "hash" or "message" key lands here too; only the
                    // stack trace is printed.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Concatenating with an empty string turns the VolleyError into its toString text
                // for the toast.
                Toast.makeText(Login_Activity.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the login url
                Map<String, String> params = new HashMap<String, String>();
                // Sent as form fields of the POST body, with the values trimmed by validateInputs.
                params.put("email", email);
                params.put("password", password);
                return params;
            }

        };
        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each attempt may take 50000 ms before timing out; the retry count and backoff stay at
        // Volley's defaults.
        strReq.setRetryPolicy( new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }

    /**
     * Bound from the layout's sign-up link; this screen is not finished, so it stays underneath
     * Singup_Activity.
     */
    public void singup(View view) {

        startActivity(new Intent(Login_Activity.this, Singup_Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        config = new ApiConfig();
        session = new PrefsManager(this);
        alertBuilder = new AlertDialog.Builder(this);
        emailInput = findViewById(R.id.loginemailtextid);
        passwordInput = findViewById(R.id.loginpasswordid);
        loginButton = findViewById(R.id.loginbuttonid);

        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        // Back and outside taps cannot close it; only the response and error listeners dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        // A transparent window background lets only the themed dialog content show.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateInputs();
            }
        });
    }

    public void validateInputs()
    {
        final String inputEmail = emailInput.getText().toString().trim();
        final String inputPassword = passwordInput.getText().toString().trim();

        // Only the first empty field is flagged and focused; the request is sent only when both
        // are non-empty.
        if (inputEmail.isEmpty()) {
            emailInput.setError(" Entry your Email  ");
            emailInput.requestFocus();
        }
        else if (inputPassword.isEmpty()) {
            passwordInput.setError(" Entry your password  ");
            passwordInput.requestFocus();
        }
        else {
            loginAccount(inputEmail, inputPassword);
            // Showing after queuing still comes before any dismiss, because Volley delivers on the
            // main thread, which is busy until this click handler returns.
            progressDialog.show();
        }
    }
}
