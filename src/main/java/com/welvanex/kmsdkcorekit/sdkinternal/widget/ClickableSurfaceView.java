/*
 * Draws a transparent overlay of tappable shapes and custom text buttons on a SurfaceView, using a
 * background HandlerThread for the work. The UI thread never draws. It posts messages to the
 * Renderer: raw byte data, added or cleared buttons, resizes, layout and sizing modes, and flags.
 * The Renderer parses the data through ClickableProcessor and ClickablePresenter, lays out the
 * extras row or column below the shapes, draws a translucent panel plus every clickable, and posts
 * a list of its clickables back to the main looper. That list becomes the snapshot that
 * onTouchEvent hands to InteractionDetector. Touch-driven state changes go back to the Renderer as
 * MSG_NEW_STATE, and it copies them onto its own clickables by ID before redrawing. The renderer
 * thread exists only between surfaceCreated and surfaceDestroyed, so every request is ignored
 * while mRenderer is null.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.kmsdkcorekit.R;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.Clickable;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.ClickableInfo;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.ClickableInfoPool;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.ClickableManager;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.ClickablePresenter;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.ClickableProcessor;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.Interactable;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.InteractionDetector;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.OnInteractableClickedListener;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.RawClickableInfo;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.RawClickableInfoPool;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.ShapeClickable;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.ShapeProvider;
import com.welvanex.kmsdkcorekit.sdkinternal.pips.TextClickable;
import com.welvanex.kmsdkcorekit.sdkinternal.util.WelvanexLog;
import com.welvanex.kmsdkcorekit.sdkinternal.util.ScaleInfo;
import com.welvanex.kmsdkcorekit.sdkinternal.util.ScreenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * ClickableSurfaceView handles creation, positioning, and processing of extras.
 * It also handles processing of data sent to it.
 */

