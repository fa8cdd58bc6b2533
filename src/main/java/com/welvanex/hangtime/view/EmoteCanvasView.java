/*
 * Overlay layout that shows incoming emotes as falling animations (EmoteAnimRain) without
 * consuming any touch, so touches go to the views below. A single emote is drawn at once. A list
 * instead enters a subject pipeline that spaces its items 150 ms apart on background threads,
 * drops any emote arriving within 75 ms of the last accepted one, and draws the rest on the main
 * thread. Both paths skip drawing when mIsEnabled is false, and both notify the listener after
 * each drawn emote. clear() removes every child, cutting short any running animation.
 */
package com.welvanex.hangtime.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.model.Emote;
import com.welvanex.hangtime.util.MyOwnFreakingOptionalLong;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EmoteCanvasView extends FrameLayout {

    ////////////////////////////////////////////////////////////
    // Types //////////////////////////////////////////////////
    //////////////////////////////////////////////////////////

    public interface DrawingViewListener {
        void onEmoteDrawn();
    }

    ////////////////////////////////////////////////////////////
    // Fields /////////////////////////////////////////////////
    //////////////////////////////////////////////////////////

    private int mStandardEmoteSize = 0;

    // Receives batches of emotes to be drawn staggered.
    private PublishSubject<List<Emote>> emoteDrawingSource;

    // Flag to know if we're in landscape mode or not - we use this to
    // adjust the position of the emotes within the height of the
    // canvas.
    private boolean mIsLandscape = false;

    // flag to know temporarily if we want to draw emotes or not
    private boolean mIsEnabled = true;

    /**
     * Told after each emote is drawn, from either path; may be null.
     */
    private DrawingViewListener mListener;

    ////////////////////////////////////////////////////////////
    // Constructors ///////////////////////////////////////////
    //////////////////////////////////////////////////////////

    public EmoteCanvasView(Context context) {
        super(context);
        initialize();
    }

    public EmoteCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Orientation and emote size are read only here, and each call also builds a new draw
     * pipeline.
     */
    public void initialize() {
        mIsLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // ランダムに登場させる際に使う大きさはここで設定。大き過ぎれば値を小さくしてください
        mStandardEmoteSize = getResources().getDimensionPixelSize(R.dimen.hang_emogi_size);

        setupDrawBuffer();
    }

    ////////////////////////////////////////////////////////////
    // Mutators ///////////////////////////////////////////////
    //////////////////////////////////////////////////////////

    public void addEmote(Emote emote) {
        // Draws at once, bypassing both the stagger and the 75 ms filter; must be called on the
        // main thread, since drawing adds views.
        if (mIsEnabled) {
            drawEmote(emote);
        }
    }

    public void addAccumulatedEmotes(List<Emote> emotes) {
        // Null or empty lists are ignored.
        if (emotes != null && ! emotes.isEmpty()) {
            emoteDrawingSource.onNext(emotes);
        }
    }

    public void setListener(DrawingViewListener listener) {
        this.mListener = listener;
    }

    ////////////////////////////////////////////////////////////
    // Private Methods ////////////////////////////////////////
    //////////////////////////////////////////////////////////

    private void drawEmote(Emote emote) {
        // Every emote uses the same square size, taken from the dimension resource.
        int width = mStandardEmoteSize;
        int height = mStandardEmoteSize;

        EmoteAnimRain.animate(this, emote, width, height, mIsLandscape);

        if (mListener != null) {
            mListener.onEmoteDrawn();
        }
    }

    public void clear() {
        // Walks from the last child down, so removing one child does not shift the indices still
        // to be visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view != null) {
                view.clearAnimation();
                this.removeView(view);
            }
        }
    }

    private void setupDrawBuffer() {
        emoteDrawingSource = PublishSubject.create();

        // Shared with the filter below, where it holds the time of the last accepted emote.
        final MyOwnFreakingOptionalLong thenStandard = new MyOwnFreakingOptionalLong();

        final int EMOTE_DELAY = 75;
        final int STAGGERED_EMOTE_DELAY = 150;

        // observeOn moves list handling off the caller's thread before flatMap expands the list.
        emoteDrawingSource
                .observeOn(Schedulers.newThread())
                .flatMap(new Function<List<Emote>, ObservableSource<Emote>>() {
                    @Override
                    public ObservableSource<Emote> apply(List<Emote> emotes) throws Exception {
                        // 複数のエモーションが届いているならまとめて 0.15 秒単位で出す
                        Observable<Emote> result = Observable.empty();
                        // Each emote becomes its own one-item observable, delayed by index × 150
                        // ms, and all of them are merged, so a list of three emits at about 0, 150
                        // and 300 ms after it arrives.
                        int index = 0;
                        for (Emote e : emotes) {
                            Observable<Emote> dl = Observable.fromIterable(emotes.subList(index, index + 1))
                                    .delay(index * STAGGERED_EMOTE_DELAY, TimeUnit.MILLISECONDS);
                            result = result.mergeWith(dl);
                            ++index;
                        }

                        return result;
                    }
                })
                .filter(new Predicate<Emote>() {
                    // The rate limit spans all lists, not just one: only an emote more than 75 ms
                    // after the last accepted one passes, and a dropped emote does not move the
                    // reference time. Example: list A at t=0 emits at 0, 150 and 300 ms, and list
                    // B at t=50 emits at 50, 200 and 350 ms. Each B emote comes 50 ms after an
                    // accepted A emote, so all of B is dropped.
                    @Override
                    public boolean test(@NonNull Emote s) throws Exception {
                        long currentMilliseconds = System.currentTimeMillis();
                        long delta = currentMilliseconds - thenStandard.value;
                        boolean b = (delta > EMOTE_DELAY);

                        if (b) {
                            thenStandard.value = currentMilliseconds;
                        }

                        return b;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Emote>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Emote emote) {
                        // Checked again at draw time, so emotes still waiting in the pipeline are
                        // dropped if drawing was disabled meanwhile.
                        if (mIsEnabled) {
                            drawEmote(emote);
                        }
                    }

                    // An error ends the subscription, after which lists sent to the subject are no
                    // longer drawn.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    ////////////////////////////////////////////////////////////
    // Overrides //////////////////////////////////////////////
    //////////////////////////////////////////////////////////

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // don't intercept the touch event since we're just drawing emoji here
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // don't do anything with these touch events... only fun emoji here
        return false;
    }
 }
