/*
 * Robolectric tests of sharing and the +1 button, using AchievementTest's helpers. Both shares use
 * request 1004. A click on the +1 button starts request 1005, whose OK result is stored in a
 * preference, marks the button for removal and reports a +1 to the engine.
 */
package com.solsatra.GLSocialLib.GameAPI;

import static com.solsatra.GLSocialLib.GameAPI.AchievementTest.*;
import static com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib.*;
import static com.solsatra.stubs.ShadowGameAPIAndroidGLSocialLib.calls;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftCPHM.GLUtils.SUtils;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PlusTest {
    @Before
    public void before() {
        reset();
    }

    @Test
    public void sharesReportTheirResult() {
        ShadowActivity sa = shadowOf(signIn(3));
        PostToWall("m", "l", "Play", "d");
        sendGameRequestToFriends("u", "m", null);
        // The newest started activity comes first, so req is the game request and wall is the wall
        // post.
        IntentForResult req = sa.getNextStartedActivityForResult(), wall = sa.getNextStartedActivityForResult();
        assertEquals(List.of(1004, 1004), List.of(wall.requestCode, req.requestCode));
        sa.receiveResult(wall.intent, -1, null);
        // The second result is sent straight to the library's onActivityResult with code 0, which
        // it reports as a user cancel.
        s_instance.onActivityResult(1004, 0, null);
        assertEquals(List.of("nativeGameAPIComplete()", "nativeGameAPIDidNotComplete(User Canceled!)"), calls);
    }

    @Test
    public void showAndHidePlusOneButton() {
        signIn(3);
        View b = mHelper.mPlusOneButton;
        ShowPlusOneButton("l");
        // Given only a link, ShowPlusOneButton adds the button to sFrameLayout, and hiding it
        // detaches the button again.
        assertSame(sFrameLayout, b.getParent());
        HidePlusOneButton();
        assertNull(b.getParent());
        ShowPlusOneButton("l", 5, 7, 60, 40);
        // When a position and size are given, the button's RelativeLayout params take 5 and 7 as
        // the left and top margins.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) b.getLayoutParams();
        assertEquals(List.of(sFrameLayout, 5, 7), List.of(b.getParent(), p.leftMargin, p.topMargin));
    }

    @Test
    public void plusOneClickIsRecordedOnce() {
        ShadowActivity sa = shadowOf(signIn(3));
        ShowPlusOneButton("l");
        mHelper.mPlusOneButton.performClick();
        IntentForResult r = sa.getNextStartedActivityForResult();
        assertEquals(1005, r.requestCode);
        sa.receiveResult(r.intent, -1, null);
        // The click is stored under PlusOneClicked in the library's preferences.
        assertEquals("clicked", SUtils.getPreferenceString("PlusOneClicked", "", mPreferencesName));
        assertTrue(needRemoveViewOneButton);
        assertEquals(List.of("nativeGameAPIDidPlusOneButton()"), calls);

        // Clearing the flag first shows that a non-OK result for 1005 sets nothing and adds no
        // callback.
        needRemoveViewOneButton = false;
        s_instance.onActivityResult(1005, 0, null);
        assertFalse(needRemoveViewOneButton);
        assertEquals(1, calls.size());
    }
}
