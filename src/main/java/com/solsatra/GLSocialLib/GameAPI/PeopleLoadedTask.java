/*
 * Runs once for each people load posted to the result thread and ends in exactly one native
 * callback. That callback is nativeGameAPIDidNotComplete with the status code, or
 * nativeGameAPICompleteWithData with the array text and the shared
 * GameAPIAndroidGLSocialLib.mRawData.
 */
package com.solsatra.GLSocialLib.GameAPI;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onPeopleLoaded on the result thread: the friends as a JSON array of {"id", "name"} objects, or
 * the failed load's error code. The buffer is closed.
 */
final class PeopleLoadedTask
        implements Runnable {
    final GameAPIAndroidGLSocialLib socialLib;
    final PersonBuffer personBuffer;
    final ConnectionResult status;

    PeopleLoadedTask(GameAPIAndroidGLSocialLib socialLib, PersonBuffer personBuffer, ConnectionResult status) {
        this.socialLib = socialLib;
        this.personBuffer = personBuffer;
        this.status = status;
    }

    public final void run() {
        // A failed status returns before the buffer is touched, so the message carries only the
        // code, for example "onPeopleLoaded: error 7".
        if (this.status.c() != ConnectionResult.SUCCESS) {
            GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("onPeopleLoaded: error " + this.status.c());
            return;
        }
        JSONArray friends = new JSONArray();
        // One object is made per index below the buffer's count, so an empty buffer still
        // completes, with the data "[]".
        for (int i = 0; i < this.personBuffer.a(); i++) {
            LinkedHashMap<String, String> friend = new LinkedHashMap<String, String>();
            friend.put("id", this.personBuffer.a(i).G());
            friend.put("name", this.personBuffer.a(i).z());
            friends.put(new JSONObject(friend));
        }
        this.personBuffer.b();
        ConsoleAndroidGLSocialLib.Log_Debug("Google: onPeopleLoaded: " + friends);
        GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(friends.toString(), false, GameAPIAndroidGLSocialLib.mRawData);
    }
}
