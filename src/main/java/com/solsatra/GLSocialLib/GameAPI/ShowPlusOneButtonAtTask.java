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

    ShowPlusOneButtonAtTask(int paramInt1, int paramInt2, String paramString, int paramInt3, int paramInt4) {
        left = paramInt1;
        top = paramInt2;
        link = paramString;
    }

    public final void run() {
        GameAPIAndroidGLSocialLib.insideShowPlusOneButton(this.link, this.left, this.top);
    }
}
