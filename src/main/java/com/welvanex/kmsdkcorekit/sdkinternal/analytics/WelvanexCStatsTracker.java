/*
 * Builds client statistics samples, queues them as JSON and hands them to a CStatsDispatcher. The
 * setters store session-wide values in mProperties under short keys. send lays each sample over a
 * copy of those values, drops null entries, adds the "os" key and queues the result. dispatch
 * drains the queue, stamps each sample with country, version, OS level and dispatch time, and
 * sends each one separately unless dry-run is on. Auto sampling pulls samples from the provider,
 * and auto dispatch sends the queue. Both are self-rescheduling messages on a main-looper Handler,
 * switched on and off by their setters.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.analytics;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.PrimitiveValue;
import com.welvanex.kmsdkcorekit.sdkinternal.util.SimpleJsonUtils;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * WelvanexCStatsTracker
 * This class implements the tracker interface.
 */
class WelvanexCStatsTracker implements CStatsTracker, OnDispatchedListener, Handler.Callback {

    private static final String TAG = "WelvanexCStatsTracker";

//--------------------------------------------------------------------------------------------
//  Private Constants
//--------------------------------------------------------------------------------------------

    private static final int MIN_AUTO_DISPATCH_PERIOD = 1000;
    /**
     * Both minimums are in milliseconds, as used by sendEmptyMessageDelayed. They are also the
     * defaults set in the constructor.
     */
    private static final int MIN_AUTO_SAMPLE_PERIOD = 100;
    /**
     * Message codes routed by handleMessage; each code has at most one pending message at a time.
     */
    private static final int MSG_COLLECT_SAMPLE = 1;
    private static final int MSG_DISPATCH_SAMPLES = 2;
    /**
     * Stamped on every dispatched sample as "v".
     */
    private static final int CSTATS_VERSION = 2;
    private static final String KEY_OS = "os";
    private static final String VALUE_OS = "Android";

//--------------------------------------------------------------------------------------------
//  Private Members
//--------------------------------------------------------------------------------------------

    /**
     * The server endpoint.
     */
    private String mServer;
    /**
     * The session key values.
     */
    private Map<String,PrimitiveValue> mProperties = new ConcurrentHashMap<>();
    /**
     * The pending sample payloads.
     */
    private AbstractQueue<JsonObject> mSamplePayloads = new ConcurrentLinkedQueue<>();
    /**
     * The tracking dispatcher implementation.
     */
    private CStatsDispatcher mDispatcher;
    /**
     * The tracking provider implementation.
     */
    private CStatsProvider mProvider;
    /**
     * The auto sampling flag.
     */
    private boolean mIsAutoSamplingEnabled;
    /**
     * The auto dispatch flag.
     */
    private boolean mIsAutoDispatchEnabled;
    /**
     * The dry run flag.
     */
    private boolean mIsDryRunModeEnabled;
    /**
     * The cadence the sample collection should occur.
     */
    private int mAutoSamplingPeriod;
    /**
     * The cadence the auto dispatch should occur.
     */
    private int mAutoDispatchPeriod;
    /**
     * The main queue handler.
     */
    private final Handler mHandler;

//--------------------------------------------------------------------------------------------
//  Constructor
//--------------------------------------------------------------------------------------------

    /**
     * Constructor
     * @param dispatcher {@link CStatsDispatcher}
     */
    public WelvanexCStatsTracker(@NonNull final CStatsDispatcher dispatcher) {
        mDispatcher = dispatcher;
        // The dispatcher keeps a single listener, so onDispatched results for its requests now
        // arrive here.
        mDispatcher.setOnDispatchedListener(this);
        // Bound to the main looper, so auto sampling, auto dispatch and the provider's
        // collectSample all run on the main thread whatever thread enabled them.
        mHandler = new Handler(Looper.getMainLooper(),  this);
        // The defaults start at the floors: 1000 ms between dispatches and 100 ms between samples.
        mAutoDispatchPeriod = MIN_AUTO_DISPATCH_PERIOD;
        mAutoSamplingPeriod = MIN_AUTO_SAMPLE_PERIOD;
    }

//--------------------------------------------------------------------------------------------
//  CStatsTracker Implementation
//--------------------------------------------------------------------------------------------

    @Override
    public void send(Map<String, PrimitiveValue> sample) {
        // inherit works on a copy, so scrubSample and enqueue's "os" insert never change
        // mProperties. Keys in the sample win over session keys of the same name.
        enqueue(scrubSample(inherit(sample, mProperties)));
    }

