package com.welvanex.kmsdkcorekit;

import static org.junit.Assert.fail;

import android.media.MediaFormat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvanex.hangtime.AppTest;
import com.welvanex.kmsdkcorekit.sdkinternal.data.Event;
import com.welvanex.kmsdkcorekit.sdkinternal.util.TimeUtil;
import com.welvanex.standin.MediaServer;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * Base of the SDK's tests: the SDK is pointed at the media stand-in through its own configuration
 * call, and the machine gets an AAC decoder (silence, paced to the clock) so ExoPlayer plays.
 */
public abstract class SdkTest extends AppTest {
    protected static final MediaServer MEDIA = media();
    /** Start of the recorded events the tests make: 2019-06-01T18:00:00Z. */
    protected static final long START = 1559412000000L;
    private static long sDecoded;

    private static MediaServer media() {
        try {
            return MediaServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void pointSdkAtStandIn() {
        KMSDKCoreKit.getInstance().setCustomConfiguration(MEDIA.url(), MEDIA.url(), "sdk-test-key");
        String aac = "OMX.google.aac.decoder";
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(aac)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 1)).build()).build());
        ShadowMediaCodec.addDecoder(aac, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[2048]); // 1024 silent samples
            long now = System.currentTimeMillis();
            sDecoded = Math.max(sDecoded, now) + 21;
            if (sDecoded - now > 300) {
                try {
                    Thread.sleep(sDecoded - now - 300);
                } catch (InterruptedException ignored) {
                }
            }
        }));
    }

    /** Like waitFor, with the looper clock following the real one: the player's timers run. */
    protected static void play(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000, last = System.currentTimeMillis();
        try {
            while (System.currentTimeMillis() < end) {
                long now = System.currentTimeMillis();
                ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
                last = now;
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    protected static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        play(() -> System.currentTimeMillis() >= end);
    }

    /** The stand-in's event, with extra members (widgets) added. */
    protected static Event event(String id, long startMs, int seconds, String extra) {
        JsonObject e = MEDIA.eventJson(id, startMs, seconds);
        if (extra != null) {
            new JsonParser().parse(extra).getAsJsonObject().entrySet().forEach(m -> e.add(m.getKey(), m.getValue()));
        }
        return new Gson().fromJson(e, Event.class);
    }

    /** Seconds since 1970 of an ISO time as the SDK writes it. */
    protected static long seconds(String iso) {
        return TimeUtil.parseDateTimeToEpoch(iso) / 1000;
    }

    /** A plain host activity showing the fragment, as an app embedding the SDK does. */
    protected static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }
}
