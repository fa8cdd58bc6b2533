package com.welvanex.hangtime.fragment.selectvideo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welvanex.hangtime.R;
import com.welvanex.hangtime.databinding.FragmentScheduleBinding;
import com.welvanex.hangtime.databinding.ListItemScheduleProgramBinding;
import com.welvanex.hangtime.dialog.ColoredBorderBaseDialogFragment;
import com.welvanex.hangtime.model.ScheduleProgram;
import com.welvanex.hangtime.provider.ScheduleProvider;
import com.welvanex.hangtime.util.AndroidUtils;
import com.welvanex.hangtime.util.AppLog;
import com.welvanex.hangtime.util.LinearFirstSnapHelper;
import com.welvanex.hangtime.util.TimeUtil;
import com.welvanex.hangtime.view.GlideApp;
import com.welvanex.hangtime.view.RoundedCornerGlideTransform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Program guide tab. It pages schedule rows from a ScheduleProvider into a RecyclerView and shows
 * the list, a progress bar or a message in the same area. Tapping a program opens a details
 * dialog.
 */
public class ScheduleFragment extends Fragment implements ScheduleProvider.ScheduleConsumer {
    private static final String TAG = ScheduleFragment.class.getSimpleName();

    /**
     * Constant for the view type integer coming in from
     * {@link RecyclerView.Adapter#getItemViewType(int)}.
     */
    @IntDef({TYPE_PROGRAM, TYPE_NO_RECORDS, TYPE_LOADING})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ProgramRecordType {}

    /**
     * An integer defining the {@link ProgramRecordType} that should represent the actual program
     * object item types in {@link ScheduleProgramAdapter#getItemViewType(int)}.
     */
    private static final int TYPE_PROGRAM = 1;

    /** An integer defining the view type for a static no records message. */
    private static final int TYPE_NO_RECORDS = 2;

    /** An integer defining the view type for a progress bar. */
    private static final int TYPE_LOADING = 3;

    private FragmentScheduleBinding mFragmentScheduleBinding;

    private ScheduleProvider mScheduleProvider;
    private ScheduleProgramAdapter mScheduleProgramAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    public static ScheduleFragment newInstance() {
        return new ScheduleFragment();
    }

    /**
     * Listener for pagination during RecyclerView scrolling.
     */
    private RecyclerView.OnScrollListener mPaginationScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Counts the rows left after the last fully visible one. With 20 programs and
                    // position 19 fully visible this is 0, so the next page is requested. The same
                    // happens for -1, once the footer row at 20 is fully visible.
                    int itemCount = mScheduleProvider.getProgramCount()
                            - mLinearLayoutManager.findLastCompletelyVisibleItemPosition() - 1;

                    // The isLoading check stops repeated scroll callbacks from asking for the same
                    // page twice while a request is in flight.
                    if (!mScheduleProvider.isLoading() && mScheduleProvider.hasMorePages() &&
                            itemCount <= 0) {
                        // Time to grab the next page.
                        loadNextPage();
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Provider and adapter live as long as the fragment, not its view, so loaded rows and
        // paging state are kept when the view is recreated.
        mScheduleProvider = new ScheduleProvider();
        mScheduleProgramAdapter = new ScheduleFragment.ScheduleProgramAdapter(mScheduleProvider);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentScheduleBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_schedule, container, false);

        return mFragmentScheduleBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layout Manager
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFragmentScheduleBinding.scheduleRecyclerView.setLayoutManager(mLinearLayoutManager);

        mFragmentScheduleBinding.scheduleRecyclerView.setAdapter(mScheduleProgramAdapter);
        mFragmentScheduleBinding.scheduleRecyclerView.addOnScrollListener(mPaginationScrollListener);

        new LinearFirstSnapHelper().attachToRecyclerView(mFragmentScheduleBinding.scheduleRecyclerView);

        // The consumer is registered before the first request so its callbacks reach this
        // fragment. It is cleared in onDestroyView because every callback writes to views owned by
        // the binding.
        mScheduleProvider.setScheduleConsumer(this);
        loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        mScheduleProvider.setScheduleConsumer(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The provider is released only when the fragment itself ends, after the view-scoped
        // consumer has already been detached.
        mScheduleProvider.cleanUp();
    }

