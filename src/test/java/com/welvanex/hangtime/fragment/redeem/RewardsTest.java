/*
 * Walks through what points and rewards lead to: leaderboards, redeeming rewards and point
 * history, cash out, the points info and freebies sharing, achievements, referrals and digital
 * tickets. Each test logs in, sets server state such as points, cash or friends through
 * SERVERS.api(), then builds the activity or modal and taps through it. Screens opened for a
 * result are built by hand from the recorded intent, and results are fed back the same way.
 * scrollTo finds reward rows in a long list, and logged counts analytics events in the log so that
 * double sends can be checked.
 */
package com.welvanex.hangtime.fragment.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.ScreenTest;
import com.welvanex.hangtime.activity.CashOutActivity;
import com.welvanex.hangtime.activity.DigitalTicketActivity;
import com.welvanex.hangtime.activity.FreebiesInfoActivity;
import com.welvanex.hangtime.activity.HangsContainerActivity;
import com.welvanex.hangtime.activity.ModalContainerActivity;
import com.welvanex.hangtime.api.ReferAFriendApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.fragment.main.ChannelsFragment;
import com.welvanex.hangtime.util.FeatureUtil;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.HangManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Points and what they buy: leaderboards, rewards, cash out, achievements, referrals, tickets. */
public class RewardsTest extends ScreenTest {

