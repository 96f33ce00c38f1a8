/*
 * Shows 3D models from .epic files in a WebView. It loads a bundled HTML page from the app's
 * assets, puts the chosen file's path in the page's query string, and then drives the page by
 * running jQuery click triggers against element ids in it. The user picks a file in a file picker,
 * and the result comes back through onActivityResult, which builds the page URL and loads it. When
 * a page finishes loading, the shared isLoaded flag is set, and the main menu buttons open their
 * sub-menu panels only while that flag is true. Tapping a sub-menu option closes the panels, sends
 * the matching script to the page and puts that option's icon on its parent menu button. Storage
 * read permission is requested at start on Android 6.0 and later, and the back key steps back
 * through WebView history before it asks to close the app.
 */
package com.privobex;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privobex.utils.Utils;
import com.google.android.youtube.player.YouTubeIntents;
import com.nbsp.materialfilepicker.MaterialFilePicker;

import java.util.regex.Pattern;

/**
 * Acts as the click listener for the WebView and the menu views registered in setClickListnar, so
 * onClick dispatches by view id. The view fields below are bound in loadUI and must be set before
 * setClickListnar or hidemenu touch them.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the model page; all the jQuery commands in this class are run through it.
     */
    WebView wv1;
    /**
     * Shown when a picked file is rejected, and hidden again when a new pick starts or a page
     * finishes loading.
     */
    TextView tvTextEmpty;
    /**
     * Static, so it is shared by every instance of this activity and outlives a single instance
     * within the process. It is set true in onPageFinished and cleared on back navigation and on
     * confirmed exit; while it is false, taps on the main menu buttons do nothing.
     */
    static boolean isLoaded;
    /**
     * Made visible when a page starts loading or reports progress, and hidden in onPageFinished.
     */
    ProgressBar progressBar;
    /**
     * Its change listener is installed in hidemenu and forwards each position to the page's
     * explosion slider.
     */
    SeekBar seekBar;
    ImageView subMenu2Option1;
    ImageView subMenu2Option2;
    ImageView subMenu2Option3;
    ImageView subMenu2Option4;
    ImageView subMenu2Option5;
    ImageView subMenu4Option1;
    ImageView subMenu4Option2;
    ImageView subMenu3Option1;
    ImageView subMenu3Option2;
    ImageView subMenu3Option3;
    ImageView subMenu3Option4;
    ImageView subMenu5Option1;
    ImageView subMenu5Option2;
    ImageView ivFileUpload;
    /**
     * Main menu buttons: the one whose panel is open gets a colorPrimary background and the others
     * are set to transparent.
     */
    ImageView menu1;
    ImageView menu2;
    ImageView menu3;
    ImageView menu4;
    ImageView menu5;
    ImageView menu6;
    ImageView ivPopupMenu;
    /**
     * Sub-menu panels for menu2, menu4, menu5 and menu6; showView and hidemenu keep at most one of
     * them visible.
     */
    RelativeLayout subMenuView2;
    RelativeLayout subMenuView3;
    RelativeLayout subMenuView4;
    RelativeLayout subMenuView5;
    RelativeLayout subMenuView6;
    TextView tvText;

    /**
     * Binds the view fields from activity_home and then calls hidemenu, so it must run after
     * setContentView. Because hidemenu also installs the seek bar listener, the slider forwards
     * its values from the start.
     */
    public void loadUI()
    {
        wv1 = findViewById(R.id.webview123);
        tvTextEmpty = findViewById(R.id.tvTextEmpty);
        progressBar = findViewById(R.id.progressBar1);
        seekBar = findViewById(R.id.seekBar);

        //imageView
        subMenu2Option1 = findViewById(R.id.iv_submenu_2_option1);
        subMenu2Option2 = findViewById(R.id.iv_submenu_2_option2);
        subMenu2Option3 = findViewById(R.id.iv_submenu_2_option3);
        subMenu2Option4 = findViewById(R.id.iv_submenu_2_option4);
        subMenu2Option5 = findViewById(R.id.iv_submenu_2_option5);

        subMenu4Option1 = findViewById(R.id.iv_submenu_4_option1);
        subMenu4Option2 = findViewById(R.id.iv_submenu_4_option2);

        subMenu5Option1 = findViewById(R.id.iv_submenu_5_option1);
        subMenu5Option2 = findViewById(R.id.iv_submenu_5_option2);
        ivPopupMenu = findViewById(R.id.ivOptionMenu);

        menu1 = findViewById(R.id.menu1);
        menu2 = findViewById(R.id.menu2);
        menu4 = findViewById(R.id.menu4);
        menu5 = findViewById(R.id.menu5);
        menu6 = findViewById(R.id.menu6);
        ivFileUpload = findViewById(R.id.ivFileUpload);
        subMenuView2 = findViewById(R.id.subMenuView2);
        subMenuView4 = findViewById(R.id.subMenuView4);
        subMenuView5 = findViewById(R.id.subMenuView5);
        subMenuView6 = findViewById(R.id.subMenuView6);
        hidemenu();
    }

    // implementation of OnCreate method
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, because the platform throws
        // if a feature is requested after the content is set.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_home);
        // Must run before setClickListnar and the WebView setup below, since those dereference the
        // fields it binds.
        loadUI();

        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        setClickListnar();

        // JavaScript is required because the menu actions control the page through jQuery calls.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv1.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wv1.getSettings().setAllowFileAccessFromFileURLs(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv1.setScrollbarFadingEnabled(false);
        wv1.getSettings().setBuiltInZoomControls(true);
        wv1.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv1.getSettings().setAllowFileAccess(true);
        wv1.getSettings().setSupportZoom(true);
        // Remote debugging of page content is enabled only on Android 4.4 and later, and only for
        // builds marked debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Runtime permission requests exist from Android 6.0; on older versions the storage
        // permission is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionsAndOpenFilePicker();
        }

        // Each progress report, from 0 to 100, keeps the bar visible and sets its value; hiding
        // the bar is left to onPageFinished.
        wv1.setWebChromeClient(new WebChromeClient() {
            @SuppressLint("SetTextI18n")
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }
        });
        // Keeps link navigation inside this WebView and sets isLoaded when a page finishes
        // loading.
        wv1.setWebViewClient(new myWebClient());
    }

    // click method
    private void setClickListnar() {
        // Tapping the WebView itself goes to onClick, where it collapses any open panel.
        wv1.setOnClickListener(this);
        menu1.setOnClickListener(this);
        menu4.setOnClickListener(this);
        menu2.setOnClickListener(this);
        menu5.setOnClickListener(this);
        menu6.setOnClickListener(this);

        subMenu2Option1.setOnClickListener(this);
        subMenu2Option2.setOnClickListener(this);
        subMenu2Option3.setOnClickListener(this);
        subMenu2Option4.setOnClickListener(this);
        subMenu2Option5.setOnClickListener(this);

        subMenu4Option1.setOnClickListener(this);
        subMenu4Option2.setOnClickListener(this);

        subMenu5Option1.setOnClickListener(this);
        subMenu5Option2.setOnClickListener(this);
        ivFileUpload.setOnClickListener(this);
        ivPopupMenu.setOnClickListener(this);

    }

    // asks for confirmation before closing the application
    public void onBackPressed() {
        // The back key reaches this method only when onKeyDown does not consume it, that is, when
        // the WebView has no page to go back to. setCancelable(false) keeps the dialog from
        // closing on back or outside taps. Yes clears isLoaded and finishes the activity; No only
        // closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want to close Epic 3D Viewer application ?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Because isLoaded is static, clearing it here keeps a later instance in
                        // the same process from starting with the menu enabled.
                        isLoaded = false;
                        HomeActivity.this.finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setTitle("Epic 3D Viewer");
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the picker started in openFilePicker is handled. A
        // cancelled pick, or any other request code, leaves the current page as it is.
        if (requestCode == FILE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The picker returns the chosen path under this extra key; if the path is null,
            // nothing happens.
            String filePath = data.getStringExtra("result_file_path");
            if (filePath != null) {
                // split takes a regex, so the dot is escaped. For /sdcard/models/part.v2.epic the
                // pieces are /sdcard/models/part, v2 and epic, and the last piece is taken as the
                // extension. A path with no dot gives one piece, the whole path, and a dot only in
                // a folder name, as in /sdcard/a.b/file, gives b/file; both fail the check below.
                String[] tempPath = filePath.split("\\.");

                String extension = tempPath[tempPath.length-1];

                // Writes the extension to standard output, which Android sends to logcat.
                System.out.println(extension);

                // The match ignores case, so PART.EPIC passes here even though the picker's filter
                // pattern is case-sensitive.
                if (extension.equalsIgnoreCase("epic")) {
                    // The file path is encoded into the query string, slashes kept, so that the
                    // bundled page decodes the scs parameter to the path the picker returned.
                    String url = "file:///android_asset/PrivoBex.html?scs="
                            + Uri.encode(filePath, "/");
                    // A new myWebClient is installed before each load. For /sdcard/my model.epic
                    // the URL ends in ?scs=/sdcard/my%20model.epic, because the space is
                    // percent-encoded and the slashes, listed as allowed, are kept.
                    wv1.setWebViewClient(new myWebClient());
                    wv1.loadUrl(url);

                }else {
                    // Any other extension shows the empty-state text and calls Utils.infoDilogue;
                    // the page already in the WebView stays loaded.
                    tvTextEmpty.setVisibility(View.VISIBLE);
                    Utils.infoDilogue(HomeActivity.this);
                }
            }
        }
    }

    // implementation of click method this contain the functions which will be
    // used when the menu items are clicked
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Main menu buttons act only while isLoaded is true, so before a page has finished loading
        // their taps do nothing. Sub-menu options call hidemenu first, because hidemenu resets
        // every main button to transparent and would otherwise undo the highlight set afterwards.
        // Then the script runs, and the parent button takes the option's icon and the colorPrimary
        // background.
        switch (v.getId()){

            case R.id.webview123:
                hidemenu();
                break;
            case R.id.menu1:
                if (isLoaded) {
                    showView(1);

                }
                break;
            case R.id.menu2:
                if (isLoaded) {
                    showView(2);

                }
                break;
            // For example, the front option runs the view-front script, closes the panels and
            // leaves menu2 showing the front view icon on a colorPrimary background.
            case R.id.iv_submenu_2_option1:
                hidemenu();
                subMenu2option1();
                menu2.setImageResource(R.drawable.frontview);
                menu2
                        .setBackgroundColor(getResources().getColor(
                                R.color.colorPrimary));
                break;
            case R.id.iv_submenu_2_option2:
                hidemenu();
                subMenu2option2();
                menu2.setImageResource(R.drawable.leftview);
                menu2
                        .setBackgroundColor(getResources().getColor(
                                R.color.colorPrimary));
                break;
            case R.id.iv_submenu_2_option3:
                hidemenu();
                subMenu2option3();
                menu2.setImageResource(R.drawable.topview);
                menu2
                        .setBackgroundColor(getResources().getColor(
                                R.color.colorPrimary));
                break;
            case R.id.iv_submenu_2_option4:
                hidemenu();
                subMenu2option4();
                menu2.setImageResource(R.drawable.rightview);
                menu2
                        .setBackgroundColor(getResources().getColor(
                                R.color.colorPrimary));
                break;
            case R.id.iv_submenu_2_option5:
                hidemenu();
                subMenu2option5();
                menu2.setImageResource(R.drawable.bottomview);
                menu2
                        .setBackgroundColor(getResources().getColor(
                                R.color.colorPrimary));
                break;
            case R.id.menu4:
                if (isLoaded) {
                    showView(4);
                }
                break;
            case R.id.iv_submenu_4_option1:
                hidemenu();
                subMenu4option1();
                menu4.setImageResource(R.drawable.cuttingplanexicon);
                menu4
                        .setBackgroundColor(getResources().getColor(
                                R.color.colorPrimary));
                break;

            case R.id.iv_submenu_4_option2:
                hidemenu();
                subMenu4option2();
                menu4.setImageResource(R.drawable.cuttingplanezicon);
                menu4
                        .setBackgroundColor(getResources().getColor(
                                R.color.colorPrimary));
                break;


            case R.id.menu5:
                if (isLoaded) {
                    showView(5);

                }
                break;
            case R.id.iv_submenu_5_option1:
                hidemenu();
                subMenu5option1();
                menu5.setImageResource(R.drawable.rotateorbit);
                menu5
                        .setBackgroundColor(getResources().getColor(
                                R.color.colorPrimary));
                break;
            case R.id.iv_submenu_5_option2:
                hidemenu();
                subMenu5option2();
                menu5.setImageResource(R.drawable.icon_walking);
                menu5
                        .setBackgroundColor(getResources().getColor(
                                R.color.colorPrimary));
                break;
            case R.id.menu6:
                if (isLoaded) {
                    showView(6);
                }
                break;
            // Opens the popup menu anchored to the overflow button.
            case R.id.ivOptionMenu:
                showPopUPMenu(ivPopupMenu);
                break;
            case R.id.ivFileUpload:
                // Hides the empty-state text before the picker opens; onActivityResult shows it
                // again if the pick is rejected.
                tvTextEmpty.setVisibility(View.GONE);
                openFilePicker();

                break;
            default:
                break;

        }
    }

    // implementation of the reset F(x) which is used to reset the file to its
    // default view
    public void home() {
        // Clicks the page's home button through jQuery. evaluateJavascript exists only from
        // Android 4.4, so earlier versions run the same script as a javascript: URL. The null
        // callback means the script's result is not read. The view, cutting plane and camera
        // methods below follow the same pattern with other element ids.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#home-button').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#home-button').trigger('click');");
        }

    }

    // implementation of onKeyDown when user press back from keypad or some
    // button
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history available, back loads the previous WebView page and clears isLoaded, which
        // disables the main menu until onPageFinished fires for that page. Returning true stops
        // the default back handling. Other keys, and back with no history, go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv1.canGoBack()) {
            wv1.goBack();
            isLoaded = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // implementation of the main menu
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showView(int view) {

        // Takes a main menu number: 1, 2, 4, 5 or 6. For 2, 4, 5 and 6, a tap while that button's
        // panel is open closes it through hidemenu. Otherwise that button is highlighted, the
        // other main buttons are cleared, and its panel is shown while the other panels are set to
        // gone. Any other number clears the highlights on menu1, menu2, menu4, menu5 and menu6 and
        // hides the panels.
        switch (view) {

            case 1:
                menu1
                        .setBackgroundColor(getResources().getColor(
                                R.color.colorPrimary));
                menu2.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                menu1.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                menu4.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                menu6.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                // Menu 1 has no panel: after hidemenu clears the highlights and panels, home
                // resets the model view on the page.
                hidemenu();
                home();
                break;

            case 2:
                if (subMenuView2.getVisibility() == View.VISIBLE) {
                    hidemenu();
                } else {
                    menu2.setBackgroundColor(getResources().getColor(
                            R.color.colorPrimary));
                    menu5
                            .setBackgroundColor(getResources().getColor(
                                    R.color.transparent));
                    menu1
                            .setBackgroundColor(getResources().getColor(
                                    R.color.transparent));
                    menu4
                            .setBackgroundColor(getResources().getColor(
                                    R.color.transparent));
                    menu6
                            .setBackgroundColor(getResources().getColor(
                                    R.color.transparent));
                    subMenuView2.setVisibility(View.VISIBLE);

                    subMenuView4.setVisibility(View.GONE);
                    subMenuView5.setVisibility(View.GONE);
                    subMenuView6.setVisibility(View.GONE);
                }
                break;

            case 4:
                if (subMenuView4.getVisibility() == View.VISIBLE) {
                    hidemenu();
                } else {
                    menu4
                            .setBackgroundColor(getResources().getColor(
                                    R.color.colorPrimary));
                    menu2.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    menu5.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    menu6.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    menu1.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    subMenuView2.setVisibility(View.GONE);
                    subMenuView5.setVisibility(View.GONE);
                    subMenuView6.setVisibility(View.GONE);
                    subMenuView4.setVisibility(View.VISIBLE);
                }
                break;

            case 5:
                if (subMenuView5.getVisibility() == View.VISIBLE) {
                    hidemenu();
                } else {
                    menu5
                            .setBackgroundColor(getResources().getColor(
                                    R.color.colorPrimary));
                    menu1.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    menu2.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    menu6.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    menu4.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    subMenuView2.setVisibility(View.GONE);
                    subMenuView4.setVisibility(View.GONE);
                    subMenuView6.setVisibility(View.GONE);
                    subMenuView5.setVisibility(View.VISIBLE);
                }
                break;

            case 6:
                if (subMenuView6.getVisibility() == View.VISIBLE) {
                    hidemenu();
                } else {
                    menu6.setBackgroundColor(getResources().getColor(
                            R.color.colorPrimary));
                    menu1.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    menu2.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    menu4.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    menu5.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    subMenuView2.setVisibility(View.GONE);
                    subMenuView4.setVisibility(View.GONE);
                    subMenuView5.setVisibility(View.GONE);
                    subMenuView6.setVisibility(View.VISIBLE);
                }
                break;
            default:
                menu1.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                menu2.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                menu4.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                menu5.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                menu6.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
                hidemenu();
                break;

        }

    }

    // implementation of the function to hide all the submenus
    private void hidemenu() {
        // Clears the highlight on main buttons 1, 2, 4, 5 and 6 and hides the four panels. It also
        // sets a new seek bar listener on every call; a SeekBar holds one change listener, so each
        // call replaces the previous one.
        menu1.setBackgroundColor(getResources()
                .getColor(R.color.transparent));
        menu2.setBackgroundColor(getResources()
                .getColor(R.color.transparent));
        menu4.setBackgroundColor(getResources()
                .getColor(R.color.transparent));
        menu5.setBackgroundColor(getResources()
                .getColor(R.color.transparent));
        menu6.setBackgroundColor(getResources()
                .getColor(R.color.transparent));

        subMenuView2.setVisibility(View.GONE);
        subMenuView4.setVisibility(View.GONE);
        subMenuView5.setVisibility(View.GONE);
        subMenuView6.setVisibility(View.GONE);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so every position change, whether from a drag or from
                // code, is sent to the page's slider. For progress 42 the script is
                // jQuery('#explosion-slider').slider('value',+42); and the unary plus leaves the
                // number unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    wv1.evaluateJavascript(
                            "jQuery('#explosion-slider').slider('value',+"
                                    + progress + ");",
                            null);
                } else {
                    wv1.loadUrl("javascript:jQuery('#explosion-slider').slider('value',+"
                            + progress + ");");
                }

            }
        });
    }

    /**
     * Clicks the page element with id view-front; onClick pairs this with the front view icon on
     * menu2.
     */
    private void subMenu2option1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#view-front').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#view-front').trigger('click');");
        }
    }

    // Left view

    public void subMenu2option2() {
        // Clicks view-left; options 3, 4 and 5 of menu2 below click view-top, view-right and
        // view-bottom in the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#view-left').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#view-left').trigger('click');");
        }
    }

    // Top view

    private void subMenu2option3() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#view-top').trigger('click');",
                    null);

        } else {
            wv1.loadUrl("javascript:jQuery('#view-top').trigger('click');");

        }
    }

    // Right view

    public void subMenu2option4() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#view-right').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#view-right').trigger('click');");
        }

    }

    // Bottom view
    private void subMenu2option5() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#view-bottom').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#view-bottom').trigger('click');");
        }

    }

    // Wire frame

    private void subMenu3option1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#viewport-wireframe').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#viewport-wireframe').trigger('click');");
        }

    }

    // Hidden Line view

    public void subMenu3option2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#viewport-hidden-line').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#viewport-hidden-line').trigger('click');");
        }

    }

    // Shaded View

    private void subMenu3option3() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#viewport-shaded').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#viewport-shaded').trigger('click');");
        }

    }

    // Wire frame on shaded view

    private void subMenu3option4() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#viewport-wireframe-on-shaded').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#viewport-wireframe-on-shaded').trigger('click');");
        }

    }

    // implementation of cutting plane started

    // Activation of X cutting plane

    private void subMenu4option1() {
        // The two cutting plane options click cuttingplane-x or cuttingplane-z on the page, and
        // onClick then gives menu4 the matching axis icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#cuttingplane-x').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#cuttingplane-x').trigger('click');");
        }

    }

    // Activation of Z cutting plane

    private void subMenu4option2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#cuttingplane-z').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#cuttingplane-z').trigger('click');");
        }

    }

    // implementation of camera walk

    private void subMenu5option2() {
        // onClick maps option 2 of menu5 to this walk method and option 1 to the orbit method that
        // follows, so the two methods appear here in the reverse of their menu order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#operator-camera-walk').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#operator-camera-walk').trigger('click');");
        }

    }

    // implementation of camera orbit

    private void subMenu5option1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('#operator-camera-orbit').trigger('click');",
                    null);
        } else {
            wv1.loadUrl("javascript:jQuery('#operator-camera-orbit').trigger('click');");
        }

    }

    // implementation of Explosion Slider

    private void subMenu6option1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv1.evaluateJavascript(
                    "jQuery('$(#exposion-slider(150,200))').trigger('click');",
                    null);

        } else {
            wv1.loadUrl("javascript:jQuery ('$(#exposion-slider(150,200))').trigger('click');");
        }

    }




    // implementation of the WebViewClient used to show the web view
    public class myWebClient extends WebViewClient {
        /**
         * Shows the progress bar as soon as any page load begins, before any progress reports
         * arrive.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Each link the page follows is loaded in this same WebView instead of going to another
         * app; returning true tells the WebView that this method has handled the URL.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }
        /**
         * Runs when any page in the WebView finishes, including pages reached through links or
         * history, so isLoaded also becomes true for pages other than a model page.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            tvTextEmpty.setVisibility(View.GONE);
            isLoaded = true;

        }

    }

    /**
     * Inflates the same home menu resource that showPopUPMenu uses; returning true lets the menu
     * be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * Stores the WebView's back and forward history in the activity state, so a recreated
     * activity, after a rotation for instance, can restore it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        wv1.saveState(outState);
    }

    /**
     * Reads back what onSaveInstanceState stored. isLoaded is static, so it is not part of this
     * bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        wv1.restoreState(savedInstanceState);
    }

    /**
     * Builds a new popup anchored to the given view on each call. Options 1 and 3 both open
     * AboutActivity and differ only in the value of the DISPLAY extra; option 2 plays a fixed
     * YouTube video.
     */
    private void showPopUPMenu(ImageView ivOptionMenu) {

        PopupMenu popupMenu = new PopupMenu(HomeActivity.this, ivOptionMenu);
        popupMenu.getMenuInflater().inflate(R.menu.home, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();

                switch (id) {
                    case R.id.action_option1:

                        Intent instructions = new Intent(
                                HomeActivity.this,
                                AboutActivity.class);
                        instructions.putExtra("DISPLAY",
                                "Control Help");

                        startActivity(instructions);
                        break;

                    case R.id.action_option2:

                        // The two flags ask for full-screen playback and for the player not to
                        // close when the video ends.
                        Intent tutorial = YouTubeIntents
                                .createPlayVideoIntentWithOptions(
                                        HomeActivity.this, "ecKmos5idJ8",
                                        true, false);
                        startActivity(tutorial);
                        break;

                    case R.id.action_option3:

                        Intent about = new Intent(
                                HomeActivity.this,
                                AboutActivity.class);
                        about.putExtra("DISPLAY", "Abouts");
                        startActivity(about);
                        break;
                }
                // Returns true for every item, including ones not matched above, to mark the click
                // as handled.
                return true;
            }
        });
        popupMenu.show();

    }

    /**
     * Starts the picker with FILE_PICKER_REQUEST_CODE, which onActivityResult checks. The filter
     * pattern matches file names ending in lowercase .epic, so part.epic passes and part.EPIC does
     * not. Hidden files are left out.
     */
    private void openFilePicker() {
        new MaterialFilePicker()
                .withActivity(this)
                .withFilter(Pattern.compile(".*\\.epic$"))
                .withRequestCode(FILE_PICKER_REQUEST_CODE)
                .withHiddenFiles(false)
                .withTitle("Epic 3D Viewer")
                .start();
    }

    /**
     * Request codes that tell the permission callback and the picker result apart.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 0;
    public static final int FILE_PICKER_REQUEST_CODE = 1;

    /**
     * Requests read access to external storage when it has not been granted. If the system says a
     * rationale should be shown, a toast appears before the request. The picker is not opened here,
     * despite the name.
     */
    private void checkPermissionsAndOpenFilePicker() {
        // The request is asynchronous: the user's answer arrives in onRequestPermissionsResult
        // under PERMISSIONS_REQUEST_CODE.
        String permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showError();
            }
            ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Toast shown before a request that calls for a rationale, and after a refused or interrupted
     * request.
     */
    private void showError() {
        Toast.makeText(HomeActivity.this, "Allow external storage reading", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is empty when the request is interrupted. Only one permission was
        // requested, so index 0 holds its result. An empty result or a denial shows the toast; a
        // grant needs no further action here.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showError();
            }
        }
    }
}
