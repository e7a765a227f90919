/*
 * Lets tests in other packages record a paid purchase through IabHelper's package-private
 * recordPurchase.
 */
package com.belritix.smartmansions.inapppurchase;

/**
 * The test's own call that records a paid purchase on the billing stand-in.
 */
public final class TestPurchases {

  private TestPurchases() {
  }

  public static void record(IabHelper a_Helper, String a_Sku) {
    a_Helper.recordPurchase(a_Sku);
  }
}
