/*
 * Checks the push registration lifecycle: login registers the device token with the fake API and
 * subscribes to topics, a token refresh from either Firebase service swaps the stored token,
 * logout removes it, and a login made offline goes through once the network is back. QueuedWork
 * shadows the job scheduler to record each enqueued work item. runJob takes the oldest item,
 * checks the service it targets, and runs NotifRegService.onHandleWork on a worker thread; runJobs
 * idles the main looper first and repeats until the queue is empty. topics() reads the subscribed
 * topics from the last log line of the Firebase messaging stub.
 */
package com.welvanex.hangtime.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.welvanex.hangtime.AppTest;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.NotificationManager;
import com.welvanex.hangtime.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLog;

/**
 * Push registration follows the session: the work NotificationManager queues for NotifRegService
 * is run here as the job scheduler would run it (Robolectric's scheduler drops queued work).
 * One test only: NotificationManager keeps the first test's application for its receivers.
 */
@Config(shadows = PushRegistrationTest.QueuedWork.class)
public class PushRegistrationTest extends AppTest {

    /** Keeps the work items queued with the job scheduler, which Robolectric's drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * A synchronized list, because items are added in enqueue calls and removed from the test
         * thread; being static, it is shared by the shadow and the helpers.
         */
        static final List<Object[]> QUEUE = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            QUEUE.add(new Object[]{job, work});
            // The item is still passed on to the parent shadow, so the scheduler sees the same
            // call it would without this shadow.
            return super.enqueue(job, work);
        }
    }

    /** Runs the queued work until none is left. */
    private static void runJobs() {
        // The main looper is idled first, so main-thread work that enqueues registration has run
        // before the queue is checked.
        shadowOf(Looper.getMainLooper()).idle();
        while (!QueuedWork.QUEUE.isEmpty()) runJob();
    }

    /** Runs the first queued work on a worker thread, as JobIntentService does. */
    private static void runJob() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Items are taken in the order they were queued.
        Object[] next = QueuedWork.QUEUE.remove(0);
        ComponentName service = ((JobInfo) next[0]).getService();
        try {
            // The target service must be declared with the BIND_JOB_SERVICE permission, which the
            // job scheduler requires; a missing declaration fails the test.
            assertEquals(Manifest.permission.BIND_JOB_SERVICE, pm.getServiceInfo(service, 0).permission);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        assertEquals(NotifRegService.class.getName(), service.getClassName());
        Intent work = ((JobWorkItem) next[1]).getIntent();
        NotifRegService job = Robolectric.buildService(NotifRegService.class, work).create().get();
        // The work runs off the main thread, and the test waits until that thread has ended.
        Thread worker = new Thread(() -> job.onHandleWork(work));
        worker.start();
        waitFor(() -> !worker.isAlive());
    }

    /** The app's service that Firebase would deliver the action to, through its manifest entry. */
    private static <T extends Service> T serviceFor(String action, Class<T> type) {
        Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0);
        // The first service that resolves for the action must be the expected class, which checks
        // the manifest entry.
        assertEquals(type.getName(), found.get(0).serviceInfo.name);
        return Robolectric.buildService(type, intent).create().get();
    }

    private static String topics() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseMessaging(stub)");
        String last = logs.get(logs.size() - 1).msg;
        // Takes the text after ", now ", whose six characters are skipped; e.g. a line ending in
        // ", now [global]" gives "[global]".
        return last.substring(last.indexOf(", now ") + 6);
    }

    @Test
    public void loginRegistersTheDeviceRefreshReplacesItAndLogoutRemovesIt() throws Exception {
        User sam = loginAs("sam");
        runJobs();
        waitFor(() -> NotificationManager.getInstance().isRegistered());
        String token = FirebaseInstanceId.getInstance().getToken();
        // Exactly one device is stored, and it is the current token.
        assertEquals(Collections.singletonList(token), SERVERS.api().devicesOf(sam.id));
        assertEquals("[global]", topics());

        // Firebase replaces the token and tells either service; the old one goes, the new one comes.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        // The instance id is deleted first, so getToken() returns a new token to hand to the
        // service.
        serviceFor("com.google.firebase.MESSAGING_EVENT", NotifService.class).onNewToken(FirebaseInstanceId.getInstance().getToken());
        runJobs();
        String fresh = FirebaseInstanceId.getInstance().getToken();
        assertEquals(Collections.singletonList(fresh), SERVERS.api().devicesOf(sam.id));
        FirebaseInstanceId.getInstance().deleteInstanceId();
        // The second path goes through the instance-id service, which gets no token and must fetch
        // it itself.
        serviceFor("com.google.firebase.INSTANCE_ID_EVENT", NotifIdService.class).onTokenRefresh();
        runJobs();
        String third = FirebaseInstanceId.getInstance().getToken();
        assertEquals(Collections.singletonList(third), SERVERS.api().devicesOf(sam.id));

        AccountManager.getInstance().logout();
        runJobs();
        waitFor(() -> !NotificationManager.getInstance().isRegistered());
        assertTrue(SERVERS.api().devicesOf(sam.id).isEmpty());
        // After logout the stub reports no subscribed topics.
        assertEquals("[]", topics());

        // Offline, the registration is queued again; back online, it goes through.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, login's work is run once with runJob rather than runJobs, which
        // would keep looping while the work queues itself again.
        shadowOf(cm).setActiveNetworkInfo(null);
        loginAs("sam");
        shadowOf(Looper.getMainLooper()).idle();
        runJob();
        // Once the network is back, the queued work is run to the end.
        shadowOf(cm).setActiveNetworkInfo(online);
        runJobs();
        waitFor(() -> NotificationManager.getInstance().isRegistered());
        // Only one device is stored, so the offline attempt did not add a second one.
        assertEquals(1, SERVERS.api().devicesOf(sam.id).size());
    }
}
