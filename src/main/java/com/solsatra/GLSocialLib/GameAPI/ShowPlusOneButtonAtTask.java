package com.solsatra.GLSocialLib.GameAPI;

/**
 * ShowPlusOneButton with a position: the first two ints become the button's left and top margins.
 * The last two are not used by insideShowPlusOneButton.
 */
final class ShowPlusOneButtonAtTask
        implements Runnable {
    final int left;
    final int top;
    final String link;

    ShowPlusOneButtonAtTask(int left, int top, String link, int paramInt3, int paramInt4) {
        this.left = left;
        this.top = top;
        this.link = link;
    }

    public final void run() {
        GameAPIAndroidGLSocialLib.insideShowPlusOneButton(this.link, this.left, this.top);
    }
}
