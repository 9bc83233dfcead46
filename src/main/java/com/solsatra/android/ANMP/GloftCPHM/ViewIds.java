/*
 * Defines 86 int constants whose values are pairwise distinct and fill 2131296256 through
 * 2131296341 with no gap. Fields are declared in name order, uppercase first, but values are
 * spread across the uppercase, single-lowercase and two-letter groups. Each is a compile-time
 * constant, so a class reading one keeps the copied value until it is recompiled, and all of them
 * can be used together as switch case labels without clashing.
 */
package com.solsatra.android.ANMP.GloftCPHM;

public final class ViewIds {
  public static final int A = 2131296287;
  
  public static final int B = 2131296284;
  
  public static final int C = 2131296288;
  
  public static final int D = 2131296290;
  
  public static final int E = 2131296291;
  
  public static final int F = 2131296289;
  
  public static final int G = 2131296269;
  
  public static final int H = 2131296272;
  
  public static final int I = 2131296273;
  
  public static final int J = 2131296274;
  
  public static final int K = 2131296271;
  
  public static final int L = 2131296270;
  
  public static final int M = 2131296300;
  
  public static final int N = 2131296307;
  
  public static final int O = 2131296308;
  
  public static final int P = 2131296309;
  
  public static final int Q = 2131296304;
  
  public static final int R = 2131296317;
  
  /**
   * Y, V, U, X, S and W fill 2131296294 to 2131296299, and M follows at 2131296300.
   */
  public static final int S = 2131296298;
  
  public static final int T = 2131296306;
  
  public static final int U = 2131296296;
  
  public static final int V = 2131296295;
  
  public static final int W = 2131296299;
  
  public static final int X = 2131296297;
  
  public static final int Y = 2131296294;
  
  public static final int Z = 2131296319;
  
  /**
   * The single letters a to m hold the thirteen values 2131296256 to 2131296268, with h lowest and
   * i highest.
   */
  public static final int a = 2131296264;
  
  /**
   * aF and aG hold the two highest values, 2131296340 and 2131296341, while aH at 2131296311 sits
   * far below the rest of its group.
   */
  public static final int aA = 2131296339;
  
  public static final int aB = 2131296325;
  
  public static final int aC = 2131296336;
  
  public static final int aD = 2131296330;
  
  public static final int aE = 2131296326;
  
  public static final int aF = 2131296340;
  
  public static final int aG = 2131296341;
  
  public static final int aH = 2131296311;
  
  public static final int aa = 2131296320;
  
  public static final int ab = 2131296318;
  
  public static final int ac = 2131296321;
  
  public static final int ad = 2131296323;
  
  public static final int ae = 2131296322;
  
  public static final int af = 2131296324;
  
  public static final int ag = 2131296310;
  
  public static final int ah = 2131296302;
  
  public static final int ai = 2131296301;
  
  public static final int aj = 2131296305;
  
  public static final int ak = 2131296314;
  
  public static final int al = 2131296312;
  
  public static final int am = 2131296313;
  
  public static final int an = 2131296303;
  
  public static final int ao = 2131296316;
  
  public static final int ap = 2131296315;
  
  public static final int aq = 2131296327;
  
  public static final int ar = 2131296334;
  
  public static final int as = 2131296332;
  
  public static final int at = 2131296331;
  
  public static final int au = 2131296337;
  
  public static final int av = 2131296333;
  
  public static final int aw = 2131296329;
  
  public static final int ax = 2131296328;
  
  public static final int ay = 2131296338;
  
  public static final int az = 2131296335;
  
  public static final int b = 2131296263;
  
  public static final int c = 2131296260;
  
  public static final int d = 2131296261;
  
  public static final int e = 2131296262;
  
  public static final int f = 2131296265;
  
  public static final int g = 2131296257;
  
  public static final int h = 2131296256;
  
  public static final int i = 2131296268;
  
  public static final int j = 2131296267;
  
  public static final int k = 2131296266;
  
  public static final int l = 2131296259;
  
  public static final int m = 2131296258;
  
  /**
   * n to t fill 2131296275 to 2131296281, directly above J, with n lowest and o highest.
   */
  public static final int n = 2131296275;
  
  public static final int o = 2131296281;
  
  public static final int p = 2131296278;
  
  public static final int q = 2131296279;
  
  public static final int r = 2131296280;
  
  public static final int s = 2131296277;
  
  public static final int t = 2131296276;
  
  public static final int u = 2131296293;
  
  public static final int v = 2131296292;
  
  public static final int w = 2131296282;
  
  public static final int x = 2131296283;
  
  public static final int y = 2131296285;
  
  public static final int z = 2131296286;
}
