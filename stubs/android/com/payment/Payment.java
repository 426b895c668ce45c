// Stand-in for a payment SDK (none can be had here): it takes no money and answers unpaid,
// unless a test's own call to setPaid(true) has made it answer paid.
package com.payment;

public class Payment {

	private static boolean paid = false;

	/** Only tests call this. */
	public static void setPaid(boolean paid) {
		Payment.paid = paid;
	}

	/** Pays money (yuan) for subject; true when paid. */
	public static boolean pay(String subject, int money) {
		return paid;
	}
}
