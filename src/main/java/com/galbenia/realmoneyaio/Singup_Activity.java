/*
 * Collects a display name, an email and a password typed twice, checks them one at a time, and
 * then opens a referral-code dialog whose submit or skip button posts the signup form to the
 * server through Volley. onCreate wires up the views, one shared progress dialog that the user
 * cannot cancel, and a reusable alert builder. The register button runs validateInputs, which
 * stops at the first field that fails. registerAccount builds the POST request, and its listener
 * dismisses the progress dialog. It then either moves to Login_Activity when the "error" flag is
 * false or shows the server's "message" in an alert.
 */
package com.galbenia.realmoneyaio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class Singup_Activity extends AppCompatActivity {

    EditText usernameInput,emailInput,passwordInput,confirmPasswordInput;
    Button registerButton;
    CheckBox termsCheckBox;
    ApiConfig config;
    /**
     * Created once in onCreate and reused for every server error alert, so each error path sets
     * the icon, title and button again before show() builds a new dialog from it.
     */
    AlertDialog.Builder alertBuilder;
    /**
     * Shown by the referral dialog buttons right after a request is queued, and dismissed by
     * whichever response listener runs.
     */
    ProgressDialog progressDialog;


    /**
     * Sends the signup as form fields taken from the referral dialog, plus this device's
     * ANDROID_ID, and returns at once. The outcome arrives later on the main thread through one of
     * the two listeners below.
     */
    public void registerAccount(final String email,final String password,final String name,String refer) {

        // Read once per call and captured by getParams, which posts it under the key "fcmee".
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);


        Request<String> strReq = new StringRequest(Request.Method.POST,
                config.registerUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    // Dismissed before parsing, so the spinner goes away even when the body is not
                    // valid JSON and the catch below only logs.
                    progressDialog.dismiss();
                    JSONObject jsonResponse = new JSONObject(response);

                    // getBoolean throws JSONException when "error" is missing or not a boolean,
                    // which lands in the catch and shows the user nothing.
                    boolean error = jsonResponse.getBoolean("error");


                    // A false flag means the account was created: a toast, then Login_Activity
                    // with the slide animation, and finish() so that Back does not return to this
                    // form.
                    if (!error) {

                        Toast.makeText(Singup_Activity.this, " Account create Successful  ", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Singup_Activity.this, Login_Activity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                        finish();
                    } else {

                        // Otherwise the server's "message" text goes into an alert the user cannot
                        // cancel. "ok" only closes it, and the form keeps its values so the user
                        // can edit and retry.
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
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley sends timeouts, missing connectivity and non-2xx statuses here, and the
                // error's toString() is shown as a toast.
                progressDialog.dismiss();
                Toast.makeText(Singup_Activity.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }) {

            // Volley calls this when it encodes the POST body, so every entry is sent as a
            // form-url-encoded field.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the register url
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", password);
                params.put("fcmee", androidId);
                params.put("fname", name);
                params.put("refer", refer);
                return params;
            }

        };
        // Adding request to request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The first attempt may take 50000 ms. With Volley's default single retry and backoff
        // multiplier of 1, a timed-out request is sent once more with a 100000 ms timeout (50000 +
        // 50000 × 1).
        strReq.setRetryPolicy( new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }

    /**
     * Takes a View so it can act as a click handler; it just finishes this screen, returning to
     * the one below it in the back stack.
     */
    public void login(View view) {

        Singup_Activity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_singup);

        config = new ApiConfig();
        alertBuilder = new AlertDialog.Builder(this);
        usernameInput = findViewById(R.id.singupusernametextid);
        emailInput = findViewById(R.id.singupemailtextid);
        passwordInput = findViewById(R.id.password1);
       confirmPasswordInput = findViewById(R.id.password2);
       termsCheckBox = findViewById(R.id.checkboxid);
       registerButton = findViewById(R.id.registerbuttonid);

       // Non-cancelable, so Back cannot hide it; it stays up until one of registerAccount's
       // listeners dismisses it.
       progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
       progressDialog.setCancelable(false);
       progressDialog.setMessage("Loading...");
       progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Registration can only start through validation, never straight from this button.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateInputs();
            }
        });
    }

    /**
     * Checks the fields in a fixed order. The first failure sets an error on that field and
     * focuses it, and the rest are not checked. For example, with name "Ann" and an empty email,
     * only the email field shows an error.
     */
    public void validateInputs()
    {

        // All values are trimmed, so a field of spaces counts as empty, and a password typed as "
        // abc123 " is checked as "abc123".
        final String inputName = usernameInput.getText().toString().trim();
        final String inputEmail = emailInput.getText().toString().trim();
        final String inputPassword = passwordInput.getText().toString().trim();
        final String inputConfirmPassword = confirmPasswordInput.getText().toString().trim();

        if (inputName.isEmpty()) {
            usernameInput.setError(" Entry your name");
            usernameInput.requestFocus();

        }

        else if (inputEmail.isEmpty()) {
            emailInput.setError(" Entry your Email  ");
            emailInput.requestFocus();

        }

        else if (inputPassword.isEmpty()) {
            passwordInput.setError(" Entry your password  ");
            passwordInput.requestFocus();

        }

        else if (inputPassword.length() < 6) {
            // Length is measured after trimming: "abc12" (5 characters) is rejected, "abc123"
            // passes.
            passwordInput.setError(" At last 6 digit password  ");
            passwordInput.requestFocus();

        }

        else if (inputConfirmPassword.isEmpty()) {
            confirmPasswordInput.setError(" Entry confrim password ");
            confirmPasswordInput.requestFocus();

        }

        else if (inputConfirmPassword.length() < 6) {
            confirmPasswordInput.setError(" At last 6 digit password ");
            confirmPasswordInput.requestFocus();
        }

        else if (!inputConfirmPassword.equals(inputPassword)) {
            // An exact, case-sensitive comparison of the two trimmed passwords.
            confirmPasswordInput.setError(" Password not match ");
            confirmPasswordInput.requestFocus();
        }


        else if(!termsCheckBox.isChecked())
        {
            // An unchecked terms box gets only a toast, with no field error and no focus change.
            Toast.makeText(this, " Accept Terms And Condition.\u0440\u0435\u0434", Toast.LENGTH_SHORT).show();
        }

        ///chek inout validate orek////
        else {
            // All checks passed: the referral dialog collects an optional code before anything is
            // sent.
            final Dialog dialog = new Dialog(Singup_Activity.this);

            dialog.setContentView(R.layout.refer_input);
            // A custom window animation and a transparent background so that only the refer_input
            // layout's own shape is visible.
            dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final EditText referInput = dialog.findViewById(R.id.referinput);
            View submit = dialog.findViewById(R.id.submitid);
            View skip = dialog.findViewById(R.id.skipid);
            View close = dialog.findViewById(R.id.closid);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Submit insists on a non-empty code. Leaving the field blank only marks it
                    // with an error and sends nothing.
                    String refer = referInput.getText().toString().trim();
                    if (refer.isEmpty()) {
                        referInput.setError(" Entry your Refer Code  ");
                        referInput.requestFocus();
                    } else {
                        // The fields are read again from the form rather than from the validated
                        // locals. This dialog stays open behind the progress dialog while the
                        // request runs.
                        String email = emailInput.getText().toString().trim();
                        String name = usernameInput.getText().toString().trim();
                        String password = passwordInput.getText().toString().trim();
                        registerAccount(email, password, name, refer);
                        progressDialog.show();
                    }
                }
            });

            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String email = emailInput.getText().toString().trim();
                    String name = usernameInput.getText().toString().trim();
                    String password = passwordInput.getText().toString().trim();
                    // Skip registers with the fixed code "1234" in place of user input.
                    registerAccount(email, password, name, "1234");
                    progressDialog.show();
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses without registering; pressing register again re-runs validation
                    // and builds a fresh dialog.
                    dialog.dismiss();
                }
            });

            // Back and outside taps do nothing; only the close button dismisses this dialog.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
