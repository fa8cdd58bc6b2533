package com.welvanex.hangtime.fragment.hang;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.adapter.EmoteListAdapter;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.model.Chat;
import com.welvanex.hangtime.model.Emote;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.util.EmoteUtil;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.StringUtil;
import com.welvanex.hangtime.viewmodel.EmoteViewModel;

import java.util.UUID;

/**
 * Fragment that handles the UI logic for the main Hang chat input, along with the embedded emotes.
 */

public class ChatInputFragment extends Fragment implements EmoteViewModel.OnEmoteSelected, AccountManager.OnCurrentUserChangedListener {

	public static final String TAG = ChatInputFragment.class.getSimpleName();
	/**
	 * Argument key under which newInstance stores the Hang.
	 */
	public static final String EXTRA_HANG = "chat_input.fragment.extra_the_hang";

	@BindView(R.id.chat_emotesRecyclerView)
	RecyclerView mEmotesRecyclerView;

	@BindView(R.id.chat_emotesLayout)
	View mEmotesLayout;

	@BindView(R.id.chat_bottom_layout)
	ViewGroup mBottomContainer;

	@BindView(R.id.chat_input_edit_text)
	EditText mChatInputEditText;

	@BindView(R.id.chat_input_send_button)
	View mChatInputButton;

	@BindView(R.id.chat_input_send_button_faded)
	View mChatInputFakeButton;

	@BindView(R.id.chat_input_emoji_layout)
	ViewGroup mEmoteButtonLayout;

	@BindView(R.id.chat_input_emoji_open)
	ImageView mEmoteOpenedButton;

	@BindView(R.id.chat_input_emoji_closed)
	ImageView mEmoteClosedButton;

	private Hang mHang;
	private EmoteListAdapter mEmoteAdapter;
	/**
	 * Receives sends, emote taps and emote panel changes; hideEmoteList and showEmoteList call it
	 * without a null check, so it must be set before the emote toggle is used.
	 */
	private ChatInputListener mListener;

	/**
	 * True while the field holds non-blank text and the bar shows the real send button with the
	 * active background.
	 */
	private boolean mChatInputActivated = false;
	private boolean mIsSelectingEmotes = false;
	/**
	 * Set when a show or hide animation starts and cleared when the opened-icon animation ends;
	 * while set, toggle taps are ignored.
	 */
	private boolean mEmotesLayoutIsAnimating = false;

	public static ChatInputFragment newInstance(Hang hang) {
		Bundle args = new Bundle();
		args.putParcelable(EXTRA_HANG, hang);

		ChatInputFragment fragment = new ChatInputFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if(args != null){
			// mHang stays null without arguments; then no emote adapter is built and the list gets
			// a null adapter.
			mHang = args.getParcelable(EXTRA_HANG);
		}

		// Removed again in onDestroy; with the instance retained, that runs only when the fragment
		// is finally destroyed, not on rotation.
		AccountManager.getInstance().addOnCurrentUserChangedListener(this);

		if(mHang != null) {
			// The default emote set depends on whether the Hang is featured.
			mEmoteAdapter = new EmoteListAdapter(EmoteUtil.getDefaultEmotes(mHang.isFeatured(), getContext()), getContext(), this);
		}
		
		// mHang and the adapter outlive rotation. Views, their bindings and the view flags are
		// recreated or reset in onCreateView.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_chat_input, container, false);
		// Binding on every new view points the bound fields at the current layout.
		ButterKnife.bind(this, layout);

		// Match the freshly inflated default views; restored text re-activates the input.
		mChatInputActivated = false;
		mIsSelectingEmotes = false;
		mEmotesLayoutIsAnimating = false;

		setupEmotesList();
		// Both setup steps use the bound views, so they must follow ButterKnife.bind.
		setupChatInputWatcher();

		return layout;
	}

	@Override
	public void onDestroy() {
		AccountManager.getInstance().removeOnCurrentUserChangedListener(this);
		super.onDestroy();
	}

	@Override
	public void onEmotePressed(Emote emote) {
		// Null emotes are dropped here instead of being forwarded.
		if(mListener != null && emote != null) {
			mListener.onEmotePressed(emote);
		}
	}

	/**
	 * Registered in onCreate, but user changes trigger no action.
	 */
	@Override
	public void onCurrentUserUpdate(User currentUser) {}

	public void setListener(ChatInputListener listener) {
		mListener = listener;
	}

	public void reFocusChatInput() {
		if (mChatInputEditText != null) {
			// Posted on the field itself, so the focus request runs on the UI thread half a second
			// later.
			mChatInputEditText.postDelayed(new Runnable() {
				@Override
				public void run() {
					mChatInputEditText.requestFocus();
				}
			}, 500);
		}
	}

