/*
 * Thirty-two int constants whose values are pairwise distinct and fill 2130771968 through
 * 2130771999 exactly, in an order unrelated to declaration order. Each is a compile-time constant,
 * so javac copies the value into every class that reads it, and a changed value reaches those
 * classes only when they are rebuilt.
 */
package com.solsatra.android.ANMP.GloftCPHM;

public final class AttrIds {
  public static final int a = 2130771987;
  
  public static final int b = 2130771988;
  
  public static final int c = 2130771989;
  
  public static final int d = 2130771990;
  
  public static final int e = 2130771991;
  
  public static final int f = 2130771980;
  
  public static final int g = 2130771974;
  
  public static final int h = 2130771972;
  
  public static final int i = 2130771969;
  
  public static final int j = 2130771981;
  
  public static final int k = 2130771985;
  
  public static final int l = 2130771982;
  
  public static final int m = 2130771983;
  
  public static final int n = 2130771986;
  
  public static final int o = 2130771975;
  
  public static final int p = 2130771984;
  
  public static final int q = 2130771976;
  
  public static final int r = 2130771977;
  
  public static final int s = 2130771978;
  
  /**
   * t holds the lowest value, one below i at 2130771969.
   */
  public static final int t = 2130771968;
  
  public static final int u = 2130771979;
  
  public static final int v = 2130771970;
  
  public static final int w = 2130771973;
  
  public static final int x = 2130771971;
  
  /**
   * From y to F the values rise by one per field in declaration order, ending at the highest,
   * 2130771999.
   */
  public static final int y = 2130771992;
  
  public static final int z = 2130771993;
  
  public static final int A = 2130771994;
  
  public static final int B = 2130771995;
  
  public static final int C = 2130771996;
  
  public static final int D = 2130771997;
  
  public static final int E = 2130771998;
  
  public static final int F = 2130771999;
}