    public void onProgramSelected(ScheduleProgram program) {
        SpannableStringBuilder sbProgInfo = getProgramDetails(program);
        showSpannableTextInDialog(AndroidUtils.getStringResources(this, R.string.program_info_title), sbProgInfo);
    }

    @Override
    public void onScheduleUpdated(int positionStart, int itemCount) {
        // Only an empty result starting at 0 reaches this branch. positionStart 0 with itemCount 0
        // shows the no-program message instead of the list.
        if (positionStart <= 0 && itemCount <= 0) {
            showProgramMsg(R.string.select_video_no_program);
        } else {
            // The list is made visible before the adapter is notified, so inserted rows land in a
            // shown list.
            showPrograms();

            // Inform the view adapter of the new items being fetched.
            mScheduleProgramAdapter.onProgramGuideUpdated(positionStart, itemCount);
        }
    }

    @Override
    public void onScheduleLoadError(int typeErrMsg, String message) {
        // Every load error shows the same generic message; typeErrMsg and message are not used.
        showProgramMsg(R.string.error_generic_load);
    }

    @Override
    public void onScheduleCleared() {
        showPrograms();
        mScheduleProgramAdapter.notifyDataSetChanged();
    }

    private void showProgressbar() {
        mFragmentScheduleBinding.scheduleRecyclerView.setVisibility(View.INVISIBLE);
        mFragmentScheduleBinding.scheduleErrorMessage.setVisibility(View.INVISIBLE);
        mFragmentScheduleBinding.scheduleProgressBar.setVisibility(View.VISIBLE);
    }