    @Override
    public void dispatch() {
        // With no server set, nothing is drained, so queued samples wait for a later dispatch.
        if (TextUtils.isEmpty(mServer)) {
            WelvanexLog.e(TAG, "The server was not set before attempting to dispatch!");
            return;
        }
        // The queue is emptied into a local list before sending; the size is only a capacity hint,
        // since samples may still be added while it drains.
        List<JsonObject> batch = new ArrayList<>(mSamplePayloads.size());
        JsonObject queued;
        while ((queued = mSamplePayloads.poll()) != null) {
            batch.add(queued);
        }
        while (!batch.isEmpty()) {
            JsonObject sample = batch.remove(0);
            // The locale country is a fallback used only when neither setCountryCode nor the
            // sample supplied "cc".
            if (!sample.has("cc")) {
                sample.addProperty("cc", Locale.getDefault().getCountry());
            }
            sample.addProperty("v", CSTATS_VERSION);
            sample.addProperty("osv", Build.VERSION.SDK_INT);
            // "dtime" records when the sample was dispatched, not when it was collected.
            sample.addProperty("dtime", System.currentTimeMillis());
            // In dry-run mode, samples are still drained and stamped but then discarded, so they
            // are not sent later.
            if(!mIsDryRunModeEnabled) {
                mDispatcher.dispatch(mServer, sample);
            }
        }
    }

//--------------------------------------------------------------------------------------------
//  CStats API Implementation
//--------------------------------------------------------------------------------------------

    @Override
    public void setProvider(CStatsProvider provider) {
        mProvider = provider;
    }

    @Override
    public void setServer(@NonNull String serverUrl) {
        mServer = serverUrl;
    }

    @Override
    public void setAutoSamplingEnabled(boolean enable) {
        // Only a real change reschedules, so enabling twice does not restart the sampling timer.
        if(mIsAutoSamplingEnabled != enable) {
            mIsAutoSamplingEnabled = enable;
            onAutoSamplingModeChanged();
        }
    }

    @Override
    public boolean isAutoSamplingEnabled() { return mIsAutoSamplingEnabled; }

    @Override
    public void setAutoDispatchEnabled(boolean enable) {
        if(mIsAutoDispatchEnabled != enable) {
            mIsAutoDispatchEnabled = enable;
            onAutoDispatchModeChanged();
        }
    }

    @Override
    public boolean isAutoDispatchEnabled() {return mIsAutoDispatchEnabled;}

    @Override
    public void setDryRunModeEnabled(boolean enable) {
        // Takes effect at the next dispatch; samples already handed to the dispatcher are
        // unaffected.
        mIsDryRunModeEnabled = enable;
    }

    @Override
    public boolean isInDryRunMode() { return  mIsDryRunModeEnabled; }

    @Override
    public void setAutoSamplePeriod(int interval) {
        // Values below the floor are raised, so 50 becomes 100. The new period applies when the
        // next sample is rescheduled.
        mAutoSamplingPeriod = interval < MIN_AUTO_SAMPLE_PERIOD ?  MIN_AUTO_SAMPLE_PERIOD : interval;
    }

    @Override
    public int getAutoSamplePeriod() {
        return mAutoSamplingPeriod;
    }

    @Override
    public void setAutoDispatchPeriod(int interval) {
        // Clamped the same way, so 500 becomes 1000.
        mAutoDispatchPeriod = interval < MIN_AUTO_DISPATCH_PERIOD ?  MIN_AUTO_DISPATCH_PERIOD : interval;
    }

    @Override
    public int getAutoDispatchPeriod() {
        return mAutoDispatchPeriod;
    }

    @Override
    public PrimitiveValue get(@NonNull String key) {
        // Returns null for a key never set.
        return mProperties.get(key);
    }

    @Override
    public void set(@NonNull Map<String, PrimitiveValue> session) {
        // mProperties is a ConcurrentHashMap, so a null key or value in session throws
        // NullPointerException rather than clearing an entry.
        mProperties.putAll(session);
    }

    @Override
    public void setCountryCode(@NonNull String code) {
        // Session values persist and are merged into every later sample until overwritten.
        mProperties.put("cc", new PrimitiveValue(code));
    }

    @Override
    public void setClientId(@NonNull String cid) {
        mProperties.put("cid", new PrimitiveValue(cid));
    }

    @Override
    public void setDroppedFrames(int count) {
        mProperties.put("drops", new PrimitiveValue(count));
    }

