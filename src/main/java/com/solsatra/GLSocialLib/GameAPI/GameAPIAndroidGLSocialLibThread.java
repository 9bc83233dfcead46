package com.solsatra.GLSocialLib.GameAPI;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Looper thread on which the people and person load results are handled. m_handler is ready once
 * start() returns.
 */
class GameAPIAndroidGLSocialLibThread
        extends HandlerThread
{
    static Handler m_handler;

    GameAPIAndroidGLSocialLibThread()
    {
        super("GameAPIAndroidGLSocialLibThread");
    }

    public void start()
    {
        super.start();
        m_handler = new Handler(getLooper());
    }
}