    private void showPrograms() {
        mFragmentScheduleBinding.scheduleErrorMessage.setVisibility(View.INVISIBLE);
        mFragmentScheduleBinding.scheduleProgressBar.setVisibility(View.INVISIBLE);
        mFragmentScheduleBinding.scheduleRecyclerView.setEnabled(true);
        mFragmentScheduleBinding.scheduleRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showProgramMsg(@StringRes int id) {
        mFragmentScheduleBinding.scheduleErrorMessage.setText(id);
        mFragmentScheduleBinding.scheduleRecyclerView.setVisibility(View.INVISIBLE);
        mFragmentScheduleBinding.scheduleProgressBar.setVisibility(View.INVISIBLE);
        mFragmentScheduleBinding.scheduleErrorMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the chain reaction of loading the first page of the program guide rows.
     */
    private void loadFirstPage() {
        // The progress bar covers the list until onScheduleUpdated or onScheduleLoadError replaces
        // it.
        showProgressbar();
        mScheduleProvider.getFirstPage();
    }

    /**
     * Grab subsequent program guide rows and populate the schedule.
     */
    private void loadNextPage() {
        mScheduleProvider.getNextPage();
    }

    /**
     * Displays the detailed program info dialog
     *
     * @param title string title value for the dialog fragment
     * @param sb spannable string to display in the dialog fragment
     */
    private void showSpannableTextInDialog(String title, SpannableStringBuilder sb) {
        // An empty builder opens no dialog at all. That happens for a program with no name, start
        // time, positive duration, prize or description.
        if (sb != null && sb.length() > 0) {
            ColoredBorderBaseDialogFragment coloredBorderBaseDialogFragment = ColoredBorderBaseDialogFragment.
                    newInstance(title, "", "", null);

            coloredBorderBaseDialogFragment.setSpannableMsg(sb);
            coloredBorderBaseDialogFragment.show(getFragmentManager(),"dialog");
        }
    }

    /**
     * Return the details of Program to be displayed in dialog box
     * @param program program to be displayed
     * @return Spannable String Builder containing program details
     */
    private SpannableStringBuilder getProgramDetails(final ScheduleProgram program) {
        // A new format is built per call with the default locale and time zone. Two spaces
        // separate the date from the time.
        DateFormat programDateTimeFormat = new SimpleDateFormat("MMM dd, yyyy  h:mma");
        SpannableStringBuilder sbProgInfo = new SpannableStringBuilder("");

        if (!TextUtils.isEmpty(program.getName())) {
            sbProgInfo = addNameValue(sbProgInfo, AndroidUtils.getStringResources(this,
                    R.string.program_name), program.getName());
        }
        if (program.getStartTime() != null) {
            sbProgInfo = addNameValue(sbProgInfo, AndroidUtils.getStringResources(this, R.string.program_start),
                    programDateTimeFormat.format(program.getStartTime()));
        }
        // Zero or negative durations are left out.
        if (program.getDuration() > 0) {
            sbProgInfo = addNameValue(sbProgInfo, AndroidUtils.getStringResources(this,
                    R.string.program_duration), TimeUtil.getTimeDifferenceAsString2(getActivity(),
                    program.getDuration()));
        }
        if (!TextUtils.isEmpty(program.getPrize())) {
            sbProgInfo = addNameValue(sbProgInfo, AndroidUtils.getStringResources(this, R.string.program_prize),
                    program.getPrize());
        }
        if (!TextUtils.isEmpty(program.getDescription())) {
            sbProgInfo = addNameValue(sbProgInfo, AndroidUtils.getStringResources(this, R.string.program_info),
                    program.getDescription());
        }

        // delete last new line character
        if (sbProgInfo.length() > 0) {
            // Every addNameValue call ends with "\n", so removing one character drops just the
            // trailing newline. The length check leaves an empty builder untouched.
            sbProgInfo.delete(sbProgInfo.length() - 1, sbProgInfo.length());
        }

        return sbProgInfo;
    }

    // ------------- SpannableStringBuilder Formatting --------------------------------------------//
    /** Add name and value string to SpannableStringBuilder defined with system colors and relative sizes
     * @param sbProgInfo - SpannableStringBuilder to be added with a name/value string
     * @param name - to be added to a SpannableStringBuilder
     * @param value - to be added to a SpannableStringBuilder
     * @return SpannableStringBuilder with the added Name/Value string
     */
    private SpannableStringBuilder addNameValue(SpannableStringBuilder sbProgInfo, String name, String value) {
        // Name and value are appended with no separator between them, so any separator has to be
        // part of the name string.
        int startIndex = sbProgInfo.length();
        sbProgInfo.append(name);
        ForegroundColorSpan nameSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent3));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing over text appended after it. With
        // 12 characters already present and a 5-character name, the name colour covers [12, 17)
        // and the value starts at 17.
        sbProgInfo.setSpan(nameSpan, startIndex, startIndex + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex = sbProgInfo.length();
        sbProgInfo.append(value);
        ForegroundColorSpan valueSpan = new ForegroundColorSpan(getResources().getColor(R.color.defaultTextColor));
        sbProgInfo.setSpan(valueSpan, startIndex, startIndex + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan fontSpan = new StyleSpan(Typeface.NORMAL);
        sbProgInfo.setSpan(fontSpan, startIndex, startIndex + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The value is drawn at 80% of the surrounding text size; the name keeps full size.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.80f);
        sbProgInfo.setSpan(sizeSpan, startIndex, startIndex + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // getProgramDetails trims this terminator again after the last entry.
        sbProgInfo.append("\n");
        return sbProgInfo;
    }

    // ------------- ScheduleProgramAdapter -------------------------------------------------------//

    /**
     * Adapter responsible for providing the {@link RecyclerView} with the number
     * of {@link ScheduleProgram} objects from the {@link ScheduleProvider#getProgramCount()} method
     * +1 for the {@link #TYPE_LOADING} when more program guide rows are available via
     * {@link ScheduleProvider#hasMorePages()}.
     */
    public class ScheduleProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ScheduleProvider mScheduleProvider;
        /**
         * One Calendar is shared by every bind; its time is reset before each read.
         */
        private Calendar mCalendar;

        public ScheduleProgramAdapter(ScheduleProvider scheduleProvider) {
            mScheduleProvider = scheduleProvider;
            mCalendar = Calendar.getInstance();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @ProgramRecordType int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_LOADING:
                    final View loadView = inflater.inflate(R.layout.list_item_progress_bar, parent, false);
                    // Static rows need no holder state, so an anonymous ViewHolder is enough.
                    holder = new RecyclerView.ViewHolder(loadView) {};
                    break;
                case TYPE_NO_RECORDS:
                    final View emptyView = inflater.inflate(R.layout.list_item_no_program, parent, false);
                    holder = new RecyclerView.ViewHolder(emptyView) {};
                    break;
                case TYPE_PROGRAM:
                    ListItemScheduleProgramBinding listItemScheduleProgramBinding = DataBindingUtil.inflate(
                            inflater, R.layout.list_item_schedule_program, parent, false);
                    holder = new ProgramViewHolder(listItemScheduleProgramBinding);
                    break;
                default:
                    AppLog.e(TAG, "(onCreateViewHolder) Unexpected viewType: " + viewType);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case TYPE_PROGRAM:
                    ScheduleProgram program = mScheduleProvider.getProgramAt(position);
                    mCalendar.setTime(program.getStartTime());
                    int dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
                    // A program starts a new day when its day of month differs from the previous
                    // row's. Only that field is compared, not month or year, and the first row
                    // always shows its date.
                    boolean firstProgramOfDay = true;

                    if (position > 0) {
                        ScheduleProgram lastProgram = mScheduleProvider.getProgramAt(position - 1);
                        mCalendar.setTime(lastProgram.getStartTime());
                        if (dayOfMonth == mCalendar.get(Calendar.DAY_OF_MONTH)) {
                            firstProgramOfDay = false;
                        }
                    }
                    ((ProgramViewHolder) holder).bind(program, firstProgramOfDay);
                    break;
                case TYPE_NO_RECORDS:
                case TYPE_LOADING:
                    /**
                     * We don't need to do anything in this case. Just the static list item displayed
                     * on the screen.
                     */
                    break;
                default:
                    AppLog.e(TAG, "(onBindViewHolder) Unexpected viewType: " + viewType);
                    break;
            }
        }

        /**
         * The one row past the last program is the footer: a spinner while more pages exist,
         * otherwise the no-records row. With 20 programs, positions 0-19 are programs and 20 is
         * the footer.
         */
        @Override
        public int getItemViewType(int position) {
            // For this method, we handle the following 3 cases:
            // (Case 1) schedule from the service has not been fetched yet and rowCount is a 0.
            // (Case 2) The end of the program guide schedule information provided by the Schedule.
            // (Case 3) There are more items to be fetched from the service.
            return position == mScheduleProvider.getProgramCount()
                    ? mScheduleProvider.hasMorePages() ? TYPE_LOADING : TYPE_NO_RECORDS : TYPE_PROGRAM;
        }

        @Override
        public int getItemCount() {
            // Once programs are loaded, the footer row exists only while more pages remain. So the
            // no-records row appears only when the list is empty.
            int itemCount;
            if (0 == mScheduleProvider.getProgramCount()) {
                // This is the first time the user is hitting the screen.
                // No rows at all until the first page is in.
                itemCount = !mScheduleProvider.isLoading() && mScheduleProvider.hasMorePages() ? 0 : 1;
            } else {
                // In the middle of the guide and there are potentially more items to be fetched.
                // Let's inflate an extra row for the "no records" or the progress spinner.
                itemCount = mScheduleProvider.hasMorePages()
                        ? mScheduleProvider.getProgramCount() + 1
                        : mScheduleProvider.getProgramCount();
            }
            return itemCount;
        }

        /** Notify view adapter when a new or updated list of ScheduleProgram are available. */
        public void onProgramGuideUpdated(int positionStart, int itemCount) {
            // The footer sat at positionStart, the old program count. It is removed before the new
            // rows, plus a footer while more pages remain, are inserted there.
            notifyItemRemoved(positionStart); // Remove progress bar bind point.
            if (itemCount > 0) {
                notifyItemRangeInserted(positionStart,
                        mScheduleProvider.hasMorePages() ? itemCount + 1 : itemCount);
            } else if (0 == mScheduleProvider.getProgramCount() && !mScheduleProvider.hasMorePages()) {
                // For an empty guide with nothing left to fetch, the single no-records row goes in
                // at position 0.
                notifyItemInserted(0);
            } else {
                AppLog.e(TAG, "(onScheduleUpdated) Unexpected state. Zero rows returned from " +
                        "schedule program call but has more pages");
            }
        }
    }

    /**
     * Holds one program row. Its view model is created once and reused for every program bound to
     * this holder.
     */
    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        ListItemScheduleProgramBinding mListItemScheduleProgramBinding;

        public ProgramViewHolder(ListItemScheduleProgramBinding listItemScheduleProgramBinding) {
            super(listItemScheduleProgramBinding.getRoot());
            mListItemScheduleProgramBinding = listItemScheduleProgramBinding;
            mListItemScheduleProgramBinding.setViewModel(new ProgramViewModel());
        }

        public void bind(ScheduleProgram program, boolean firstProgramOfDay) {
            mListItemScheduleProgramBinding.getViewModel().setProgram(program);
            mListItemScheduleProgramBinding.getViewModel().setFirstProgramOfDay(firstProgramOfDay);
            // Applies the new values at once, so a recycled row never lays out with the previous
            // program's text.
            mListItemScheduleProgramBinding.executePendingBindings();

            final String imageUrl = program.getImageUrl();

            // The application context keeps the image request from holding the activity.
            // CenterCrop runs before the corner transform, so corners are cut on the cropped
            // bounds.
            GlideApp.with(getActivity().getApplicationContext())
                    .load(imageUrl)
                    .placeholder(getResources().getDrawable(R.drawable.hang_tile_default_background))
                    .transforms(new CenterCrop(),
                            new RoundedCornerGlideTransform(
                                    0,
                                    10,
                                    true,
                                    true,
                                    true,
                                    true))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mListItemScheduleProgramBinding.programImage);
        }
    }

    /**
     * Bindable state for one program row. Both formats use the default locale and time zone;
     * "h:mma z" gives hour, minutes, AM/PM marker and zone name.
     */
    public class ProgramViewModel extends BaseObservable {
        private final DateFormat timeFormat = new SimpleDateFormat("h:mma z");
        private final DateFormat dateFormat = new SimpleDateFormat("EEEE MM/dd");

        private ScheduleProgram mProgram = null;
        private boolean mFirstProgramOfDay;

        public ScheduleProgram getProgram() {
            return mProgram;
        }

        public void setProgram(ScheduleProgram program) {
            mProgram = program;
            // notifyChange refreshes every bindable getter, since all of them derive from the
            // program.
            notifyChange();
        }

        public void setFirstProgramOfDay(boolean firstProgramOfDay) {
            mFirstProgramOfDay = firstProgramOfDay;
            // generated binding field id
            notifyPropertyChanged(48);
        }

        @Bindable
        public int getStartDateVisibility() {
            // The date header shows only on the first program of each day.
            return mFirstProgramOfDay ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public String getProgramName() {
            return mProgram != null ? mProgram.getName() : "";
        }

        @Bindable
        public String getStartTime() {
            return mProgram != null ? timeFormat.format(mProgram.getStartTime()) : "";
        }

        @Bindable
        public String getStartDate() {
            return mProgram != null ? dateFormat.format(mProgram.getStartTime()) : "";
        }

        @Bindable
        public String getPrize() {
            return mProgram != null ? String.format(AndroidUtils.getStringResources(ScheduleFragment.this,
                    R.string.select_video_prize_format), mProgram.getPrize()) : "";
        }

        /**
         * The visibility getters read mProgram without a null check, so setProgram has to run
         * first.
         */
        @Bindable
        public int getNameVisibility() {
            return mProgram.isDisplayName() && !TextUtils.isEmpty(getProgramName()) ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getTimeVisibility() {
            return mProgram.isDisplayTime() && !TextUtils.isEmpty(getStartTime()) ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getPrizeVisibility() {
            return mProgram.isDisplayPrize() && !TextUtils.isEmpty(mProgram.getPrize()) ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public int getBottomBarBackgroundVisibility() {
            // The bar stays visible if either prize or time is flagged for display, even when that
            // text is empty.
            return !mProgram.isDisplayPrize() && !mProgram.isDisplayTime() ? View.GONE : View.VISIBLE;
        }

        /**
         * A row tap is forwarded to the fragment, which opens the details dialog.
         */
        public void onProgramClicked(View view) {
            onProgramSelected(mProgram);
        }
    }
}