    @Override
    public void setDuration(float duration) {
        mProperties.put("pdur", new PrimitiveValue(duration));
    }

    @Override
    public void setErrorCount(int count) {
        mProperties.put("ec", new PrimitiveValue(count));
    }

    @Override
    public void setEventId(@NonNull String eid) {
        mProperties.put("eid", new PrimitiveValue(eid));
    }

    @Override
    public void setChannelId(@NonNull String cid) {
        mProperties.put("chid", new PrimitiveValue(cid));
    }

    @Override
    public void setErrorMessages(@NonNull String msgs) {
        mProperties.put("error", new PrimitiveValue(msgs));
    }

    @Override
    public void setLikelyToKeepUp(boolean keepUp) {
        mProperties.put("keepup", new PrimitiveValue(keepUp));
    }

    @Override
    public void setIsBufferEmpty(boolean isEmpty) {
        mProperties.put("empty", new PrimitiveValue(isEmpty));
    }

    @Override
    public void setWelvanexUser(@NonNull String user) {
        mProperties.put("kuser", new PrimitiveValue(user));
    }

    @Override
    public void setManufacture(@NonNull String manufacture) {
        // Truncated to 5 characters, so "Samsung" is stored as "Samsu".
        String mfg = manufacture.length() > 5 ? manufacture.substring(0, 5) : manufacture;
        mProperties.put("mfg", new PrimitiveValue(mfg));
    }

    @Override
    public void setMaxMbps(float mbps) {
        mProperties.put("maxmbps", new PrimitiveValue(mbps));
    }

    @Override
    public void setAvgMbps(float mbps) {
        mProperties.put("mbps", new PrimitiveValue(mbps));
    }

    @Override
    public void setMinMbps(float mbps) {
        mProperties.put("minmbps", new PrimitiveValue(mbps));
    }

    @Override
    public void setMediaServer(@NonNull String server) {
        mProperties.put("ms", new PrimitiveValue(server));
    }

    @Override
    public void setMediaType(@NonNull String type) {
        mProperties.put("mtype", new PrimitiveValue(type));
    }

    @Override
    public void setModel(@NonNull String model) {
        // Truncated to 10 characters, so "Pixel 7 Pro XL" is stored as "Pixel 7 Pr".
        String mdl = model.length() > 10 ? model.substring(0, 10) : model;
        mProperties.put("mdl", new PrimitiveValue(mdl));
    }

    @Override
    public void setNetworkType(@NonNull String type) {
        mProperties.put("nt", new PrimitiveValue(type));
    }

    @Override
    public void setOverdueSegmentCount(int count) {
        mProperties.put("overdue", new PrimitiveValue(count));
    }

    @Override
    public void setOrientation(@NonNull String orientation) {
        mProperties.put("orient", new PrimitiveValue(orientation));
    }

    @Override
    public void setABR(int abr) {
        mProperties.put("abr", new PrimitiveValue(abr));
    }

    @Override
    public void setPlayerTime(float ptime) {
        mProperties.put("ptime", new PrimitiveValue(ptime));
    }

    @Override
    public void setStreamName(String sn) {
        // Not marked @NonNull like the other string setters; a null name is still wrapped and
        // stored.
        mProperties.put("sn", new PrimitiveValue(sn));
    }

    @Override
    public void setStallsCount(int count) {
        mProperties.put("stalls", new PrimitiveValue(count));
    }

    @Override
    public void setStalls2Count(int count) {
        mProperties.put("stalls2", new PrimitiveValue(count));
    }

    @Override
    public void setWidgetId(@NonNull String wid) {
        mProperties.put("widget", new PrimitiveValue(wid));
    }

    @Override
    public void setPlayerState(@NonNull String state) {
        mProperties.put("pstate", new PrimitiveValue(state));
    }

//--------------------------------------------------------------------------------------------
//  OnDispatchedListener Implementation
//--------------------------------------------------------------------------------------------

    @Override
    public void onDispatched(boolean wasSuccessful) {
        // Only logs; samples were removed from the queue before dispatch and are not requeued, so
        // a failed batch is lost.
        if (!wasSuccessful) {
            WelvanexLog.w(TAG, "Failed to dispatch samples!");
        }
    }

//--------------------------------------------------------------------------------------------
//  Handler.Callback
//--------------------------------------------------------------------------------------------

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_COLLECT_SAMPLE:
                doCollectSample();
                break;
            case MSG_DISPATCH_SAMPLES:
                doPerformDispatch();
                break;
            default:
                break; //Do nothing
        }
        // Returning false lets the Handler's own handleMessage run too; for a plain Handler it
        // does nothing.
        return false;
    }

