/*
 * Forty int constants, uppercase names declared first, whose values are pairwise distinct and fill
 * 2131034112 through 2131034151 with no gap. As compile-time constants they can serve as switch
 * case labels, and because the values are distinct such a switch never gets duplicate labels.
 */
package com.solsatra.android.ANMP.GloftCPHM;

public final class ColorIds {
  /**
   * Names that differ only in case are separate fields with unrelated values: A is 2131034136
   * while a is 2131034114.
   */
  public static final int A = 2131034136;
  
  public static final int B = 2131034138;
  
  public static final int C = 2131034139;
  
  public static final int D = 2131034148;
  
  public static final int E = 2131034145;
  
  public static final int F = 2131034149;
  
  public static final int G = 2131034143;
  
  public static final int H = 2131034146;
  
  public static final int I = 2131034147;
  
  public static final int J = 2131034144;
  
  public static final int K = 2131034142;
  
  public static final int L = 2131034141;
  
  /**
   * M and N hold the two lowest values, and the lowercase run starts right after them with a at
   * 2131034114.
   */
  public static final int M = 2131034112;
  
  public static final int N = 2131034113;
  
  public static final int a = 2131034114;
  
  public static final int b = 2131034117;
  
  public static final int c = 2131034121;
  
  public static final int d = 2131034115;
  
  public static final int e = 2131034116;
  
  public static final int f = 2131034119;
  
  public static final int g = 2131034118;
  
  public static final int h = 2131034120;
  
  public static final int i = 2131034131;
  
  public static final int j = 2131034122;
  
  public static final int k = 2131034124;
  
  public static final int l = 2131034125;
  
  public static final int m = 2131034123;
  
  public static final int n = 2131034130;
  
  public static final int o = 2131034126;
  
  public static final int p = 2131034128;
  
  public static final int q = 2131034129;
  
  public static final int r = 2131034127;
  
  /**
   * s and t take the two highest values, 2131034150 and 2131034151, above every uppercase field.
   */
  public static final int s = 2131034150;
  
  public static final int t = 2131034151;
  
  public static final int u = 2131034133;
  
  public static final int v = 2131034134;
  
  public static final int w = 2131034135;
  
  public static final int x = 2131034132;
  
  public static final int y = 2131034140;
  
  public static final int z = 2131034137;
}
