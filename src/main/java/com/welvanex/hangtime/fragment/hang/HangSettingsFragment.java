/*
 * Shows the settings screen for one hang: it creates the hang in add mode, or edits its name,
 * description and style, deletes it, and invites friends or removes members. onViewCreated wires
 * the input listeners and registers the fragment with HangsProvider. Each edit goes through
 * updateCurrentHang to the provider, and the provider reports back through onHangUpdated or
 * onHangUpdateError, which reset the form state. Members and friends load by two chained requests:
 * members first, then friends. Friends who are already members are only flagged, so one
 * RecyclerView can show a member section followed by a non-member-friend section.
 */
package com.welvanex.hangtime.fragment.hang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.activity.ModalContainerActivity;
import com.welvanex.hangtime.api.FriendsApi;
import com.welvanex.hangtime.api.FriendsApiNoRx;
import com.welvanex.hangtime.api.HangsApi;
import com.welvanex.hangtime.api.ThorApiClient;
import com.welvanex.hangtime.databinding.FragmentHangSettingsBinding;
import com.welvanex.hangtime.databinding.ListItemHangMemberBinding;
import com.welvanex.hangtime.databinding.ListItemHangStyleBinding;
import com.welvanex.hangtime.databinding.ListItemNonmemberFriendBinding;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.manager.AnalyticsManager;
import com.welvanex.hangtime.manager.HangManager;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.HangStyleProvider;
import com.welvanex.hangtime.provider.HangsProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LayoutUtil;
import com.welvanex.hangtime.util.LinearFirstSnapHelper;
import com.welvanex.hangtime.util.UserUtil;
import com.welvanex.hangtime.view.GlideApp;
import com.welvanex.hangtime.view.RoundedCornerGlideTransform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the provider's create, update and delete results through HangsProvider.HangConsumer,
 * but only between addHangConsumer in onViewCreated and removeHangConsumer in onDestroyView.
 */
public class HangSettingsFragment extends Fragment implements HangsProvider.HangConsumer {
    private static final String TAG = "HangSettingsFragment";

    /**
     * Argument keys read in onCreate. onHangUpdated rewrites both after a create succeeds, so a
     * recreated fragment comes back in edit mode with the saved hang instead of creating it again.
     */
    private static final String ARG_HANG = "hang";
    private static final String ARG_EDIT_MODE = "edit_mode";

    /**
     * Request code given to the delete confirmation dialog; onActivityResult acts only on this
     * code.
     */
    private static final int REQUEST_CODE_DELETE_HANG = 1;
    private static final int REQUEST_CODE_UPDATE_HANG = 2;

    private static final int ERROR_NO_ERROR = 0;
    /**
     * Local error code that onHangUpdateError turns into the "no user" message.
     */
    private static final int ERROR_NO_USER = 1;


    private static final int ERROR_INTERNAL = -1;

    /**
     * MODE_ADD makes onViewCreated send a create request; MODE_EDIT shows the given hang and loads
     * its members.
     */
    public static final int MODE_ADD = 1;
    public static final int MODE_EDIT = 2;

