// Stands in for Google Play services' +1 button: a plain "+1" button that, once initialized with
// a URL, hands its +1 intent to the click listener.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button
{
    public interface OnPlusOneClickListener
    {
        void onPlusOneClick(Intent intent);
    }

    private OnPlusOneClickListener listener;
    private String url;

    public PlusOneButton(Context context)
    {
        super(context);
        setText("+1");
        setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if ((url != null) && (listener != null)) listener.onPlusOneClick(new Intent("com.google.android.gms.plus.action.PLUS_ONE", Uri.parse(url)));
            }
        });
    }

    /** Sets the click listener. */
    public void a(OnPlusOneClickListener listener)
    {
        this.listener = listener;
    }

    /** Initializes the button for a URL. */
    public void a(PlusClient client, String url, int activityRequestCode)
    {
        this.url = url;
    }
}