	public void setupEditTextForInput() {
		if(isAdded() && mChatInputEditText != null) {
			mChatInputEditText.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
			imm.showSoftInput(mChatInputEditText,InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/*
	** UI Listeners  ***********************************************************
	 */

	@OnClick(R.id.chat_input_send_button)
	public void onSendClick() {
		// Nothing to send without text.
		if (!doesInputHasText() ) {
			return;
		}

		// The text goes through StringUtil.clearText before it becomes the message.
		final String message = StringUtil.clearText(mChatInputEditText.getText().toString());
		// createChat returns null when there is no current user, and that null goes to the
		// listener as is.
		Chat chat = createChat(message);
		LayoutUtil.hideKeyboard(getActivity());
		// Clearing the field fires the text watcher, which returns the bar to its inactive,
		// faded-button state.
		mChatInputEditText.setText("");

		if(mListener != null) {
			mListener.onMessageEntered(chat);
		}

		// chat_pressed_send is logged even when no listener is set.
		AnalyticsManager.log("chat_pressed_send", mHang);
	}

	@OnClick(R.id.chat_input_edit_text)
	public void onChatInputViewClicked() {
		AnalyticsManager.log("chat_pressed_input", mHang);
	}

	@OnClick(R.id.chat_input_emoji_layout)
	public void toggleEmoteListVisibility() {
		// mIsSelectingEmotes is the panel's open state, and each branch flips it.
		if(mIsSelectingEmotes) {
			hideEmoteList();
		} else {
			showEmoteList();
		}
	}


	/*
	** UI Visibility Change Methods  ********************************************
	 */

	public void onKeyboardShown() {
		// Ensure that when the keyboard is shown, the default button is the one visible.
		if(mIsSelectingEmotes) {
			hideEmoteList();
		}
		mChatInputButton.setVisibility(View.VISIBLE);
		mEmoteButtonLayout.setVisibility(View.GONE);

		// If no chat message has been entered, we want to show a faded send button as well.
		final boolean hasText = doesInputHasText();
		// Overrides the visibility set just above: with text the real button shows, without it the
		// faded one, so exactly one of the two is visible.
		mChatInputButton.setVisibility( hasText ? View.VISIBLE : View.GONE);
		mChatInputFakeButton.setVisibility( hasText ? View.GONE : View.VISIBLE);
	}

	public void onKeyboardHidden() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Transition transition = new AutoTransition().setDuration(100);
			// Animates the visibility changes below within the bottom container over 100 ms; on
			// older API levels they switch without animation.
			TransitionManager.beginDelayedTransition(mBottomContainer, transition);
		}

		mChatInputButton.setVisibility(View.GONE);
		mEmoteButtonLayout.setVisibility(View.VISIBLE);

		// Reset all the send button visibilities.
		mChatInputButton.setVisibility(View.GONE);
		// With the keyboard gone, neither send button is shown and only the emote toggle remains.
		mChatInputFakeButton.setVisibility(View.GONE);

		// Send Chat Cancel traffic.
		if(doesInputHasText()) {
			// Text still in the field when the keyboard hides is logged as a cancelled chat.
			AnalyticsManager.log("chat_cancel", mHang);
		}
	}

	private void hideEmoteList() {
		// Shortcut out, we don't want state conflicts.
		if(mEmotesLayoutIsAnimating) {
			return;
		}

		// Inform the listener for any change in state.
		mListener.onHideEmoteList();

		// Set the new state of the UI.
		mEmotesLayout.setVisibility(View.GONE);

		// Perform a visually smooth transition through Animation.
		triggerHideEmoteLayoutAnimation();

		// Update all flags/state about UI/UX.
		mIsSelectingEmotes = false;

		AnalyticsManager.log("emote_dismiss_pressed", mHang);
	}

	private void showEmoteList() {
		// Shortcut out, we don't want state conflicts.
		if(mEmotesLayoutIsAnimating) {
			return;
		}

		// Inform the listener for any change in state.
		mListener.onShowEmoteList();

		// Set the new state of the UI.
		mEmotesLayout.setVisibility(View.VISIBLE);

		// Perform a visually smooth transition through Animation.
		triggerShowEmoteLayoutAnimation();

		// Set after the animation starts; the flag that blocks further taps is already on by then.
		mIsSelectingEmotes = true;

		AnalyticsManager.log("emote_select_pressed", mHang);
	}

	/*
	** UI Animation Methods ***********************************************************
	 */

	private void triggerShowEmoteLayoutAnimation() {
		// Set before the animators start, so a second tap during the 75 ms delay is ignored as
		// well.
		mEmotesLayoutIsAnimating = true;

		//noinspection ConstantConditions
		mEmoteClosedButton.animate()
		.alpha(0.0f)
		.rotation(-180f)
		.setStartDelay(75)
		.setInterpolator(new AccelerateDecelerateInterpolator())
		.setDuration(200);

		//noinspection ConstantConditions
		mEmoteOpenedButton.animate()
		.alpha(1.0f)
		.rotation(-180f)
		.setStartDelay(75)
		.setInterpolator(new AccelerateDecelerateInterpolator())
		.setDuration(200)
		.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Only the opened icon's animator clears the flag; both icons share delay and
				// duration, so this marks the end of the whole swap, 75 ms delay plus 200 ms.
				mEmotesLayoutIsAnimating =false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	private void triggerHideEmoteLayoutAnimation() {
		// View.animate returns the same animator for a view, so setListener below replaces the
		// listener left by the show animation.
		mEmotesLayoutIsAnimating = true;

		//noinspection ConstantConditions
		mEmoteClosedButton.animate()
		.alpha(1.0f)
		.rotation(0f)
		.setStartDelay(75)
		.setDuration(150);

		//noinspection ConstantConditions
		mEmoteOpenedButton.animate()
		.alpha(0.0f)
		.rotation(0f)
		.setStartDelay(75)
		.setDuration(150)
		.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Same rule as in the show animation: 75 ms delay plus 150 ms, so taps are blocked
				// for about 225 ms.
				mEmotesLayoutIsAnimating =false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	/*
	** Private Step Methods **************************************************************
	 */

	private void setupEmotesList() {
		//noinspection ConstantConditions
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		// Horizontal, so the emotes scroll in a single row.
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		mEmotesRecyclerView.setLayoutManager(layoutManager);

		// Null when no Hang was given, and the list then shows nothing.
		mEmotesRecyclerView.setAdapter(mEmoteAdapter);
	}

	private void setupChatInputWatcher() {
		mChatInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handledEvent = false;

				// Handle the event if the user hit "Send" on their virtual keyboard.
				if(actionId == EditorInfo.IME_ACTION_SEND) {
					// The keyboard's send action takes the same path as tapping the send button,
					// empty-text check included; returning true consumes the action.
					onSendClick();

					handledEvent = true;
				}

				// Return TRUE is we handled this, FALSE if we don't want to.
				return handledEvent;
			}
		});

		mChatInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Acts only when the text switches between blank and non-blank, so more typing
				// into an active field does nothing. Example: typing h activates the bar; deleting
				// back to empty, or leaving only spaces, deactivates it with a quicker 50 ms
				// transition.
				if(mChatInputActivated && !doesInputHasText()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						Transition transition = new AutoTransition().setDuration(50);
						TransitionManager.beginDelayedTransition(mBottomContainer, transition);
					}

					mChatInputButton.setVisibility(View.GONE);
					mChatInputFakeButton.setVisibility(View.VISIBLE);
					mChatInputEditText.setBackgroundResource(R.drawable.chat_input_inactive_background);
					mChatInputActivated = false;
				} else if(!mChatInputActivated && doesInputHasText()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						Transition transition = new AutoTransition().setDuration(100);
						TransitionManager.beginDelayedTransition(mBottomContainer, transition);
					}

