/*
 * Covers the screens about other users: the user modal with its add button and More options, the
 * friends list with online state and search, user search with paging, and the notifications list.
 * rows() and names() read a RecyclerView's laid-out rows in order. online() makes a friend appear
 * online by sending a presence heartbeat with state straight to the fake PubNub server. Each test
 * seeds users and friendships through SERVERS.api(), logs in, opens a screen, and checks the
 * results both on screen and in the fake server's friend lists and notifications.
 */
package com.welvanex.hangtime.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.ScreenTest;
import com.welvanex.hangtime.activity.ModalContainerActivity;
import com.welvanex.hangtime.activity.UserSearchActivity;
import com.welvanex.hangtime.api.FriendRequestApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.provider.HangsProvider;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Other users: the user modal and its options, the friends list, user search, notifications. */
public class FriendsTest extends ScreenTest {

    /** The rows shown in a list, as views. */
    private static List<View> rows(RecyclerView list) {
        // Only children the RecyclerView has laid out are returned, so rows scrolled out of view
        // are missing.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Names come in child order, so tests can compare them with an ordered list.
        for (View row : rows(list)) names.add(text(row, R.id.user_name));
        return names;
    }

    /** The friend's own app comes online: it joins its status channel with its state. */
    private static void online(String userId) throws Exception {
        // The state object is keyed by the status channel name and holds the user's record from
        // the fake API.
        JsonObject state = new JsonObject();
        state.add("userstatus-" + userId, SERVERS.api().user(userId));
        // The heartbeat names the user's own id as uuid on its userstatus channel, with a
        // 300-second heartbeat and the state URL-encoded; opening and closing the stream is enough
        // to send the request.
        new URL(SERVERS.pubNub().url() + "v2/presence/sub-key/demo/channel/userstatus-" + userId
                + "/heartbeat?heartbeat=300&uuid=" + userId + "&state="
                + URLEncoder.encode(state.toString(), "UTF-8")).openStream().close();
    }

    @Test
    public void viewUsersAndAddInviteReportRemove() {
        // A new user is made for the stranger case; the second user is a seeded one who is already
        // the logged-in user's friend, as the later part relies on.
        String uma = newUser("uma");
        String jordan = SERVERS.api().userIdOf("jordan");
        loginAs("sam");
        // Hangs are loaded and the test waits for one owned by the logged-in user, because the
        // invite option below is labelled with that hang's name.
        HangsProvider.getProvider().startDataLoad(-1, -1);
        waitFor(() -> HangsProvider.getProvider().getHangsOwnedByUser("sam").size() > 0);

        ModalContainerActivity mca = modal(ModalContainerActivity.newUserInstance(app(), uma));
        waitFor(() -> shows(mca, "uma"));
        // A fresh user shows level 1, six achievements, no redeem button on someone else's
        // profile, and 50 points.
        assertTrue(shows(mca, mca.getString(R.string.user_modal_level, "1")));
        GridView achievements = mca.findViewById(R.id.user_fragment_achievements_grid);
        waitFor(() -> achievements.getAdapter() != null && achievements.getAdapter().getCount() == 6);
        assertFalse(mca.findViewById(R.id.user_fragment_redeem_button).isShown());
        assertEquals("50", text(mca, R.id.user_info_points));

        Button cta = mca.findViewById(R.id.fragment_channels_invite_button);
        assertEquals(mca.getString(R.string.friend_add), cta.getText().toString());
        tap(cta);
        // The button text changes from add to pending only after the request goes through.
        waitFor(() -> mca.getString(R.string.friend_pending).equals(cta.getText().toString()));
        // The request is also checked as a notification stored for the other user on the server.
        assertTrue(notified(uma, "friend_request", "sam sent you a friend request"));

        // More: a user who is not a friend can be invited to my hang or reported, not removed.
        tap(mca, mca.getString(R.string.user_fragment_more));
        // The remove option is hidden for someone who is not a friend.
        assertFalse(dialogView().findViewById(R.id.user_options_remove).isShown());
        tap(view(dialogView(), mca.getString(R.string.friend_invite_to_pvt_hang, "Quiz Crew")));
        waitFor(() -> notified(uma, "invited to hang", "Quiz Crew"));
        // The toast names both the invited user and the hang.
        assertEquals("uma has now been invited to the hang: Quiz Crew", ShadowToast.getTextOfLatestToast());

        tap(mca, mca.getString(R.string.user_fragment_more));
        tap(dialogView().findViewById(R.id.user_options_report));
        // The positive button of the confirming alert sends the report.
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        waitFor(() -> shows(dialogView(), mca.getString(R.string.user_modal_report_success_title)));

        // A friend has no add button; More offers to remove them.
        ModalContainerActivity friend = modal(ModalContainerActivity.newUserInstance(app(), jordan));
        waitFor(() -> shows(friend, "jordan"));
        // The friend's profile shows a friend count of 2.
        assertEquals("2", text(friend, R.id.user_info_friends));
        assertFalse(friend.findViewById(R.id.fragment_channels_invite_button).isShown());
        tap(friend, friend.getString(R.string.user_fragment_more));
        // For a friend, report is hidden and remove is offered.
        assertFalse(dialogView().findViewById(R.id.user_options_report).isShown());
        tap(dialogView().findViewById(R.id.user_options_remove));
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        // The removal is checked on the server's friend list of the logged-in user.
        waitFor(() -> !SERVERS.api().friendIds(SERVERS.api().userIdOf("sam")).contains(jordan));
    }

