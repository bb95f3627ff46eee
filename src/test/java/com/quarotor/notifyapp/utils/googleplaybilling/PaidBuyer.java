package com.quarotor.notifyapp.utils.googleplaybilling;

/** Test code only: makes the billing stand-in's buyer pay, or not, and forgets what was bought. */
public final class PaidBuyer {
    private PaidBuyer() {
    }

    public static void set(boolean pays) {
        IabHelper.paid = pays;
        IabHelper.owned.clear();
    }
}
