/*
 * Four int constants filling 2131361792 to 2131361795; a, b, c run downward, and d is highest.
 */
package com.solsatra.android.ANMP.GloftCPHM;

public final class StringIds {
  public static final int a = 2131361794;
  
  public static final int b = 2131361793;
  
  public static final int c = 2131361792;
  
  public static final int d = 2131361795;
}
