/*
 * Defines 157 int constants whose values are pairwise distinct and together fill every value from
 * 2131230720 through 2131230876, so each value belongs to one field only. Fields are declared in
 * name order with uppercase before lowercase, but values are spread across the name groups, so a
 * field's place in the file says little about its value. Each is a compile-time constant that
 * javac copies into the classes reading it; changing one here leaves the old copy in any class not
 * rebuilt.
 */
package com.solsatra.android.ANMP.GloftCPHM;

public final class DimenIds {
  /**
   * A, B and C step by three (2131230786, 2131230789, 2131230792); the values between them belong
   * to aI, bP, aJ and bQ.
   */
  public static final int A = 2131230786;
  
  public static final int B = 2131230789;
  
  public static final int C = 2131230792;
  
  public static final int D = 2131230761;
  
  public static final int E = 2131230798;
  
  public static final int F = 2131230738;
  
  public static final int G = 2131230737;
  
  public static final int H = 2131230740;
  
  public static final int I = 2131230744;
  
  public static final int J = 2131230748;
  
  public static final int K = 2131230747;
  
  public static final int L = 2131230741;
  
  public static final int M = 2131230745;
  
  /**
   * N holds the lowest uppercase value, 2131230736; up to 2131230756 every value belongs to an
   * uppercase field except 2131230751, which is bc.
   */
  public static final int N = 2131230736;
  
  public static final int O = 2131230742;
  
  public static final int P = 2131230739;
  
  public static final int Q = 2131230753;
  
  public static final int R = 2131230743;
  
  public static final int S = 2131230750;
  
  public static final int T = 2131230749;
  
  public static final int U = 2131230746;
  
  public static final int V = 2131230752;
  
  public static final int W = 2131230756;
  
  public static final int X = 2131230754;
  
  public static final int Y = 2131230755;
  
  /**
   * Z at 2131230767 sits between aa (2131230766) and bT (2131230768), outside the main uppercase
   * block.
   */
  public static final int Z = 2131230767;
  
  public static final int a = 2131230782;
  
  public static final int aA = 2131230730;
  
  public static final int aB = 2131230728;
  
  public static final int aC = 2131230731;
  
  public static final int aD = 2131230727;
  
  public static final int aE = 2131230732;
  
  public static final int aF = 2131230729;
  
  /**
   * aG at 2131230722 lies near the bottom of the span, between aY (2131230721) and aX
   * (2131230723), well below the other aA to aF fields.
   */
  public static final int aG = 2131230722;
  
  public static final int aH = 2131230784;
  
  public static final int aI = 2131230787;
  
  public static final int aJ = 2131230790;
  
  public static final int aK = 2131230793;
  
  public static final int aL = 2131230796;
  
  public static final int aM = 2131230816;
  
  public static final int aN = 2131230809;
  
  public static final int aO = 2131230813;
  
  public static final int aP = 2131230811;
  
  public static final int aQ = 2131230806;
  
  public static final int aR = 2131230807;
  
  public static final int aS = 2131230820;
  
  public static final int aT = 2131230804;
  
  public static final int aU = 2131230821;
  
  public static final int aV = 2131230805;
  
  public static final int aW = 2131230808;
  
  public static final int aX = 2131230723;
  
  public static final int aY = 2131230721;
  
  public static final int aZ = 2131230803;
  
  public static final int aa = 2131230766;
  
  public static final int ab = 2131230771;
  
  public static final int ac = 2131230769;
  
  public static final int ad = 2131230770;
  
  public static final int ae = 2131230774;
  
  public static final int af = 2131230775;
  
  public static final int ag = 2131230760;
  
  public static final int ah = 2131230765;
  
  public static final int ai = 2131230764;
  
  public static final int aj = 2131230776;
  
  public static final int ak = 2131230772;
  
  /**
   * al, am and an are consecutive, 2131230862 to 2131230864, near the top of the span.
   */
  public static final int al = 2131230862;
  
  public static final int am = 2131230863;
  
  public static final int an = 2131230864;
  
  public static final int ao = 2131230781;
  
  public static final int ap = 2131230780;
  
  public static final int aq = 2131230773;
  
  public static final int ar = 2131230763;
  
  public static final int as = 2131230762;
  
  public static final int at = 2131230870;
  
  public static final int au = 2131230823;
  
  public static final int av = 2131230825;
  
