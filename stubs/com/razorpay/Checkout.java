// Stand-in for Razorpay's Checkout (com.razorpay). open() answers the activity that opened it (a
// PaymentResultListener) on the main thread: unpaid (onPaymentError, cancelled) unless a test set
// the next payment paid with setNextPaymentPaid.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    private static final int PAYMENT_CANCELED = 0;

    private static String nextPaymentId;

    /** Test only: the next payment opened is paid, with this payment id. */
    public static void setNextPaymentPaid(String paymentId) {
        nextPaymentId = paymentId;
    }

    public static void preload(Context context) {
        // nothing to load: the stand-in has no checkout form
    }

    public void open(Activity activity, JSONObject options) {
        // Unlike Razorpay, the options are ignored and no checkout form opens; the id is cleared
        // so it pays only this open.
        final PaymentResultListener listener = (PaymentResultListener) activity;
        final String paymentId = nextPaymentId;
        nextPaymentId = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentId == null) {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled");
                } else {
                    listener.onPaymentSuccess(paymentId);
                }
            }
        });
    }
}