					mChatInputButton.setVisibility(View.VISIBLE);
					mChatInputFakeButton.setVisibility(View.GONE);
					mChatInputEditText.setBackgroundResource(R.drawable.chat_input_active_background);
					mChatInputActivated = true;

					// Logged once for each switch from blank to non-blank text, not for each
					// keystroke.
					AnalyticsManager.log("chat_entered_text", mHang);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private boolean doesInputHasText() {
		// Whitespace-only input counts as empty: "  " trims to "".
		return !TextUtils.isEmpty(mChatInputEditText.getText().toString().trim());
	}

	private Chat createChat(String content) {
		Chat chat = null;

		User currentUser = AccountManager.getInstance().getCurrentUser();
		if(currentUser != null) {
			chat = new Chat();
			// The id is left null; clientSendId gives the message a random UUID of its own, and
			// the status marks it as pending delivery.
			chat.id = null;
			chat.message = content;
			chat.user = currentUser;
			chat.clientSendId = UUID.randomUUID().toString();
			chat.status = Chat.STATUS_PENDING_DELIVERY;
		}

		return chat;}

	/*
	** Listener Interface **********************************************************************
	 */

	interface ChatInputListener {
		/**
		 * The show and hide calls arrive before the panel's visibility changes and its animation
		 * starts.
		 */
		void onShowEmoteList();
		void onHideEmoteList();
		void onEmotePressed(Emote emote);
		void onMessageEntered(Chat chat);
	}
}