public class ClickableSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, ClickableManager.OnClickableChangeListener,
        OnInteractableClickedListener, Handler.Callback {

    /**
     * Callback for taps on any clickable, shape or custom button. It receives this view and the ID
     * of the Interactable that InteractionDetector reported as clicked.
     */
    public interface OnClickableClickListener {
        /*
         * Used by handlers to respond to a "button" click (extra clicked).
         */
        void onClickableClick(View view, int id);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Extra {}

    /**
     * Extra IDs declared alongside the Extra annotation; custom buttons added through addButton
     * take IDs from mNextId instead.
     */
    public static final int EXTRA_NEXT_BUTTON = 0;
    public static final int EXTRA_PREVIOUS_BUTTON = 1;

    /**
     * Values sent to the Renderer as mExtrasLayoutMode. Horizontal puts the extras in one row
     * under the shapes; vertical stacks them in a column.
     */
    public static final int EXTRAS_LAYOUT_HORIZONTAL = 0;
    public static final int EXTRAS_LAYOUT_VERTICAL = 1;

    /**
     * Wrap content gives each extra a slot as wide as itself. Match largest gives every slot the
     * width of the widest extra.
     */
    public static final int EXTRAS_SIZING_WRAP_CONTENT = 0;
    public static final int EXTRAS_SIZING_MATCH_LARGEST = 1;

    /**
     * Custom button IDs count down from here, one per addButton call. reset and resetCustom
     * restart the count.
     */
    private static final int INITIAL_CUSTOM_ID = Integer.MAX_VALUE;

    /**
     * Bits of mFlags. The whole word is copied to the Renderer through MSG_SET_FLAGS, and the
     * Renderer tests its own copy.
     */
    private static final int FLAG_NO_RENDER = 0x0000001;
    private static final int FLAG_NO_CLICK  = 0x0000002;

    // Message whats
    private static final int MSG_NEW_FRAME = 0;

    private static final String RENDERER_THREAD_NAME = "ClickableRendererThread";
    private static final String TAG = "ClickableSurfaceView";

    /**
     * Created in startThread and set back to null in killThread; a non-null value means a renderer
     * loop is running.
     */
    private HandlerThread mRendererThread;
    /**
     * Handler bound to mRendererThread's looper, or null when no thread runs. Every public setter
     * checks it before posting.
     */
    private Renderer mRenderer;
    private int mNextId = INITIAL_CUSTOM_ID;
    private InteractionDetector mDetector;
    private ShapeProvider mShapeProvider;
    private OnClickableClickListener mOnClickableClickListener;

    /**
     * Stored on the UI side so startThread can resend it to each new Renderer through
     * MSG_RECONFIGURE.
     */
    private int mLayoutMode;
    private int mSizingMode;
    private int mFlags;

    /**
     * Latest list published by the Renderer. It is a new ArrayList, but its elements are the
     * Renderer's own Clickable objects. onTouchEvent ignores touches while it is null.
     */
    private Collection<Clickable> mLastFrame;

    public ClickableSurfaceView(Context context) {
        super(context);
        prepare(context, null, 0, 0);
    }

    public ClickableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepare(context, attrs, 0, 0);
    }

    public ClickableSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickableSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        prepare(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Adds a button with drawable resources and a display string.
     * @param display the String to display under the button.
     * @param before the drawable resource to render on the left side of the button.  0 for none.
     * @param after the drawable resource to render on the right side of the button.  0 for none.
     */
    public void addButton(@NonNull String display, @DrawableRes int before, @DrawableRes int after, int align) {
        // A resource ID of 0 means no drawable, so getDrawable is not called for that side.
        addButton(display, 0 != before ? getDrawable(before) : null,
                0 != after ? getDrawable(after) : null, align);
    }

    /**
     * Adds a button with custom drawables and a display string.
     * @param display the String to display under the button.
     * @param before the Drawable to render on the left side of the button.  Can be null.
     * @param after the Drawable to render on the right side of the button.  Can be null.
     */
    public void addButton(@NonNull String display, @Nullable Drawable before, @Nullable Drawable after, int align) {
        // Post-decrement: the first button gets Integer.MAX_VALUE and the next gets
        // Integer.MAX_VALUE - 1.
        TextClickable text = new TextClickable(mNextId--, display);

        // One square size, derived from screen scale, is shared by both side drawables.
        final Rect bounds = getCompoundIntrinsicBounds();

        if (null != before) {
            text.setBeforeDrawableWithIntrinsicSize(before, bounds);
        }

        if (null != after) {
            text.setAfterDrawableWithIntrinsicSize(after, bounds);
        }

        text.setTextAlignment(align);

        addCustomButton(text);
    }

    /**
     * Changes the way that the extras are laid out relative to the panel.
     * @param mode EXTRAS_LAYOUT_HORIZONTAL or EXTRAS_LAYOUT_VERTICAL.
     */
    public void setExtrasLayoutMode(int mode) {
        mLayoutMode = mode;

        if (null != mRenderer) {
            // -1 in arg2 tells MSG_RECONFIGURE to keep the Renderer's current sizing mode and
            // change only the layout.
            mRenderer.obtainMessage(Renderer.MSG_RECONFIGURE, mLayoutMode, -1).sendToTarget();
        }
    }

    /**
     * Changes the mode in which the extras are sized when rendered.
     * @param sizing EXTRAS_SIZING_WRAP_CONTENT or EXTRAS_SIZING_MATCH_LARGEST.
     */
    public void setExtrasSizingMode(int sizing) {
        mSizingMode = sizing;

        if (null != mRenderer) {
            // -1 in arg1 keeps the Renderer's layout mode, so only the sizing changes.
            mRenderer.obtainMessage(Renderer.MSG_RECONFIGURE, -1, mSizingMode).sendToTarget();
        }
    }

    /**
     * Removes all clickables, baked-in and custom.
     */
    public void reset() {
        // The renderer thread clears the raw snapshot, all clickables and all extras, then
        // invalidates. The counter restarts even when no thread exists.
        mNextId = INITIAL_CUSTOM_ID;
        if (null != mRenderer) {
            mRenderer.sendEmptyMessage(Renderer.MSG_RESET);
        }
    }

    /**
     * Removes only custom buttons and keeps the console pips.
     */
    public void resetCustom() {
        // The Renderer drops only mExtras and mOrderedExtras; shape clickables and the last raw
        // data survive the invalidate.
        mNextId = INITIAL_CUSTOM_ID;
        if (null != mRenderer) {
            mRenderer.sendEmptyMessage(Renderer.MSG_CLEAR_EXTRAS);
        }
    }

    /**
     * Useful when keeping this view but substituting the output.
     */
    public void setRenderingEnabled(boolean enabled) {
        // The flag bit means "disabled", so the state already matches when enabled equals the
        // bit's negation. Returning here skips a redundant MSG_SET_FLAGS post.
        if (enabled == !checkFlag(FLAG_NO_RENDER)) {
            return; // no change
        }

        setFlag(FLAG_NO_RENDER, !enabled);
    }

    /**
     * Useful when handling touch events separately.
     */
    public void setTouchEnabled(boolean enabled) {
        // Same inverted check as rendering: FLAG_NO_CLICK set means touches are not handed to the
        // detector.
        if (enabled == !checkFlag(FLAG_NO_CLICK)) {
            return; // no change
        }

        setFlag(FLAG_NO_CLICK, !enabled);
    }

    /**
     * Sets the Drawable to render for a Clickable of the given type.
     * @param id the shape type.
     * @param drawable the drawable to render for the given type.
     */
    public void setClickableDrawable(int id, Drawable drawable) {
        // mShapeProvider is the same instance passed to the Renderer, which hands it to each
        // ShapeClickable it builds.
        mShapeProvider.setShapeDrawable(id, drawable);
    }

    /**
     * Sets the resource for a Clickable of the given type.
     * @param id the shape type.
     * @param resource the resource id of the drawable to render for the given type.
     */
    public void setClickableResource(int id, @DrawableRes int resource) {
        mShapeProvider.setShapeResource(id, resource);
    }

    public void setOnClickableClickListener(OnClickableClickListener listener) {
        mOnClickableClickListener = listener;
    }

    /*
     * Sends the input data off for processing.
     */
    public void onReceiveData(byte[] data) {
        // The byte array is passed by reference to the renderer thread and parsed there. Calls
        // made with no running thread are ignored.
        if (null != mRenderer) {
            mRenderer.obtainMessage(Renderer.MSG_PROCESS, data).sendToTarget();
        }
    }

    @Override
    public void onInteractableClicked(Interactable interactable) {
        if (null != mOnClickableClickListener) {
            // Reports only the ID. Custom buttons carry the countdown IDs from mNextId, and shapes
            // carry the IDs assigned in Renderer.format.
            mOnClickableClickListener.onClickableClick(this, interactable.getId());
        }
    }

    @Override
    public void onCreateClickable(Clickable clickable) {
        clickable.setOnClickListener(this);
    }

    @Override
    public void onDestroyClickable(Clickable clickable) {
        clickable.setOnClickListener(null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stops any thread left from an earlier surface before building a Renderer for the new
        // holder; startThread returns early if mRendererThread is still set.
        killThread();
        startThread();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The Renderer forwards width and height to ClickablePresenter.notifyScreenChange and then
        // reformats the last raw data.
        mRenderer.obtainMessage(Renderer.MSG_RESIZE, width, height).sendToTarget();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Quitting the looper means queued messages, including pending draws, are not delivered
        // after the surface goes away.
        killThread();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a published frame, or with touch disabled, the view behaves as a plain
        // SurfaceView for this event.
        if (null == mLastFrame || checkFlag(FLAG_NO_CLICK)) {
            return super.onTouchEvent(event);
        }

        // A true result means the detector changed clickable state, so the same collection goes
        // back to the Renderer to be copied onto its clickables by ID and redrawn.
        if (mDetector.processTouchEvent(event, mLastFrame)) {
            if (null != mRenderer) {
                mRenderer.obtainMessage(Renderer.MSG_NEW_STATE, mLastFrame).sendToTarget();
            }
        }

        // The event is consumed unless the detector canceled the gesture; then the result comes
        // from the default SurfaceView handling.
        return !mDetector.wasCanceled() || super.onTouchEvent(event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (null != msg && msg.what == MSG_NEW_FRAME) {
            // Runs on the main looper. Messages with any other what are still reported as handled.
            update((Collection<Clickable>) msg.obj);
        }

        return true;
    }

    private void prepare(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        WelvanexLog.d(TAG, "(prepare) ClickableSurfaceView is being constructed.");

        // Runs from every constructor, so the detector and shape provider exist before any
        // callback can fire.
        mDetector = new InteractionDetector();
        mShapeProvider = new ShapeProvider(context);

        mNextId = INITIAL_CUSTOM_ID;

        // Places the surface above the window's media surfaces. With the TRANSPARENT pixel format,
        // only what doDraw paints is visible.
        setZOrderMediaOverlay(true);
        final SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);

        setFocusable(true);
        setBackgroundColor(Color.TRANSPARENT);

        Drawable rect = null;
        Drawable ellipse = null;

        // Either attribute may be absent. getDrawable then yields null, and that null is passed on
        // to the shape provider unchanged.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ClickableSurfaceView, defStyleAttr, defStyleRes);

        try {
            rect = a.getDrawable(R.styleable.ClickableSurfaceView_rectClickable);
            ellipse = a.getDrawable(R.styleable.ClickableSurfaceView_ellipseClickable);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading a drawable throws.
            a.recycle();
        }

        mShapeProvider.setShapeDrawable(ShapeClickable.SHAPE_RECTANGLE, rect);
        mShapeProvider.setShapeDrawable(ShapeClickable.SHAPE_ELLIPSE, ellipse);
    }

    @SuppressWarnings("deprecation")
    private Drawable getDrawable(@DrawableRes int drawableId) {
        // Before Lollipop, Resources.getDrawable has no theme parameter, so the one-argument form
        // is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(drawableId);
        } else {
            return getResources().getDrawable(drawableId, getContext().getTheme());
        }
    }

    private void addCustomButton(@NonNull TextClickable clickable) {
        // Text size is the base dimension times the screen scale. For example, a 20px base at
        // scale 1.5 gives 30px text.
        int baseSize = getResources().getDimensionPixelSize(R.dimen.clickable_base_text_size);
        ScreenUtils.ScreenScale scale = ScreenUtils.getScreenScaleInfo(getContext(), ScaleInfo.VERSION_4);
        float textSize = scale.scale * baseSize;

        clickable.setTextColor(Color.WHITE);
        clickable.setTextSize(textSize);
        // Also set here because the button never passes through onCreateClickable; that callback
        // is not invoked for custom buttons in this view.
        clickable.setOnClickListener(this);
        clickable.setTypeface(Typeface.DEFAULT);

        if (null != mRenderer) {
            // The button is stored only on the renderer thread, in mExtras, so it is added only
            // while that thread exists.
            mRenderer.obtainMessage(Renderer.MSG_ADD_EXTRA, clickable).sendToTarget();
        }
    }

    private Rect getCompoundIntrinsicBounds() {
        // Scale comes from the whole screen bounds rather than this view's size, so every button's
        // side icons share one size.
        Rect bounds = ScreenUtils.getScreenBounds(getContext());
        ScaleInfo scale = new ScaleInfo(ScaleInfo.VERSION_4, bounds.width(), bounds.height());

        int baseSize = getResources().getDimensionPixelSize(R.dimen.clickable_base_arrow_size);

        float size = baseSize * scale.getScale();

        Rect rect = new Rect(0, 0, 0, 0);
        // Produces a square anchored at the origin. For example, a 24px base at scale 2.0 gives
        // Rect(0, 0, 48, 48).
        rect.right = rect.bottom = (int) size;

        return rect;
    }

    /**
     * Runs on the main thread from handleMessage and replaces the touch snapshot before
     * re-attaching this view as the click listener of every clickable in it.
     */
    private void update(Collection<Clickable> clickables) {

        mLastFrame = clickables;
        // A null frame clears the snapshot, and onTouchEvent then falls back to default handling.
        if (null == mLastFrame) {
            return;
        }

        for (Clickable clickable : mLastFrame) {
            clickable.setOnClickListener(this);
        }
    }

    private void startThread() {
        // Prevents a second thread while one is live; killThread must run first to replace it.
        if (null != mRendererThread) {
            return;
        }

        mRendererThread = new HandlerThread(RENDERER_THREAD_NAME);
        mRendererThread.start();

        // The main-looper Handler gives the Renderer a way to post MSG_NEW_FRAME back to
        // handleMessage on the UI thread.
        mRenderer = new Renderer(mRendererThread.getLooper(),
                getContext(), getHolder(), new Handler(Looper.getMainLooper(), this),
                mShapeProvider);

        // A new Renderer starts with default modes and no flags, so the stored UI-side values are
        // replayed before any data or draw message is queued behind them.
        mRenderer.obtainMessage(Renderer.MSG_RECONFIGURE, mLayoutMode, mSizingMode).sendToTarget();
        mRenderer.obtainMessage(Renderer.MSG_SET_FLAGS, mFlags, 0).sendToTarget();
    }

    private void killThread() {
        if (null == mRendererThread) {
            return;
        }

        // quit drops the looper's pending messages. Nulling both fields makes later setters and
        // onReceiveData skip posting.
        mRendererThread.quit();
        mRendererThread = null;

        mRenderer = null;
    }

    /**
     * Updates the UI copy first and then posts the full flag word, so the Renderer's mFlags ends
     * up equal to this one.
     */
    private void setFlag(int flag, boolean enabled) {
        if (enabled) {
            mFlags |= flag;
        } else {
            mFlags &= ~flag;
        }

        if (null != mRenderer) {
            mRenderer.obtainMessage(Renderer.MSG_SET_FLAGS, mFlags, 0).sendToTarget();
        }
    }

    private boolean checkFlag(int flag) {
        return 0 != (flag & mFlags);
    }

    /**
     * Handler running on the renderer thread. It owns all clickable collections and the drawing
     * state, and it reaches them only from handleMessage, so they are touched by that one thread.
     */
    private static class Renderer extends Handler {

        public static final int MSG_INVALIDATE = 0;
        public static final int MSG_PROCESS = 1;
        public static final int MSG_DRAW = 2;
        public static final int MSG_NEW_STATE = 3;
        public static final int MSG_ADD_EXTRA = 4;
        public static final int MSG_REMOVE_EXTRA = 5;
        public static final int MSG_RESET = 6;
        public static final int MSG_CLEAR_EXTRAS = 7;
        public static final int MSG_RESIZE = 8;
        public static final int MSG_RECONFIGURE = 9;
        public static final int MSG_SET_FLAGS = 10;

        /**
         * Entries from the most recent accepted MSG_PROCESS. MSG_INVALIDATE reformats this
         * collection after resizes, mode changes and extra changes.
         */
        private final Collection<RawClickableInfo> mLastRawUpdate;
        /**
         * Custom buttons keyed by ID. mOrderedExtras keeps the sequence in which they are laid
         * out, because HashMap iteration order is not insertion order.
         */
        private final Map<Integer, Clickable> mExtras;
        private final List<Integer> mOrderedExtras;
        /**
         * Every clickable from the latest format, shapes plus extras, keyed by ID. It is used for
         * state copying, drawing and the frame published to the UI thread.
         */
        private final Map<Integer, Clickable> mClickables;

        private final ClickablePresenter mPresenter;
        private final ClickableProcessor mProcessor;

        /**
         * Pools for the intermediate objects. Entries are released with releaseAll once format and
         * process are finished with them.
         */
        private final ClickableInfoPool mInfoPool;
        private final RawClickableInfoPool mRawInfoPool;

        private SurfaceHolder mHolder;
        private ShapeProvider mShapeProvider;
        private Handler mSurfaceHandler;

        // Layout and sizing modes of the extras.
        private int mExtrasLayoutMode;
        private int mExtrasSizingMode;

        // The rendering thread's copy of the flags.
        private int mFlags;

        // Used for drawing the panel.
        private Rect mPanelRegion;
        /**
         * Fill for the panel rectangle behind the clickables. 0x4C000000 is black with alpha 0x4C,
         * about 30% opacity.
         */
        private Paint mPaint;

        public Renderer(Looper looper, Context context, SurfaceHolder holder, Handler handler,
                        ShapeProvider shapeProvider) {
            super(looper);

            mHolder = holder;
            mShapeProvider = shapeProvider;
            mSurfaceHandler = handler;

            mLastRawUpdate = new ArrayList<>();
            mExtras = new HashMap<>();
            mOrderedExtras = new ArrayList<>();
            mClickables = new HashMap<>();

            mRawInfoPool = new RawClickableInfoPool();
            mInfoPool = new ClickableInfoPool();
            mProcessor = new ClickableProcessor(mRawInfoPool);
            mPresenter = new ClickablePresenter(context, mInfoPool);

            mPanelRegion = new Rect();
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(0x4C000000);

            // Runs before any MSG_RECONFIGURE arrives, so mExtrasLayoutMode is still 0
            // (horizontal). A wide surface is therefore narrowed to 16:9 for the presenter.
            Rect frame = adjustSurfaceFrame(mHolder.getSurfaceFrame());
            mPresenter.notifyScreenChange(frame.width(), frame.height());
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == msg) return;

            switch (msg.what) {
                case MSG_INVALIDATE:
                    format(mLastRawUpdate);
                    break;
                case MSG_PROCESS:
                    process((byte[]) msg.obj);
                    break;
                case MSG_DRAW:
                    draw();
                    break;
                case MSG_NEW_STATE:
                    update((Collection<Clickable>) msg.obj);
                    break;
                case MSG_ADD_EXTRA:
                    Clickable clickable = (Clickable) msg.obj;
                    // Re-adding an ID replaces the stored clickable, but the contains check keeps
                    // its original position in the order list.
                    mExtras.put(clickable.getId(), clickable);
                    if (!mOrderedExtras.contains(clickable.getId())) {
                        mOrderedExtras.add(clickable.getId());
                    }
                    // Queued rather than run inline, so any messages already waiting are handled
                    // before the reformat.
                    sendEmptyMessage(MSG_INVALIDATE);
                    break;
                case MSG_REMOVE_EXTRA:
                    mExtras.remove(msg.arg1);
                    mOrderedExtras.remove(msg.arg1);
                    sendEmptyMessage(MSG_INVALIDATE);
                    break;
                case MSG_RESET:
                    // Clears every collection before invalidating; the reformat then works from an
                    // empty raw snapshot.
                    mLastRawUpdate.clear();
                    mClickables.clear();
                    mExtras.clear();
                    mOrderedExtras.clear();
                    sendEmptyMessage(MSG_INVALIDATE);
                    break;
                case MSG_CLEAR_EXTRAS:
                    mExtras.clear();
                    mOrderedExtras.clear();
                    sendEmptyMessage(MSG_INVALIDATE);
                    break;
                case MSG_RESIZE:
                    mPresenter.notifyScreenChange(msg.arg1, msg.arg2);
                    sendEmptyMessage(MSG_INVALIDATE);
                    break;
                case MSG_RECONFIGURE:
                    // -1 is the "unchanged" marker used by setExtrasLayoutMode and
                    // setExtrasSizingMode. startThread sends both real values at once.
                    if (-1 != msg.arg1) mExtrasLayoutMode = msg.arg1;
                    if (-1 != msg.arg2) mExtrasSizingMode = msg.arg2;
                    sendEmptyMessage(MSG_INVALIDATE);
                    break;
                case MSG_SET_FLAGS:
                    // Only the flag word is stored. The new value takes effect at the next draw,
                    // because no redraw is queued here.
                    mFlags = msg.arg1;
                    break;
                default:
            }
        }

        private void process(byte[] data) {
            if (null == data) {
                return; // toss the message.
            }

            // A null result from the processor means the data gave nothing to show, and the
            // current frame is left as is.
            Collection<RawClickableInfo> raw = mProcessor.process(data);
            if (null == raw) {
                return; // nothing to do
            }

            // Skip the formatting and drawing when nothing changed.
            if (raw.equals(mLastRawUpdate)) {
                mRawInfoPool.releaseAll(raw);
                return;
            }

            // Hands the previous snapshot's entries back to the pool, then appends the new entries
            // so MSG_INVALIDATE can reformat them later.
            mRawInfoPool.releaseAll(mLastRawUpdate);
            mLastRawUpdate.addAll(raw);

            format(raw);
        }

        /*
         * Turns semantic data into scaled, rendering-ready clickables.
         * @param raw the list of intermediate data to format for rendering.
         */
        private void format(Collection<RawClickableInfo> raw) {
            if (null == raw) {
                return; // shouldn't happen, but best to not crash.
            }

            // The presenter turns raw entries into positioned ClickableInfo using the screen size
            // last given by notifyScreenChange.
            List<ClickableInfo> info = mPresenter.process(raw);

            if (null == info) {
                return;
            }

            // Sized for the shapes plus all extras so the list does not grow while it is filled.
            List<Clickable> clickables = new ArrayList<>(info.size() + mExtras.size());

            for (ClickableInfo each : info) {
                // A fresh ShapeClickable every pass. State carries over only through the copy from
                // the previous clickable with the same ID.
                Clickable clickable = new ShapeClickable(each.shape, mShapeProvider);

                // Copy from the cached clickable if the IDs match.
                Clickable prev = mClickables.get(each.id);
                if (null != prev && prev.getId() == each.id) {
                    // copy brings over the previous object's state, such as pressed or selected
                    // set through MSG_NEW_STATE. Position and offset are overwritten just below.
                    clickable.copy(prev);
                } else {
                    clickable.setId(each.id);
                }

                clickable.set(each.x, each.y, each.width, each.height);
                clickable.setFrameOffset(each.frameOffset);

                clickables.add(clickable);
            }

            // Add the extras now so that the position logic is applied.
            for (Clickable extra : mExtras.values()) {
                // Extras are the same instances every pass, so their text, drawables and state
                // persist; layout moves them in draw.
                clickables.add(extra);
            }

            // Cache the new clickables for event detection
            mClickables.clear();
            for (Clickable clickable : clickables) {
                mClickables.put(clickable.getId(), clickable);
            }

            // Release the old info instances and render the changes.
            mInfoPool.releaseAll(info);
            draw();
        }

        /**
         * The incoming objects come from the published frame. Only enabled, pressed and selected
         * are copied, and only for IDs still present in mClickables.
         */
        private void update(Collection<Clickable> interactables) {
            if (null == interactables) {
                return;
            }

            Clickable mine;
            for (Clickable clickable : interactables) {
                mine = mClickables.get(clickable.getId());
                if (null != mine) {
                    mine.setEnabled(clickable.isEnabled());
                    mine.setPressed(clickable.isPressed());
                    mine.setSelected(clickable.isSelected());
                }
            }

            draw();
        }

        /*
         * Draw the clickables.
         */
        private void draw() {
            if (null == mHolder) {
                return;
            }

            // Layout runs before locking the canvas so that extras and mPanelRegion match the
            // current clickables when they are painted.
            layout();
            Canvas canvas = null;
            try {
                // lockCanvas can return null, for example while the surface is not ready. Nothing
                // is painted then, and only a locked canvas is posted back.
                canvas = mHolder.lockCanvas();
                if (null != canvas) {
                    doDraw(canvas);
                }
            } finally {
                if (null != canvas) {
                    mHolder.unlockCanvasAndPost(canvas);
                }
            }

            // Publishes even when no canvas was available, so the UI thread's touch snapshot still
            // follows mClickables.
            publishFrame();
        }

        /*
         * Adjust the frame to accommodate extras if the surface is too big.
         */
        private Rect adjustSurfaceFrame(Rect frame) {
            // Widths and heights are floats here so the ratio keeps its fraction. For example,
            // 2400/1080 is about 2.22 rather than 2.
            float frameWidth = frame.right - frame.left;
            float frameHeight = frame.bottom - frame.top;
            float frameRatio = frameWidth / frameHeight;

            Rect working = new Rect();

            switch(mExtrasLayoutMode) {
                case EXTRAS_LAYOUT_HORIZONTAL:
                    float sixteenByNine = 16/9.0f;

                    // Only frames wider than 16:9 are narrowed. For a 2400x1080 frame, validWidth
                    // is 1080/9*16 = 1920 and deltaX is (2400-1920)/2 = 240.
                    if (frameRatio > sixteenByNine) {
                        working.top = frame.top;
                        working.bottom = frame.bottom;

                        // Integer division happens before the multiply. For example, a height of
                        // 1000 gives 111*16 = 1776, not 1777.
                        int validWidth = (frame.bottom - frame.top)/9 * 16;
                        int deltaX = ((frame.right - frame.left) - validWidth)/2;

                        // Continuing the 2400x1080 example, the result spans left 238 to right
                        // 2162, two pixels wider on each side than the 1920 band.
                        working.right = frame.right - deltaX + 2;
                        working.left = frame.left + deltaX - 2;
                    } else {
                        return frame;
                    }
                    break;
                case EXTRAS_LAYOUT_VERTICAL:
                    return frame;
                default:
                    break;
            }

            // Reached only for a layout mode that is neither horizontal nor vertical; working is
            // then still the empty Rect.
            return working;
        }

        /*
         * Change the coordinates of the clickables so that they don't overlap with the bottom stuff
         */
        private void layout() {
            // The holder is set in the constructor, so this guard and the one below only stop a
            // missing holder or frame.
            if (null == mHolder) {
                return;
            }

            Rect frame = adjustSurfaceFrame(mHolder.getSurfaceFrame());

            if (null == frame) {
                return;
            }

            // Get the rendered rect of the clickables
            Map<Integer, Clickable> adjusted = new HashMap<>(mClickables);
            for (Integer id : mExtras.keySet()) {
                adjusted.remove(id);
            }
            // Starts inverted (left and top at MAX, right and bottom at MIN) so the first
            // clickable's bounds replace every edge.
            Rect generated = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE,
                    Integer.MIN_VALUE, Integer.MIN_VALUE);
            addGeneratedBounds(generated, frame, adjusted.values());

            // Move the extras, which now influences the panel regions.
            layoutExtras(generated);

            // The gap between the shapes' right edge and the frame's right edge is used as margin
            // on the left and bottom. For example, with generated left 1000, right 1800, bottom
            // 500 and frame right 2162, the gap is 362 and the panel spans 638,0 to 2162,862.
            mPanelRegion.set(generated.left - (frame.right - generated.right), 0,
                    frame.right, generated.bottom + (frame.right - generated.right));
        }

        /**
         * Widens generated to cover every non-null clickable's bounds and returns the same Rect.
         */
        private Rect addGeneratedBounds(@NonNull Rect generated, @NonNull Rect frame, @NonNull Collection<Clickable> clickables) {
            boolean bounded = false;

            for (Clickable clickable : clickables) {
                if (null == clickable) {
                    continue;
                }

                if (clickable.getBounds().left < generated.left) {
                    generated.left = clickable.getBounds().left;
                    bounded = true;
                }

                if (clickable.getBounds().top < generated.top) {
                    generated.top = clickable.getBounds().top;
                    bounded = true;
                }

                if (clickable.getBounds().right > generated.right) {
                    generated.right = clickable.getBounds().right;
                    bounded = true;
                }

                if (clickable.getBounds().bottom > generated.bottom) {
                    generated.bottom = clickable.getBounds().bottom;
                    bounded = true;
                }
            }

            // If we're the empty set, then the far right side is just going to be where
            // we set it so we don't get an absurd right edge to the panel.
            if (!bounded) {
                // Using a bottom of 0 prevents overlap with anything below it.
                generated.bottom = 0;
                // For example, a frame 1924 wide gives a right edge of 1914; with 160px of extras
                // the row runs from 1754 to 1914 at y 0.
                generated.right = frame.width() - 10;
            }

            return generated;
        }

        /*
         * Changes the top, bottom, left, and right of "generated" where necessary to accommodate extras.
         */
        private Rect layoutExtras(@NonNull Rect generated) {
            // The "originating" point of the panel extras is the top left, all based on the
            // generated bounds of the clickables.

            if (EXTRAS_LAYOUT_VERTICAL != mExtrasLayoutMode) {
                // The widest extra feeds the slot width in match-largest mode; the tallest sets
                // the row height.
                int maxWidth = getExtrasMaxWidth();
                int totalWidth = getExtrasTotalWidth(maxWidth);

                int maxHeight = getExtrasMaxHeight();

                int x;
                // The row starts at the shapes' bottom edge and then grows generated downward by
                // the tallest extra's height.
                int y = generated.bottom;

                generated.bottom = generated.bottom + maxHeight;

                // A row wider than the shapes stretches generated leftward so the row ends at
                // generated.right. Otherwise it is centered: for example, width 300 and total 160
                // give x = left + 70.
                if (totalWidth > generated.right - generated.left) {
                    generated.left = generated.right - totalWidth;
                    x = generated.left;
                } else {
                    x = generated.left + (generated.width()-totalWidth)/2;
                }

                Clickable clickable;
                for (Integer id : mOrderedExtras) {
                    clickable = mExtras.get(id);
                    if (null == clickable) {
                        continue; // avoid NPE if the buttons were removed in parallel
                    }

                    // Centers each extra vertically in the row. For example, a row 80 high and an
                    // extra 50 high give y = rowTop + 15.
                    clickable.setY(y + (maxHeight - clickable.getHeight())/2);

                    int slotWidth = getExtraSlotWidth(clickable, maxWidth);
                    if (clickable instanceof TextClickable) {
                        Clickable working = clickable;
                        // Text alignment: 1 is center, 2 is right, anything else is left.
                        switch (((TextClickable) working).getTextAlignment()) {
                            case 1:
                                working.setX(x + slotWidth/2);
                                break;
                            case 2:
                                working.setX(x + slotWidth);
                                break;
                            default:
                                working.setX(x);
                                break;
                        }
                    } else {
                        clickable.setX(x + ((slotWidth - clickable.getWidth())/2));
                        continue;
                    }

                    // Moves to the next slot. In wrap-content mode slots are each button's own
                    // width, and in match-largest mode every slot is maxWidth.
                    x = x + slotWidth;
                }
            } else {
                for (Integer id : mOrderedExtras) {
                    Clickable clickable = mExtras.get(id);
                    if (null == clickable) {
                        continue; // avoid NPE if the buttons were removed in parallel
                    }

                    // Each extra starts at the current bottom and then pushes bottom down past
                    // itself, so extras stack in mOrderedExtras order.
                    clickable.setY(generated.bottom);
                    if (clickable.getBounds().bottom > generated.bottom) {
                        generated.bottom = clickable.getBounds().bottom;
                    }

                    // Widens generated leftward to the widest extra, keeping the right edge fixed.
                    if (clickable.getWidth() > generated.right - generated.left) {
                        generated.left = generated.right - clickable.getWidth();
                    }
                }

                // A second pass is needed because generated.left can still move in the first pass;
                // x is set only once the final width is known.
                for (Integer id : mOrderedExtras) {
                    Clickable clickable = mExtras.get(id);

                    if (clickable instanceof TextClickable) {
                        TextClickable text = (TextClickable) clickable;
                        switch (text.getTextAlignment()) {
                            case 1:
                                text.setX(generated.left + text.getWidth()/2);
                                break;
                            case 2:
                                text.setX(generated.right - text.getWidth());
                                break;
                            default:
                                text.setX(generated.left);
                                break;
                        }
                        continue;
                    }

                    // Non-text extras are centered horizontally within the final bounds.
                    clickable.setX(generated.left + (generated.width() - clickable.getWidth())/2);
                }
            }

            return generated;
        }

        /**
         * Skips IDs whose clickable is missing; returns 0 when there are no extras.
         */
        private int getExtrasMaxHeight() {
            int max = 0;

            for (Integer id : mOrderedExtras) {
                Clickable clickable = mExtras.get(id);

                if (null != clickable && max < clickable.getHeight()) {
                    max = clickable.getHeight();
                }
            }

            return max;
        }

        private int getExtrasMaxWidth() {
            int max = 0;

            for (Integer id : mOrderedExtras) {
                Clickable clickable = mExtras.get(id);

                if (null != clickable && max < clickable.getWidth()) {
                    max = clickable.getWidth();
                }
            }

            return max;
        }

        private int getExtrasTotalWidth(int maxWidth) {
            int total = 0;

            // Wrap content sums each width, for example 100 + 60 = 160. Match largest multiplies
            // the widest by the ID count, for example 100 * 2 = 200.
            if (EXTRAS_SIZING_MATCH_LARGEST != mExtrasSizingMode) {
                for (Integer id : mOrderedExtras) {
                    Clickable clickable = mExtras.get(id);
                    if (null == clickable) {
                        continue;
                    }

                    total += clickable.getWidth();
                }
            } else {
                // Counts every ID in mOrderedExtras, including any without a clickable in mExtras.
                total = maxWidth * mOrderedExtras.size();
            }

            return total;
        }

        /**
         * Must match the mode rule in getExtrasTotalWidth, otherwise the centered row and its
         * slots would not line up.
         */
        private int getExtraSlotWidth(Clickable clickable, int maxWidth) {
            if (EXTRAS_SIZING_MATCH_LARGEST != mExtrasSizingMode) {
                return clickable.getWidth();
            } else {
                return maxWidth;
            }
        }

        private void doDraw(@NonNull Canvas canvas) {
            // The surface keeps old pixels between frames, so the CLEAR mode wipes it to
            // transparent before anything new is drawn.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // With rendering off, the surface is still cleared and frames are still published, so
            // the overlay disappears while touches keep working.
            if (checkFlag(FLAG_NO_RENDER)) {
                return;
            }

            // Drawn first so that every clickable paints over the translucent panel.
            canvas.drawRect(mPanelRegion, mPaint);

            // Render
            for (Clickable clickable : mClickables.values()) {
                clickable.draw(canvas);
            }
        }

        /**
         * The list is a new ArrayList holding the same Clickable objects as mClickables, and the
         * UI thread stores it as mLastFrame.
         */
        private void publishFrame() {
            //noinspection unchecked
            mSurfaceHandler.obtainMessage(MSG_NEW_FRAME, new ArrayList<>(mClickables.values())).sendToTarget();
        }

        /**
         * Reads the renderer thread's copy of the flags, which MSG_SET_FLAGS sets, not the outer
         * view's field.
         */
        private boolean checkFlag(int flag) {
            return 0 != (flag & mFlags);
        }
    }
}
