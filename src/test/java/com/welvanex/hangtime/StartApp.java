/*
 * Keeps its own back stack of the app's activities: stack holds one ActivityController per shown
 * activity and requestCodes holds, at the same depth, the code that activity was started with (-1
 * when not for a result), so the two deques are always pushed and popped together. start()
 * launches StartupActivity, then alternates settle(), which polls the main looper and acts on
 * starts and finishes until nothing happens for 25 rounds, with show(), which prints and draws the
 * top activity. Each step line goes through run() between a settle and a show, and run() finds its
 * views through find and findText.
 */
package com.welvanex.hangtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: the stand-ins run, then the app from its launcher activity, with Robolectric as
 * its host. It plays the host's part (starting the activities the app asks for, finishing,
 * delivering results) and runs the steps of the file named by -Dsteps, one a line:
 *   tap ID_OR_TEXT | type ID TEXT | back | enter | wait MS
 * where TEXT may hold $sms (the code the SMS gateway stand-in last sent) or $sms1..$sms4.
 * After each step it prints the activity and the texts on screen and saves target/start/NN.png.
 * Run it with: mvn -B test -Dtest=StartApp [-Dsteps=FILE]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    /**
     * The head of the deque is the activity on screen; push, peek and pop all work on that end.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Parallel to stack: the head is the request code of the top activity, which settle reads to
     * decide whether the activity below receives a result.
     */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // Without -Dsteps the list is empty, so the run only launches the app, settles and saves
        // 00.png.
        String file = System.getProperty("steps");
        List<String> steps = file == null ? Collections.<String>emptyList()
                : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        // -1 marks the launcher start as not for a result, so its finish hands nothing back.
        launch(new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class), -1);
        settle();
        show(0, "start");
        // n counts only executed steps: blank lines and # lines are skipped without taking a
        // number, so the third real step is saved as 03.png wherever it stands in the file.
        int n = 0;
        for (String line : steps) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            run(line);
            settle();
            show(++n, line);
        }
    }

    private Activity top() {
        // Null when the stack is empty, as after the last activity has finished; show then prints
        // (no activity).
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void launch(Intent intent, int requestCode) {
        // As the system clears the task, every activity on the stack is destroyed first, and the
        // new one becomes the only entry.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) pop();
        }
        // The covered activity is only stopped, not destroyed, so a later finish of the new top
        // can bring it back with start().resume().
        if (!stack.isEmpty()) stack.peek().pause().stop();
        // setup() takes the new activity through create, start and resume and makes it visible
        // before settle looks again.
        stack.push(Robolectric.buildActivity(activityClass(intent), intent).setup());
        requestCodes.push(requestCode);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Only explicit intents reach here, since settle skips starts without a component; the
            // named class must be on the test classpath.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pop() {
        // The code is popped with its controller so the two deques stay aligned.
        ActivityController<? extends Activity> c = stack.pop();
        requestCodes.pop();
        // A finished activity may already be destroyed; only a live one is driven through pause,
        // stop and destroy.
        if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /** Lets the app run for a while, acting on every start and finish it asks for. */
    private void settle() throws InterruptedException {
        // quiet counts idle rounds in a row and is reset by any start or finish, so settle returns
        // only after 25 quiet rounds, at least a second of 40 ms sleeps, which gives answers from
        // other threads time to post back.
        for (int quiet = 0; quiet < 25; ) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Activity top = top();
            // A start for a result from the top activity is taken before a plain start recorded on
            // the application, so its request code is kept.
            ShadowActivity.IntentForResult forResult = top == null ? null
                    : shadowOf(top).getNextStartedActivityForResult();
            Intent next = forResult != null ? forResult.intent
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Starts without a component, such as implicit share intents, are consumed here but
            // never launched.
            if (next != null && next.getComponent() != null) {
                launch(next, forResult != null ? forResult.requestCode : -1);
                quiet = 0;
            } else if (top != null && top.isFinishing()) {
                // Read before pop discards it; it is the code the finishing activity was started
                // with.
                int code = requestCodes.peek();
                // Kept across pop so its result code and result intent can still be read
                // afterwards.
                ShadowActivity finished = shadowOf(top);
                pop();
                if (!stack.isEmpty()) {
                    stack.peek().start().resume();
                    // Only an activity started for a result (code >= 0) hands back its result,
                    // matched through the finished activity's own intent.
                    if (code >= 0) {
                        shadowOf(top()).receiveResult(top.getIntent(), finished.getResultCode(), finished.getResultIntent());
                    }
                }
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(40);
            }
        }
    }

    private void run(String line) throws InterruptedException {
        // $sms stands for the code the SMS gateway stand-in last sent, $sms1..$sms4 for its digits.
        String sms = SERVERS.api().lastSms();
        if (sms != null) {
            // Numbered forms are replaced before the plain one, or $sms2 would become the whole
            // code followed by 2. With a last code of 4821, $sms2 becomes 8 and $sms becomes 4821.
            for (int i = 1; i <= sms.length(); i++) line = line.replace("$sms" + i, sms.substring(i - 1, i));
            line = line.replace("$sms", sms);
        }
        // At most three parts, so the text of a type step keeps its spaces: "type name Sam Lee"
        // gives p[2] = "Sam Lee".
        String[] p = line.split("\\s+", 3);
        View root = top().getWindow().getDecorView();
        switch (p[0]) {
            case "tap":
                // Everything after "tap" is used rather than p[1], so a text of several words can
                // be tapped.
                find(root, line.substring(4).trim()).performClick();
                break;
            // A type step without text clears the field; the key must resolve to an EditText.
            case "type":
                ((EditText) find(root, p[1])).setText(p.length > 2 ? p[2] : "");
                break;
            case "back":
                // Any finish this causes is popped by the settle that follows the step.
                top().onBackPressed();
                break;
            case "enter":
                // Only the key-down event of Enter is dispatched.
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                break;
            case "wait":
                // Unlike settle, this idles the main looper for a fixed wall-clock time and does
                // not act on starts or finishes.
                long end = System.currentTimeMillis() + Long.parseLong(p[1]);
                while (System.currentTimeMillis() < end) {
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** A view by its id name, else the shown view whose text is the given one. */
    private View find(View root, String key) {
        // getIdentifier gives 0 when the app has no id of that name, so a key is tried as an id
        // name first and only then as a text.
        int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
        View v = id != 0 ? root.findViewById(id) : null;
        // findText matches ignoring case and only in visible subtrees.
        if (v == null) v = findText(root, key);
        if (v == null) throw new IllegalArgumentException("no view " + key);
        return v;
    }

    private static View findText(View v, String text) {
        // A view that is not VISIBLE is skipped with its whole subtree; the search is depth-first
        // and returns the first match in child order.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty field prints its hint in brackets, so the output tells an empty input from
            // a label.
            if (t.length() > 0) out.add(t.toString());
            else if (((TextView) v).getHint() != null) out.add("[" + ((TextView) v).getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private void show(int n, String step) throws Exception {
        Activity a = top();
        System.out.println("== " + n + ": " + step);
        if (a == null) {
            System.out.println("(no activity)");
            return;
        }
        View root = a.getWindow().getDecorView();
        List<String> out = new ArrayList<>();
        texts(root, out);
        System.out.println("activity: " + a.getClass().getName());
        System.out.println("texts: " + out);
        // A view not yet laid out has width or height 0; Math.max(1, ...) keeps createBitmap from
        // getting a zero size.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File("target/start");
        dir.mkdirs();
        // %02d names the files 00.png, 01.png and so on, in step order.
        File png = new File(dir, String.format("%02d.png", n));
        try (FileOutputStream o = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen: " + png.getPath());
    }
}
