/*
 * Works out which branded app and which environment the build belongs to, using only
 * BuildConfig.APPLICATION_ID. getBuildEnv and getAppType each test the id against the package-name
 * constants. The boolean helpers, getAppNameToSend and getFVCServer are all built on those two.
 * Nothing is cached, so every call repeats the string matching; the id is a build-time constant,
 * so the answers stay the same for the whole run. The two @IntDef annotations let lint check that
 * an int is one of the listed constants.
 */
package com.welvanex.hangtime.util;

import androidx.annotation.IntDef;

import com.welvanex.hangtime.BuildConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppUtil {

    /**
     * App type codes returned by getAppType and accepted by BuildApp. The code here compares them
     * only for equality, never by order.
     */
    public static final int APP_HANGTIME = 0;
    public static final int APP_CUBETV = 1;
    public static final int APP_PFL = 3;
    public static final int APP_HBCU = 4;

    public static final int APP_RINGSIDE = 5;

    public static final int APP_JAZZLIVE = 6;

    public static final int APP_OHLIVE = 7;

    /**
     * Package names each build variant is expected to carry. getBuildEnv and getAppType pass them
     * to String.matches, which treats each one as a regular expression that must match the whole
     * id.
     */
    private static final String HANGTIME_PRODUCTION_BUILD = "com.welvanex.hangtime";
    private static final String HANGTIME_STAGE_BUILD = "com.welvanex.hangtime.stage";
    private static final String HANGTIME_DEV_BUILD = "com.welvanex.hangtime.dev";
    private static final String CUBETV_PRODUCTION_BUILD = "com.welvanex.hangtimeCubeTv";
    private static final String CUBETV_STAGE_BUILD = "com.welvanex.hangtimeCubeTv.stage";
    private static final String CUBETV_DEV_BUILD = "com.welvanex.hangtimeCubeTv.dev";
    private static final String PFL_PRODUCTION_BUILD = "com.welvanex.pfl";
    private static final String PFL_STAGE_BUILD = "com.welvanex.pfl.stage";
    private static final String PFL_DEV_BUILD = "com.welvanex.pfl.dev";
    private static final String HBCU_PRODUCTION_BUILD = "com.welvanex.hbcu";
    private static final String HBCU_STAGE_BUILD = "com.welvanex.hbcu.stage";
    private static final String HBCU_DEV_BUILD = "com.welvanex.hbcu.dev";

    private static final String RINGSIDE_PRODUCTION_BUILD = "com.welvanex.ringside";
    private static final String RINGSIDE_STAGE_BUILD = "com.welvanex.ringside.stage";
    private static final String RINGSIDE_DEV_BUILD = "com.welvanex.ringside.dev";
    private static final String JAZZLIVE_PRODUCTION_BUILD = "com.welvanex.jazzlive";
    private static final String JAZZLIVE_STAGE_BUILD = "com.welvanex.jazzlive.stage";
    private static final String JAZZLIVE_DEV_BUILD = "com.welvanex.jazzlive.dev";

    private static final String OHLIVE_PRODUCTION_BUILD = "com.welvanex.ohlive";
    private static final String OHLIVE_STAGE_BUILD = "com.welvanex.ohlive.stage";
    private static final String OHLIVE_DEV_BUILD = "com.welvanex.ohlive.dev";

    /**
     * Short app names returned by getAppNameToSend, one per app type. The main app sends "thor"
     * rather than its package-derived name.
     */
    private static final String appNameToSend_HT = "thor";
    private static final String appNameToSend_CubeTV = "cubetv";
    private static final String appNameToSend_PFL = "pfl";
    private static final String appNameToSend_HBCU = "hbcu";
    private static final String appNameToSend_Ringside = "ringside";

    private static final String appNameToSend_Jazzlive = "jazzlive";

    private static final String appNameToSend_Ohlive = "ohlive";

    /**
     * Environment codes returned by getBuildEnv and listed in BuildEnvironment. The main app's
     * three environments use the unprefixed ENV_PROD, ENV_DEV and ENV_STAGE.
     */
    public static final int ENV_PROD = 0;
    public static final int ENV_DEV = 1;
    public static final int ENV_STAGE = 2;
    public static final int ENV_CUBETV_PROD = 3;
    public static final int ENV_CUBETV_STAGE = 4;
    public static final int ENV_PFL_PROD = 5;
    public static final int ENV_PFL_STAGE = 6;
    public static final int ENV_PFL_DEV = 7;
    public static final int ENV_HBCU_PROD = 8;
    public static final int ENV_HBCU_STAGE = 9;
    public static final int ENV_HBCU_DEV = 10;
    public static final int ENV_RINGSIDE_STAGE = 11;
    public static final int ENV_RINGSIDE_DEV = 12;
    public static final int ENV_RINGSIDE_PROD = 13;
    public static final int ENV_JAZZLIVE_STAGE = 14;
    public static final int ENV_JAZZLIVE_DEV = 15;
    public static final int ENV_JAZZLIVE_PROD = 16;

    public static final int ENV_OHLIVE_STAGE = 17;
    public static final int ENV_OHLIVE_DEV = 18;
    public static final int ENV_OHLIVE_PROD = 19;
    /**
     * Runs the id through an if-else chain and returns the environment of the first package name
     * that matches the whole id, or ENV_PROD when none does. Because matches needs a full match,
     * "com.welvanex.hangtime.dev" matches HANGTIME_DEV_BUILD but not the shorter
     * HANGTIME_PRODUCTION_BUILD.
     */
    public static int getBuildEnv() {
        // default
        int env = ENV_PROD;
        if(BuildConfig.APPLICATION_ID.matches(HANGTIME_DEV_BUILD)) {
            env = ENV_DEV;
        } else if(BuildConfig.APPLICATION_ID.matches(HANGTIME_STAGE_BUILD)) {
            env = ENV_STAGE;
        } else if(BuildConfig.APPLICATION_ID.matches(HANGTIME_PRODUCTION_BUILD)) {
            env = ENV_PROD;
        } else if(BuildConfig.APPLICATION_ID.matches(CUBETV_STAGE_BUILD)) {
            env = ENV_CUBETV_STAGE;
        } else if(BuildConfig.APPLICATION_ID.matches(CUBETV_PRODUCTION_BUILD)) {
            env = ENV_CUBETV_PROD;
        } else if(BuildConfig.APPLICATION_ID.matches(PFL_STAGE_BUILD)) {
            env = ENV_PFL_STAGE;
        } else if(BuildConfig.APPLICATION_ID.matches(PFL_PRODUCTION_BUILD)) {
            env = ENV_PFL_PROD;
        } else if(BuildConfig.APPLICATION_ID.matches(PFL_DEV_BUILD)) {
            env = ENV_PFL_DEV;
        } else if(BuildConfig.APPLICATION_ID.matches(HBCU_STAGE_BUILD)) {
            env = ENV_HBCU_STAGE;
        } else if(BuildConfig.APPLICATION_ID.matches(HBCU_PRODUCTION_BUILD)) {
            env = ENV_HBCU_PROD;
        } else if(BuildConfig.APPLICATION_ID.matches(HBCU_DEV_BUILD)) {
            env = ENV_HBCU_DEV;
        } else if(BuildConfig.APPLICATION_ID.matches(RINGSIDE_STAGE_BUILD)) {
            env = ENV_RINGSIDE_STAGE;
        } else if(BuildConfig.APPLICATION_ID.matches(RINGSIDE_PRODUCTION_BUILD)) {
            env = ENV_RINGSIDE_PROD;
        } else if(BuildConfig.APPLICATION_ID.matches(RINGSIDE_DEV_BUILD)) {
            env = ENV_RINGSIDE_DEV;
        } else if(BuildConfig.APPLICATION_ID.matches(JAZZLIVE_STAGE_BUILD)) {
            env = ENV_JAZZLIVE_STAGE;
        } else if(BuildConfig.APPLICATION_ID.matches(JAZZLIVE_PRODUCTION_BUILD)) {
            env = ENV_JAZZLIVE_PROD;
        } else if(BuildConfig.APPLICATION_ID.matches(JAZZLIVE_DEV_BUILD)) {
            env = ENV_JAZZLIVE_DEV;
        } else  if(BuildConfig.APPLICATION_ID.matches(OHLIVE_STAGE_BUILD)) {
            env = ENV_OHLIVE_STAGE;
        } else if(BuildConfig.APPLICATION_ID.matches(OHLIVE_PRODUCTION_BUILD)) {
            env = ENV_OHLIVE_PROD;
        } else if(BuildConfig.APPLICATION_ID.matches(OHLIVE_DEV_BUILD)) {
            env = ENV_OHLIVE_DEV;
        }

        return env;
    }

    /**
     * Groups the production, stage and dev package names of each app and returns that app's code,
     * whatever the environment.
     */
    public static int getAppType() {
        // -999 is the result for an id that matches none of the groups, and it is not one of the
        // BuildApp values.
        int type = -999;
        // default
        if(BuildConfig.APPLICATION_ID.matches(HANGTIME_PRODUCTION_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(HANGTIME_STAGE_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(HANGTIME_DEV_BUILD)) {

            type = APP_HANGTIME;

        } else if(BuildConfig.APPLICATION_ID.matches(CUBETV_PRODUCTION_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(CUBETV_STAGE_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(CUBETV_DEV_BUILD)) {

            type = APP_CUBETV;

        } else if(BuildConfig.APPLICATION_ID.matches(PFL_PRODUCTION_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(PFL_STAGE_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(PFL_DEV_BUILD)) {

            type = APP_PFL;

        } else if(BuildConfig.APPLICATION_ID.matches(HBCU_PRODUCTION_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(HBCU_STAGE_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(HBCU_DEV_BUILD)) {

            type = APP_HBCU;
        } else if(BuildConfig.APPLICATION_ID.matches(RINGSIDE_PRODUCTION_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(RINGSIDE_STAGE_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(RINGSIDE_DEV_BUILD)) {

            type = APP_RINGSIDE;
        } else if(BuildConfig.APPLICATION_ID.matches(JAZZLIVE_PRODUCTION_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(JAZZLIVE_STAGE_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(JAZZLIVE_DEV_BUILD)) {

            type = APP_JAZZLIVE;
        } else if(BuildConfig.APPLICATION_ID.matches(OHLIVE_PRODUCTION_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(OHLIVE_STAGE_BUILD) ||
                BuildConfig.APPLICATION_ID.matches(OHLIVE_DEV_BUILD)) {

            type = APP_OHLIVE;
        }

        return type;
    }

    /**
     * True for every result other than APP_HANGTIME, including the -999 returned for an
     * unrecognised id.
     */
    public static boolean isWhiteLabelApp() {
        boolean retVal = false;

        if(getAppType() != APP_HANGTIME) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Matches all three CubeTV variants, since getAppType groups them together.
     */
    public static boolean isCubeTvApp() {
        boolean retVal = false;

        if(getAppType() == APP_CUBETV) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Always the opposite of isWhiteLabelApp, because both compare getAppType with APP_HANGTIME.
     */
    public static boolean isHangtimeApp() {
        boolean retVal = false;

        if(getAppType() == APP_HANGTIME) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Calls getAppType again for each branch it tests, so an APP_OHLIVE build repeats the full
     * matching seven times. An unrecognised id returns the empty string.
     */
    public static String getAppNameToSend() {
        String retVal = "";

        if(getAppType() == APP_HANGTIME) {
            retVal = appNameToSend_HT;
        } else if(getAppType() == APP_CUBETV) {
            retVal = appNameToSend_CubeTV;
        } else if(getAppType() == APP_PFL) {
            retVal = appNameToSend_PFL;
        } else if(getAppType() == APP_HBCU) {
            retVal = appNameToSend_HBCU;
        } else if(getAppType() == APP_RINGSIDE) {
            retVal = appNameToSend_Ringside;
        } else if(getAppType() == APP_JAZZLIVE) {
            retVal = appNameToSend_Jazzlive;
        } else if(getAppType() == APP_OHLIVE) {
            retVal = appNameToSend_Ohlive;
        }

        return retVal;
    }

    /**
     * Maps the environment to a server label. ENV_DEV gives "dev", and ENV_STAGE or
     * ENV_CUBETV_STAGE gives "stage". Every other environment gives the default "prod", including
     * the other apps' dev and stage builds.
     */
    public static String getFVCServer() {
        String retval = "prod";

        if(BuildConfig.APPLICATION_ID != null) {

            if(getBuildEnv() == ENV_DEV) {
                retval = "dev";
            } else if(getBuildEnv() == ENV_STAGE ||
                    getBuildEnv() == ENV_CUBETV_STAGE) {

                retval = "stage";
            }
        }

        return retval;
    }

    @IntDef({APP_HANGTIME, APP_CUBETV, APP_PFL, APP_HBCU, APP_RINGSIDE, APP_JAZZLIVE, APP_OHLIVE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BuildApp {
    }

    @IntDef({ENV_PROD, ENV_DEV, ENV_STAGE, ENV_CUBETV_PROD, ENV_CUBETV_STAGE,
            ENV_PFL_PROD, ENV_PFL_STAGE, ENV_PFL_DEV,
            ENV_HBCU_PROD, ENV_HBCU_STAGE, ENV_HBCU_DEV, ENV_RINGSIDE_PROD, ENV_RINGSIDE_STAGE, ENV_RINGSIDE_DEV,
            ENV_JAZZLIVE_PROD, ENV_JAZZLIVE_STAGE, ENV_JAZZLIVE_DEV, ENV_OHLIVE_PROD, ENV_OHLIVE_STAGE, ENV_OHLIVE_DEV})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BuildEnvironment {
    }
}
