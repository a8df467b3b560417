/*
 * Runs a withdrawal form where the user picks a payment method from a radio group and enters an
 * account number and an amount. payment() validates the two fields, then requestWithdraw posts
 * them to ApiConfig.paymentRequestUrl with the email and hash from PrefsManager. A modal progress
 * dialog covers the wait and is dismissed on success, on a server-reported error, on a Volley
 * error and on unparsable JSON. The server's message, or the Volley error text, appears in an
 * AlertDialog whose ok button closes the activity. The shared dialogBuilder is reconfigured before
 * each show, so each field it uses is set again every time.
 */
package com.galbenia.realmoneyaio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Withdrow extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Sent as the method parameter, so if no radio button is checked before submitting, the
     * request carries the text Not Selected.
     */
    String selectedMethod = "Not Selected";
    PrefsManager prefs;
    ProgressDialog progressDialog;
    AlertDialog.Builder dialogBuilder;
    EditText paymentNumberInput, amountInput;
    private RadioGroup radioGroup;
    private RadioButton selectedRadio;

    ApiConfig apiConfig;
    TextView noticeText;

    @Override
    public void onBackPressed() {

            super.onBackPressed();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrow_activity);
        apiConfig = new ApiConfig();
        prefs = new PrefsManager(this);

        dialogBuilder = new AlertDialog.Builder(this);
        // setCancelable(false) stops the user from dismissing the spinner with back or an outside
        // tap, so only the response handlers close it.
        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(Color.TRANSPARENT));

        paymentNumberInput = findViewById(R.id.paymentnumberid);
        amountInput = findViewById(R.id.howmychpaymentid);
        noticeText = findViewById(R.id.notichid);


        // Shows the payment notice last stored through PrefsManager, or its placeholder when none
        // was saved.
        noticeText.setText(prefs.getPaymentNotice());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if the toolbar did not become the action bar, since the next
        // line relies on it being present.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        radioGroup = findViewById(R.id.radiogroupid);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // The listener receives the id of the newly checked button, and that button's
                // label text becomes the method sent with the request.
                selectedRadio = findViewById(i);
                selectedMethod = selectedRadio.getText().toString();

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Checks the number first, then the amount, and stops at the first empty field with an inline
     * error and focus. Only when both are filled does it show the progress dialog and send. Input
     * is trimmed, so whitespace-only entries count as empty. The View argument is not read.
     */
    public void payment(View v) {
        String paymentNo = paymentNumberInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();
        if (paymentNo.isEmpty()) {
            paymentNumberInput.setError(" Entr your Number।");
            paymentNumberInput.requestFocus();
        } else if (amount.isEmpty()) {
            amountInput.setError("How Much । ");
            amountInput.requestFocus();
        } else{
            progressDialog.show();
            requestWithdraw(paymentNo,amount,selectedMethod);
        }


    }


    /**
     * Builds a form-encoded POST whose parameters come from getParams when Volley sends it. The
     * three arguments are final so the anonymous request can capture them.
     */
    public void requestWithdraw(final String payingAccount, final String points, final String method) {
        final Request<String> stringRequest =
                new StringRequest(Request.Method.POST, apiConfig.paymentRequestUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    // getBoolean throws JSONException when "error" is missing or
                                    // not a boolean, which lands in the catch below: it closes the
                                    // progress dialog and shows no result dialog.
                                    boolean error = jObj.getBoolean("error");
                                    // Both branches dismiss the progress dialog before reading
                                    // message. If message is missing, the catch below runs and no
                                    // dialog appears.
                                    if (!error) {
                                        progressDialog.dismiss();
                                        String msg = jObj.getString("message");
                                        dialogBuilder.setIcon(R.drawable.bell_ic);
                                        dialogBuilder.setMessage(msg);
                                        dialogBuilder.setTitle(" Thanks... !");
                                        dialogBuilder.setCancelable(false);

                                        //add ok button
                                        dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.cancel();
                                                // Closing the activity after acknowledgement means a
                                                // second withdrawal needs the form opened again.
                                                finish();
                                            }
                                        });
                                        dialogBuilder.show();

                                    } else {
                                        progressDialog.dismiss();
                                        String msg = jObj.getString("message");
                                        dialogBuilder.setIcon(R.drawable.worning3);
                                        dialogBuilder.setMessage(msg);
                                        dialogBuilder.setTitle(" Sorry... !");
                                        dialogBuilder.setCancelable(false);
                                        dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.cancel();
                                                finish();
                                            }
                                        });
                                        dialogBuilder.show();
                                    }
                                } catch (JSONException e) {
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }





                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        dialogBuilder.setIcon(R.drawable.worning3);
                        // Throwable.toString shows the error's class name and message as the
                        // dialog text.
                        dialogBuilder.setMessage(error.toString());
                        dialogBuilder.setTitle(" Oops... !");
                        dialogBuilder.setCancelable(false);

                        //add ok button
                        dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                                finish();
                            }
                        });

                        dialogBuilder.show();

                    }
                }) {
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("email", prefs.getEmail());
                        // The stored hash goes in the password field, and PrefsManager supplies
                        // its default when none is stored.
                        params.put("password", prefs.getHash());

                        params.put("paying_account", payingAccount);
                        // points is the amount text as typed after trimming; nothing here checks
                        // that it is numeric.
                        params.put("points",points);
                        params.put("method",method);

                        return params;
                    }
                };


        // Each call creates and starts its own RequestQueue rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        // The timeout per attempt is 5000 * 10 = 50000 ms. Retries and backoff keep Volley's
        // defaults, so a slow server may be tried again before onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000 * 10,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }
}
