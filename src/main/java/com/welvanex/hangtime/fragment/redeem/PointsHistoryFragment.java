package com.welvanex.hangtime.fragment.redeem;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.FragmentPointsHistoryBinding;
import com.welvanex.hangtime.manager.AccountManager;
import com.welvanex.hangtime.model.PointsTransaction;
import com.welvanex.hangtime.model.User;
import com.welvanex.hangtime.provider.PointsTransactionProvider;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LinearFirstSnapHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the user's points totals and a paged list of points transactions. The list ends in one
 * extra row: a loading row while more pages remain, or a no-records row when nothing was loaded.
 */
public class PointsHistoryFragment extends Fragment implements PointsTransactionProvider.PointsTransactionConsumer {
	private static final String TAG = PointsHistoryFragment.class.getSimpleName();

	@IntDef({TYPE_POINTS_TRANSACTION, TYPE_NO_RECORDS, TYPE_LOADING})
	@Retention(RetentionPolicy.SOURCE)
	private @interface PointsRecordType {}
	private static final int TYPE_POINTS_TRANSACTION = 1;
	private static final int TYPE_NO_RECORDS = 2;
	private static final int TYPE_LOADING = 3;

	private FragmentPointsHistoryBinding mDataBinding;

	private PointsTransactionProvider mPointsTransactionProvider;
	private PointsHistoryAdapter mPointsHistoryAdapter;
	private LinearLayoutManager mLinearLayoutManager;

	public PointsHistoryFragment() { }

	public static PointsHistoryFragment newInstance() {
		return new PointsHistoryFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The provider and adapter are made here rather than with the view, so they outlive view
		// re-creation. The provider is released in onDestroy.
		User currentUser = AccountManager.getInstance().getCurrentUser();
		mPointsTransactionProvider = new PointsTransactionProvider(currentUser);
		mPointsTransactionProvider.setPointsTransactionConsumer(this);

		mPointsHistoryAdapter = new PointsHistoryAdapter(mPointsTransactionProvider);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_points_history, container, false);
		return mDataBinding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mDataBinding.ptsHistoryRecycleview.setLayoutManager(mLinearLayoutManager);
		mDataBinding.ptsHistoryRecycleview.setAdapter(mPointsHistoryAdapter);
		mDataBinding.ptsHistoryRecycleview.addOnScrollListener(mPaginationScrollListener);

		LinearFirstSnapHelper snapHelper = new LinearFirstSnapHelper();
		snapHelper.attachToRecyclerView(mDataBinding.ptsHistoryRecycleview);

		// Update labels that show available and total rewards accumulated
		updateUserInfo();

