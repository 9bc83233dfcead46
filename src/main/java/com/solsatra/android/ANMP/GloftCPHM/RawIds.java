/*
 * Five int constants, a to e, holding consecutive values from 2130968576 to 2130968580.
 */
package com.solsatra.android.ANMP.GloftCPHM;

public final class RawIds {
  public static final int a = 2130968576;
  
  public static final int b = 2130968577;
  
  public static final int c = 2130968578;
  
  public static final int d = 2130968579;
  
  public static final int e = 2130968580;
}
