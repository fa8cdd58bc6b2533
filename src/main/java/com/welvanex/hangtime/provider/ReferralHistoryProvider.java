/*
 * Holds the referral history returned by the API: counts and lists of referred and pending users,
 * all in static fields. getInstance creates the singleton on first use and starts a new
 * asynchronous fetch on every call; a 200 response with a body replaces all four values and
 * notifies the one subscriber. Getters return what the last such response stored, or zero and
 * empty lists before any.
 */
package com.welvanex.hangtime.provider;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.api.ReferAFriendApi;
import com.welvanex.hangtime.api.ThorApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralHistoryProvider {

    public interface referralHistorySubscriber {
        void onReferralHistoryLoaded();
    }

    /**
     * Every instance shares the static data, so this reference only gives callers an object to
     * call setSubscriber on.
     */
    private static ReferralHistoryProvider instance = null;

    /**
     * Static, so setSubscriber on any instance replaces the single subscriber for all.
     */
    private static referralHistorySubscriber mSubscriber;

    // Default values
    private static int num_of_referred_users = 0;
    private static List<ReferAFriendApi.ReferAFriendUser> referred_users = new ArrayList<>();
    private static int num_of_pending_users = 0;
    private static List<ReferAFriendApi.ReferAFriendUser> pending_users = new ArrayList<>();

    /**
     * Each call, not only the first, enqueues a fresh history request; the data read right after
     * returning is still from the previous response.
     */
    public static synchronized ReferralHistoryProvider getInstance(){
        if (instance == null) {
            instance = new ReferralHistoryProvider();
        }
        instance.getReferralHistory();
        return instance;
    }

    private ReferralHistoryProvider(){

    }

    public static List<ReferAFriendApi.ReferAFriendUser> getReferredFriendsList(){
        return instance.referred_users;
    }

    public static List<ReferAFriendApi.ReferAFriendUser> getPendingFriendsList(){
        return instance.pending_users;
    }

    public static int getNum_of_referred_users() {
        return num_of_referred_users;
    }

    public static int getNum_of_pending_users() {
        return num_of_pending_users;
    }

    /**
     * Returns at once; results reach handleReferAFriendResponses or handleReferAFriendFailures
     * through the Retrofit callback.
     */
    public static void getReferralHistory(){
        final ReferAFriendApi api = ThorApiClient.getClient().create(ReferAFriendApi.class);
        Call<ReferAFriendApi.ReferralHistoryResponseBody> submit = api.getReferralHistory();

        submit.enqueue(new Callback<ReferAFriendApi.ReferralHistoryResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ReferAFriendApi.ReferralHistoryResponseBody> call, @NonNull Response<ReferAFriendApi.ReferralHistoryResponseBody> response) {
                handleReferAFriendResponses(call, response);
            }

            @Override
            public void onFailure(@NonNull Call<ReferAFriendApi.ReferralHistoryResponseBody> call, @NonNull Throwable t) {
                handleReferAFriendFailures(call, t);
            }
        });


    }

    private static void handleReferAFriendResponses(@NonNull Call<ReferAFriendApi.ReferralHistoryResponseBody> call, @NonNull Response<ReferAFriendApi.ReferralHistoryResponseBody> response) {
        // A missing body, which error responses also produce, goes to the failure path and leaves
        // stored data as it was.
        if (response == null || response.body() == null) {
            handleReferAFriendFailure();
            return;
        }

        // Only status 200 updates state; any other code with a body changes nothing and the
        // subscriber is not told.
        if(response.code() == 200){
            ReferAFriendApi.ReferralHistoryResponseBody data = response.body();
            // The lists are swapped for the response's lists rather than merged, so earlier
            // entries disappear.
            instance.num_of_referred_users = data.num_of_referred_users;
            instance.referred_users = data.referred_users;
            instance.num_of_pending_users = data.num_of_pending_users;
            instance.pending_users = data.pending_users;
            if(mSubscriber != null) {
                mSubscriber.onReferralHistoryLoaded();
            }
        }
    }

    private static void handleReferAFriendFailures(@NonNull Call<ReferAFriendApi.ReferralHistoryResponseBody> call, @NonNull Throwable t) {
        handleReferAFriendFailure();
    }

    private static void handleReferAFriendFailure() {
    }

    public void setSubscriber(referralHistorySubscriber subscriber){
        mSubscriber = subscriber;
    }
}
