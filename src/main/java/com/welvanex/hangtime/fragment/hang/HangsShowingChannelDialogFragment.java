/*
 * Dialog that lists the hangs it was given and returns the one the user taps, together with a
 * channel id. newInstance puts the list and the id into the arguments, and onCreate reads them
 * back and builds the adapter. Each row binds a HangViewModel, whose click handler routes to
 * onHangSelected; that method sends the result and dismisses. A title and list height set before
 * the view exists are kept in fields and applied in onViewCreated; if set later, they are applied
 * at once.
 */
package com.welvanex.hangtime.fragment.hang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.DialogHangsShowingChannelBinding;
import com.welvanex.hangtime.databinding.ListItemHangButtonBinding;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LinearFirstSnapHelper;

import java.util.ArrayList;

public class HangsShowingChannelDialogFragment extends ColoredBorderBaseDialogFragment {
    private static final String TAG = HangsShowingChannelDialogFragment.class.getSimpleName();

    /**
     * The argument key and the extra names are the contract with callers. The caller reads
     * EXTRA_SELECTED_HANG and EXTRA_SELECTED_CHANNEL from the result intent.
     */
    public static final String ARG_HANG_SELECTION_LIST = "hang_selection_list";
    public static final String EXTRA_SELECTED_HANG = "selected_hang";
    public static final String EXTRA_SELECTED_CHANNEL = "selected_channel";

    private DialogHangsShowingChannelBinding mDataBinding;
    private String mTitleMessage;

    private LinearLayoutManager mLinearLayoutManager;
    private HangsAdapter mHangsAdapter;
    private int channelId;

    /**
     * Zero means keep the height from the layout; any other value overrides the list container's
     * height.
     */
    private int mListHeight;

    public static HangsShowingChannelDialogFragment newInstance(ArrayList<Hang> hangSelectionList, int channelId) {

        AppLog.d(TAG, String.format("(newInstance) - Called with %1$d hangs", hangSelectionList != null ? hangSelectionList.size() : 0));

        // Initialize parameters for passing between fragments
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_HANG_SELECTION_LIST, hangSelectionList);
        // This literal key must match the one read in onCreate exactly, or getInt falls back to 0.
        args.putInt("channnelid_selected", channelId);

        // Initialize dialog fragment and set arguments
        HangsShowingChannelDialogFragment hscdf = new HangsShowingChannelDialogFragment();
        hscdf.setArguments(args);

