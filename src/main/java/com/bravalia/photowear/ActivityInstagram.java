/*
 * Runs an OAuth authorization-code login for Instagram inside an embedded WebView and returns the
 * resulting code to the caller as the activity result. onCreate builds the authorize URL and loads
 * it. The WebViewClient shows a progress dialog while each page loads and inspects every
 * navigation. Navigations to other hosts are left to the WebView; one reaching the
 * photowear.example host has its query searched for a "code" parameter. On success the code goes
 * into the result Intent under the access_code string resource key and the activity finishes,
 * while ClearCookies lets any caller wipe the stored login session.
 */
package com.bravalia.photowear;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravalia.common.CommonDefs;
import com.bravalia.photowear.common.CryptoUtils;
import com.bravalia.photowear.common.MobileUtils;

import java.net.URI;
import java.util.Map;

public class ActivityInstagram extends AppCompatActivity {

    public static final String TAG = "photowear.ig";

    /**
     * Sent as redirect_uri in the authorize request; shouldOverrideUrlLoading detects the callback
     * by comparing against the literal host photowear.example, so this URI and that check must
     * change together.
     */
    public static final String REDIRECT_URI = "https://photowear.example/callback/instagram/";

    /**
     * Read once in onCreate from R.bool.logEnabled; it gates the debug logging of each navigated
     * URL and of code receipt.
     */
    private boolean loggingEnabled;

    /**
     * Created in onCreate before the WebView exists, shown again on every page start, and
     * dismissed on page finish, on a received code and in onDestroy.
     */
    private ProgressDialog progDialog;

    // removes all WebView cookies, so the user has to log in again
    public static void ClearCookies(Context context) {
        try {
            // At SDK 22 and above the CookieManager calls are used directly; older releases route
            // the removal through a CookieSyncManager so the cleared state is synced.
            if (Build.VERSION.SDK_INT >= 22) {
                CookieManager.getInstance().removeAllCookies(null);
                // flush persists the emptied cookie store, so the removal survives a process
                // restart.
                CookieManager.getInstance().flush();

            } else {
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
                cookieSyncMngr.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
            }
        }
        catch (Throwable error) {
            // Any Throwable is logged and, when a context is present, turned into a short toast,
            // so callers of ClearCookies never see the exception.
            Log.e(TAG, "caught exception trying to clear cookies", error);
            if (context!=null) {
                Toast.makeText(context,"A browser is required",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before content is set, so it comes ahead of super.onCreate and
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        loggingEnabled = getResources().getBoolean(R.bool.logEnabled);
        // Shown before the first load so the user sees progress until onPageFinished dismisses it.
        progDialog = ProgressDialog.show(this, "", "Please wait...", true);
        final WebView webView = new WebView(this);
        setContentView(webView);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progDialog.dismiss();
            }

            // Clears cache, history and cookies so a failed login leaves no session behind for the
            // next attempt.
            private void clearBrowserData() {
                webView.clearCache(true);
                webView.clearHistory();
                ClearCookies(ActivityInstagram.this);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    // Any exception from showing the dialog is swallowed, so a page start cannot
                    // crash the activity.
                    progDialog.show();
                }catch (Throwable ignore) {

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (loggingEnabled) {
                    Log.d(TAG,"ActivityInstagram.shouldOverrideUrlLoading(): " + url);
                }

                if (url==null) {
                    return false;
                }

                try {

                    // A URL that fails to parse, or one with no host (getHost returns null, so
                    // equals throws), lands in the catch below and falls through to return false.
                    URI uri = new URI(url);
                    String host = uri.getHost();
                    if (!host.equals("photowear.example")) {
                        // not the redirect target, keep following the flow
                        return false;
                    }

                    // Every key is scanned for "code" and other parameters are ignored; if no
                    // "code" key exists the loop ends and the method returns false.
                    Map<String, String> queryParams = MobileUtils.getQueryParams(uri);
                    // look for the authorization code in the redirect
                    for (String key : queryParams.keySet()) {
                        if (key.equals("code")) {
                            String accessCode = queryParams.get(key);
                            if (accessCode!=null) {
                                // Every '#' is stripped from the value, e.g. "abc#" becomes "abc".
                                accessCode = accessCode.replace("#", "");
                                if (loggingEnabled) {
                                    Log.d(TAG, "access code received");
                                }
                                // Cache and history are cleared before finishing, but cookies are
                                // kept on this path, unlike the error path, which also calls
                                // ClearCookies.
                                progDialog.dismiss();
                                webView.clearCache(true);
                                webView.clearHistory();
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra(ActivityInstagram.this.getString(R.string.access_code),accessCode);
                                // This is the result code the caller must check for; a missing code
                                // value yields RESULT_CANCELED instead.
                                setResult(CommonDefs.INSTAGRAM_ACCESS_CODE_SUCCESS_RESULT,returnIntent);
                                finish();
                                return true;
                            }
                            else {
                                // A "code" key with a null value counts as a failed login: the
                                // session is wiped and RESULT_CANCELED is returned.
                                Toast.makeText(ActivityInstagram.this, "Login error",Toast.LENGTH_SHORT).show();
                                clearBrowserData();
                                setResult(RESULT_CANCELED);
                                finish();
                                return false;
                            }
                        }
                    }
                }
                catch (Throwable error) {
                    // The exception is only logged; the method then returns false and the URL
                    // loads normally.
                    Log.e(TAG,"exception during callback URL processing",error);
                }
                return false;
            }
        });
        try {
            // Targets the oauth/authorize endpoint on api.instagram.com with response_type code,
            // so after login the server redirects to REDIRECT_URI with the code in its query.
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder
                    .scheme("https")
                    .authority("api.instagram.com")
                    .appendPath("oauth")
                    .appendPath("authorize")
                                          .appendQueryParameter("client_id", CryptoUtils.deobfuscateKey("3233SV3@S53937SX3DS23336SS3FS5"))
                    .appendQueryParameter("redirect_uri", REDIRECT_URI)
                    .appendQueryParameter("scope", "user_profile,user_media")
                    .appendQueryParameter("response_type", "code");
            Uri oauthUri = uriBuilder.build();
            webView.loadUrl(oauthUri.toString());
        }
        catch (Throwable error) {
            // A failure here is only logged, and the activity stays open.
            Log.e(TAG,"caught exception building access code request",error);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before onCreate assigned the dialog; dismissing here
        // keeps the dialog from outliving its window.
        if (progDialog != null) {
            progDialog.dismiss();
        }
        super.onDestroy();
    }
}
