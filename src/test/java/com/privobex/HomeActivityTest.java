/*
 * Drives HomeActivity under Robolectric through its start-up permission request, the file picker,
 * the icon menus that send jQuery calls to the WebView, the options menu, the back key and
 * recreation. Each test builds the activity from the manifest's launcher intent through
 * StartApp.launcher and inspects it with Robolectric shadows. The helpers pick and open play the
 * picker's result back into the activity, so a test can reach the loaded-viewer state without
 * running the picker screen. HomeActivity.isLoaded and Debugging.enabled are static and outlive a
 * single activity, so newProcess resets both before each test, as a fresh process would.
 */
package com.privobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nbsp.materialfilepicker.FilePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static final String PAGE = "file:///android_asset/PrivoBex.html?scs=";

    @Before
    public void newProcess() {
        // Static fields live on across tests in the same JVM, so a page loaded in one test would
        // otherwise leak into the next.
        HomeActivity.isLoaded = false;
        Debugging.enabled = false;
    }

    // records whether the page may be inspected remotely, which the shadow WebView doesn't keep
    @Implements(WebView.class)
    public static class Debugging extends ShadowWebView {
        /**
         * Static because the shadowed method is static, and because the value must still be
         * readable after the activity that set it is built.
         */
        static boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            Debugging.enabled = enabled;
        }
    }

    /**
     * The cast is unchecked because StartApp.launcher resolves the activity class at run time from
     * the manifest. A wrong class would therefore fail only where the result is first used as
     * HomeActivity, not here.
     */
    static ActivityController<HomeActivity> launcher() throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<HomeActivity> controller = (ActivityController<HomeActivity>) StartApp.launcher();
        return controller;
    }

    /**
     * The shadow records loaded URLs and evaluated JavaScript, and it holds a history the tests
     * can push to.
     */
    static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview123));
    }

    /**
     * Clicks the upload icon and returns the intent it started for a result, so that receiveResult
     * can match that request.
     */
    static Intent pick(HomeActivity activity) {
        activity.findViewById(R.id.ivFileUpload).performClick();
        // getNextStartedActivityForResult takes the entry off the queue, so each pick call needs
        // its own click.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    // hands the picker's result for path back to the activity and lets the page finish loading;
    // the shadow WebView keeps no history of its own, so the page is entered in it as a WebView does
    static void open(HomeActivity activity, String path) {
        // Runs the WebViewClient's page-start and page-finish callbacks on the shadow, in the same
        // order that uploadPicksAnEpicFileAndLoadsTheViewerPage uses before the result arrives.
        web(activity).performSuccessfulPageLoadClientCallbacks();
        shadowOf(activity).receiveResult(pick(activity), Activity.RESULT_OK,
                new Intent().putExtra("result_file_path", path));
        // Runs whatever the activity posted to the main looper while it handled the result, before
        // any view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // After two open calls the history holds two entries, which is what lets the back test
        // step from b.epic to a.epic.
        web(activity).pushEntryToHistory(web(activity).getLastLoadedUrl());
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    @Config(shadows = Debugging.class)
    public void startShowsIconsAndEmptyTextAndAsksForStorage() throws Exception {
        // setup() takes the activity through create, start and resume, so the permission request
        // made at start is already recorded.
        HomeActivity activity = launcher().setup().get();
        // A build that is not debuggable must leave WebView content debugging off; later in this
        // test the debuggable flag is set to check the opposite.
        assertFalse(Debugging.enabled);
        for (int id : new int[]{R.id.ivFileUpload, R.id.menu1, R.id.menu2, R.id.menu4, R.id.menu5, R.id.menu6,
                R.id.ivOptionMenu, R.id.tvTextEmpty}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The four sub-menu panels start collapsed.
        for (int id : new int[]{R.id.subMenuView2, R.id.subMenuView4, R.id.subMenuView5, R.id.subMenuView6}) {
            assertEquals(View.GONE, visibility(activity, id));
        }
        String storage = Manifest.permission.READ_EXTERNAL_STORAGE;
        // The recorded request code and permissions are passed back, so the result reaches the
        // activity as the system would route it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(storage, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Allow external storage reading", ShadowToast.getTextOfLatestToast());

        // Clears the recorded toasts, so the null check after a grant cannot be fooled by the
        // toast from the denial.
        ShadowToast.reset();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());

        // A new activity launched with the rationale flag set must both request again and show the
        // toast, so the two are not alternatives.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        HomeActivity rationale = launcher().setup().get();
        assertEquals(storage, shadowOf(rationale).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Allow external storage reading", ShadowToast.getTextOfLatestToast());

        // Once the shared application holds the permission, a fresh activity makes no request at
        // all.
        shadowOf(activity.getApplication()).grantPermissions(storage);
        assertNull(shadowOf(launcher().setup().get()).getLastRequestedPermission());

        // Marks the app debuggable before one more launch, which is expected to turn WebView
        // content debugging on through the Debugging shadow.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        launcher().setup();
        assertTrue(Debugging.enabled);
    }

    @Test
    public void uploadPicksAnEpicFileAndLoadsTheViewerPage() throws Exception {
        HomeActivity activity = launcher().setup().get();
        // The empty text is hidden as soon as upload is clicked, before any file is chosen.
        activity.findViewById(R.id.ivFileUpload).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.tvTextEmpty));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HomeActivity.FILE_PICKER_REQUEST_CODE, started.requestCode);

        // The files go into Robolectric's external storage directory, which the picker scans. Of
        // the three, only a.epic is expected in the list: b.txt fails the filter and .hidden.epic
        // is a hidden file.
        File storage = Environment.getExternalStorageDirectory();
        File model = new File(storage, "a.epic");
        for (String name : new String[]{"a.epic", "b.txt", ".hidden.epic"}) {
            assertTrue(new File(storage, name).createNewFile());
        }
        // The picker is built from the very intent HomeActivity started, so its title, filter and
        // hidden-files extras come from HomeActivity's builder calls.
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        assertEquals("Epic 3D Viewer", picker.getTitle());
        // The picker's only content is the ListView it set, so that list is the first child of
        // android.R.id.content.
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, files.getCount());
        shadowOf(files).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        web(activity).performSuccessfulPageLoadClientCallbacks();
        // The picker's own result intent is passed on, so the path checked is the one the picker
        // returned.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Checked before the looper is idled, so the URL must be loaded while the result is
        // handled, not in a posted task.
        assertEquals(PAGE + model.getAbsolutePath(), web(activity).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(activity, R.id.progressBar1));
        assertEquals(View.GONE, visibility(activity, R.id.tvTextEmpty));
        // After a successful load, the home icon sends its jQuery click to the page.
        activity.findViewById(R.id.menu1).performClick();
        assertEquals("jQuery('#home-button').trigger('click');", web(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void aWrongFileShowsTheInfoDialogAndACancelChangesNothing() throws Exception {
        HomeActivity activity = launcher().setup().get();
        // A cancel with no data must not bring the empty text back or open a dialog; the upload
        // click has already hidden that text.
        shadowOf(activity).receiveResult(pick(activity), Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, visibility(activity, R.id.tvTextEmpty));
        assertNull(ShadowDialog.getLatestDialog());

        // model.epic.txt contains .epic but does not end with it, so it is rejected: the empty
        // text returns, a dialog mentioning .epic opens, and no URL is loaded.
        shadowOf(activity).receiveResult(pick(activity), Activity.RESULT_OK,
                new Intent().putExtra("result_file_path", "/sdcard/model.epic.txt"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tvTextEmpty));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(".epic"));
        assertNull(web(activity).getLastLoadedUrl());
    }

    /**
     * The cast throws unless the view's background is a ColorDrawable.
     */
    static int color(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void iconMenusDriveTheViewerOnceAPageHasLoaded() throws Exception {
        HomeActivity activity = launcher().setup().get();
        // Before any page has loaded, a menu click neither opens its panel nor evaluates
        // JavaScript.
        activity.findViewById(R.id.menu2).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.subMenuView2));
        assertNull(web(activity).getLastEvaluatedJavascript());

        open(activity, "/sdcard/model.epic");
        activity.findViewById(R.id.menu1).performClick();
        assertEquals("jQuery('#home-button').trigger('click');", web(activity).getLastEvaluatedJavascript());

        int primary = activity.getResources().getColor(R.color.colorPrimary);
        // Each row holds the menu icon, its panel, an option inside the panel, the page element id
        // that option clicks, and the drawable the menu icon should show afterwards. For example,
        // the third row clicks option3 of menu2, expects jQuery('#view-top').trigger('click'); and
        // expects the menu icon to be drawn from topview.
        Object[][] options = {
                {R.id.menu2, R.id.subMenuView2, R.id.iv_submenu_2_option1, "view-front", R.drawable.frontview},
                {R.id.menu2, R.id.subMenuView2, R.id.iv_submenu_2_option2, "view-left", R.drawable.leftview},
                {R.id.menu2, R.id.subMenuView2, R.id.iv_submenu_2_option3, "view-top", R.drawable.topview},
                {R.id.menu2, R.id.subMenuView2, R.id.iv_submenu_2_option4, "view-right", R.drawable.rightview},
                {R.id.menu2, R.id.subMenuView2, R.id.iv_submenu_2_option5, "view-bottom", R.drawable.bottomview},
                {R.id.menu4, R.id.subMenuView4, R.id.iv_submenu_4_option1, "cuttingplane-x", R.drawable.cuttingplanexicon},
                {R.id.menu4, R.id.subMenuView4, R.id.iv_submenu_4_option2, "cuttingplane-z", R.drawable.cuttingplanezicon},
                {R.id.menu5, R.id.subMenuView5, R.id.iv_submenu_5_option1, "operator-camera-orbit", R.drawable.rotateorbit},
                {R.id.menu5, R.id.subMenuView5, R.id.iv_submenu_5_option2, "operator-camera-walk", R.drawable.icon_walking},
        };
        for (Object[] option : options) {
            int menu = (int) option[0];
            int panel = (int) option[1];
            // Opening a panel shows it and tints its menu with the primary color; choosing an
            // option closes the panel again.
            activity.findViewById(menu).performClick();
            assertEquals(View.VISIBLE, visibility(activity, panel));
            assertEquals(primary, color(activity, menu));
            activity.findViewById((int) option[2]).performClick();
            assertEquals(View.GONE, visibility(activity, panel));
            assertEquals("jQuery('#" + option[3] + "').trigger('click');", web(activity).getLastEvaluatedJavascript());
            ImageView icon = activity.findViewById(menu);
            // getCreatedFromResId names the resource the icon's drawable came from, which shows
            // that the menu icon follows the option just chosen.
            assertEquals((int) option[4], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // A second click on the same menu closes its panel.
        activity.findViewById(R.id.menu4).performClick();
        activity.findViewById(R.id.menu4).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.subMenuView4));
        activity.findViewById(R.id.menu5).performClick();
        // A click on the WebView itself also closes an open panel.
        activity.findViewById(R.id.webview123).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.subMenuView5));

        // Opening panel 6 leaves panel 2 closed. The seek bar inside panel 6 passes its progress
        // as a number to the page's explosion slider, so 40 gives slider('value',+40).
        activity.findViewById(R.id.menu6).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.subMenuView6));
        assertEquals(View.GONE, visibility(activity, R.id.subMenuView2));
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(40);
        assertEquals("jQuery('#explosion-slider').slider('value',+40);", web(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void optionsMenuOpensHelpAboutAndTheTutorial() throws Exception {
        HomeActivity activity = launcher().setup().get();
        // Each row pairs a menu title with the DISPLAY extra it should send, where null means the
        // item starts a view intent instead. About sends "Abouts", and AboutActivity still shows
        // the about text for it, because only "Control Help" selects the help text.
        String[][] items = {{"Control Help", "Control Help"}, {"Tutorial", null}, {"About", "Abouts"}};
        for (int position = 0; position < items.length; position++) {
            activity.findViewById(R.id.ivOptionMenu).performClick();
            // The latest popup window is the options popup, and its content view is the ListView
            // of menu items.
            ListView popup = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(3, popup.getAdapter().getCount());
            assertEquals(items[position][0], ((MenuItem) popup.getAdapter().getItem(position)).getTitle());
            shadowOf(popup).performItemClick(position);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (items[position][1] == null) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                // The Tutorial item starts a view intent whose data ends in the fixed id checked
                // here.
                assertTrue(started.getDataString().endsWith("ecKmos5idJ8"));
                continue;
            }
            assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(items[position][1], started.getStringExtra("DISPLAY"));
            // The started intent is replayed into a real AboutActivity to check which text it
            // shows.
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
            int text = position == 0 ? R.string.help_text : R.string.about_text;
            assertEquals(activity.getString(text), about.tvText.getText().toString());
        }
    }

    @Test
    public void backGoesBackInTheViewerThenAsksToClose() throws Exception {
        HomeActivity activity = launcher().setup().get();
        open(activity, "/sdcard/a.epic");
        open(activity, "/sdcard/b.epic");
        // Back is sent as a down event followed by an up event. While the WebView can go back, it
        // steps back to a.epic and shows no dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(PAGE + "/sdcard/a.epic", ((WebView) activity.findViewById(R.id.webview123)).getUrl());
        assertNull(ShadowDialog.getLatestDialog());
        // After going back, menu clicks evaluate no JavaScript; open itself evaluated none, so the
        // null cannot come from earlier calls.
        activity.findViewById(R.id.menu1).performClick();
        assertNull(web(activity).getLastEvaluatedJavascript());

        // The first pass presses No and the activity keeps running; the second pass presses Yes
        // and the activity finishes. Each pass sends back again, and at this point back brings up
        // the close dialog.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView message = dialog.findViewById(android.R.id.message);
            assertTrue(message.getText().toString().startsWith("Do you want to close"));
            assertFalse(activity.isFinishing());
            dialog.getButton(button).performClick();
            // Idling lets the dialog's dismissal run before isShowing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsTheLoadedPage() throws Exception {
        ActivityController<HomeActivity> controller = launcher().setup();
        open(controller.get(), "/sdcard/model.epic");
        // recreate destroys the activity and builds a new one from the saved state, whose WebView
        // must report the same URL.
        controller.recreate();
        assertEquals(PAGE + "/sdcard/model.epic", ((WebView) controller.get().findViewById(R.id.webview123)).getUrl());
    }
}