    /** Scrolls the list from its top down until a row shows the text, and returns that row. */
    private static View scrollTo(RecyclerView list, String text) {
        // The search starts at the top whatever the list's last scroll was; each poll that misses
        // scrolls down 150 pixels and lets 20 ms pass so the new rows get laid out.
        list.scrollToPosition(0);
        later(20);
        // A one-element array lets the lambda hand back the view it found, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            found[0] = find(list, text);
            if (found[0] == null) {
                list.scrollBy(0, 150);
                later(20);
            }
            return found[0] != null;
        });
        // find matches the view showing the text, so rowOf turns it into the whole row, which is
        // what gets tapped.
        return rowOf(found[0]);
    }

    @Test
    public void leaderboardTabsScopesAndRows() {
        String lee = loginAs("lee").id;
        SERVERS.api().addPoints(lee, 5000, "Bonus");
        SERVERS.api().addFriend(lee, SERVERS.api().userIdOf("alex"));
        HangsContainerActivity hca = Robolectric.buildActivity(HangsContainerActivity.class).setup().get();
        ((NavigationView) hca.findViewById(R.id.slidein_nav_view)).getMenu().performIdentifierAction(R.id.menu_item_leaderboard, 0);
        idle();
        ModalContainerActivity mca = next(hca, ModalContainerActivity.class);
        ViewPager pager = mca.findViewById(R.id.inapp_leaderboard_view_pager);
        RecyclerView weekly = pager.getChildAt(0).findViewById(R.id.leaderboard_recyclerView);
        // With friends scope the weekly board has two rows: the user, who has 5000 bonus points,
        // first and the friend second.
        waitFor(() -> weekly.getChildCount() == 2 && shows(weekly.getChildAt(0), "lee") && shows(weekly.getChildAt(1), "alex"));

        tap(pager.getChildAt(0).findViewById(R.id.leaderboard_everyone_button));
        // The everyone scope brings in users who are not friends, and the user is still on top.
        waitFor(() -> shows(weekly, "casey"));
        assertTrue(shows(weekly.getChildAt(0), "lee"));

        pager.setCurrentItem(1);
        idle();
        RecyclerView allTime = pager.getChildAt(1).findViewById(R.id.leaderboard_recyclerView);
        // On the all-time page, tapping the friend's row opens that friend's profile, which shows
        // the achievements grid.
        waitFor(() -> allTime.getChildCount() == 2 && shows(allTime.getChildAt(1), "alex"));
        tap(allTime.getChildAt(1));
        waitFor(() -> shows(mca, "alex") && mca.findViewById(R.id.user_fragment_achievements_grid) != null);
    }

    @Test
    public void redeemRewardsFromOwnProfileThenHistory() {
        String remy = newUser("remy");
        SERVERS.api().addPoints(remy, 3500, "Bonus");
        loginAs("remy");
        ModalContainerActivity mca = modal(ModalContainerActivity.newUserInstance(app(), remy));
        waitFor(() -> mca.findViewById(R.id.user_fragment_redeem_button).isShown());
        tap(mca, R.id.user_fragment_redeem_button);
        TextView balance = mca.findViewById(R.id.redeem_available_points);
        // The balance reads 3,550 after the 3500-point bonus.
        waitFor(() -> "3,550".equals(balance.getText().toString()));
        RecyclerView catalog = mca.findViewById(R.id.redeem_category_container);
        waitFor(catalog::isShown);

        tap(scrollTo(catalog, "$5 PayPal"));
        EditText paypal = dialogView().findViewById(R.id.paypal_email);
        // Submitting without an email puts the error on the field and leaves the dialog open for
        // another try.
        tap(dialogView().findViewById(R.id.dialog_button));
        assertEquals(mca.getString(R.string.dialog_missing_email_addr), error(paypal));
        paypal.setText("remy@pay.example");
        tap(dialogView().findViewById(R.id.dialog_button));
        waitFor(() -> shows(dialogView(), mca.getString(R.string.dialog_success_paypal)));
        // 3,550 minus the 2,500 cost plus 50 for a first redemption gives 1,100.
        waitFor(() -> "1,100".equals(balance.getText().toString())); // a first redemption earns 50

        tap(scrollTo(catalog, "Sticker pack"));
        ((EditText) dialogView().findViewById(R.id.dialog_user_email)).setText("remy@example.com");
        tap(dialogView().findViewById(R.id.dialog_button));
        // A mailed reward needs both an email and a postal address; with the address left empty,
        // the error lands on the address field.
        EditText address = dialogView().findViewById(R.id.dialog_user_snailmail);
        assertEquals(mca.getString(R.string.dialog_missing_snailmail_addr), error(address));
        address.setText("1 Main St, Springfield");
        tap(dialogView().findViewById(R.id.dialog_button));
        waitFor(() -> shows(dialogView(), mca.getString(R.string.dialog_success_snailmail)));

        tap(scrollTo(catalog, "Freebie"));
        tap(dialogView().findViewById(R.id.dialog_button));
        waitFor(() -> shows(dialogView(), mca.getString(R.string.dialog_success_instant)));

        tap(scrollTo(catalog, "Coffee card"));
        ((EditText) dialogView().findViewById(R.id.dialog_user_email)).setText("remy@example.com");
        tap(dialogView().findViewById(R.id.dialog_button));
        waitFor(() -> shows(dialogView(), mca.getString(R.string.dialog_success_email)));
        // After the sticker pack, the freebie and the coffee card, the balance is down to 100,
        // less than a movie ticket costs.
        waitFor(() -> "100".equals(balance.getText().toString()));

        tap(scrollTo(catalog, "Movie ticket"));
        assertTrue(shows(dialogView(), mca.getString(R.string.dialog_insufficient_points_title)));
        // The insufficient-points dialog shows before any redemption, and the server balance stays
        // at 100.
        assertEquals(100, SERVERS.api().pointsOf(remy));

        // Signed out meanwhile, a tap on a reward tells of the error.
        AccountManager.getInstance().logout();
        tap(scrollTo(catalog, "Freebie"));
        // The tap after logout yields the generic error; logging back in lets the history checks
        // run.
        assertTrue(shows(dialogView(), mca.getString(R.string.error_generic)));
        loginAs("remy");

        tap(mca, R.id.pts_history_button);
        RecyclerView history = mca.findViewById(R.id.pts_history_recycleview);
        waitFor(() -> find(history, "Redeemed $5 PayPal") != null);
        assertTrue(shows(rowOf(find(history, "Redeemed $5 PayPal")), "-2,500"));
        // Earned points come to 3,600, the first 3,550 plus the 50 for the first redemption;
        // spending does not lower this total.
        assertEquals("3,600", text(mca, R.id.pts_earned));
    }

    @Test
    public void cashOutChecksFundsAndEmailAndSurvivesBackground() {
        loginAs("nocash");
        CashOutActivity broke = Robolectric.buildActivity(CashOutActivity.class).setup().get();
        // A zero balance fails on funds even with a valid email, so the funds check runs first.
        assertEquals("$0.00", text(broke, R.id.cashout_balance));
        ((EditText) broke.findViewById(R.id.cashout_email)).setText("broke@example.com");
        tap(broke, R.id.cashout_button);
        assertTrue(shows(dialogView(), broke.getString(R.string.cashout_feedback_funds)));

        String id = newUser("cashy");
        SERVERS.api().setCash(id, "12.50");
        loginAs("cashy");
        ActivityController<CashOutActivity> c = Robolectric.buildActivity(CashOutActivity.class).setup();
        CashOutActivity cash = c.get();
        assertEquals("$12.50", text(cash, R.id.cashout_balance));
        EditText email = cash.findViewById(R.id.cashout_email);
        email.setText("not an address");
        tap(cash, R.id.cashout_button);
        // A badly formed address is refused on the field itself, before any request is made.
        assertEquals(cash.getString(R.string.error_email_invalid), error(email));

        // The app goes to the background and comes back before the request is sent.
        c.pause().stop().restart().start().resume();
        email.setText("cashy@pay.example");
        // A tap and the keyboard's Go before the first is seen send one request.
        cash.findViewById(R.id.cashout_button).performClick();
        email.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor(() -> shows(dialogView(), cash.getString(R.string.cashout_feedback_success)));
        // One user_report_clicked event and one server request mean the click and the Go action
        // together sent only one request.
        assertEquals(1, logged("user_report_clicked"));
        assertTrue(SERVERS.api().cashOutRequested(id));
        waitFor(() -> cash.findViewById(R.id.cashout_button).isEnabled());
        tap(cash, R.id.cashout_button);
        // Once a request exists, asking again yields the already-requested answer, which logs the
        // first user_report_fail.
        waitFor(() -> shows(dialogView(), cash.getString(R.string.cashout_feedback_already_requested)));

        // The answer comes while the app is away; back again, the button sends once more.
        cash.findViewById(R.id.cashout_button).performClick();
        c.pause().stop();
        // The answer that comes while the activity is stopped is the second user_report_fail;
        // after resume the button still sends, giving the third.
        waitFor(() -> logged("user_report_fail") == 2);
        c.restart().start().resume();
        tap(cash, R.id.cashout_button);
        waitFor(() -> logged("user_report_fail") == 3);
    }

    /** How often the app has logged this analytics event. */
    private static long logged(String event) {
        // Counts log lines under the analytics tag whose message starts with "logEvent", the event
        // name and a space; the space keeps a name that is a prefix of a longer one from matching
        // it.
        return ShadowLog.getLogsForTag("FlurryAgent(stub)").stream().filter(l -> l.msg.startsWith("logEvent " + event + " ")).count();
    }

    @Test
    public void pointsInfoAndFreebiesShareFromTheChannelCards() throws Exception {
        loginAs("fay");
        // ChannelsFragment is added with commitNow to a bare modal, so the channel cards are
        // hosted without the rest of the home screen.
        ModalContainerActivity host = modal(new Intent(app(), ModalContainerActivity.class));
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.modal_container_container, ChannelsFragment.newInstance()).commitNow();
        waitFor(() -> host.findViewById(R.id.channel_item_points_info) != null);
        tap(host, R.id.channel_item_points_info);
        View close = dialogView().findViewById(R.id.exitpointspopup);
        assertTrue(dialog().isShowing());
        tap(close);
        assertFalse(dialog().isShowing());

        tap(host, R.id.fragment_channels_invite_button);
        ShadowActivity.IntentForResult info = shadowOf(host).getNextStartedActivityForResult();
        // Robolectric only records started activities, so the freebies screen is built from the
        // recorded intent.
        FreebiesInfoActivity freebies = Robolectric.buildActivity(FreebiesInfoActivity.class, info.intent).setup().get();
        systemChooser();
        tap(freebies, R.id.freebie_info_share);
        waitFor(() -> shadowOf(freebies).peekNextStartedActivityForResult() != null);
        String text = shared(shadowOf(freebies).getNextStartedActivityForResult().intent);
        // The shared text must hold a link and the user's name in quotes.
        assertTrue(text, text.contains("http") && text.contains("\"fay\""));

        // With invites by link, the card's button shares the app's link itself.
        FeatureUtil.setInviteFriendsWithDeepLink(true);
        tap(host, R.id.fragment_channels_invite_button);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        text = shared(shadowOf(host).getNextStartedActivity());
        assertTrue(text, text.contains("http") && text.contains("\"fay\""));
        FeatureUtil.setInviteFriendsWithDeepLink(false);
    }

    @Test
    public void achievementDetailAndShare() {
        String ace = loginAs("ace").id;
        ModalContainerActivity mca = modal(ModalContainerActivity.newUserInstance(app(), ace));
        GridView grid = mca.findViewById(R.id.user_fragment_achievements_grid);
        // The grid holds six achievements with earned ones first, so the last one is not earned
        // and shows no share button.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 6);
        // Earned ones come first.
        assertEquals("Welcome", text(grid.getChildAt(0), R.id.achievement_name));
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        idle();
        assertTrue(shows(mca, mca.getString(R.string.user_modal_achievements_not_earned)));
        assertFalse(mca.findViewById(R.id.achievement_fragment_share).isShown());
        mca.onBackPressed();
        idle();

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        assertTrue(shows(mca, "Sign up for Hangtime"));
        // The share writes an image to external storage, so the directory and the write permission
        // are set up first; the intent then carries PNG type, text naming the achievement, and a
        // stream.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(mca, R.id.achievement_fragment_share);
        waitFor(() -> shadowOf(mca).peekNextStartedActivity() != null);
        Intent share = shadowOf(mca).getNextStartedActivity();
        assertEquals("image/png", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Welcome"));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void referAFriendShowsCodeHistoryAndShares() throws Exception {
        loginAs("rae");
        loginAs("joined");
        // Two users submit "rae" as their referral code; the code page then counts one referred
        // friend and one pending friend and lists the pending one by name.
        ThorApiClient.getClient().create(ReferAFriendApi.class).checkReferralCode(new ReferAFriendApi.checkReferralCodeRequest("rae")).execute();
        SERVERS.api().createUser("waiting", null, "hangtime1");
        loginAs("waiting");
        ThorApiClient.getClient().create(ReferAFriendApi.class).checkReferralCode(new ReferAFriendApi.checkReferralCodeRequest("rae")).execute();
        loginAs("rae");
        ModalContainerActivity mca = modal(ModalContainerActivity.newReferAFriendInstance(app()));
        assertEquals("rae", text(mca, R.id.referafriend_code));
        waitFor(() -> "1".equals(text(mca, R.id.referredfriend_count)));
        assertEquals("1", text(mca, R.id.pendingfriend_count));
        waitFor(() -> shows(mca.findViewById(R.id.pendingfriends_rv), mca.getString(R.string.pendingFriend_msg, "waiting")));

        systemChooser();
        tap(mca, R.id.friends_invite_img);
        String text = shared(shadowOf(mca).getNextStartedActivityForResult().intent);
        assertTrue(text, text.contains(mca.getString(R.string.share_link_url)) && text.contains("\"rae\""));
    }

    @Test
    public void digitalTicketLetsTheJoinThrough() {
        loginAs("tia");
        HangsContainerActivity hca = Robolectric.buildActivity(HangsContainerActivity.class).setup().get();
        // Waiting for the home, not-hanging state before switching makes sure the channel switch
        // starts from there; channel 4 asks for a ticket through an activity for result.
        waitFor(() -> HangManager.getInstance().getHangState().equals("home_screen_not_hanging"));
        HangManager.getInstance().switchChannel("4", "0");
        waitFor(() -> shadowOf(hca).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult ask = shadowOf(hca).getNextStartedActivityForResult();
        ActivityController<DigitalTicketActivity> c = Robolectric.buildActivity(DigitalTicketActivity.class, ask.intent).setup();
        DigitalTicketActivity ticket = c.get();
        EditText email = ticket.findViewById(R.id.activity_ticket_email), token = ticket.findViewById(R.id.activity_ticket_token);
        email.setText("tia@example.com");
        token.setText("WRONG-1");
        // A bad token is refused first; a token the server knows with this email refused gives the
        // email error; the third token is accepted and the screen finishes with RESULT_OK.
        tap(ticket, R.id.activity_ticket_button);
        waitFor(() -> shows(ticket, ticket.getString(R.string.ticket_modal_error_bad_token)));
        token.setText("VIP-4242");
        tap(ticket, R.id.activity_ticket_button);
        waitFor(() -> shows(ticket, ticket.getString(R.string.ticket_modal_error_bad_email)));
        token.setText("PREMIERE-2019");
        tap(ticket, R.id.activity_ticket_button);
        waitFor(ticket::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ticket).getResultCode());

        // The ticket result is handed back to the hangs screen, which then joins the hang on
        // channel 4.
        shadowOf(hca).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(ticket).getResultIntent());
        waitFor(() -> HangManager.getInstance().currentHang() != null
                && "4".equals(HangManager.getInstance().currentHang().channel.id));
    }
}
