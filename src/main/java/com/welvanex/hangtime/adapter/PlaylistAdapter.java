/*
 * Lists a hang's guide programs below one header row that describes the hang. Position 0 is always
 * the header, built as styled text from the hang's host name and description. Every later adapter
 * position maps to the program at that position minus one in the data held by
 * ArrayRecyclerAdapter, which is why the item count adds one. Each bind of a program row gets a
 * new PlaylistRowViewModel carrying the listener, the program and its data index.
 */
package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.ListItemHangChannelListInfoBinding;
import com.welvanex.hangtime.databinding.ViewItemPlaylistRowBinding;
import com.welvanex.hangtime.model.GuideProgram;
import com.welvanex.hangtime.model.Hang;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.viewmodel.PlaylistRowViewModel;

import java.util.List;

public class PlaylistAdapter extends ArrayRecyclerAdapter<GuideProgram, RecyclerView.ViewHolder> {
    private static final String TAG = PlaylistAdapter.class.getSimpleName();

    /**
     * These are the only two values getItemViewType returns, and onCreateViewHolder and
     * onBindViewHolder switch on them.
     */
    private static final int VIEW_TYPE_CHANNEL_INFO = 2;
    private static final int VIEW_TYPE_HANG_INFO = 1;

    private Context mContext;
    private Hang mHang;
    private PlaylistRowViewModel.PlaylistRowViewModelListener mListener;

    public PlaylistAdapter(List<GuideProgram> data, Hang hang, Context context, PlaylistRowViewModel.PlaylistRowViewModelListener listener) {
        super(data);
        mContext = context;
        mHang = hang;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case VIEW_TYPE_HANG_INFO:
                ListItemHangChannelListInfoBinding hangInfoBinding = DataBindingUtil.inflate(layoutInflater, R.layout.list_item_hang_channel_list_info, parent, false);
                holder = new HangInfoBindingHolder(hangInfoBinding);
                break;
            case VIEW_TYPE_CHANNEL_INFO:
                ViewItemPlaylistRowBinding playlistRowBinding = DataBindingUtil.inflate(layoutInflater, R.layout.view_item_playlist_row, parent, false);
                holder = new ChannelInfoBindingHolder(playlistRowBinding);
                break;
            default:
                // Any other view type leaves the holder null, and that null is returned.
                AppLog.e(TAG, "(onCreateViewHolder) Unexpected viewType: " + viewType);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HANG_INFO:
                HangInfoBindingHolder hangInfoHolder = (HangInfoBindingHolder) holder;
                hangInfoHolder.bind(mHang);
                break;
            case VIEW_TYPE_CHANNEL_INFO:
                ChannelInfoBindingHolder channelInfoHolder = (ChannelInfoBindingHolder) holder;
                // position 0 is the hang info row, so program rows are shifted by one
                int guideProgramPosition = position - 1;
                // The base class is given the data index, not the adapter position, so both index
                // the same program.
                super.onBindViewHolder(channelInfoHolder, guideProgramPosition);

                // The view model is rebuilt on every bind so a recycled row never keeps the
                // previous program. For example, adapter position 3 binds program 2 and passes
                // index 2 to the listener's view model.
                channelInfoHolder.binding.setViewModel(new PlaylistRowViewModel(mContext, mListener, getItem(guideProgramPosition), guideProgramPosition));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header on top of the programs counted by the base class.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HANG_INFO;
        } else {
            return VIEW_TYPE_CHANNEL_INFO;
        }
    }

    class ChannelInfoBindingHolder extends RecyclerView.ViewHolder {
        private ViewItemPlaylistRowBinding binding;

        ChannelInfoBindingHolder(ViewItemPlaylistRowBinding binding) {
            super(binding.playlistRowContainer);
            this.binding = binding;
        }
    }

    class HangInfoBindingHolder extends RecyclerView.ViewHolder {
        private Hang mHang;
        private ListItemHangChannelListInfoBinding mBinding;

        HangInfoBindingHolder(ListItemHangChannelListInfoBinding binding) {
            super(binding.getRoot());

            mBinding = binding;
        }

        public void bind(Hang hang) {
            mHang = hang;
            SpannableStringBuilder hangDetails = getHangInfoDetails(hang);
            mBinding.hangChannelInfo.setText(hangDetails);
        }

        /**
         * Appends a host line, then a description line, each ending in a newline, and finally
         * deletes the last character. For example, with no description only the host line remains,
         * without its trailing newline. The hang's owner must be non-null here, because its
         * username is read without a check.
         */
        private SpannableStringBuilder getHangInfoDetails(Hang hangInfo) {
            SpannableStringBuilder hangDetails = new SpannableStringBuilder("");

            AppLog.d(TAG, String.format("(getHangInfoDetails) - Hang: %1$s, Owner: %2$s", hangInfo.name, hangInfo.owner));
            // The host is shown only when the hang opts in through displayHangHost and the owner
            // has a non-empty username.
            if(!TextUtils.isEmpty(hangInfo.owner.username) && hangInfo.displayHangHost) {
                String stringResource = AndroidUtils.getStringResources(mContext, R.string.hang_hosted_by);
                hangDetails = addNameValue(hangDetails, stringResource, hangInfo.owner.username);
            }

            if(!TextUtils.isEmpty(hangInfo.description)) {
                String stringResource = AndroidUtils.getStringResources(mContext, R.string.hang_description);
                hangDetails = addNameValue(hangDetails, stringResource, hangInfo.description);
            }

            // drop the trailing newline
            if(hangDetails.length() > 0) {
                // Each addNameValue call ends with a newline, so when the text is non-empty its
                // last character is always that newline.
                hangDetails.delete(hangDetails.length() - 1, hangDetails.length());
            }

            return hangDetails;
        }

        /**
         * Appends the label in the accent colour and the value in the default text colour with
         * normal style and unchanged size, then a newline outside any span. Span bounds come from
         * the length before each append. For example, starting at length 10 with a 6-character
         * label, the label span is 10 to 16 and the value starts at 16. EXCLUSIVE_EXCLUSIVE keeps
         * later appended text from inheriting these spans.
         */
        private SpannableStringBuilder addNameValue(SpannableStringBuilder currentText, String name, String value) {
            int start = currentText.length();
            currentText.append(name);
            currentText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent3)), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = currentText.length();
            currentText.append(value);
            currentText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.defaultTextColor)), start, start + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentText.setSpan(new StyleSpan(Typeface.NORMAL), start, start + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentText.setSpan(new RelativeSizeSpan(1.0f), start, start + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            currentText.append("\n");
            return currentText;
        }
    }
}
