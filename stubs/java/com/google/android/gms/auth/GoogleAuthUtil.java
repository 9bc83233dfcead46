// Stands in for Google Play services' GoogleAuthUtil (a sign-in service that is not served here):
// a token is made per account and scope and kept until invalidateToken forgets it.
package com.google.android.gms.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GoogleAuthUtil
{
    private static final Map<String, String> tokens = new HashMap<String, String>();

    private GoogleAuthUtil()
    {
    }

    public static synchronized String getToken(Context context, String accountName, String scope)
    {
        String key = accountName + "\n" + scope;
        String token = tokens.get(key);
        if (token == null)
        {
            token = UUID.randomUUID().toString();
            tokens.put(key, token);
        }
        return token;
    }

    public static synchronized void invalidateToken(Context context, String token)
    {
        tokens.values().remove(token);
    }
}
