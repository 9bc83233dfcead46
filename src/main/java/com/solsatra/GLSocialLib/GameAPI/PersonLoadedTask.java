package com.solsatra.GLSocialLib.GameAPI;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * onPersonLoaded on the result thread: for an avatar request the person's image URL, else the
 * person as a JSON {"id", "name"} object, or the failed load's error code. The avatar flag is
 * cleared for the next load.
 */
final class PersonLoadedTask
        implements Runnable {
    final GameAPIAndroidGLSocialLib socialLib;
    final Person person;
    final ConnectionResult status;

    PersonLoadedTask(GameAPIAndroidGLSocialLib socialLib, Person person, ConnectionResult status) {
        this.socialLib = socialLib;
        this.person = person;
        this.status = status;
    }

    public final void run() {
        boolean avatar = GameAPIAndroidGLSocialLib.isAvatarRequest;
        GameAPIAndroidGLSocialLib.isAvatarRequest = false;
        if ((this.status.c() != ConnectionResult.SUCCESS) || (this.person == null)) {
            GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("onPersonLoaded: error " + this.status.c());
        } else if (avatar) {
            String avatarUrl = this.person.x();
            ConsoleAndroidGLSocialLib.Log_Debug("Google: onPersonLoaded: avatarUrl = " + avatarUrl);
            if (avatarUrl == null) GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("currentPerson does not have an image");
            else GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(avatarUrl, false, GameAPIAndroidGLSocialLib.mRawData);
        } else {
            LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
            data.put("id", this.person.G());
            data.put("name", this.person.z());
            GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData(new JSONObject(data).toString(), false, GameAPIAndroidGLSocialLib.mRawData);
        }
    }
}