        return (hscdf);
    }

    public HangsShowingChannelDialogFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null list is allowed here; HangsAdapter swaps it for an empty one, and the log then
        // reports 0 hangs.
        ArrayList<Hang> hangSelectionList = getArguments().getParcelableArrayList(ARG_HANG_SELECTION_LIST);
        channelId = getArguments().getInt("channnelid_selected");
        AppLog.d(TAG, String.format("(onCreate) - Called with %1$d hangs", hangSelectionList != null ? hangSelectionList.size() : 0));
        mHangsAdapter = new HangsAdapter(hangSelectionList);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies a title stored by setMessage before the view existed. This relies on
        // getDialogContentView having already inflated mDataBinding.
        mDataBinding.dialogTitle.setText(mTitleMessage);

        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mDataBinding.hangsContainer.setLayoutManager(mLinearLayoutManager);
        mDataBinding.hangsContainer.setAdapter(mHangsAdapter);
        // The snap helper aligns the list on an item edge after a scroll.
        LinearFirstSnapHelper snapHelper = new LinearFirstSnapHelper();
        snapHelper.attachToRecyclerView(mDataBinding.hangsContainer);

        // Replays a height stored by setListHeight before the view existed. For example,
        // setListHeight(600) called before show sets the container height to 600 here.
        if (mListHeight != 0) {
            ViewGroup.LayoutParams hangsContainerLayoutParams = mDataBinding.hangsContainer.getLayoutParams();
            if (mListHeight != 0) {
                hangsContainerLayoutParams.height = mListHeight;
            }
            mDataBinding.hangsContainer.setLayoutParams(hangsContainerLayoutParams);
        }
    }

    @Override
    protected View getDialogContentView(LayoutInflater layoutInflater, ViewGroup parent) {
        mDataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_hangs_showing_channel, parent, false);
        return (mDataBinding.getRoot());
    }

    public class HangsAdapter extends RecyclerView.Adapter<HangHolder> {
        private ArrayList<Hang> mHangsList;

        public HangsAdapter(ArrayList<Hang> hangsList) {
            mHangsList = hangsList;
            // Substituting an empty list keeps getItemCount and onBindViewHolder from having to
            // handle null.
            if (mHangsList == null) {
                mHangsList = new ArrayList<>();
            }
            AppLog.d(TAG, String.format("(HangsAdapter) - Initialized with %1$d hangs", mHangsList.size()));
        }

        @Override
        public HangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ListItemHangButtonBinding hangButtonBinding = DataBindingUtil.inflate(layoutInflater, R.layout.list_item_hang_button, parent, false);
            return new HangHolder(hangButtonBinding);
        }

        @Override
        public void onBindViewHolder(HangHolder holder, int position) {
            Hang hang = mHangsList.get(position);
            holder.bind(hang);
        }

        @Override
        public int getItemCount() {
            return mHangsList.size();
        }
    }

    public class HangHolder extends RecyclerView.ViewHolder {
        private ListItemHangButtonBinding mDataBinding;

        /**
         * Each holder gets one view model for its whole life; bind only swaps the Hang inside it
         * as the row is recycled.
         */
        public HangHolder(ListItemHangButtonBinding dataBinding) {
            super(dataBinding.getRoot());
            mDataBinding = dataBinding;
            mDataBinding.setViewModel(new HangViewModel());
        }

        public void bind(Hang hang) {
            mDataBinding.getViewModel().setHang(hang);
            // Applies the new values right away, so a recycled row does not briefly show the
            // previous hang.
            mDataBinding.executePendingBindings();
        }
    }

    public class HangViewModel extends BaseObservable {
        private Hang mHang;

        public Hang getHang() {
            return mHang;
        }

        public void setHang(Hang hang) {
            mHang = hang;
            // notifyChange refreshes every bindable getter at once, so title and count update
            // together.
            notifyChange();
        }

        @Bindable
        public String getHangTitle() {
            return (mHang != null ? mHang.name : "");
        }

        @Bindable
        public String getUserCountString() {
            // Formats the hang_user_count_str resource with the hang's activeCount, and returns an
            // empty string when no hang is bound.
            return (mHang != null ? String.format(AndroidUtils.getStringResources(HangsShowingChannelDialogFragment.this, R.string.hang_user_count_str), mHang.activeCount) : "");
        }

        public void onHangClicked(View view) {
            onHangSelected(mHang);
        }
    }

    private void onHangSelected(Hang hang) {
        // The result is sent only for a real hang; dismiss still runs, so a null hang closes the
        // dialog without a result.
        if (hang != null) {

            Intent resultIntent = new Intent();
            // The Parcelable cast selects the Parcelable overload of putExtra for the Hang.
            resultIntent.putExtra(EXTRA_SELECTED_HANG, (Parcelable) hang);
            resultIntent.putExtra(EXTRA_SELECTED_CHANNEL, channelId);

            sendResult(Activity.RESULT_OK, resultIntent);
        }
        dismiss();
    }

    public void setMessage(String message) {
        mTitleMessage = message;
        // Until the fragment is added, the message is only stored; onViewCreated applies it later.
        if (isAdded() == true) {
            mDataBinding.dialogTitle.setText(mTitleMessage);
        }
    }

    public int getListHeight() {
        return (mListHeight);
    }

    public void setListHeight(int listHeight) {
        mListHeight = listHeight;
        // Zero is skipped here too, so setListHeight(0) on a showing dialog leaves its current
        // height as it is.
        if (isAdded() == true && mListHeight != 0) {
            ViewGroup.LayoutParams hangsContainerLayoutParams = mDataBinding.hangsContainer.getLayoutParams();
            hangsContainerLayoutParams.height = mListHeight;
            mDataBinding.hangsContainer.setLayoutParams(hangsContainerLayoutParams);
        }
    }
}