  public static final int aw = 2131230783;
  
  public static final int ax = 2131230726;
  
  public static final int ay = 2131230779;
  
  public static final int az = 2131230778;
  
  /**
   * The single letters b, c, d, f to k, m and p share the block 2131230827 through 2131230837, one
   * value each, with b lowest and c highest.
   */
  public static final int b = 2131230827;
  
  public static final int bA = 2131230858;
  
  public static final int bB = 2131230841;
  
  public static final int bC = 2131230861;
  
  public static final int bD = 2131230851;
  
  public static final int bE = 2131230724;
  
  public static final int bF = 2131230812;
  
  public static final int bG = 2131230872;
  
  /**
   * bH holds the lowest value in the class, 2131230720.
   */
  public static final int bH = 2131230720;
  
  public static final int bI = 2131230799;
  
  public static final int bJ = 2131230795;
  
  public static final int bK = 2131230871;
  
  public static final int bL = 2131230865;
  
  public static final int bM = 2131230725;
  
  public static final int bN = 2131230759;
  
  /**
   * From 2131230784 to 2131230799 values alternate among aH to aL, bO to bS and A, B, C, E, with
   * bJ at 2131230795 and bI at 2131230799; for example bO 2131230785 sits just below A at
   * 2131230786.
   */
  public static final int bO = 2131230785;
  
  public static final int bP = 2131230788;
  
  public static final int bQ = 2131230791;
  
  public static final int bR = 2131230794;
  
  public static final int bS = 2131230797;
  
  public static final int bT = 2131230768;
  
  public static final int bU = 2131230801;
  
  public static final int bV = 2131230777;
  
  public static final int bW = 2131230810;
  
  public static final int bX = 2131230815;
  
  public static final int bY = 2131230802;
  
  public static final int bZ = 2131230824;
  
  public static final int ba = 2131230869;
  
  public static final int bb = 2131230814;
  
  public static final int bc = 2131230751;
  
  public static final int bd = 2131230868;
  
  public static final int be = 2131230757;
  
  public static final int bf = 2131230758;
  
  /**
   * bg, bh and bi run downward by one (2131230847, 2131230846, 2131230845), the reverse of their
   * declaration order.
   */
  public static final int bg = 2131230847;
  
  public static final int bh = 2131230846;
  
  public static final int bi = 2131230845;
  
  public static final int bj = 2131230848;
  
  public static final int bk = 2131230849;
  
  public static final int bl = 2131230854;
  
  public static final int bm = 2131230850;
  
  public static final int bn = 2131230852;
  
  public static final int bo = 2131230860;
  
  public static final int bp = 2131230840;
  
  public static final int bq = 2131230838;
  
  public static final int br = 2131230839;
  
  public static final int bs = 2131230842;
  
  public static final int bt = 2131230843;
  
  public static final int bu = 2131230844;
  
  public static final int bv = 2131230853;
  
  public static final int bw = 2131230855;
  
  public static final int bx = 2131230856;
  
  public static final int by = 2131230859;
  
  public static final int bz = 2131230857;
  
  public static final int c = 2131230837;
  
  /**
   * ca holds the highest value, 2131230876, one above l at 2131230875.
   */
  public static final int ca = 2131230876;
  
  public static final int d = 2131230835;
  
  public static final int e = 2131230874;
  
  public static final int f = 2131230830;
  
  public static final int g = 2131230836;
  
  public static final int h = 2131230834;
  
  public static final int i = 2131230832;
  
  public static final int j = 2131230831;
  
  public static final int k = 2131230833;
  
  public static final int l = 2131230875;
  
  public static final int m = 2131230828;
  
  public static final int n = 2131230873;
  
  public static final int o = 2131230800;
  
  public static final int p = 2131230829;
  
  public static final int q = 2131230822;
  
  public static final int r = 2131230826;
  
  public static final int s = 2131230866;
  
  public static final int t = 2131230867;
  
  /**
   * w, u and v hold 2131230733 to 2131230735, directly below N at 2131230736.
   */
  public static final int u = 2131230734;
  
  public static final int v = 2131230735;
  
  public static final int w = 2131230733;
  
  /**
   * x, y and z are consecutive, 2131230817 to 2131230819.
   */
  public static final int x = 2131230817;
  
  public static final int y = 2131230818;
  
  public static final int z = 2131230819;
}
