/*
 * Stand-in for a device: runs the app in Robolectric (WaveApplication, then the launcher activity) beside the
 * backend replacement, with the engineering-mode server setting (and the COS stand-in's end point) pointing at
 * it, and reads typed commands from standard input:
 *   tap <view id name or text>, type <field id name> <text> (a rating bar takes the stars), enter <field id name>,
 *   scroll <list, scroll view or wheel id name>, back, pick <file>, wait <ms>, shot <file.png>, launch, quit
 * The windows on screen are the current activity's, its dialogs' and popup windows', stacked as the window manager
 * does. A tap on a disabled view does nothing; type and enter focus the field; back and enter are keys sent to the
 * focused window (the top one that takes focus); scroll swipes a list or scroll view to its end, a wheel to its next
 * item; pick chooses a picture in the gallery that the app asked for; shot also keeps the picture as the phone's screenshot
 * in its media store, whose observers are told; launch starts the launcher activity again after the app closed.
 * After each, for half a second (time for the backend's replies), it runs the main looper until idle, starts the
 * activities and services the app started (alarms fire on time; an activity already on top with SINGLE_TOP gets the
 * intent), answers permission requests and draws the screen's frames (animations move on with the device's time);
 * then it prints the current activity, the texts on screen, each toast shown and the stand-ins' log lines.
 * Arguments: [port] [--deny]. Permissions (and drawing over other apps) are granted at start; with --deny every
 * request is denied.
 * The device's last known location is in Beijing, a city of the backend's seed. WeChat counts as installed (the
 * WeChat SDK stand-in logs what the app sends it).
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.didichuxing.drivercommunity.devmode.DevModePreferences;
import com.tencent.cos.common.COSEndPoint;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    /** An activity on the back stack, with the activity and request code it reports its result to. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode;
    }

    /** The log tags of the stand-ins in stubs/, whose lines are printed. */
    private static final List<String> STAND_IN_TAGS = Arrays.asList("Apollo", "Getui", "Omega", "ReactNative", "Swarm",
            "TalkingData", "WeChat");

    /** The phone's media store: the pictures on its shared storage, and their observers told of each one added. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase pictures;

        @Override
        public boolean onCreate() {
            pictures = SQLiteDatabase.create(null);
            pictures.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT,"
                    + " datetaken INTEGER, date_added INTEGER, width INTEGER, height INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return pictures.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri picture = ContentUris.withAppendedId(uri, pictures.insert("images", null, values));
            getContext().getContentResolver().notifyChange(uri, null);
            return picture;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private Application app;
    private boolean deny;
    private ShadowActivity.PermissionsRequest answered;
    private int toasts;
    private int logs;
    private Activity pictureCaller;
    private Intent pictureRequest;

    public static void main(String[] args) {
        System.setProperty("device.args", String.join(" ", args));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        List<String> args = Arrays.asList(System.getProperty("device.args", "").split(" "));
        deny = args.contains("--deny");
        BackendServer server = BackendServer.start(args.get(0).matches("\\d+") ? Integer.parseInt(args.get(0)) : 8080);
        System.out.println("backend replacement on " + server.baseUrl);
        app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setAutoSchedule(true);
        ShadowView.setUseRealViewAnimations(true); // they move on as the screen's frames are drawn (draw())
        DevModePreferences.getInstance().setServerMode(DevModePreferences.MODE_TEST);
        DevModePreferences.getInstance().setTestServerUrl(server.baseUrl);
        COSEndPoint.COS_SH.setBaseUrl(server.baseUrl);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        if (!deny) {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            ShadowSettings.setCanDrawOverlays(true);
        }
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = 553779201; // its open API level: sharing to 朋友圈 included
        shadowOf(app.getPackageManager()).installPackage(wechat);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locations.getProviders(true)) {
            Location fix = new Location(provider);
            fix.setLatitude(39.904);
            fix.setLongitude(116.407);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).setLastKnownLocation(provider, fix);
        }
        String line = "launch";
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (line != null && !line.trim().equals("quit")) {
            String[] words = line.trim().split(" ", 3);
            try {
                command(words);
            } catch (RuntimeException e) {
                System.out.println("(" + e + ")");
            }
            print();
            line = in.readLine();
        }
        server.stop();
    }

    private void command(String[] w) throws Exception {
        switch (w[0]) {
            case "tap":
                click(find(line(w, 1)));
                break;
            case "type":
                View field = find(w[1], v -> v instanceof EditText || v instanceof RatingBar);
                if (field instanceof RatingBar) {
                    ((RatingBar) field).setRating(Float.parseFloat(w[2]));
                } else {
                    focus(field);
                    ((EditText) field).setText(w.length > 2 ? w[2] : "");
                }
                break;
            case "enter":
                focus(find(w[1], v -> v instanceof EditText));
                key(KeyEvent.KEYCODE_ENTER);
                break;
            case "scroll":
                scroll(find(w[1]));
                run(1000);
                break;
            case "back":
                key(KeyEvent.KEYCODE_BACK);
                break;
            case "pick":
                if (pictureCaller == null) {
                    throw new IllegalStateException("the app asks for no picture");
                }
                shadowOf(pictureCaller).receiveResult(pictureRequest, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(line(w, 1)).getAbsoluteFile())));
                pictureCaller = null;
                break;
            case "wait":
                run(Long.parseLong(w[1]));
                break;
            case "shot":
                shot(line(w, 1));
                break;
            case "launch":
                if (stack.isEmpty()) {
                    launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
                }
                break;
            case "":
                break;
            default:
                System.out.println("(commands: tap <id or text>, type <id> <text>, enter <id>, scroll <id>, back, "
                        + "pick <file>, wait <ms>, shot <file.png>, launch, quit)");
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            settle();
        }
    }

    /** Lets the given time pass, on the device's clock as on the wall's. */
    private void run(long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            settle();
        }
    }

    private static String line(String[] w, int from) {
        return String.join(" ", Arrays.copyOfRange(w, from, w.length));
    }

    /** Runs the main looper until idle, then does what the app asked of the device, until nothing is left. */
    private void settle() throws Exception {
        boolean busy = true;
        while (busy) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult s; (s = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                started.add(0, s);
            }
            Activity caller = started.isEmpty() || stack.isEmpty() ? null : top();
            for (ShadowActivity.IntentForResult s : started) {
                launch(s.intent, caller, s.requestCode);
                busy = true;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
                        service).create().startCommand(0, 1);
                busy = true;
            }
            for (Entry e : new ArrayList<>(stack)) {
                if (e.controller.get().isFinishing()) {
                    finish(e);
                    busy = true;
                }
            }
            ShadowActivity.PermissionsRequest request = stack.isEmpty() ? null : shadowOf(top()).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                int[] results = new int[request.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    results[i] = app.checkSelfPermission(request.requestedPermissions[i]);
                }
                top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                busy = true;
            }
            draw();
        }
    }

    private void launch(Intent intent, Activity caller, int requestCode) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("(outside the app: " + intent + ")");
                if (caller != null && intent.getType() != null && intent.getType().startsWith("image/")) {
                    pictureCaller = caller;
                    pictureRequest = intent;
                    System.out.println("(the gallery: pick <file>)");
                }
                return;
            }
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Entry e : new ArrayList<>(stack)) {
                if (e.controller.get().getClass() == type) {
                    int from = stack.indexOf(e) + (singleTop ? 1 : 0);
                    for (Entry above : new ArrayList<>(stack.subList(from, stack.size()))) {
                        above.controller.get().finish();
                    }
                }
            }
        }
        Entry onTop = null; // once the finishing activities have gone
        for (Entry e : stack) {
            onTop = e.controller.get().isFinishing() ? onTop : e;
        }
        if (singleTop && onTop != null && onTop.controller.get().getClass() == type) {
            onTop.controller.newIntent(intent);
            return;
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        Entry entry = new Entry();
        entry.caller = caller;
        entry.requestCode = requestCode;
        stack.add(entry);
        entry.controller = Robolectric.buildActivity(type, intent).setup();
    }

    private void finish(Entry e) {
        boolean wasTop = e.controller.get() == top();
        Activity activity = e.controller.get();
        if (wasTop) {
            e.controller.pause();
        }
        e.controller.stop().destroy();
        stack.remove(e);
        if (e.caller != null && e.requestCode >= 0 && !e.caller.isFinishing()) {
            shadowOf(e.caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                    shadowOf(activity).getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.restart().resume();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /**
     * The windows of the current activity that show, top first, as the window manager stacks them: the activity's own
     * window at the bottom, its dialogs over it in the order they were added, each panel (a popup window) just over
     * the window it is attached to.
     */
    private List<View> roots() {
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        if (!stack.isEmpty() && windows.remove(top().getWindow().getDecorView())) {
            windows.add(0, top().getWindow().getDecorView());
        }
        List<View> roots = new ArrayList<>();
        for (View window : windows) {
            if (!stack.isEmpty() && window.isShown() && !panel(window)
                    && (window == top().getWindow().getDecorView() || ownedByTop(window.getContext()))) {
                roots.add(0, window);
                for (View panel : windows) {
                    if (panel(panel) && panel.isShown() && params(panel).token == window.getWindowToken()) {
                        roots.add(0, panel);
                    }
                }
            }
        }
        return roots;
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private static boolean panel(View window) {
        return params(window).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                && params(window).type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    private boolean ownedByTop(Context owner) {
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == top();
    }

    /** The first view on screen whose id name or text is the given one, in the top window first. */
    private View find(String target) {
        return find(target, v -> true);
    }

    /** The first such view of the given kind. */
    private View find(String target, Predicate<View> kind) {
        for (View root : roots()) {
            View found = find(root, target, kind);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view " + target + " on screen");
    }

    private View find(View v, String target, Predicate<View> kind) {
        if (!onScreen(v)) {
            return null;
        }
        if ((v.getId() > 0 && target.equals(idName(v))
                || v instanceof TextView && target.equals(((TextView) v).getText().toString().trim())) && kind.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), target, kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /**
     * Clicks the view or its nearest clickable ancestor; a list or grid item is clicked as an item. A disabled view on
     * the way takes the tap and does nothing.
     */
    private static void click(View v) {
        for (View n = v; n != null && n.isEnabled(); n = n.getParent() instanceof View ? (View) n.getParent() : null) {
            if (n.isClickable()) {
                n.performClick();
                return;
            }
            if (n.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) n.getParent();
                int position = list.getPositionForView(n);
                if (list.isEnabled()) {
                    list.performItemClick(n, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
    }

    /** Gives the field focus, as a tap does (Robolectric's activity answers its own record of the focus). */
    private void focus(View field) {
        field.requestFocus();
        shadowOf(top()).setCurrentFocus(field);
    }

    /**
     * Presses the key, down and up, on the focused window (the top one that takes focus), which hands it to its focused
     * view first.
     */
    private void key(int code) {
        for (View window : roots()) {
            if ((params(window).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                return;
            }
        }
    }

    /**
     * A swipe on the view or its nearest list, scroll view or wheel: a list or scroll view to its end, where the list's
     * scroll comes to rest; a wheel to its next item.
     */
    private static void scroll(View v) {
        for (View n = v; n != null; n = n.getParent() instanceof View ? (View) n.getParent() : null) {
            if (n instanceof NumberPicker) {
                n.getAccessibilityNodeProvider().performAction(View.NO_ID, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
                return;
            } else if (n instanceof AbsListView) {
                ((AbsListView) n).smoothScrollToPosition(((AbsListView) n).getCount() - 1);
                return;
            } else if (n instanceof RecyclerView) {
                ((RecyclerView) n).smoothScrollToPosition(((RecyclerView) n).getAdapter().getItemCount() - 1);
                return;
            } else if (n instanceof ScrollView) {
                ((ScrollView) n).smoothScrollTo(0, Integer.MAX_VALUE);
                return;
            }
        }
        throw new IllegalArgumentException("no list, scroll view or wheel there");
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("(the app has closed)");
        } else {
            System.out.println("== " + top().getClass().getSimpleName());
            List<String> texts = new ArrayList<>();
            for (View root : roots()) {
                texts(root, texts, true);
            }
            System.out.println(String.join(" | ", texts));
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (Toast toast : shown.subList(toasts, shown.size())) {
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) {
                texts(toast.getView(), texts, false);
            }
            System.out.println("(toast) " + (texts.isEmpty() ? ReflectionHelpers.getField(shadowOf(toast), "text") : String.join(" | ", texts)));
        }
        toasts = shown.size();
        List<ShadowLog.LogItem> logged = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logged.subList(logs, logged.size())) {
            if (STAND_IN_TAGS.contains(item.tag)) {
                System.out.println("(" + item.tag + ") " + item.msg);
            }
        }
        logs = logged.size();
    }

    /** Adds the texts shown in the view; onScreen: only those on the screen (a toast's view is not). */
    private void texts(View v, List<String> texts, boolean onScreen) {
        if (onScreen && !onScreen(v)) {
            return;
        }
        if (v instanceof EditText) {
            texts.add(idName(v) + "=[" + ((EditText) v).getText() + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            texts.add(((TextView) v).getText().toString().trim());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), texts, onScreen);
            }
        }
    }

    /** Draws the windows whose views changed, as the phone does for each frame (a pager's or a wheel's scroll moves on). */
    private void draw() {
        for (View root : roots()) {
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                drawFrame(root, new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Draws the window as a frame at the device's time, as the phone does, so its animations move on and end. */
    private static void drawFrame(View root, Canvas canvas) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(canvas);
    }

    private void shot(String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(top().getWindow().getDecorView().getWidth(),
                top().getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = roots().size() - 1; i >= 0; i--) {
            View root = roots().get(i);
            Rect frame = new Rect();
            Gravity.apply(params(root).gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()), params(root).x, params(root).y, frame, root.getLayoutDirection());
            canvas.save();
            canvas.translate(frame.left, frame.top);
            drawFrame(root, canvas);
            canvas.restore();
        }
        File screenshot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Screenshots/Screenshot_" + System.currentTimeMillis() + ".png");
        screenshot.getParentFile().mkdirs();
        for (File png : new File[]{new File(file), screenshot}) {
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.ImageColumns.DATA, screenshot.getPath());
        picture.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        picture.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        picture.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        picture.put(MediaStore.Images.ImageColumns.WIDTH, bitmap.getWidth());
        picture.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap.getHeight());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        System.out.println("(saved " + file + ", and in the media store as " + screenshot + ")");
    }
}
