/*
 * Hosts an in-app web browser screen built around a WebView. newIntent packs the URL and theme
 * style into extras; onCreate applies the theme, installs the toolbar and can register a
 * JavaScript bridge; onResume configures the WebView and loads the URL. When a page asks for a
 * file, the chrome client stores the page's callback, openImageChooser launches a video picker or
 * capture chooser, and onActivityResult hands the chosen URI back to the page and clears the
 * callback. onPageFinished keeps the previous and next menu buttons in step with the WebView
 * history.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.listener.WelvanexWebBrowserListener;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.ScreenUtils;
import com.welvanex.kmsdkcorekit.sdkinternal.webbrowser.WelvanexWebChromeClient;
import com.welvanex.kmsdkcorekit.sdkinternal.webbrowser.WelvanexWebViewClient;

import java.io.File;

import org.json.JSONObject;

/**
 * Implements WelvanexWebBrowserListener so that the WelvanexWebViewClient built in onResume, which
 * receives this activity as its listener, can report page loads to onPageFinished.
 */
public class WelvanexWebBrowserActivity extends AppCompatActivity implements WelvanexWebBrowserListener {
    private static final String TAG = "WebBrowserActivity";

    // PUBLIC INTENT KEYS
    public static final String EXTRA_INJECT_JS          = "extra_inject_js";
    /**
     * When true, the toolbar is hidden right after it is installed as the action bar, so no title
     * bar or navigation buttons are shown.
     */
    public static final String EXTRA_REQUEST_FULLSCREEN = "extra_request_fullscreen";

    // PRIVATE INTENT KEYS
    private static final String EXTRA_STYLE_ID  = "extra_style_id";           //intent extra key for setting theme
    /**
     * Read into mUrl in onCreate and loaded only in onResume.
     */
    private static final String EXTRA_URL       = "extra_browser_url";

    // CONSTANTS
    private static final int BROWSER_PREVIOUS_INDEX = 0;
    /**
     * These are positions in the inflated menu, not item ids, so reordering the items in
     * menu_webbrowser changes which button these indices reach.
     */
    private static final int BROWSER_NEXT_INDEX     = 1;
    private static final int ALPHA_OPAQUE         = 255;
    /**
     * 110 out of a fully opaque 255 draws disabled navigation icons at roughly 43% opacity.
     */
    private static final int ALPHA_GRAYOUT        = 110;

    // PRIVATE MEMBERS
    private Menu                mMenu;
    /**
     * Computed in onCreate before the options menu is created, so onCreateOptionsMenu can pick
     * black icons for light themes and white ones for dark themes.
     */
    private boolean             mIsLightBackground      = true;
    private WebView             mWebView;
    private String              mUrl;

    // INTERNAL IMAGE UPLOAD MEMBERS
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Only one of these two callbacks is expected to be pending at a time: mUploadMessage is
     * filled by the openFileChooser overloads and mUploadMessages by onShowFileChooser.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Besides holding the picked or captured URI, a non-null value also tells onResume that the
     * activity is coming back from the chooser.
     */
    private Uri mCapturedImageURI = null;
    private String tempFilePath = null; // For Android >= 5.0

    /**
     * Creates an Intent for starting the WelvanexWebBrowserActivity.
     *
     * @param context Context that will start the WelvanexWebBrowserActivity.
     * @param url String containing a valid url to load.
     * @param styleId Resource ID for AppTheme-style Theme used by WelvanexWebBrowserActivity.
     * @return Intent for starting WelvanexWebBrowserActivity.
     */
    public static Intent newIntent(Context context, String url, @StyleRes int styleId) {
        // The style id is stored as an int extra, and onCreate reads a missing or zero value as
        // "use the default light overlay".
        Intent intent = new Intent(context, WelvanexWebBrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_STYLE_ID, styleId);
        return intent;
    }

