/*
 * Carries one payment record as four strings: coin, payment method, approval status and date. All
 * are set once by the constructor and exposed through getters.
 */
package com.galbenia.realmoneyaio;

public class PaymentItem {
    String coin;

    String paymentMethod;
    String approve;
    String date;

    public PaymentItem(String c,String pm,String ap,String d) {
        //constructor
        coin=c;
        paymentMethod=pm;
       approve=ap;
        date=d;
    }

    public String getApprove() {
        return approve;
    }

    public String getCoin() {
        return coin;
    }

    public String getDate() {
        return date;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }




}
