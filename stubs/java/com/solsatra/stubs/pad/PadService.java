// Stand-in for the PowerA (MOGA) controller service, a part of the device that POWERA connects
// to: only what POWERA calls, plus deliverKey/deliverStick, through which a test plays the pad.
package com.solsatra.stubs.pad;

import android.content.Context;

/**
 * The connection to the pad service. Its events reach the listener only while it is connected
 * and not paused; a newer connection replaces an older one.
 */
public class PadService
{
    /** The name the pad reports. */
    public static final String PAD_NAME = "PowerA MOGA pad";

    public interface Listener
    {
        void onKey(String padName, int keyCode, boolean down);
        void onStick(String padName, int stick, float x, float y);
    }

    private static PadService connected;
    private final Listener listener;
    private boolean paused;

    private PadService(Listener listener)
    {
        this.listener = listener;
    }

    public static PadService connect(Context context, Listener listener)
    {
        connected = new PadService(listener);
        return connected;
    }

    public void pause()
    {
        paused = true;
    }

    public void resume()
    {
        paused = false;
    }

    public void release()
    {
        if (connected == this)
            connected = null;
    }

    /** Returns whether a listener got the button. */
    public static boolean deliverKey(int keyCode, boolean down)
    {
        PadService service = connected;
        if (service == null || service.paused)
            return false;
        service.listener.onKey(PAD_NAME, keyCode, down);
        return true;
    }

    /** Returns whether a listener got the stick position (stick 0 left, 1 right). */
    public static boolean deliverStick(int stick, float x, float y)
    {
        PadService service = connected;
        if (service == null || service.paused)
            return false;
        service.listener.onStick(PAD_NAME, stick, x, y);
        return true;
    }
}