		// Load first page of points transaction history
		loadFirstPage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPointsTransactionProvider.cleanUp();
	}

	@Override
	public void onTransactionInserted(int itemPosition, int tranCount) {
		showHistory();
		mPointsHistoryAdapter.onTransactionInserted(itemPosition, tranCount);
	}

	@Override
	public void onTransactionLoadError(int errorCode, String reasonString) {
		showHistoryLoadError();
	}

	@Override
	public void onTransactionsCleared() {
		showHistory();
		mPointsHistoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Pull information about available and total accumulated data from the cached User object.
	 */
	private void updateUserInfo() {
		User currentUser = AccountManager.getInstance().getCurrentUser();
		if (currentUser != null) {
			// %,d groups digits by the default locale, e.g. 12345 becomes "12,345" in English.
			mDataBinding.ptsEarned.setText(String.format("%,d", currentUser.getTotalPoints()));
			mDataBinding.ptsAvailable.setText(String.format("%,d", currentUser.getPointsAvailable()));
		}
		else {
			mDataBinding.ptsEarned.setText("");
			mDataBinding.ptsAvailable.setText("");
		}
	}

	//---------------------------------------------------------------
	// Scroll Listener
	//---------------------------------------------------------------
	private RecyclerView.OnScrollListener mPaginationScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// The next page is requested once the last completely visible row is the last loaded
			// transaction or beyond it. Example: with 20 transactions the last index is 19, and the
			// load starts once row 19 is fully shown. The trailing loading row at 20 gives -1 and
			// also triggers it while more pages remain.
			int lastItemPosition = mPointsTransactionProvider.getTransactionCount() - 1;
			int lastVisibleItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
			int remainingItemsBelowLastVisibleItem = lastItemPosition - lastVisibleItemPosition;
			if (!mPointsTransactionProvider.isLoading() && mPointsTransactionProvider.hasMorePages() && remainingItemsBelowLastVisibleItem <= 0) {
				loadNextPage();
			}
		}
	};

	//---------------------------------------------------------------
	// View Holder for Transaction rows (RecyclerView reuses views from a pool)
	//---------------------------------------------------------------
	public class PointsTransactionHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.history_item_date)
		TextView mDate;

		@BindView(R.id.history_item_title)
		TextView mTitle;

		@BindView(R.id.history_item_change_icon)
		ImageView mTranType;

		@BindView(R.id.history_item_points)
		TextView mPoints;

    	private SimpleDateFormat dateFormatNoyear = new SimpleDateFormat("MMM dd");
    	private SimpleDateFormat dateFormatWithYear = new SimpleDateFormat("MMM dd yyyy");
		/**
		 * Date.getYear and this value share the same offset, so the check below compares calendar
		 * years. The current year is captured once per holder.
		 */
		private int thisYear = new Date().getYear();

		public PointsTransactionHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bind(PointsTransaction pointsTransaction) {

			// Only transactions from earlier years show the year.
			if (pointsTransaction.getDate().getYear() < thisYear) {
				mDate.setText(dateFormatWithYear.format(pointsTransaction.getDate()));
			}
			else {
				mDate.setText(dateFormatNoyear.format(pointsTransaction.getDate()));
			}

			mTitle.setText(pointsTransaction.getTitle());

			// Zero points counts as an increase.
			if (pointsTransaction.getPoints() >= 0) {
				mTranType.setImageDrawable(getResources().getDrawable(R.drawable.ic_increase_green));
			}
			else {
				mTranType.setImageDrawable(getResources().getDrawable(R.drawable.ic_decrease_red));
			}

			mPoints.setText(String.format("%,d", pointsTransaction.getPoints()));
		}
	}

	public class PointsTransactionNoRecordHolder extends RecyclerView.ViewHolder {
		public PointsTransactionNoRecordHolder(View itemView) {
			super(itemView);
		}
	}

	public class PointsTransactionLoadingHolder extends RecyclerView.ViewHolder {
		public PointsTransactionLoadingHolder(View itemView) {
			super(itemView);
		}
	}

	//---------------------------------------------------------------
	// Recycler View Adapter
	//---------------------------------------------------------------
	public class PointsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private PointsTransactionProvider mTransactionProvider;

		public PointsHistoryAdapter(PointsTransactionProvider transactionProvider) {
			mTransactionProvider = transactionProvider;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Context context = parent.getContext();

			LayoutInflater inflater = LayoutInflater.from(context);
			RecyclerView.ViewHolder viewHolder;

			switch(viewType) {
				case TYPE_POINTS_TRANSACTION: {
					View itemView = inflater.inflate(R.layout.list_item_points_transaction, parent, false);
					viewHolder = new PointsTransactionHolder(itemView);
					break;
				}

				case TYPE_NO_RECORDS: {
					View itemView = inflater.inflate(R.layout.list_item_no_points_transaction, parent, false);
					viewHolder = new PointsTransactionNoRecordHolder(itemView);
					break;
				}

				case TYPE_LOADING: {
					View itemView = inflater.inflate(R.layout.list_item_progress_bar, parent, false);
					viewHolder = new PointsTransactionLoadingHolder(itemView);
					break;
				}

				default: {
					AppLog.e(TAG, "(onCreateViewHolder) Unexpected viewType: " + viewType);
					viewHolder = null;
					break;
				}
			}

			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			@PointsRecordType int recordType = getItemViewType(position);

			switch(recordType) {
				case TYPE_POINTS_TRANSACTION: {
					PointsTransaction pointsTransaction = mTransactionProvider.getTransactionAt(position);
					((PointsTransactionHolder) holder).bind(pointsTransaction);
					break;
				}

				case TYPE_NO_RECORDS:
				case TYPE_LOADING: {
					// No binding needed for these viewholders
					break;
				}

				default: {
					AppLog.e(TAG, "(onBindViewHolder) Unexpected viewType: " + recordType);
					break;
				}
			}
		}

		@PointsRecordType
		@Override
		public int getItemViewType(int position) {
			int returnViewType;

			// The position equal to the transaction count is the one trailing row after the loaded
			// transactions.
			if (position == mTransactionProvider.getTransactionCount()) {
				// More pages remain to be loaded so show progress bar
				if (mTransactionProvider.hasMorePages()) {
					returnViewType = TYPE_LOADING;
				}
				// No transactions loaded from server for some reason (unlikely)
				else {
					returnViewType = TYPE_NO_RECORDS;
				}
			}
			// Return points transaction LineItem view holder
			else {
				returnViewType = TYPE_POINTS_TRANSACTION;
			}

			return returnViewType;
		}

		@Override
		public int getItemCount() {
			// With no transactions there is still one row, either loading or no-records. With
			// transactions, one row is added only while more pages remain.
			int returnRecordCount = 1;

			if (mTransactionProvider.getTransactionCount() == 0) {
				// Loading or nothing more to load: a single loading / no-records row
				if (mTransactionProvider.isLoading() || !mTransactionProvider.hasMorePages()) {
					returnRecordCount = 1;
				}
					// Something didn't work
				else {
					returnRecordCount = -1;
				}
			}
			else {
				int pointTranCount = mTransactionProvider.getTransactionCount();

				// No more pages (forward scrolling) so no reason to show a progressbar at the end of the list
				if (!mTransactionProvider.hasMorePages()) {
					returnRecordCount = pointTranCount;
				}
				// Show progressbar at end of list if more points transactions remain to be loaded
				else {
					returnRecordCount = pointTranCount + 1;
				}
			}

			return returnRecordCount;
		}


		/**
		 * Called whenever line items have been inserted into the transaction list.
		 * Caller provides the list position and how many new line items were inserted at that position.
		 * The row at that position is removed and the new line items are made visible by notifying the recycler view adapter.
		 * @param itemPosition List position at which the transactions were inserted
		 * @param tranCount Number of transactions inserted
		 */
		public void onTransactionInserted(int itemPosition, int tranCount) {
			// The row at itemPosition is the trailing loading row. It is removed before the new
			// transactions are announced at the same position.
			notifyItemRemoved(itemPosition);

			// One or more line items have been inserted
			if (tranCount > 0) {
				notifyItemRangeInserted(itemPosition, mTransactionProvider.hasMorePages() ? tranCount + 1 : tranCount);
			}

			// Zero line items were inserted
			else {
				// There are no line items and no more pages to page in
				// Make sure that empty recycler view has the 'no points' message
				if (mTransactionProvider.getTransactionCount() == 0 && !mTransactionProvider.hasMorePages()) {
					// After an empty final load, one no-records row is put back at position 0.
					notifyItemInserted(0);
				}
				// The following should not be possible, but just in case, log error
				else {
					AppLog.e(TAG, "(onTransactionInserted) Unexpected state. Zero rows returned from points history API call");
				}
			}
		}
	}

	//---------------------------------------------------------------
	// Update user interface
	//---------------------------------------------------------------
	private void showProgressbar() {
		mDataBinding.ptsHistoryRecycleview.setVisibility(View.INVISIBLE);
		mDataBinding.ptsHistoryErrorMessage.setVisibility(View.INVISIBLE);
		mDataBinding.ptsHistoryProgressBar.setVisibility(View.VISIBLE);
	}

	private void showProgressbarWithHistory() {
		mDataBinding.ptsHistoryErrorMessage.setVisibility(View.INVISIBLE);
		mDataBinding.ptsHistoryRecycleview.setEnabled(false);
		mDataBinding.ptsHistoryProgressBar.setVisibility(View.VISIBLE);
	}

	private void showHistory() {
		mDataBinding.ptsHistoryErrorMessage.setVisibility(View.INVISIBLE);
		mDataBinding.ptsHistoryProgressBar.setVisibility(View.INVISIBLE);
		mDataBinding.ptsHistoryRecycleview.setEnabled(true);
		mDataBinding.ptsHistoryRecycleview.setVisibility(View.VISIBLE);
	}

	private void showHistoryLoadError() {
		mDataBinding.ptsHistoryRecycleview.setVisibility(View.INVISIBLE);
		mDataBinding.ptsHistoryProgressBar.setVisibility(View.INVISIBLE);
		mDataBinding.ptsHistoryErrorMessage.setVisibility(View.VISIBLE);
	}


	//----------------------------------------------------------------------------
	// Private Methods
	//----------------------------------------------------------------------------

	/**
	 * Display a progress bar and request the first page of transactions from the server.
	 */
	private void loadFirstPage() {
		// The full-screen progress bar hides the list until the provider reports its first insert,
		// clear or error.
		showProgressbar();
		mPointsTransactionProvider.getFirstPage();
	}

	/**
	 * Request the next page of transactions based upon the current page.
	 */
	private void loadNextPage() {
		mPointsTransactionProvider.getTransactionCount();

		mPointsTransactionProvider.getNextPage();
	}
}
