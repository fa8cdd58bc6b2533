/*
 * Shows one channel passed in through the arguments, bound to a ChannelsViewModel that is created
 * for each view. The view model is refreshed and starts presence tracking in onStart and stops it
 * in onStop, so tracking runs only while the fragment is started.
 */
package com.welvanex.hangtime.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.FragmentChannelItemBinding;
import com.welvanex.hangtime.model.ThorChannel;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.viewmodel.fragment.ChannelsViewModel;

public class ChannelItemFragment extends Fragment {

    public static final String TAG = ChannelItemFragment.class.getSimpleName();
    /**
     * Bundle key newInstance uses to store the channel Parcelable and onCreate uses to read it.
     */
    public static final String EXTRA_CHANNEL = "extra_the_channel";

    private ChannelsViewModel mViewModel;
    private ThorChannel mChannel;

    /**
     * The channel is parcelled into the arguments so it survives the framework recreating the
     * fragment.
     */
    public static ChannelItemFragment newInstance( ThorChannel channel ) {
        Bundle bundle = new Bundle();
        bundle.putParcelable( EXTRA_CHANNEL, channel );
        ChannelItemFragment fragment = new ChannelItemFragment();
        fragment.setArguments( bundle );
        return fragment;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        AppLog.d( TAG, "(onCreate) called" + toString() );
        super.onCreate( savedInstanceState );

        Bundle arguments = getArguments();
        if ( arguments != null ) {
            // If there are no arguments, mChannel stays null and the view model is built with
            // null.
            mChannel = arguments.getParcelable( EXTRA_CHANNEL );
        }
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        AppLog.d( TAG, "(onCreateView) called" + toString() );
        super.onCreateView( inflater, container, savedInstanceState );

        // A new view model is made each time the view is created, so it always wraps the channel
        // read in onCreate.
        mViewModel = new ChannelsViewModel( getContext(), mChannel );

        FragmentChannelItemBinding binding = DataBindingUtil.inflate( inflater, R.layout.fragment_channel_item, container, false );
        binding.setViewModel( mViewModel );

        View v = binding.getRoot();
        // Binds this fragment's ButterKnife-annotated members to views inside the inflated root.
        ButterKnife.bind( this, v );
        return v;
    }

    @Override
    public void onStart() {
        AppLog.d( TAG, "(onStart) called" + toString() );
        super.onStart();
        // mViewModel is only set in onCreateView, so the lifecycle hooks check it before use.
        if ( mViewModel != null ) {
            // notifyChange makes every bound field re-read the view model before tracking starts.
            mViewModel.notifyChange();
            mViewModel.startPresenceTracking();
        }
    }

    @Override
    public void onStop() {
        AppLog.d( TAG, "(onStop) called" + toString() );
        super.onStop();
        if ( mViewModel != null ) {
            // Paired with startPresenceTracking in onStart.
            mViewModel.stopPresenceTracking();
        }
    }


    @Override
    public void onDestroy() {
        AppLog.d( TAG, "(onDestroy) called" + toString() );
        super.onDestroy();
    }
}
