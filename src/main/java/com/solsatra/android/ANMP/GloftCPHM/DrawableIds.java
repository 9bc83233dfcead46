/*
 * Defines 177 int constants, declared in name order with uppercase before lowercase, whose values
 * are pairwise distinct and fill 2130837504 through 2130837680 without a gap. In value order the
 * single lowercase letters come first, then A to Z, then the two-letter groups aa, aA, ba, bA and
 * ca, each group rising by one per field. t alone breaks this pattern, taking the top value
 * instead of a place between s and u. Each field is a compile-time constant, so classes that read
 * it keep a copied value until recompiled.
 */
package com.solsatra.android.ANMP.GloftCPHM;

public final class DrawableIds {
  /**
   * A to Z rise by one from 2130837529 to 2130837554, continuing directly after z at 2130837528.
   */
  public static final int A = 2130837529;
  
  public static final int B = 2130837530;
  
  public static final int C = 2130837531;
  
  public static final int D = 2130837532;
  
  public static final int E = 2130837533;
  
  public static final int F = 2130837534;
  
  public static final int G = 2130837535;
  
  public static final int H = 2130837536;
  
  public static final int I = 2130837537;
  
  public static final int J = 2130837538;
  
  public static final int K = 2130837539;
  
  public static final int L = 2130837540;
  
  public static final int M = 2130837541;
  
  public static final int N = 2130837542;
  
  public static final int O = 2130837543;
  
  public static final int P = 2130837544;
  
  public static final int Q = 2130837545;
  
  public static final int R = 2130837546;
  
  public static final int S = 2130837547;
  
  public static final int T = 2130837548;
  
  public static final int U = 2130837549;
  
  public static final int V = 2130837550;
  
  public static final int W = 2130837551;
  
  public static final int X = 2130837552;
  
  public static final int Y = 2130837553;
  
  public static final int Z = 2130837554;
  
  /**
   * a holds the lowest value, 2130837504; b and c follow at 2130837505 and 2130837506, and the run
   * resumes at d.
   */
  public static final int a = 2130837504;
  
  /**
   * aA to aZ cover 2130837581 to 2130837606, one past az, so the aa group, though declared later,
   * comes first in value.
   */
  public static final int aA = 2130837581;
  
  public static final int aB = 2130837582;
  
  public static final int aC = 2130837583;
  
  public static final int aD = 2130837584;
  
  public static final int aE = 2130837585;
  
  public static final int aF = 2130837586;
  
  public static final int aG = 2130837587;
  
  public static final int aH = 2130837588;
  
  public static final int aI = 2130837589;
  
  public static final int aJ = 2130837590;
  
  /**
   * Inside a run a field's value is the run start plus its letter offset: aK is 2130837581 + 10 =
   * 2130837591.
   */
  public static final int aK = 2130837591;
  
  public static final int aL = 2130837592;
  
  public static final int aM = 2130837593;
  
  public static final int aN = 2130837594;
  
  public static final int aO = 2130837595;
  
  public static final int aP = 2130837596;
  
  public static final int aQ = 2130837597;
  
  public static final int aR = 2130837598;
  
  public static final int aS = 2130837599;
  
  public static final int aT = 2130837600;
  
  public static final int aU = 2130837601;
  
  public static final int aV = 2130837602;
  
  public static final int aW = 2130837603;
  
  public static final int aX = 2130837604;
  
  public static final int aY = 2130837605;
  
  public static final int aZ = 2130837606;
  
  /**
   * aa to az cover 2130837555 to 2130837580, starting right after Z.
   */
  public static final int aa = 2130837555;
  
  public static final int ab = 2130837556;
  
  public static final int ac = 2130837557;
  
  public static final int ad = 2130837558;
  
  public static final int ae = 2130837559;
  
  public static final int af = 2130837560;
  
  public static final int ag = 2130837561;
  
  public static final int ah = 2130837562;
  
  public static final int ai = 2130837563;
  
  public static final int aj = 2130837564;
  
  public static final int ak = 2130837565;
  
  public static final int al = 2130837566;
  
  public static final int am = 2130837567;
  
  public static final int an = 2130837568;
  
  public static final int ao = 2130837569;
  
  public static final int ap = 2130837570;
  
  public static final int aq = 2130837571;
  
  public static final int ar = 2130837572;
  
  public static final int as = 2130837573;
  
  public static final int at = 2130837574;
  
  public static final int au = 2130837575;
  
  public static final int av = 2130837576;
  
  public static final int aw = 2130837577;
  
  public static final int ax = 2130837578;
  
  public static final int ay = 2130837579;
  
  public static final int az = 2130837580;
  
  public static final int b = 2130837505;
  
  /**
   * bA to bZ cover 2130837633 to 2130837658, following bz, in the same arrangement as aa before
   * aA.
   */
  public static final int bA = 2130837633;
  
