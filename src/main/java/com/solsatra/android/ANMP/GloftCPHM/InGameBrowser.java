package com.solsatra.android.ANMP.GloftCPHM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android.ANMP.GloftCPHM.GLUtils.SUtils;

/**
 * A full-screen WebView over the game, on the URL given in the "url" extra. The ids and cpid are
 * set by the game; the customer-care page gets them as query values.
 */
public class InGameBrowser extends Activity {
  public static String customerCareUrl = "https://support.example/customercare/index.php?action=open";
  
  public static String anonId = "";
  
  public static String fbId = "";
  
  public static String googleId = "";
  
  public static int cpid = 0;
  
  public static void showInGameBrowserWithUrl(String url) {
    Context context = SUtils.getContext();
    Intent intent = new Intent(context, InGameBrowser.class);
    intent.putExtra("url", url);
    context.startActivity(intent);
  }
  
  public static void showCustomerCare() {
    showInGameBrowserWithUrl(Uri.parse(customerCareUrl).buildUpon()
        .appendQueryParameter("cpid", String.valueOf(cpid))
        .appendQueryParameter("anonid", anonId)
        .appendQueryParameter("fbid", fbId)
        .appendQueryParameter("googleid", googleId)
        .build().toString());
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    // Links open in this view rather than in an outside browser.
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    webView.loadUrl(getIntent().getStringExtra("url"));
  }
}
