// Stand-in for the Paytm PG SDK's PaytmClientCertificate (com.paytm.pgsdk); the app passes none.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
