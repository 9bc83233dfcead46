package com.solsatra.GLSocialLib.GameAPI;

/**
 * ShowPlusOneButton with a link only: the button goes to the layout's top left corner.
 */
final class GameAPIAndroidGLSocialLib$1
        implements Runnable {
    final String link;

    GameAPIAndroidGLSocialLib$1(String paramString) {
        link = paramString;
    }

    public final void run() {
        GameAPIAndroidGLSocialLib.insideShowPlusOneButton(this.link, 0, 0);
    }
}
