package com.solsatra.GLSocialLib.GameAPI;

/**
 * ShowPlusOneButton with a link only: the button goes to the layout's top left corner.
 */
final class ShowPlusOneButtonTask
        implements Runnable {
    final String link;

    ShowPlusOneButtonTask(String link) {
        this.link = link;
    }

    public final void run() {
        GameAPIAndroidGLSocialLib.insideShowPlusOneButton(this.link, 0, 0);
    }
}
