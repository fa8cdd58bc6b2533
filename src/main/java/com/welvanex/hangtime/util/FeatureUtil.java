/*
 * Holds process-wide feature switches as static booleans, each with a static getter and setter
 * that read and write the field directly. Every flag starts false, and this class neither loads
 * nor saves them, so values last only for the life of the process and must be set before readers
 * check them. The singleton instance carries no state of its own: all flags are static, so calling
 * through getInstance and calling the class directly reach the same values.
 */
package com.welvanex.hangtime.util;

public class FeatureUtil {
    /**
     * Created eagerly when the class loads, and getInstance always returns this one object.
     */
    private static final FeatureUtil ourInstance = new FeatureUtil();

    public static FeatureUtil getInstance() {
        return ourInstance;
    }

    /**
     * Private, so ourInstance is the only instance that can exist.
     */
    private FeatureUtil() {

    }

    /**
     * Both flags default to false, so the features they guard stay off until a setter runs.
     */
    private static boolean showPlaylist = false;
    private static boolean showUserDetailsInProfile = false;

    public static boolean isShowUserDetailsInProfile() {
        return showUserDetailsInProfile;
    }

    public static void setShowUserDetailsInProfile(boolean showUserDetailsInProfile) {
        FeatureUtil.showUserDetailsInProfile = showUserDetailsInProfile;
    }

    public static boolean isShowPlaylist() {
        return showPlaylist;
    }

    public static void setShowPlaylist(boolean showPlaylist) {
        FeatureUtil.showPlaylist = showPlaylist;
    }

    /**
     * Independent of showAgreeToTerms further down. Setting one never changes the other, so
     * callers that rely on both must set both.
     */
    private static boolean needToAgreeToTerms = false;

    public static boolean isNeedToAgreeToTerms() {
        return needToAgreeToTerms;
    }

    /**
     * The argument is named needToCheckTermsBox but is stored as needToAgreeToTerms.
     */
    public static void setNeedToAgreeToTerms(boolean needToCheckTermsBox) {
        FeatureUtil.needToAgreeToTerms = needToCheckTermsBox;
    }

    private static boolean inviteFriendsWithDeepLink = false;

    public static boolean isInviteFriendsWithDeepLink() {
        return inviteFriendsWithDeepLink;
    }

    public static void setInviteFriendsWithDeepLink(boolean inviteFriendsWithDeepLink) {
        FeatureUtil.inviteFriendsWithDeepLink = inviteFriendsWithDeepLink;
    }

    private static boolean hasOnBoardingVideo = false;

    public static boolean isHasOnBoardingVideo() {
        return hasOnBoardingVideo;
    }

    public static void setHasOnBoardingVideo(boolean hasOnBoardingVideo) {
        FeatureUtil.hasOnBoardingVideo = hasOnBoardingVideo;
    }

    private static boolean hasAdjustAnalytics = false;

    public static boolean isHasAdjustAnalytics() {
        return hasAdjustAnalytics;
    }

    public static void setHasAdjustAnalytics(boolean hasAdjustAnalytics) {
        FeatureUtil.hasAdjustAnalytics = hasAdjustAnalytics;
    }

    /**
     * Defaults to false like the other flags; the setter below takes a parameter named
     * hasLevelBadges and writes it into this field.
     */
    private static boolean hasUserLevelBadge = false;

    public static boolean isHasUserLevelBadge() {
        return hasUserLevelBadge;
    }

    public static void setHasUserLevelBadge(boolean hasLevelBadges) {
        FeatureUtil.hasUserLevelBadge = hasLevelBadges;
    }

    private static boolean showRedditLink = false;

    public static boolean isShowRedditLink() {
        return showRedditLink;
    }

    public static void setShowRedditLink(boolean showRedditLink) {
        FeatureUtil.showRedditLink = showRedditLink;
    }

    private static boolean showFaqLink = false;

    public static boolean isShowFaqLink() {
        return showFaqLink;
    }

    public static void setShowFaqLink(boolean showFaqLink) {
        FeatureUtil.showFaqLink = showFaqLink;
    }

    private static boolean showOfficialRulesLink = false;