    /**
     * Both list sections share one adapter, so these values must stay distinct: the member section
     * uses 1 to 3 and the friend section uses 11 to 13, and HangMemberFriendAdapter routes holder
     * creation by them.
     */
    public static final int VIEW_TYPE_HANG_MEMBER = 1; // single hang member in the list
    public static final int VIEW_TYPE_HANG_MEMBER_LIST_TITLE = 2; // the header of the hang member list
    public static final int VIEW_TYPE_HANG_MEMBER_LIST_EMPTY = 3; // empty hang member list
    public static final int VIEW_TYPE_NONMEMBER_FRIEND = 11; // single non-member friend in the list
    public static final int VIEW_TYPE_NONMEMBER_FRIEND_LIST_TITLE = 12; // the header of the non-member friend list
    public static final int VIEW_TYPE_NONMEMBER_FRIEND_EMPTY = 13; // empty non-member friend list
    @IntDef({VIEW_TYPE_HANG_MEMBER, VIEW_TYPE_HANG_MEMBER_LIST_TITLE, VIEW_TYPE_HANG_MEMBER_LIST_EMPTY,
            VIEW_TYPE_NONMEMBER_FRIEND, VIEW_TYPE_NONMEMBER_FRIEND_LIST_TITLE, VIEW_TYPE_NONMEMBER_FRIEND_EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HangMemberFriendListViewType{}


    /**
     * The name field moves from EDIT to READONLY_SAVE while an update is pending. It then goes to
     * READONLY on success or error, or straight from EDIT to READONLY when nothing was typed.
     */
    public static final int EDIT_MODE_EDIT = 1; // Name field is editable
    public static final int EDIT_MODE_READONLY_SAVE = 2; // Name field is read-only while the change is being saved
    public static final int EDIT_MODE_READONLY = 3; // Name field is read-only
    @IntDef({EDIT_MODE_EDIT, EDIT_MODE_READONLY_SAVE, EDIT_MODE_READONLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HangNameEditMode{}

    @IntDef ({MODE_ADD, MODE_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HangSettingsEditMode{}
    /**
     * Hang being shown. updateCurrentHang writes the typed name and description into this object
     * before the request is sent, and setHang replaces it with the provider's copy on success.
     */
    private Hang mHang;
    private HangsProvider mHangsProvider;
    private FragmentHangSettingsBinding mDataBinding;
    /**
     * Holds MODE_ADD or MODE_EDIT; it becomes MODE_EDIT once the create succeeds.
     */
    private int mEditMode;

    private HangStyleAdapter mHangStyleAdapter;
    private HangMemberFriendAdapter mHangMemberFriendAdapter;

    /**
     * The adapter's view models hold these same list objects, so they are cleared and refilled,
     * never reassigned. The maps index the same HangListUser objects by user id for invite and
     * remove lookups and for merging friends into members.
     */
    private List<HangListUser> mHangMemberList;
    private List<HangListUser> mNonmemberFriendList;
    private Map<String, HangListUser> mHangMemberMap;
    private Map<String, HangListUser> mNonmemberFriendMap;

    /**
     * An empty string means no style change is pending. onStyleSelected sets it, setHang resets
     * it, and updateHang receives it with every update.
     */
    private String mSelectedStyle;

    /**
     * Null when the host is not a ModalContainerActivity; closing after delete and the share-app
     * invite then do nothing.
     */
    private ModalContainerActivity mModalContainerActivity;

    /**
     * The text watchers set the name and description flags on user edits, and setHang clears them.
     * mHangChanged becomes true after a successful update that changed the name or the style, and
     * onDestroyView reads it.
     */
    private boolean mNameChanged;
    private boolean mDescChanged;
    private boolean mHangChanged;

    /**
     * Packs the hang and the mode into arguments so that onCreate can restore them after the
     * fragment is recreated.
     */
    public static HangSettingsFragment newInstance(Hang hang, int mode) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_HANG, hang);
        args.putInt(ARG_EDIT_MODE, mode);
        HangSettingsFragment fragment = new HangSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the hang and the mode set by newInstance; onViewCreated uses the mode to choose
        // between creating and loading.
        Bundle args = getArguments();
        mHang = args.getParcelable(ARG_HANG);
        mEditMode = args.getInt(ARG_EDIT_MODE);
        mHangMemberList = new ArrayList<>();
        mNonmemberFriendList = new ArrayList<>();
        mHangMemberMap = new HashMap<>();
        mNonmemberFriendMap = new HashMap<>();

        mSelectedStyle = "";
        mHangChanged = false;

        // The adapters are built once per fragment instance, before any view exists, and
        // onViewCreated attaches them to each newly inflated RecyclerView. Both sections of the
        // combined list are built with headers.
        mHangsProvider = HangsProvider.getProvider();
        // Asks the style provider to refresh when its styles are stale; onViewCreated reads
        // whatever list the provider holds at that moment.
        HangStyleProvider.getsHangStyleProvider().refreshHangStylesIfStale();
        mHangMemberFriendAdapter = new HangMemberFriendAdapter(mHangMemberList, mNonmemberFriendList, true);
        mHangStyleAdapter = new HangStyleAdapter();

        // instanceof is false for a null activity, so the field is left null when there is no
        // host.
        if (getActivity() instanceof ModalContainerActivity) {
            mModalContainerActivity = (ModalContainerActivity)getActivity();
        } else {
            mModalContainerActivity = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       super.onCreateView(inflater, container, savedInstanceState);
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container.
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hang_settings, container, false);
        return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hang style list
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Horizontal strip of style tiles; the snap helper aligns the strip to the first visible
        // tile when scrolling stops.
        mDataBinding.hangRoomStyleContainer.setLayoutManager(layoutManager);
        mDataBinding.hangRoomStyleContainer.setAdapter(mHangStyleAdapter);

        LinearFirstSnapHelper helper = new LinearFirstSnapHelper();
        helper.attachToRecyclerView(mDataBinding.hangRoomStyleContainer);


        // Hang member and friend list
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Vertical list holding the member section followed by the non-member-friend section.
        mDataBinding.hangMemberFriendContainer.setLayoutManager(layoutManager2);
        mDataBinding.hangMemberFriendContainer.setAdapter(mHangMemberFriendAdapter);

        LinearFirstSnapHelper helper2 = new LinearFirstSnapHelper();
        helper2.attachToRecyclerView(mDataBinding.hangMemberFriendContainer);

        // Only opens a confirmation dialog; the delete request is sent from onActivityResult after
        // the user confirms.
        mDataBinding.hangDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDeleteHang();
            }
        });

        mDataBinding.hangEditNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHangNameEditMode(EDIT_MODE_EDIT);
            }
        });

        mDataBinding.hangName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Skips a change that replaces the whole text with text of the same length
                // starting at 0, as a programmatic setText can do. Replacing "Park" with "Lake"
                // gives start 0, before 4, count 4 and length 4, so it is ignored. Typing one
                // letter into an empty field gives before 0 and count 1, so it counts.
                if (start == 0 && before == count && count == mDataBinding.hangName.getText().length()) return;
                mNameChanged = true;
                AppLog.d(TAG, "Hang name changed");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // On Done, a changed name shows the sync icon and is saved; an unchanged name just returns
        // to read-only. Returning false lets the system still apply its default action handling.
        mDataBinding.hangName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mNameChanged) {
                        setHangNameEditMode(EDIT_MODE_READONLY_SAVE);
                        updateCurrentHang();
                    } else {
                        setHangNameEditMode(EDIT_MODE_READONLY);
                    }
                }
                return false;
            }
        });

        // Losing focus commits the name exactly as Done does, and also hides the keyboard.
        mDataBinding.hangName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    LayoutUtil.hideKeyboard(getActivity());
                    if (mNameChanged) {
                        setHangNameEditMode(EDIT_MODE_READONLY_SAVE);
                        updateCurrentHang();
                    } else {
                        setHangNameEditMode(EDIT_MODE_READONLY);
                    }
                }
            }
        });

        // Tracks description edits with the same guard against whole-text replacement used for the
        // name.
        mDataBinding.hangDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (start == 0 && before == count && count == mDataBinding.hangDesc.getText().length()) return;
                mDescChanged = true;
                AppLog.d(TAG, "Hang desc changed");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The description has no edit mode; on Done it is sent only if it changed, using the
        // current name field and any pending style too.
        mDataBinding.hangDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mDescChanged) {
                        updateCurrentHang();
                    }
                }
                return false;
            }
        });

        // Losing focus commits a changed description and hides the keyboard.
        mDataBinding.hangDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    LayoutUtil.hideKeyboard(getActivity());
                    if (mDescChanged) {
                        updateCurrentHang();
                    }
                }
            }
        });

        // Registering here means provider callbacks can touch mDataBinding only while the view
        // exists; onDestroyView unregisters.
        mHangsProvider.addHangConsumer(this);
        mHangStyleAdapter.setData(HangStyleProvider.getsHangStyleProvider().getHangStyles());

        // In add mode the progress bar stays up until onHangUpdated reports CREATE or
        // onHangUpdateError reports the failure.
        if (mEditMode == MODE_ADD) {
            createHang(mHang);
        } else {
            setHang(mHang);
            setHangNameEditMode(EDIT_MODE_READONLY);
            loadHangMembers();
        }

    }

    @Override
    public void onDestroyView() {
        // Unregisters first so that no provider callback reaches the binding of a destroyed view.
        mHangsProvider.removeHangConsumer(this);
        super.onDestroyView();
        // When the name or style changed and this hang is the current one, switchHang is called
        // with its id.
        if (mHangChanged && HangManager.getInstance().isCurrentHang(mHang.id)) {
            HangManager.getInstance().switchHang(mHang.id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than OK, such as a dismissed dialog, leaves the hang untouched.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == REQUEST_CODE_DELETE_HANG) {
            AppLog.d(TAG, "(onActivityResult) - REQUEST_CODE_DELETE_HANG");
            showProgressbar();
            // The progress bar stays up until the provider reports DELETE, which closes the modal,
            // or an error, which restores the form and shows a dialog.
            mHangsProvider.deleteHang(mHang);
        }
    }

    /**
     * Not needed here.
     */
    @Override
    public void onHangsListUpdated(int updateType) {
        AppLog.d(TAG, "(onHangsListUpdated)");
    }

    /**
     * Not needed here.
     */
    @Override
    public void onHangsLoadError(int loadType, int errorCode, @Nullable String errorMsg) {
        AppLog.d(TAG, String.format("(onHangsLoadError) ErrorCode: %1$d, errorMsg: %2$s", errorCode, errorMsg));
    }

    /**
     * Reacts to provider results for create, update and delete of the hang.
     */
    @Override
    public void onHangUpdated(int action, @NonNull Hang hang) {
        AppLog.d(TAG, String.format("(onHangUpdated) Action: %1$d, Name: %2$s", action, hang.name));

        switch(action) {
            case HANG_ACTION_CREATE:
                // After a create the fragment switches to edit mode and rewrites its arguments. It
                // shows the returned hang and starts the member and friend load.
                mEditMode = MODE_EDIT;
                getArguments().putInt(ARG_EDIT_MODE, MODE_EDIT);
                getArguments().putParcelable(ARG_HANG, hang);
                setHang(hang);
                setHangNameEditMode(EDIT_MODE_READONLY);
                loadHangMembers();
                break;

            case HANG_ACTION_UPDATE:
                AppLog.d(TAG, "(onHangUpdated) - name is changed:" + mNameChanged);
                AppLog.d(TAG, "(onHangUpdated) - desc is changed:" + mDescChanged);
                AppLog.d(TAG, "(onHangUpdated) - style is changed:" + !mSelectedStyle.equals(""));
                // Only a name or style change counts for mHangChanged; a change to the description
                // alone does not. mNameChanged has to be read here, before setHang clears it.
                if (mNameChanged || !mSelectedStyle.equals("")) {
                    mHangChanged = true;
                }

                if (mNameChanged) {
                    setHangNameEditMode(EDIT_MODE_READONLY);
                }

                // Shows the hang as the provider returned it, and clears the change flags and the
                // pending style.
                setHang(hang);

                break;

            case HANG_ACTION_DELETE:
                // Closes the modal after a delete. If the deleted hang was the current one and the
                // user is hanging, that hang is finished and the hang state is set.
                if (mModalContainerActivity != null) {
                    mModalContainerActivity.onBackPressed();
                }
                if (HangManager.getInstance() != null && HangManager.getInstance().currentHang() != null &&
                        mHang.id.equals(HangManager.getInstance().currentHang().id) &&
                        HangManager.getInstance().isHanging()) {
                    HangManager.getInstance().finishHang();
                    HangManager.getInstance().setHangState("home_screen_not_hanging", false);
                }

                break;

            default:

        }
    }

    /**
     * Reports failures to the user. A failed create has no form worth showing, so its message
     * replaces the form inline. Update and delete failures keep the form and open a dialog.
     */
    @Override
    public void onHangUpdateError(int action, @NonNull Hang hang, int errorCode, @Nullable String errorMsg) {

        AppLog.d(TAG, String.format("(onHangUpdateError) Action: %1$d, Name: %2$s, errorCode: %3$d, errorMsg: %4$s",
                action, hang.name, errorCode, errorMsg));

        switch(action) {
            case HANG_ACTION_CREATE:
                onHangUpdateError(errorCode, errorMsg, false);
                setHangNameEditMode(EDIT_MODE_READONLY);
                break;

            case HANG_ACTION_UPDATE:
                // After a failed update the fields keep the typed text, and mHang keeps the values
                // written by updateCurrentHang.
                onHangUpdateError(errorCode, errorMsg, true);
                setHangNameEditMode(EDIT_MODE_READONLY);
                break;

            case HANG_ACTION_DELETE:
                // The delete path had hidden the form behind the progress bar, so the form is
                // restored before the dialog appears.
                showHangSettings();
                onHangUpdateError(errorCode, errorMsg, true);
                break;

            default:

        }
    }

    /**
     * Called by HangStyleViewModel.onStyleClicked. It sends an update at once, which also carries
     * the current name and description text.
     */
    public void onStyleSelected(HangStyleProvider.HangStyle hangStyle) {
        mSelectedStyle = hangStyle.getId();
        updateCurrentHang();
    }

    /**
     * setText fires the text watchers, so the change flags and the pending style are cleared
     * afterwards; loading a hang therefore never counts as a user edit.
     */
    private void setHang(@NonNull Hang hang) {
        mHang = hang;
        mDataBinding.hangName.setText(mHang.name);
        mDataBinding.hangDesc.setText(mHang.description);
        mHangStyleAdapter.setSelectedStyleId(mHang.styleId);

        mNameChanged = false;
        mDescChanged = false;
        mSelectedStyle = "";

        AppLog.d(TAG, String.format("(setHang) called. Name: %1$s, Desc: %2$s, Style: %3$s", mHang.name, mHang.description, mHang.styleId));

    }

    /**
     * The form group, the error message and the progress bar are kept mutually exclusive; each of
     * these three helpers shows exactly one of them.
     */
    private void showProgressbar() {
        mDataBinding.nonErrorGroup.setVisibility(View.GONE);
        mDataBinding.hangSettingErrorMessage.setVisibility(View.GONE);
        mDataBinding.hangSettingProgressBar.setVisibility(View.VISIBLE);
    }

    private void showHangSettings() {
        mDataBinding.nonErrorGroup.setVisibility(View.VISIBLE);
        mDataBinding.hangSettingErrorMessage.setVisibility(View.GONE);
        mDataBinding.hangSettingProgressBar.setVisibility(View.GONE);
    }

    private void showLoadError(String errorMsg) {
        // An empty message leaves the current view state unchanged.
        if (TextUtils.isEmpty(errorMsg)) return;

        mDataBinding.hangSettingErrorMessage.setText(errorMsg);
        mDataBinding.nonErrorGroup.setVisibility(View.GONE);
        mDataBinding.hangSettingErrorMessage.setVisibility(View.VISIBLE);
        mDataBinding.hangSettingProgressBar.setVisibility(View.GONE);
    }

    private void showGenericLoadError() {
        showLoadError(AndroidUtils.getStringResources(this, R.string.error_generic_load));
    }

    /**
     * EDIT makes the name typeable, selects all of it, focuses it and opens the keyboard, then
     * hides and disables the pencil button. Both read-only modes block input with TYPE_NULL and a
     * transparent background. READONLY_SAVE shows a disabled sync icon, and READONLY shows an
     * enabled pencil.
     */
    private void setHangNameEditMode(@HangNameEditMode int editMode) {

        AppLog.d(TAG, "(setHangNameEditMode) - " + editMode);

        switch (editMode) {
            case EDIT_MODE_EDIT:
                mDataBinding.hangName.setBackgroundResource(R.drawable.round_transwhite_background);
                mDataBinding.hangName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                mDataBinding.hangName.selectAll();
                mDataBinding.hangName.requestFocus();

                LayoutUtil.showKeyboard(getActivity(), mDataBinding.hangName);

                mDataBinding.hangEditNameButton.setImageDrawable(null);
                mDataBinding.hangEditNameButton.setEnabled(false);

                break;

            case EDIT_MODE_READONLY_SAVE:
                mDataBinding.hangName.setBackgroundColor(getResources().getColor(R.color.transparent));
                mDataBinding.hangName.setInputType(InputType.TYPE_NULL);
                mDataBinding.hangEditNameButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sync));
                mDataBinding.hangEditNameButton.setEnabled(false);

                break;

            case EDIT_MODE_READONLY:
                mDataBinding.hangName.setBackgroundColor(getResources().getColor(R.color.transparent));
                mDataBinding.hangName.setInputType(InputType.TYPE_NULL);
                mDataBinding.hangEditNameButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pencil));
                mDataBinding.hangEditNameButton.setEnabled(true);

                break;

            default:
                break;
        }
    }

    /**
     * Shows the progress bar and asks the provider to create the hang; the result arrives through
     * onHangUpdated or onHangUpdateError.
     */
    private void createHang(Hang hang) {
        AppLog.d(TAG, String.format("Creating hang:%1$s", hang.name));
        showProgressbar();
        mHangsProvider.createNewHang(hang);
    }

    /**
     * Maps an error code to a user message. The named local and interface codes map to their own
     * strings, 409 maps to the duplicate-name message and 406 to the indecent-name message. Any
     * other code gets the generic network message. showDialog chooses between a dialog and the
     * inline error view.
     */
    private void onHangUpdateError(int errorCode, String errorMsg, boolean showDialog) {

        AppLog.e(TAG, "Error creating/updating hang. Error code: " + errorCode + ", Message: " + errorMsg);

        String uiErrorMsg;
        switch (errorCode) {

            case ERROR_EMPTY_NAME:
                uiErrorMsg = AndroidUtils.getStringResources(this, R.string.hang_create_error_bad_name);
                break;

            case ERROR_NAME_TOO_LONG:
                uiErrorMsg = AndroidUtils.getStringResources(this, R.string.hang_create_error_too_long_name);
                break;

            case ERROR_NO_HANG_CHANNEL:
                uiErrorMsg = AndroidUtils.getStringResources(this, R.string.hang_create_error_no_hang_channel);
                break;

            case ERROR_NO_USER:
                uiErrorMsg = AndroidUtils.getStringResources(this, R.string.hang_create_error_no_user);
                break;

            case 409:
                uiErrorMsg = AndroidUtils.getStringResources(this, R.string.hang_create_error_duplicate_name);
                break;

            case 406:
                uiErrorMsg = AndroidUtils.getStringResources(this, R.string.hang_create_error_indecent_name);
                break;

            default:
                uiErrorMsg = AndroidUtils.getStringResources(this, R.string.error_generic_network_action);
        }

        if (showDialog) {
            showTextInDialog(AndroidUtils.getStringResources(this, R.string.dialog_error_title), uiErrorMsg);
        } else {
            showLoadError(uiErrorMsg);
        }
    }

    /**
     * Sends both fields on every call, whichever one changed. Each is trimmed, so a typed name of
     * "  Beach  " is sent as "Beach". mSelectedStyle goes along, and an empty value means no style
     * change.
     */
    private void updateCurrentHang() {
        AppLog.d(TAG, "(updateCurrentHang)");

        mHang.name = mDataBinding.hangName.getText().toString().trim();
        mHang.description = mDataBinding.hangDesc.getText().toString().trim();

        AppLog.d(TAG, String.format("Setting hang name=%1$s, desc=%2$s, selected style=%3$s",
                mHang.name, mHang.description, mSelectedStyle));

        mHangsProvider.updateHang(mHang, mSelectedStyle);
    }

    /**
     * Setting the fragment as target with REQUEST_CODE_DELETE_HANG routes the dialog's result back
     * to onActivityResult. The title is empty and the prompt and button text come from resources.
     */
    private void startDeleteHang() {
        ColoredBorderBaseDialogFragment hangDeleteDialogFragment = ColoredBorderBaseDialogFragment.newInstance(
                "", AndroidUtils.getStringResources(this, R.string.hang_delete_hang_prompt),
                AndroidUtils.getStringResources(this, R.string.hang_delete_hang_button), null);
        hangDeleteDialogFragment.setTargetFragment(HangSettingsFragment.this, REQUEST_CODE_DELETE_HANG);
        hangDeleteDialogFragment.show(getFragmentManager(), "dialog");
    }

    /**
     * First request of the load chain. The progress bar stays up until loadFriends finishes.
     * Without a login or a hang id the form is shown with the lists as they are. A server or
     * network failure replaces the form with the generic error.
     */
    private void loadHangMembers() {
        showProgressbar();
        if (!AccountManager.getInstance().isLoggedIn()) {
            AppLog.e(TAG, "(loadHangMembers) User not logged in. Cannot load hang members");
            showHangSettings();
            return;
        }

        if (mHang == null || mHang.id == null) {
            AppLog.e(TAG, "(loadHangMembers) Missing hang or hang id. Cannot load hang members");
            showHangSettings();
            return;
        }

        ThorApiClient.getClient().create(HangsApi.class)
                .userList(mHang.id).enqueue(new Callback<HangsApi.HangMemberList>() {
            @Override
            public void onResponse(Call<HangsApi.HangMemberList> call, Response<HangsApi.HangMemberList> response) {
                if (response.isSuccessful()) {
                    List<User> usersList = response.body().getHangUserList();
                    // Members must be stored before friends load, because replaceFriendsList
                    // decides membership from mHangMemberMap.
                    replaceMemberList(usersList);
                    loadFriends();
                } else {
                    AppLog.e(TAG, "(loadHangMembers) Failed to fetch hang member list. Return code: " + response.code() +
                                ", Message: " + response.message());
                    showGenericLoadError();
                }
            }

            @Override
            public void onFailure(Call<HangsApi.HangMemberList> call, Throwable t) {
                String error = "<null>";
                String cause = "<null>";

                if (t != null) {
                    error = t.getMessage();
                    if (t.getCause() != null) {
                        cause = t.getCause().getMessage();
                    }
                }
                AppLog.e(TAG, "(loadHangMembers) Failed to fetch hang member list due to internal error. Message: " +
                        error + ", Cause: " + cause);
                showGenericLoadError();
            }
        });
    }

    /**
     * Rebuilds the member section from the server list and leaves out the signed-in user. Members
     * [me, A, B] become rows [A, B]. Every entry starts as a member that is not a friend until
     * replaceFriendsList marks it.
     */
    private void replaceMemberList(List<User> usersList) {
        mHangMemberList.clear();
        mHangMemberMap.clear();

        String currentUserId = AccountManager.getInstance().getCurrentUser().id;
        for(User user: usersList) {

            if (user.id.equals(currentUserId)) continue;

            HangListUser member = new HangListUser(user, true, false);
            mHangMemberList.add(member);
            mHangMemberMap.put(user.id, member);
        }

        mHangMemberFriendAdapter.notifyDataSetChanged();
    }

    /**
     * Second request of the chain. It loads the signed-in user's friends and reveals the form once
     * they are merged; on failure the generic error replaces the form.
     */
    private void loadFriends() {
        showProgressbar();
        if (!AccountManager.getInstance().isLoggedIn()) {
            AppLog.e(TAG, "(loadFriends) User not logged in. Cannot load friends");
            showHangSettings();
            return;
        }

        String currentUserId = AccountManager.getInstance().getCurrentUser().id;

        ThorApiClient.getClient().create(FriendsApiNoRx.class)
                .getFriendsList(currentUserId).enqueue(new Callback<FriendsApi.FriendsList>() {
            @Override
            public void onResponse(Call<FriendsApi.FriendsList> call, Response<FriendsApi.FriendsList> response) {
                if (response.isSuccessful()) {
                    List<User> usersList = response.body().results;
                    replaceFriendsList(usersList);
                    showHangSettings();
                } else {
                    AppLog.e(TAG, "(loadFriends) Failed to fetch friends list. Return code: " + response.code() +
                            ", Message: " + response.message());
                    showGenericLoadError();
                }
            }

            @Override
            public void onFailure(Call<FriendsApi.FriendsList> call, Throwable t) {
                String error = "<null>";
                String cause = "<null>";

                if (t != null) {
                    error = t.getMessage();
                    if (t.getCause() != null) {
                        cause = t.getCause().getMessage();
                    }
                }
                AppLog.e(TAG, "(loadFriends) Failed to fetch friends list due to internal error. Message: " +
                        error + ", Cause: " + cause);
                showGenericLoadError();
            }
        });
    }

    /**
     * Splits friends by membership. With members A and B and friends B and C, the friend section
     * gets only C, and B's member entry is flagged as a friend. The flag makes B's row show the
     * full name and the user id.
     */
    private void replaceFriendsList(List<User> usersList) {
        mNonmemberFriendList.clear();
        mNonmemberFriendMap.clear();

        for (User user: usersList) {
            if (!mHangMemberMap.containsKey(user.id)) {

                HangListUser friend = new HangListUser(user, false, true);
                mNonmemberFriendList.add(friend);
                mNonmemberFriendMap.put(user.id, friend);

            } else { // if the friend is already a hang member, mark in the hang member entry that the user is a friend

                mHangMemberMap.get(user.id).setFriend(true);

            }
        }

        mHangMemberFriendAdapter.notifyDataSetChanged();
    }

    /**
     * Guards against a missing user or hang id, then finds the row in the non-member map. The row
     * stays in the friend section even after a successful invite; only its flags change, and the
     * row is refreshed.
     */
    private void inviteFriend(User friend) {

        if (friend == null || friend.id == null) {
            AppLog.e(TAG, "(inviteFriend) User object missing or User ID missing. Cannot invite friend.");
            return;
        }

        if (mHang == null || mHang.id == null) {
            AppLog.e(TAG, "(inviteFriend) Missing hang or hang id. Cannot invite friend");
            return;
        }

        HangListUser hangListFriend = mNonmemberFriendMap.get(friend.id);

        // The row is already a member, so the view is refreshed without sending a request.
        if (hangListFriend.isMember()) {
            // Already member. Should not get here. Just update the UI.
            mHangMemberFriendAdapter.notifyNonMemberFriendUpdated(hangListFriend);
            return;
        }

        // While updating is true, the view model hides both buttons and both labels, so the row
        // cannot be tapped twice during the request.
        hangListFriend.setUpdating(true);
        mHangMemberFriendAdapter.notifyNonMemberFriendUpdated(hangListFriend);

        ThorApiClient.getClient().create(HangsApi.class).inviteUserToHang(new HangsApi.RequestInviteUserToHang(mHang.id, friend.username))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Both callbacks clear the updating flag and refresh the row; only a
                        // successful response marks the friend as a member, which shows the invite
                        // label instead of the invite button.
                        hangListFriend.setUpdating(false);
                        if (response.isSuccessful()) {
                            hangListFriend.setMember(true);
                        } else {
                            AppLog.e(TAG, "(inviteFriend) Failed to invite friend. Return code: " + response.code() +
                                    ", Message: " + response.message());

                            AndroidUtils.makeAndShowToast(getActivity(), R.string.hang_invite_friend_error, Toast.LENGTH_LONG);
                        }
                        mHangMemberFriendAdapter.notifyNonMemberFriendUpdated(hangListFriend);

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hangListFriend.setUpdating(false);
                        mHangMemberFriendAdapter.notifyNonMemberFriendUpdated(hangListFriend);

                        String error = "<null>";
                        String cause = "<null>";

                        if (t != null) {
                            error = t.getMessage();
                            if (t.getCause() != null) {
                                cause = t.getCause().getMessage();
                            }
                        }
                        AppLog.e(TAG, "(inviteFriend) Failed to invite friend due to internal error. Message: " +
                                error + ", Cause: " + cause);
                        AndroidUtils.makeAndShowToast(getActivity(), R.string.hang_invite_friend_error, Toast.LENGTH_LONG);

                    }
                });
    }

    /**
     * Mirrors inviteFriend for the member section. On success the row stays in place with member
     * set to false, so the remove label replaces the remove button.
     */
    private void removeMember(User member) {
        if (member == null || member.id == null) {
            AppLog.e(TAG, "(removeMember) User object missing or User ID missing. Cannot remove member.");
            return;
        }

        if (mHang == null || mHang.id == null) {
            AppLog.e(TAG, "(removeMember) Missing hang or hang id. Cannot remove member");
            return;
        }

        HangListUser hangListMember = mHangMemberMap.get(member.id);

        if (hangListMember == null || !hangListMember.isMember()) {
            // Already non-member. Should not get here. Just update the UI.
            mHangMemberFriendAdapter.notifyHangMemberUpdated(hangListMember);
            return;
        }

        hangListMember.setUpdating(true);
        mHangMemberFriendAdapter.notifyHangMemberUpdated(hangListMember);

        ThorApiClient.getClient().create(HangsApi.class).removeUserFromHang(new HangsApi.HangRequestParams(mHang.id, member.username))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // Success and failure both clear the updating flag so that the row's
                        // buttons come back. Only success clears membership; a failure also shows
                        // a toast.
                        hangListMember.setUpdating(false);

                        if (response.isSuccessful()) {
                            hangListMember.setMember(false);
                        } else {
                            AppLog.e(TAG, "(removeMember) Failed to remove member. Return code: " + response.code() +
                                    ", Message: " + response.message());
                            AndroidUtils.makeAndShowToast(getActivity(), R.string.hang_remove_member_error, Toast.LENGTH_LONG);
                        }
                        mHangMemberFriendAdapter.notifyHangMemberUpdated(hangListMember);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hangListMember.setUpdating(false);
                        mHangMemberFriendAdapter.notifyHangMemberUpdated(hangListMember);

                        String error = "<null>";
                        String cause = "<null>";

                        if (t != null) {
                            error = t.getMessage();
                            if (t.getCause() != null) {
                                cause = t.getCause().getMessage();
                            }
                        }
                        AppLog.e(TAG, "(removeMember) Failed to remove member due to internal error. Message: " +
                                error + ", Cause: " + cause);
                        AndroidUtils.makeAndShowToast(getActivity(), R.string.hang_remove_member_error, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Skips the dialog only when both the title and the message are empty. The button text is
     * empty and the last argument is null.
     */
    private void showTextInDialog(String title, String msg) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(msg)) return;

        ColoredBorderBaseDialogFragment dialogFragment = ColoredBorderBaseDialogFragment.newInstance(title, msg, "", null);
        dialogFragment.show(getFragmentManager(), "dialog");
    }

    /**
     * Data-binding model for one style tile. setHangStyle stores the style and its selection, then
     * notifyChange makes the layout reread every bound getter.
     */
    public class HangStyleViewModel extends BaseObservable {
        private HangStyleProvider.HangStyle mHangStyle = null;
        private boolean mSelected = false;
        private ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);

        public HangStyleProvider.HangStyle getHangStyle() {
            return mHangStyle;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setHangStyle(HangStyleProvider.HangStyle hangStyle, boolean selected) {
            mHangStyle = hangStyle;
            mSelected = selected;
            notifyChange();
        }

        @Bindable
        public String getHangStyleName() {
            return mHangStyle != null ? mHangStyle.getName() : "";
        }

        @Bindable
        public String getTileImageUrl() {
            return mHangStyle != null ? mHangStyle.getTileImageUrl() : "";
        }

        @Bindable
        public Drawable getTileSelectedBackground() {
            // A selected tile gets the border drawable; an unselected tile gets this model's
            // single transparent drawable.
            return mSelected ? getResources().getDrawable(R.drawable.selected_hang_style_border_background) : transparentDrawable;
        }


        /**
         * Forwards the tap to the fragment, which records the style and sends an update at once.
         */
        public void onStyleClicked(View view) {
            onStyleSelected(mHangStyle);
        }
    }

    /**
     * Each holder creates one view model and reuses it on every bind as rows are recycled.
     */
    private class HangStyleHolder extends RecyclerView.ViewHolder {

        ListItemHangStyleBinding mDataBinding;
        public HangStyleHolder(ListItemHangStyleBinding binding) {
            super(binding.getRoot());
            mDataBinding = binding;
            mDataBinding.setViewModel(new HangStyleViewModel());
        }

        public void bind(@NonNull HangStyleProvider.HangStyle hangStyle, boolean selected) {
            mDataBinding.getViewModel().setHangStyle(hangStyle, selected);
            // Applies the bindings now, so a recycled row does not show the previous style's data
            // until the next frame.
            mDataBinding.executePendingBindings();
            String url = hangStyle.getTileImageUrl();

            // Loads the tile image through the application context, center-cropped and then
            // corner-rounded, with the rounded background as placeholder and a cross-fade.
            GlideApp.with(getActivity().getApplicationContext())
                    .load(url)
                    .placeholder(getResources().getDrawable(R.drawable.round_transwhite_background))
                    .transforms(new CenterCrop(),
                            new RoundedCornerGlideTransform(0, 12, true, true, true, true))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mDataBinding.hangStyleImage);
        }
    }

    /**
     * Adapter for the style strip. setData keeps the given list itself rather than a copy, and
     * each change refreshes every tile.
     */
    private class HangStyleAdapter extends RecyclerView.Adapter <HangStyleHolder> {

        private List<HangStyleProvider.HangStyle> mHangStyleList;
        private String mSelectedStyleId = "";

        public void setData(@NonNull List<HangStyleProvider.HangStyle> data) {
            mHangStyleList = data;
            notifyDataSetChanged();
        }

        public void setSelectedStyleId(@Nullable String id) {
            // A null id becomes an empty string and any other id is trimmed, so the equality test
            // in onBindViewHolder never sees null.
            mSelectedStyleId = id != null? id.trim() : "";
            notifyDataSetChanged();
        }

        @Override
        public HangStyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            ListItemHangStyleBinding binding = DataBindingUtil.inflate(inflater,
                    R.layout.list_item_hang_style, parent, false);
            return new HangStyleHolder(binding);
        }

        @Override
        public void onBindViewHolder(HangStyleHolder holder, int position) {
            HangStyleProvider.HangStyle hangStyle = mHangStyleList.get(position);
            // A tile is selected when its id equals the stored id exactly.
            holder.bind(hangStyle, hangStyle.getId().equals(mSelectedStyleId));
        }

        @Override
        public int getItemCount() {
            // A list that is still unset or empty yields zero tiles.
            if(mHangStyleList != null && !mHangStyleList.isEmpty()) {
                return mHangStyleList.size();
            }
            return 0;
        }
    }

    /**
     * Mutable row state shared by the fragment's lists and maps. The fragment changes the member,
     * friend and updating flags, and HangListUserViewModel reads them.
     */
    public class HangListUser {
        private User mUser;
        private boolean mIsMember;
        private boolean mIsFriend;
        private boolean mIsUpdating;

        public HangListUser(User user, boolean isMember, boolean isFriend) {
            mUser = user;
            mIsMember = isMember;
            mIsFriend = isFriend;
            mIsUpdating = false;
        }

        public User getUser() {
            return mUser;
        }

        public void setUser(User user) {
            mUser = user;
        }

        public boolean isMember() {
            return mIsMember;
        }

        public void setMember(boolean member) {
            mIsMember = member;
        }

        public boolean isFriend() {
            return mIsFriend;
        }

        public void setFriend(boolean friend) {
            mIsFriend = friend;
        }

        public boolean isUpdating() {
            return mIsUpdating;
        }

        public void setUpdating(boolean updating) {
            mIsUpdating = updating;
        }
    }

    /**
     * Data-binding model for one member or friend row. The bound getters read the shared
     * HangListUser, and setHangListUser calls notifyChange so that all of them are reread.
     */
    public class HangListUserViewModel extends BaseObservable {
        private HangListUser mHangListUser;

        public HangListUser getHangListUser() {
            return mHangListUser;
        }

        public void setHangListUser(HangListUser hangListUser) {
            mHangListUser = hangListUser;
            notifyChange();
        }

        @Bindable
        public String getName() {
            // A friend with a full name is shown by full name, and getUserIdVisibility then
            // reveals the username beneath it. Everyone else is shown by username alone.
            if (mHangListUser.isFriend() && !TextUtils.isEmpty(mHangListUser.mUser.fullName)) {
                return mHangListUser.mUser.fullName;
            } else {
                return mHangListUser.mUser.username;
            }
        }

        @Bindable
        public String getUserId() {
            return mHangListUser.mUser.username;
        }

        @Bindable
        public int getUserIdVisibility() {
            if (mHangListUser.isFriend() && !TextUtils.isEmpty(mHangListUser.mUser.fullName)) {
                return View.VISIBLE;
            } else {
                return View.GONE;
            }
        }

        @Bindable
        public boolean isMember() {
            return mHangListUser.isMember();
        }

        @Bindable
        public boolean isFriend() {
            return mHangListUser.isFriend();
        }

        @Bindable
        public String getLevel() {
            return String.valueOf(mHangListUser.mUser.currentLevel);
        }

        @Bindable
        public boolean isOnline() {
            // A user counts as online only when status equals "online".
            return mHangListUser.mUser.status.equals("online");
        }

        @Bindable
        public boolean isUpdating() {return mHangListUser.isUpdating();}

        /**
         * These four visibilities pair up: a member that is not updating shows the remove button
         * and the invite label, a non-member that is not updating shows the invite button and the
         * remove label. During a request all four are hidden.
         */
        @Bindable
        public int getRemoveButtonVisibility() {return isMember() && !isUpdating() ? View.VISIBLE : View.GONE;}

        @Bindable
        public int getRemoveLabelVisibility() {return !isMember() && !isUpdating() ? View.VISIBLE : View.GONE;}

        @Bindable
        public int getInviteButtonVisibility() {return !isMember() && !isUpdating() ? View.VISIBLE : View.GONE;}

        @Bindable
        public int getInviteLabelVisibility() {return isMember() && !isUpdating() ? View.VISIBLE : View.GONE;}

        /**
         * Row taps go straight to the fragment's inviteFriend and removeMember, which find the row
         * again by user id.
         */
        public void onInviteClicked(View view) {
            inviteFriend(mHangListUser.mUser);
        }

        public void onRemoveClicked(View view) {
            removeMember(mHangListUser.mUser);
        }
    }

    /**
     * Holder for a non-member friend row, with one reusable view model.
     */
    public class NonmemberFriendHolder extends RecyclerView.ViewHolder{
        ListItemNonmemberFriendBinding mBinding;
        public NonmemberFriendHolder(ListItemNonmemberFriendBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
            mBinding.setViewModel(new HangListUserViewModel());
        }

        public void bind(@NonNull HangListUser user) {

            mBinding.getViewModel().setHangListUser(user);
            mBinding.executePendingBindings();

            // With an avatar URL, any tint left from a recycled row is cleared and the image is
            // loaded circle-cropped. Without one, the default icon is tinted with a color that
            // UserUtil derives from the user id.
            if (user.mUser.getAvatarUrl(User.SIZE_MEDIUM) != null) {
                mBinding.nonmemberFriendAvatarIcon.clearColorFilter();
                GlideApp.with(getActivity().getApplicationContext())
                        .load(user.mUser.getAvatarUrl(User.SIZE_MEDIUM))
                        .placeholder(getResources().getDrawable(R.drawable.user_icon_background_online))
                        .transforms(new CenterCrop(), new CircleCrop())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(mBinding.nonmemberFriendAvatarIcon);
            } else {
                mBinding.nonmemberFriendAvatarIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_avatar_icon));
                mBinding.nonmemberFriendAvatarIcon.setColorFilter(UserUtil.getTintColor(user.mUser.id), PorterDuff.Mode.DARKEN);
            }

        }
    }

    /**
     * Holder for a member row; it binds the same view model type and uses the same avatar rules as
     * the friend holder.
     */
    public class HangMemberHolder extends RecyclerView.ViewHolder{
        ListItemHangMemberBinding mBinding;
        public HangMemberHolder(ListItemHangMemberBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
            mBinding.setViewModel(new HangListUserViewModel());
        }

        public void bind(@NonNull HangListUser user) {

            mBinding.getViewModel().setHangListUser(user);
            mBinding.executePendingBindings();

            // The tint is cleared before loading because a recycled holder may still carry the
            // color filter set for a user without an avatar.
            if (user.mUser.getAvatarUrl(User.SIZE_MEDIUM) != null) {
                mBinding.hangMemberAvatarIcon.clearColorFilter();
                GlideApp.with(getActivity().getApplicationContext())
                        .load(user.mUser.getAvatarUrl(User.SIZE_MEDIUM))
                        .placeholder(getResources().getDrawable(R.drawable.user_icon_background_online))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .transforms(new CenterCrop(), new CircleCrop())
                        .into(mBinding.hangMemberAvatarIcon);
            } else {
                mBinding.hangMemberAvatarIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_avatar_icon));
                mBinding.hangMemberAvatarIcon.setColorFilter(UserUtil.getTintColor(user.mUser.id), PorterDuff.Mode.DARKEN);
            }
        }
    }

    /**
     * One section of the combined list, with an optional header row and a placeholder row when it
     * has no users. Positions passed in are local to the section.
     */
    public class HangMemberListViewModel {

        private List<HangListUser> mHangListUsers;
        private boolean mShowHeader;

        public HangMemberListViewModel(List<HangListUser> items, boolean showHeader) {
            mHangListUsers = items;
            mShowHeader = showHeader;
        }
        public boolean isShowHeader() {
            return mShowHeader;
        }

        /**
         * Users plus header, with an empty list counted as one placeholder row. Three users and a
         * header give 4 rows; no users and a header give 2, the header and the empty row.
         */
        public int getDisplayListSize() {
            return (mHangListUsers.size() > 0 ? mHangListUsers.size() : 1) + (mShowHeader ? 1 : 0);
        }

        /**
         * Index 0 is the header when headers are shown. Any other index is the empty row when
         * there are no users, otherwise a member row.
         */
        public int getItemViewType(int index) {
            if (index == 0 && mShowHeader) {
                return VIEW_TYPE_HANG_MEMBER_LIST_TITLE;
            }

            if (mHangListUsers.size() == 0) {
                return VIEW_TYPE_HANG_MEMBER_LIST_EMPTY;
            }

            return VIEW_TYPE_HANG_MEMBER;
        }

        /**
         * Header and empty rows are plain views in anonymous holders with nothing to bind. A type
         * outside this section returns null.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, @HangMemberFriendListViewType int viewType) {

            RecyclerView.ViewHolder holder = null;
            switch (viewType) {

                case VIEW_TYPE_HANG_MEMBER_LIST_TITLE:
                    View vRoot = inflater.inflate(R.layout.list_item_hang_member_list_title, parent, false);
                    holder = new RecyclerView.ViewHolder(vRoot) {};
                    break;

                case VIEW_TYPE_HANG_MEMBER_LIST_EMPTY:
                    vRoot = inflater.inflate(R.layout.list_item_hang_member_list_empty, parent, false);
                    holder = new RecyclerView.ViewHolder(vRoot) {};
                    break;

                case VIEW_TYPE_HANG_MEMBER:
                    ListItemHangMemberBinding binding = DataBindingUtil.inflate(inflater,
                            R.layout.list_item_hang_member, parent, false);
                    holder = new HangMemberHolder(binding);
                    break;
            }
            return holder;
        }

        /**
         * Only member rows are bound, and the header offset converts the position into a list
         * index; with a header, position 2 is user index 1.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof HangMemberHolder) {
                HangListUser user = mHangListUsers.get(position - (mShowHeader ? 1 : 0));
                ((HangMemberHolder)holder).bind(user);
            }
        }
    }

    /**
     * Friend section with the same layout rules as the member section; its empty row also offers a
     * button to invite people to the app.
     */
    public class NonmemberFriendListViewModel {

        private List<HangListUser> mHangListUsers;
        private boolean mShowHeader;

        public NonmemberFriendListViewModel(List<HangListUser> items, boolean showHeader) {
            mHangListUsers = items;
            mShowHeader = showHeader;
        }
        public boolean isShowHeader() {
            return mShowHeader;
        }

        /**
         * Users plus header, with an empty list counted as one placeholder row, the same rule as
         * the member section.
         */
        public int getDisplayListSize() {
            return (mHangListUsers.size() > 0 ? mHangListUsers.size() : 1) + (mShowHeader ? 1 : 0);
        }

        public int getItemViewType(int index) {
            if (index == 0 && mShowHeader) {
                return VIEW_TYPE_NONMEMBER_FRIEND_LIST_TITLE;
            }

            if (mHangListUsers.size() == 0) {
                return VIEW_TYPE_NONMEMBER_FRIEND_EMPTY;
            }

            return VIEW_TYPE_NONMEMBER_FRIEND;
        }

        /**
         * Acts only while the fragment is added and hosted in a ModalContainerActivity. It then
         * opens the host's friend invite and logs an analytics event.
         */
        View.OnClickListener onFriendsInviteClicked = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mModalContainerActivity != null && isAdded()) {
                    mModalContainerActivity.onFriendInvite();
                    AnalyticsManager.log("hang_friends_invite_friend");
                }
            }
        };

        /**
         * The empty row's share button gets the invite listener when it is inflated; header rows
         * stay inert, and an unknown type returns null.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, @HangMemberFriendListViewType int viewType) {

            RecyclerView.ViewHolder holder = null;
            switch (viewType) {

                case VIEW_TYPE_NONMEMBER_FRIEND_LIST_TITLE:
                    View vRoot = inflater.inflate(R.layout.list_item_nonmember_friend_list_title, parent, false);
                    holder = new RecyclerView.ViewHolder(vRoot) {};
                    break;

                case VIEW_TYPE_NONMEMBER_FRIEND_EMPTY:
                    vRoot = inflater.inflate(R.layout.list_item_nonmember_friend_list_empty, parent, false);
                    holder = new RecyclerView.ViewHolder(vRoot) {};
                    Button shareAppButton = vRoot.findViewById(R.id.invitefriends_shareapp_btn);
                    shareAppButton.setOnClickListener(onFriendsInviteClicked);
                    break;

                case VIEW_TYPE_NONMEMBER_FRIEND:
                    ListItemNonmemberFriendBinding binding = DataBindingUtil.inflate(inflater,
                            R.layout.list_item_nonmember_friend, parent, false);
                    holder = new NonmemberFriendHolder(binding);
                    break;
            }
            return holder;
        }

        /**
         * Binds only friend rows, removing the header offset from the section-local position.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof NonmemberFriendHolder) {
                HangListUser user = mHangListUsers.get(position - (mShowHeader ? 1 : 0));
                ((NonmemberFriendHolder) holder).bind(user);
            }
        }
    }

    /**
     * Concatenates the two sections into one list. Positions below the member section's size
     * belong to it, and later positions are shifted down by that size for the friend section. Two
     * members with a header take rows 0 to 2. An empty friend section then takes rows 3 and 4, and
     * row 4 maps to local index 1, the empty row.
     */
    public class HangMemberFriendAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
        private HangMemberListViewModel mHangMemberListViewModel;
        private NonmemberFriendListViewModel mNonmemberFriendListViewModel;

        public HangMemberFriendAdapter(List<HangListUser> memberList, List<HangListUser> nonmemberFriendList, boolean showHeader) {
            mHangMemberListViewModel = new HangMemberListViewModel(memberList, showHeader);
            mNonmemberFriendListViewModel = new NonmemberFriendListViewModel(nonmemberFriendList, showHeader);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {

                case VIEW_TYPE_HANG_MEMBER:
                case VIEW_TYPE_HANG_MEMBER_LIST_TITLE:
                case VIEW_TYPE_HANG_MEMBER_LIST_EMPTY:
                    holder = mHangMemberListViewModel.onCreateViewHolder(inflater, parent, viewType);
                    break;


                case VIEW_TYPE_NONMEMBER_FRIEND:
                case VIEW_TYPE_NONMEMBER_FRIEND_LIST_TITLE:
                case VIEW_TYPE_NONMEMBER_FRIEND_EMPTY:
                    holder = mNonmemberFriendListViewModel.onCreateViewHolder(inflater, parent, viewType);
                    break;

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < mHangMemberListViewModel.getDisplayListSize()) {
                mHangMemberListViewModel.onBindViewHolder(holder, position);
            } else {
                mNonmemberFriendListViewModel.onBindViewHolder(holder, position - mHangMemberListViewModel.getDisplayListSize());
            }
        }

        @Override
        public int getItemCount() {
            return mHangMemberListViewModel.getDisplayListSize() + mNonmemberFriendListViewModel.getDisplayListSize();
        }

        @Override
        public int getItemViewType(int position) {
            return position < mHangMemberListViewModel.getDisplayListSize() ?
                    mHangMemberListViewModel.getItemViewType(position) :
                    mNonmemberFriendListViewModel.getItemViewType(position - mHangMemberListViewModel.getDisplayListSize());
        }

        /**
         * Converts a friend's list index into an adapter position. It adds the friend header and
         * the whole member section. With index 0, a header and a member section of 3 rows,
         * position 4 is refreshed.
         */
        public void notifyNonMemberFriendUpdated(HangListUser friend) {
            int position = mNonmemberFriendList.indexOf(friend) +
                    (mNonmemberFriendListViewModel.isShowHeader() ? 1 : 0) + mHangMemberListViewModel.getDisplayListSize();
            notifyItemChanged(position);
        }

        /**
         * A member's position is its list index plus the header row, since the member section
         * comes first.
         */
        public void notifyHangMemberUpdated(HangListUser member) {
            int position = mHangMemberList.indexOf(member) +
                    (mHangMemberListViewModel.isShowHeader() ? 1 : 0);

            notifyItemChanged(position);
        }
    }
}
