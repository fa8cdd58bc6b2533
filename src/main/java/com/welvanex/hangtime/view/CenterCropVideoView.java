/*
 * Plays a looping video from a URI on a TextureView and can scale the picture so it covers the
 * whole view, cropping the overflow evenly on both sides. A MediaPlayer exists only from the
 * moment the surface texture becomes available until the texture is destroyed or the view is
 * detached. Creating the player reads the stored source and listeners, so setSource must be called
 * before the view gets its surface; listeners set later are passed on to the live player. While no
 * player exists, including after a failed setup, the playback controls do nothing and
 * getCurrentPosition returns 0. Nothing here calls adjustAspectRatio; callers pass the video's
 * size once the view is laid out, because the method reads getWidth and getHeight.
 */
package com.welvanex.hangtime.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class CenterCropVideoView extends TextureView
        implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    ////////////////////////////////////////////////////////////
    // Fields /////////////////////////////////////////////////
    //////////////////////////////////////////////////////////

    private Uri source;

    /**
     * Null when there is no surface, after setup has failed, or after teardown; every method that
     * uses it outside setup checks for null first.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Surface that wraps the current SurfaceTexture; it is created in onSurfaceTextureAvailable
     * and released in onSurfaceTextureDestroyed.
     */
    private Surface videoSurface;

    /**
     * Kept here so that a player created later, when the surface appears, still gets a listener
     * that was set before the player existed.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;


    ////////////////////////////////////////////////////////////
    // Constructors ///////////////////////////////////////////
    //////////////////////////////////////////////////////////

    public CenterCropVideoView(Context context) {
        this(context, null, 0);
        setSurfaceTextureListener(this);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setSurfaceTextureListener(this);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching releases the player even if the surface has not been destroyed yet; nulling
        // the field turns later start or seek calls into no-ops and lets onSurfaceTextureDestroyed
        // skip a second release.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            // reset() returns the player to its idle state, and release() then frees its native
            // resources, after which the object cannot be used again.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDetachedFromWindow();
    }

    ////////////////////////////////////////////////////////////
    // SurfaceTextureListener /////////////////////////////////
    //////////////////////////////////////////////////////////

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // MediaPlayer renders into a Surface rather than a SurfaceTexture, so the texture is
        // wrapped here and the wrapper is kept for release when the texture goes away.
        Surface surface = new Surface(surfaceTexture);
        videoSurface = surface;
        try {
            mediaPlayer = new MediaPlayer();
            // Listeners registered before the surface existed are applied here; the setters pass
            // on any later changes.
            if (completionListener != null)
                mediaPlayer.setOnCompletionListener(completionListener);

            if (preparedListener != null)
                mediaPlayer.setOnPreparedListener(preparedListener);

            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);

            // The video restarts from the beginning whenever it reaches its end.
            mediaPlayer.setLooping(true);

            // The source is read only at this point, so a source set after the surface is
            // available is not used until this method runs again for a new surface.
            mediaPlayer.setDataSource(getContext(), source);
            mediaPlayer.setSurface(surface);
            // prepare() is synchronous: it blocks the UI thread while the source is opened, and on
            // return the player is ready but not started; playback begins only when start() is
            // called.
            mediaPlayer.prepare();

        } catch (IllegalArgumentException e) {
            // An invalid source, or one the app is not allowed to read, ends setup here; with
            // mediaPlayer null, start() and the other controls become no-ops.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (SecurityException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Every failure releases the player and clears the field.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (IOException e) {
            // An I/O failure while opening or preparing the source ends setup in the same way.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Size changes are ignored, so a transform set earlier by adjustAspectRatio is not recomputed
     * for the new size.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // As in onDetachedFromWindow, stop() only while playing: a player that has hit an error
        // throws on stop().
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Releases the Surface created in onSurfaceTextureAvailable; a new one is made if the
        // texture becomes available again.
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        surfaceTexture.release();
        // Returning true tells TextureView that nothing more will be rendered into this texture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    ////////////////////////////////////////////////////////////
    // Overrides //////////////////////////////////////////////
    //////////////////////////////////////////////////////////

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    ////////////////////////////////////////////////////////////
    // Mutators ///////////////////////////////////////////////
    //////////////////////////////////////////////////////////

    public void setSource(Uri source) {
        // Only stored; it takes effect the next time the surface becomes available and a player is
        // built.
        this.source = source;
    }

    /**
     * Stored for future players and applied at once to a live one; setOnPreparedListener below
     * works the same way.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(completionListener);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;

        if(mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(listener);
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // A stopped MediaPlayer needs prepare() before it can play again, and this class
            // prepares only when it builds a new player for a new surface.
            mediaPlayer.stop();
        }
    }

    ////////////////////////////////////////////////////////////
    // Accessors //////////////////////////////////////////////
    //////////////////////////////////////////////////////////

    public int getCurrentPosition() {
        // Returns 0 when no player exists.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    ////////////////////////////////////////////////////////////
    // Public Methods /////////////////////////////////////////
    //////////////////////////////////////////////////////////

    public void seekTo(int milliseconds) {
        if(mediaPlayer != null) {
            mediaPlayer.seekTo(milliseconds);
        }
    }

    /**
     * Scales the texture, which already fills the view, so the video keeps its proportions and
     * covers the view, centred. Example: a 1080×1920 view and a 1920×1080 video give aspectRatio
     * 0.5625. Since 1080×0.5625 = 607 is less than 1920, the height fills at 1920 and the width
     * becomes 3413, so xoff = (1080−3413)/2 = −1166 and yoff = 0. The matrix therefore scales x by
     * about 3.16 and shifts the picture left, cropping both sides evenly. The method expects
     * positive video dimensions.
     */
    public void adjustAspectRatio(int videoWidth, int videoHeight) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        double aspectRatio = (double) videoHeight / videoWidth;

        int newWidth, newHeight;
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            // scaled video is shorter than the view; fill height and crop width
            newHeight = viewHeight;
            newWidth = (int) (viewHeight / aspectRatio);
        } else {
            // fill width and crop height
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * aspectRatio);
        }
        int xoff = (viewWidth - newWidth) / 2;
        int yoff = (viewHeight - newHeight) / 2;

        Matrix txform = new Matrix();
        getTransform(txform);
        // setScale scales about the origin, so the translation is applied after it to move the
        // enlarged picture by the offsets and centre it.
        txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        txform.postTranslate(xoff, yoff);
        setTransform(txform);
    }

    ////////////////////////////////////////////////////////////
    // MediaPlayer.OnBufferingUpdateListener //////////////////
    //////////////////////////////////////////////////////////

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    ////////////////////////////////////////////////////////////
    // MediaPlayer.OnErrorListener ////////////////////////////
    //////////////////////////////////////////////////////////

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as unhandled, so MediaPlayer then calls the
        // OnCompletionListener.
        return false;
    }
}