    /**
     * Called on Activity creation, initializes the Browser.
     * @param savedInstanceState   standard android object
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Falling back to an empty Intent and Bundle means missing extras read as defaults: 0 for
        // the style, null for the URL and false for both flags.
        Intent intent = null;
        if (getIntent() != null) {
            intent = getIntent();
        } else {
            intent = new Intent();
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();

        int styleID = extras.getInt(EXTRA_STYLE_ID);
        // A style id of 0 cannot be a real resource, so it stands for "no style given".
        styleID = (styleID == 0 ? android.R.style.ThemeOverlay_Material_Light : styleID);
        setTheme(styleID);

        //need to call requestWindowfeature before calling super when specifying custom actionbars
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hide native action bar
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        // Get the values associated with android primary colorBackground and textColorPrimary
        final TypedArray a = getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.colorBackground, android.R.attr.textColorPrimary });
        // 0x00FF00FF is returned only if the theme lacks colorBackground; its alpha byte is zero.
        final int colorBackground = a.getColor(0, 0x00FF00FF);
        a.getColor(1, 0x00FF00FF);
        a.recycle();

        // setTheme and requestWindowFeature come first because both must take effect before the
        // window content is created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webbrowser);
        mUrl = extras.getString(EXTRA_URL);

        Toolbar toolbar = (Toolbar) findViewById(R.id.webBrowser_actionbar);
        setSupportActionBar(toolbar);

        // From here getSupportActionBar returns the layout's toolbar, not the hidden native bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if(extras.getBoolean(EXTRA_REQUEST_FULLSCREEN))
        {
            getSupportActionBar().hide();
        }

        // The bridge exists only when the caller sets EXTRA_INJECT_JS; mWebView is looked up here
        // early because onResume has not yet run.
        if(extras.getBoolean(EXTRA_INJECT_JS)) {
            mWebView = (WebView) findViewById(R.id.webBrowser_view);
            // Page scripts reach postMessage through the global object named "interface".
            mWebView.addJavascriptInterface(new JavaScriptInterface(), "interface");
        }

        // Set the toolbar back button according to the background color
        mIsLightBackground = ScreenUtils.isLightColor(colorBackground);
        // The close icon colour contrasts with the theme background: black on light, white on
        // dark.
        if(mIsLightBackground) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_black_24px);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24px);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // The ended broadcast goes out for every result with this request code, including a
        // cancel.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Broadcast that the external chooser activity has ended
            Intent endedIntent = new Intent("broadcast_implicitIntentEnded");
            // Sent for every result with this request code, including cancel, so each
            // "started" broadcast gets a matching "ended".
            LocalBroadcastManager.getInstance(this).sendBroadcast(endedIntent);
        }

        // If the result is RESULT_OK but neither callback is pending, nothing is delivered and
        // neither field changes.
        if (requestCode == FILECHOOSER_RESULTCODE && resultCode == RESULT_OK){

            if (null != mUploadMessage){
                handleUploadMessage(requestCode, resultCode, intent);
            }

            if (mUploadMessages != null){
                handleUploadMessages(requestCode, resultCode, intent);
            }
        }
        else{
            // Passing null tells the waiting page that no file was chosen; if both callbacks are
            // set, only mUploadMessage receives it, but both fields are cleared afterwards.
            if (null != mUploadMessage){
                mUploadMessage.onReceiveValue(null);
            }else if (mUploadMessages != null){
                mUploadMessages.onReceiveValue(null);
            }
            mUploadMessage = null;
            mUploadMessages = null;
        }
    }

    /**
     * When the result intent is null, mCapturedImageURI keeps the file URI set by
     * openImageChooser, so the page receives that capture path. Any exception is printed and
     * delivery still happens.
     */
    private void handleUploadMessage(int requestCode, int resultCode, Intent intent) {
        try {
            if (resultCode != RESULT_OK) {
                mCapturedImageURI = null;
            } else {
                if (null != intent) {
                    mCapturedImageURI = intent.getData();
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        mUploadMessage.onReceiveValue(mCapturedImageURI);
        mUploadMessage = null;
    }

    /**
     * A picked file arrives as the intent's data. A capture app that only writes to EXTRA_OUTPUT
     * returns no data, so the URI is rebuilt from tempFilePath, for example
     * ".../DCIM/Capture_123.mp4" becomes a file URI for that path.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleUploadMessages(int requestCode, int resultCode, Intent intent) {
        try {
            if (resultCode != RESULT_OK) {
                mCapturedImageURI = null;
            } else {
                Uri videoUri = null;
                if (null != intent) {
                    videoUri = intent.getData();
                }

                if (null == videoUri) {
                    videoUri = Uri.fromFile(new File(tempFilePath));
                }

                if (null != videoUri) {
                    mCapturedImageURI = videoUri;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The page always receives a one-element array, whose single entry may be null.
        mUploadMessages.onReceiveValue(new Uri[]{mCapturedImageURI});
        mUploadMessages = null;
        tempFilePath = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        WelvanexLog.d(TAG, "(onResume) called");

        // Every chooser round trip leaves mCapturedImageURI set, either by openImageChooser or by
        // the result handlers. The first resume afterwards just clears it, so the loaded page
        // survives instead of being reconfigured and reloaded.
        if (mCapturedImageURI != null) {
            // To prevent webview reloading after taking a photo, we want to use the same loaded webview in memory
            mCapturedImageURI = null;
            return;
        }

        mWebView = (WebView) findViewById(R.id.webBrowser_view);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.webBrowser_progress);

        // Configure Webview
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The activity is passed twice, as the Context and as the listener that receives
        // onPageFinished.
        mWebView.setWebViewClient(new WelvanexWebViewClient(this, this));
        mWebView.setWebChromeClient(new WelvanexWebChromeClient(this, progressBar)
                                    {
                                        // The one-argument and three-argument overloads both
                                        // forward here, so each single-URI request stores its
                                        // callback and opens the same chooser.
                                        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                                            mUploadMessage = uploadMsg;
                                            openImageChooser();
                                        }

                                        // For Android >= 5.0
                                        @Override
                                        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                                            // Returning true commits the activity to calling
                                            // filePathCallback later, which onActivityResult does
                                            // on success, on cancel and on failure.
                                            mUploadMessages = filePathCallback;
                                            openImageChooser();
                                            return true;
                                        }

                                        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                                            openFileChooser(uploadMsg, "");
                                        }

                                        @Override
                                        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                                            openFileChooser(uploadMsg, acceptType);
                                        }
                                    }
        );

        mWebView.loadUrl(mUrl);
    }

    // WebChromeClient Video Format Chooser Handler
    private void openImageChooser(){
        try {
            File imageStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM)
                            .getAbsolutePath());

            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }

            File file = new File(
                    imageStorageDir + File.separator + "Capture_" + String.valueOf(System.currentTimeMillis()) +".mp4");
            tempFilePath = file.toString();

            mCapturedImageURI = Uri.fromFile(file); // save to the private variable

            final Intent captureVideoIntent = new Intent(
                    MediaStore.ACTION_VIDEO_CAPTURE);
            captureVideoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            captureVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".provider", file) : mCapturedImageURI);

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("video/*");

            Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureVideoIntent });

            // Broadcast that an external chooser activity is about to start
            final Intent willStartIntent = new Intent("broadcast_implicitIntentStarted");
            LocalBroadcastManager.getInstance(this).sendBroadcast(willStartIntent);

            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both navigation buttons start disabled and grayed out, because no history exists yet;
     * onPageFinished enables them once the WebView can move.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Keep track of the menu
        mMenu = menu;

        getMenuInflater().inflate(R.menu.menu_webbrowser, menu);

        // Disable previous and next buttons, show as unselectable items
        MenuItem prevBtn = menu.getItem(BROWSER_PREVIOUS_INDEX);
        if(prevBtn != null) {
            if(mIsLightBackground) {
                prevBtn.setIcon(R.drawable.ic_navigate_before_black_24px);
            } else {
                prevBtn.setIcon(R.drawable.ic_navigate_before_white_24px);
            }
            prevBtn.setEnabled(false);
            prevBtn.getIcon().setAlpha(ALPHA_GRAYOUT);
        }
        MenuItem nextBtn = menu.getItem(BROWSER_NEXT_INDEX);
        if(nextBtn != null) {
            if(mIsLightBackground) {
                nextBtn.setIcon(R.drawable.ic_navigate_next_black_24px);
            } else {
                nextBtn.setIcon(R.drawable.ic_navigate_next_white_24px);
            }
            nextBtn.setEnabled(false);
            nextBtn.getIcon().setAlpha(ALPHA_GRAYOUT);
        }

        return true;
    }

    /**
     * Back steps through the WebView history first and falls through to the default handling only
     * when there is no earlier page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Implements logic to execute for each possible menuItem selection.
     * @param item menuItem selected
     * @return  true if the event was handled here, false to continue execution elsewhere
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Close the web browser activity
            finish();
            return true;
        } else if(id == R.id.webbrowser_prev) {
            // Go to previous page
            if(mWebView.canGoBack()) {
                mWebView.goBack();
            }
            return true;
        } else if(id == R.id.webbrowser_next) {
            // Go to next page
            if(mWebView.canGoForward()) {
                mWebView.goForward();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Internal JavaScriptInterface
     */
    private class JavaScriptInterface {

        @JavascriptInterface
        public void postMessage(String msg) {
            try {
                final JSONObject json = new JSONObject(msg);
                final String name   = json.getString("name");
                final String body   = json.getString("body");

                if (name.equals("close")) {
                    // Page asked to close the browser
                    WelvanexWebBrowserActivity.this.finish();
                } else if (name.equals("share")) {
                    // Page asked to share a link
                    shareURL(body);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After each page load, every navigation button is enabled at full opacity when the WebView
     * can move in its direction, and otherwise disabled and grayed out. Nothing happens before the
     * menu exists.
     */
    @Override
    public void onPageFinished(WebView view, String url) {

        // Enable/disable buttons as necessary
        if(view != null && mMenu != null) {
            if(view.canGoBack()) {
                mMenu.getItem(BROWSER_PREVIOUS_INDEX).setEnabled(true);
                mMenu.getItem(BROWSER_PREVIOUS_INDEX).getIcon().setAlpha(ALPHA_OPAQUE);
            } else {
                mMenu.getItem(BROWSER_PREVIOUS_INDEX).setEnabled(false);
                mMenu.getItem(BROWSER_PREVIOUS_INDEX).getIcon().setAlpha(ALPHA_GRAYOUT);
            }

            if(view.canGoForward()) {
                mMenu.getItem(BROWSER_NEXT_INDEX).setEnabled(true);
                mMenu.getItem(BROWSER_NEXT_INDEX).getIcon().setAlpha(ALPHA_OPAQUE);
            } else {
                mMenu.getItem(BROWSER_NEXT_INDEX).setEnabled(false);
                mMenu.getItem(BROWSER_NEXT_INDEX).getIcon().setAlpha(ALPHA_GRAYOUT);
            }
        }
    }

    /**
     * Sends the given text as plain text through a system share chooser, so the user picks the
     * receiving app.
     */
    private void shareURL(String urlToShare) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, urlToShare);
        startActivity(Intent.createChooser(i, "Share link using"));
    }
}