    @Test
    public void friendsListWithPresenceAndSearch() throws Exception {
        String fran = loginAs("fran").id, gil = newUser("gil"), hal = newUser("hal");
        SERVERS.api().addFriend(fran, gil);
        SERVERS.api().addFriend(fran, hal);
        // Only one of the two friends is made online, so the list can show both states.
        online(hal);
        ModalContainerActivity mca = modal(ModalContainerActivity.newFriendsInstance(app()));
        RecyclerView list = mca.findViewById(R.id.friends_recyclerView);
        // The online friend is listed before the offline one, in this exact order.
        waitFor(() -> names(list).equals(Arrays.asList("hal", "gil")));
        assertTrue(shows(row(list, "hal"), mca.getString(R.string.friend_online)));
        assertTrue(shows(row(list, "gil"), mca.getString(R.string.friend_offline)));

        SearchView search = mca.findViewById(R.id.friend_search);
        // The query is set without submitting, and 600 ms are let pass before the results are
        // waited for, as after each query change in these tests.
        search.setQuery("cas", false);
        later(600);
        // The search lists a user who is not a friend, matched by display name, and offers an add
        // button on that row.
        waitFor(() -> names(list).equals(Arrays.asList("Casey Morgan")));
        tap(row(list, "Casey Morgan").findViewById(R.id.friend_add_button));
        waitFor(() -> notified(SERVERS.api().userIdOf("casey"), "friend_request", "fran sent you a friend request"));

        search.setQuery("nobody by that name", false);
        later(600);
        // A query that matches nobody shows the empty-search error.
        waitFor(() -> shows(mca, mca.getString(R.string.error_search_result_empty)));
        // Clearing the query brings back the friends list in the same order as before.
        search.setQuery("", false);
        idle();
        assertEquals(Arrays.asList("hal", "gil"), names(list));
    }

    @Test
    public void searchUsersPagesAndOpensOne() {
        loginAs("vera");
        // Makes 30 users, fan10 through fan39; the two-digit suffixes mean "fan" matches all of
        // them, and fan39 is the last one made.
        for (int i = 0; i < 30; i++) newUser("fan" + (10 + i));
        UserSearchActivity search = Robolectric.buildActivity(UserSearchActivity.class,
                UserSearchActivity.newIntent(app())).setup().get();
        EditText query = search.findViewById(R.id.search_edittext);
        RecyclerView list = search.findViewById(R.id.search_list_recyclerView);
        // Before any query, the message panel is shown because there are no recommendations.
        waitFor(() -> search.findViewById(R.id.search_list_messagePanel).isShown()); // no recommendations
        query.setText("zzz");
        later(600);
        // The not-found message includes the query text.
        waitFor(() -> shows(search, search.getString(R.string.phrase_users_not_found_with, "zzz")));

        query.setText("fan");
        later(600);
        // More than 25 items means the first results have loaded; fan39 need not be among them
        // yet.
        waitFor(() -> list.getAdapter().getItemCount() > 25);
        // Scrolling down row by row loads the second page on the way.
        waitFor(() -> {
            // Each try scrolls 100 px and lets 20 ms pass; waitFor repeats this until fan39 is
            // shown, which needs the next page to load on the way down.
            list.scrollBy(0, 100);
            later(20);
            return shows(list, "fan39");
        });
        tap(row(list, "fan39"));
        // Tapping the row opens that user's modal.
        ModalContainerActivity user = next(search, ModalContainerActivity.class);
        waitFor(() -> shows(user, "fan39"));
    }

    @Test
    public void notificationsAnswerRequestsAndMarkAllRead() throws Exception {
        // The first user sends a friend request to the second through the app's own API client,
        // then the test logs in as the recipient.
        String quinn = loginAs("quinn").id, alex = SERVERS.api().userIdOf("alex"), casey = SERVERS.api().userIdOf("casey");
        ThorApiClient.getClient().create(FriendRequestApi.class)
                .createFriendRequest(new FriendRequestApi.CreateFriendRequest(quinn, alex)).execute();
        loginAs("alex");
        ModalContainerActivity mca = modal(ModalContainerActivity.newNotificationsInstance(app()));
        RecyclerView list = mca.findViewById(R.id.notifications_recyclerView);
        waitFor(() -> row(list, "quinn") != null && row(list, "casey") != null);
        // Opening the notifications sets the unread count on the server to 0.
        waitFor(() -> SERVERS.api().user(alex).get("unread_notifications").getAsInt() == 0);
        int highlight = ContextCompat.getColor(mca, R.color.highlight_notifs_background);
        // Even so, the row of a notification that had been unread still has the highlight
        // background.
        assertEquals(highlight, ((ColorDrawable) row(list, "casey").getBackground()).getColor());

        String accept = mca.getString(R.string.notif_friend_accept), decline = mca.getString(R.string.notif_friend_decline);
        // The accept button is found by its text within that row only.
        tap(view(row(list, "casey"), accept));
        waitFor(() -> shows(row(list, "casey"), mca.getString(R.string.friend_request_accepted)));
        tap(view(row(list, "quinn"), decline));
        waitFor(() -> shows(row(list, "quinn"), mca.getString(R.string.friend_request_denied)));
        // The server's friend list confirms the accepted request and the declined one.
        assertTrue(SERVERS.api().friendIds(alex).contains(casey));
        assertFalse(SERVERS.api().friendIds(alex).contains(quinn));
        assertTrue(notified(casey, "friend_accepted", "alex accepted your friend request"));

        // Marking all as read removes the highlight from the row.
        tap(mca, R.id.notifications_read_all);
        assertTrue(((ColorDrawable) row(list, "casey").getBackground()).getColor() != highlight);
    }
}