  public static final int bB = 2130837634;
  
  public static final int bC = 2130837635;
  
  public static final int bD = 2130837636;
  
  public static final int bE = 2130837637;
  
  public static final int bF = 2130837638;
  
  public static final int bG = 2130837639;
  
  public static final int bH = 2130837640;
  
  public static final int bI = 2130837641;
  
  public static final int bJ = 2130837642;
  
  public static final int bK = 2130837643;
  
  public static final int bL = 2130837644;
  
  /**
   * The offset rule holds here too: bM is 2130837633 + 12 = 2130837645.
   */
  public static final int bM = 2130837645;
  
  public static final int bN = 2130837646;
  
  public static final int bO = 2130837647;
  
  public static final int bP = 2130837648;
  
  public static final int bQ = 2130837649;
  
  public static final int bR = 2130837650;
  
  public static final int bS = 2130837651;
  
  public static final int bT = 2130837652;
  
  public static final int bU = 2130837653;
  
  public static final int bV = 2130837654;
  
  public static final int bW = 2130837655;
  
  public static final int bX = 2130837656;
  
  public static final int bY = 2130837657;
  
  public static final int bZ = 2130837658;
  
  /**
   * ba to bz cover 2130837607 to 2130837632, starting right after aZ.
   */
  public static final int ba = 2130837607;
  
  public static final int bb = 2130837608;
  
  public static final int bc = 2130837609;
  
  public static final int bd = 2130837610;
  
  public static final int be = 2130837611;
  
  public static final int bf = 2130837612;
  
  public static final int bg = 2130837613;
  
  public static final int bh = 2130837614;
  
  public static final int bi = 2130837615;
  
  public static final int bj = 2130837616;
  
  public static final int bk = 2130837617;
  
  public static final int bl = 2130837618;
  
  public static final int bm = 2130837619;
  
  public static final int bn = 2130837620;
  
  public static final int bo = 2130837621;
  
  public static final int bp = 2130837622;
  
  public static final int bq = 2130837623;
  
  public static final int br = 2130837624;
  
  public static final int bs = 2130837625;
  
  public static final int bt = 2130837626;
  
  public static final int bu = 2130837627;
  
  public static final int bv = 2130837628;
  
  public static final int bw = 2130837629;
  
  public static final int bx = 2130837630;
  
  public static final int by = 2130837631;
  
  public static final int bz = 2130837632;
  
  public static final int c = 2130837506;
  
  /**
   * ca to cu cover 2130837659 to 2130837679, and the next value, 2130837680, belongs to t.
   */
  public static final int ca = 2130837659;
  
  public static final int cb = 2130837660;
  
  public static final int cc = 2130837661;
  
  public static final int cd = 2130837662;
  
  public static final int ce = 2130837663;
  
  public static final int cf = 2130837664;
  
  public static final int cg = 2130837665;
  
  public static final int ch = 2130837666;
  
  public static final int ci = 2130837667;
  
  public static final int cj = 2130837668;
  
  public static final int ck = 2130837669;
  
  public static final int cl = 2130837670;
  
  public static final int cm = 2130837671;
  
  public static final int cn = 2130837672;
  
  public static final int co = 2130837673;
  
  public static final int cp = 2130837674;
  
  public static final int cq = 2130837675;
  
  public static final int cr = 2130837676;
  
  public static final int cs = 2130837677;
  
  public static final int ct = 2130837678;
  
  public static final int cu = 2130837679;
  
  /**
   * d to s rise by one from 2130837507 to 2130837522.
   */
  public static final int d = 2130837507;
  
  public static final int e = 2130837508;
  
  public static final int f = 2130837509;
  
  public static final int g = 2130837510;
  
  public static final int h = 2130837511;
  
  public static final int i = 2130837512;
  
  public static final int j = 2130837513;
  
  public static final int k = 2130837514;
  
  public static final int l = 2130837515;
  
  public static final int m = 2130837516;
  
  public static final int n = 2130837517;
  
  public static final int o = 2130837518;
  
  public static final int p = 2130837519;
  
  public static final int q = 2130837520;
  
  public static final int r = 2130837521;
  
  public static final int s = 2130837522;
  
  /**
   * t, at 2130837680, holds the highest value in the class, one above cu; s at 2130837522 and u at
   * 2130837523 are adjacent, so the single-letter run a to z skips t.
   */
  public static final int t = 2130837680;
  
  /**
   * u to z rise by one from 2130837523 to 2130837528, just below A.
   */
  public static final int u = 2130837523;
  
  public static final int v = 2130837524;
  
  public static final int w = 2130837525;
  
  public static final int x = 2130837526;
  
  public static final int y = 2130837527;
  
  public static final int z = 2130837528;
}
