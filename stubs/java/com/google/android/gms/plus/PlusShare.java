// Stands in for Google Play services' PlusShare: its Builder makes an ACTION_SEND intent that
// carries the share's text, type, content URL, call to action and deep link.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class PlusShare
{
    public static class Builder
    {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity, PlusClient client)
        {
        }

        /** The text. */
        public Builder a(CharSequence text)
        {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        /** The MIME type. */
        public Builder a(String mimeType)
        {
            intent.setType(mimeType);
            return this;
        }

        /** The content URL. */
        public Builder a(Uri contentUrl)
        {
            intent.putExtra("com.google.android.apps.plus.CONTENT_URL", contentUrl);
            return this;
        }

        /** The call to action. */
        public Builder a(String label, Uri url, String deepLinkId)
        {
            Bundle callToAction = new Bundle();
            callToAction.putString("label", label);
            callToAction.putParcelable("url", url);
            callToAction.putString("deepLinkId", deepLinkId);
            intent.putExtra("com.google.android.apps.plus.CALL_TO_ACTION", callToAction);
            return this;
        }

        /** The content deep link id. */
        public Builder b(String contentDeepLinkId)
        {
            intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_ID", contentDeepLinkId);
            return this;
        }

        /** Builds the share intent. */
        public Intent a()
        {
            return intent;
        }
    }
}