    public static boolean isShowOfficialRulesLink() {
        return showOfficialRulesLink;
    }

    public static void setShowOfficialRulesLink(boolean showOfficialRulesLink) {
        FeatureUtil.showOfficialRulesLink = showOfficialRulesLink;
    }

    private static boolean showPrivacyPolicyLink = false;

    public static boolean isShowPrivacyPolicyLink() {
        return showPrivacyPolicyLink;
    }

    public static void setShowPrivacyPolicyLink(boolean showPrivacyPolicyLink) {
        FeatureUtil.showPrivacyPolicyLink = showPrivacyPolicyLink;
    }

    private static boolean showSynchingYourStreamMessage = false;

    public static boolean isShowSynchingYourStreamMessage() {
        return showSynchingYourStreamMessage;
    }

    public static void setShowSynchingYourStreamMessage(boolean showSynchingYourStreamMessage) {
        FeatureUtil.showSynchingYourStreamMessage = showSynchingYourStreamMessage;
    }

    /**
     * Separate from needToAgreeToTerms, so two screens reading different flags can see different
     * values.
     */
    private static boolean showAgreeToTerms = false;

    public static boolean isShowAgreeToTerms() {
        return showAgreeToTerms;
    }

    public static void setShowAgreeToTerms(boolean showAgreeToTerms) {
        FeatureUtil.showAgreeToTerms = showAgreeToTerms;
    }

    private static boolean useFBlogin = false;

    public static boolean isUseFBlogin() {
        return useFBlogin;
    }

    public static void setUseFBlogin(boolean useFBlogin) {
        FeatureUtil.useFBlogin = useFBlogin;
    }

    /**
     * From here on the accessor prefixes vary. Getters are getshow..., gethas... and getHas...,
     * and setters are setShow..., sethas... and setshow..., so callers must use each name exactly
     * as written.
     */
    private static boolean showOnboardingHostsImage = false;

    public static boolean getshowOnboardingHostsImage() {
        return showOnboardingHostsImage;
    }

    public static void setShowOnboardingHostsImage(boolean showOnboardingHostsImage) {
        FeatureUtil.showOnboardingHostsImage = showOnboardingHostsImage;
    }

    private static boolean hasFreebiesForFriendReferral = false;

    public static boolean gethasFreebiesForFriendReferral() {
        return hasFreebiesForFriendReferral;
    }

    public static void sethasFreebiesForFriendReferral(boolean hasFreebiesForFriendReferral) {
        FeatureUtil.hasFreebiesForFriendReferral = hasFreebiesForFriendReferral;
    }

    private static boolean showPrivacyDisclosure = false;

    public static boolean getshowPrivacyDisclosure() {
        return showPrivacyDisclosure;
    }

    public static void setShowPrivacyDisclosure(boolean showPrivacyDisclosure) {
        FeatureUtil.showPrivacyDisclosure = showPrivacyDisclosure;
    }

    private static boolean showGuideAsPlaylist = false;

    public static boolean isShowGuideAsPlaylist() {
        return showGuideAsPlaylist;
    }

    public static void setShowGuideAsPlaylist(boolean showGuideAsPlaylist) {
        FeatureUtil.showGuideAsPlaylist = showGuideAsPlaylist;
    }

    /**
     * Defaults to false and is read through getHasAppsee rather than an is-prefixed getter.
     */
    private static boolean hasAppsee = false;
    public static boolean getHasAppsee(){
        return hasAppsee;
    }
    public static void setHasAppsee(boolean hasAppsee) {
        FeatureUtil.hasAppsee = hasAppsee;
    }

    /**
     * Has no initializer, but as a static boolean it still starts false like the others.
     */
    private static boolean showConfettiBGVideoInOnboarding;
    public static boolean getshowConfettiBGVideoInOnboarding(){
        return showConfettiBGVideoInOnboarding;
    }
    public static void setshowConfettiBGVideoInOnboarding(boolean showConfettiBGVideoInOnboarding) {
        FeatureUtil.showConfettiBGVideoInOnboarding = showConfettiBGVideoInOnboarding;
    }
}