//--------------------------------------------------------------------------------------------
//  Auto Dispatching and Sampling
//--------------------------------------------------------------------------------------------

    /**
     * Called when auto sampling mode changes.
     */
    protected void onAutoSamplingModeChanged() {
        // Clearing first prevents two collection chains from running when sampling is toggled off
        // and on between cycles.
        mHandler.removeMessages(MSG_COLLECT_SAMPLE);
        if(mIsAutoSamplingEnabled) {
            // The first collection runs as soon as the main looper gets to it; doCollectSample
            // then reschedules itself.
            mHandler.sendEmptyMessage(MSG_COLLECT_SAMPLE);
        }
    }

    /**
     * Called when auto dispatch mode changes.
     */
    protected void onAutoDispatchModeChanged() {
        mHandler.removeMessages(MSG_DISPATCH_SAMPLES);
        if(mIsAutoDispatchEnabled) {
            mHandler.sendEmptyMessage(MSG_DISPATCH_SAMPLES);
        }
    }

//--------------------------------------------------------------------------------------------
//  Helpers
//--------------------------------------------------------------------------------------------

    /**
     * Fills in missing NAME/VALUE PAIRS from a base sample.
     * @param sample The sample being inherited.
     * @param base The base sample providing defaults.
     * @return {@link Map<String,PrimitiveValue >}
     */
    @NonNull
    private Map<String,PrimitiveValue> inherit(@NonNull Map<String,PrimitiveValue> sample, @NonNull Map<String,PrimitiveValue> base) {
        // The copy starts from the session values and then takes the sample's entries. HashMap
        // accepts null values from the sample, which scrubSample then removes.
        Map<String,PrimitiveValue> payload = new HashMap<>(base);
        payload.putAll(sample);
        return payload;
    }

    /**
     * Scrubs out all empty name value pairs.
     * @param sample The sample being scrubbed.
     * @return {@link Map<String,PrimitiveValue >}
     */
    @NonNull
    private Map<String,PrimitiveValue> scrubSample(@NonNull Map<String,PrimitiveValue> sample) {
        // Removing through the iterator is what allows deletion while iterating the map.
        Iterator<Map.Entry<String,PrimitiveValue>> entries = sample.entrySet().iterator();
        while(entries.hasNext()) {
            PrimitiveValue value = entries.next().getValue();
            if(value == null || value.isNull()) {
                entries.remove();
            }
        }
        return sample;
    }

    /**
     * Queues the name/value pair as JsonObject for dispatching.
     * @param sample A collection of name/value pairs.
     */
    private void enqueue(@NonNull final Map<String, PrimitiveValue> sample) {
        // Always overwrites any "os" value supplied by the sample or the session.
        sample.put(KEY_OS, new PrimitiveValue(VALUE_OS));
        JsonObject payload = SimpleJsonUtils.buildJsonObject(sample);
        // If JSON building yields null, the sample is logged and dropped rather than queued.
        if (payload == null) {
            WelvanexLog.e(TAG, "Failed to generate json for a sample.");
        } else {
            mSamplePayloads.add(payload);
        }
    }

    /**
     * Handles the auto dispatch sequence.
     */
    private void doPerformDispatch() {
        dispatch();
        // Clearing before re-posting keeps at most one dispatch message pending, even if another
        // one was queued in the meantime.
        mHandler.removeMessages(MSG_DISPATCH_SAMPLES);
        if(mIsAutoDispatchEnabled) {
            mHandler.sendEmptyMessageDelayed(MSG_DISPATCH_SAMPLES, mAutoDispatchPeriod);
        }
    }

    /**
     * Performs a cycle of the auto sampling by start off a collection sequence for the provider.
     */
    private void doCollectSample() {
        if(mProvider != null) {
            // The provider's sample goes through the same merge, scrub and enqueue path as a
            // manual send.
            send(mProvider.collectSample());
        }
        mHandler.removeMessages(MSG_COLLECT_SAMPLE);
        if(mIsAutoSamplingEnabled) {
            // The period is read on each cycle, so a new value from setAutoSamplePeriod applies
            // from the next reschedule.
            mHandler.sendEmptyMessageDelayed(MSG_COLLECT_SAMPLE, mAutoSamplingPeriod);
        }
    }
}
