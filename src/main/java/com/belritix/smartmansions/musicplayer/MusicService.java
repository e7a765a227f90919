/*
 * Keeps one MediaPlayer at a time: a new one is created for every new file and released on stop,
 * completion or error. The state field drives the rest. Every change goes through setState, which
 * notifies the listener and restarts the progress updater. The updater reposts itself on the
 * main-thread handler only while the state is Playing. MediaPlayer reports preparation, completion
 * and errors back to this class as its listener.
 */
package com.belritix.smartmansions.musicplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.utils.FileLog;

/**
 * Plays one audio file at a time with a MediaPlayer. While playing, the progress runnable set last
 * gets the duration and position every PROGRESS_INTERVAL milliseconds on the main thread.
 */
public class MusicService implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public static final String TAG = "MusicService";

    public static final int PROGRESS_INTERVAL = 500;

    private final Context mContext;
    /**
     * Bound to the main looper, so the updater and every progress runnable run on the UI thread
     * and may touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    /**
     * Kept after stop, so it still names the last file requested when nothing plays; the resume
     * check compares against it.
     */
    private String mAudioPath;
    private MusicPlayerListener.State mState = MusicPlayerListener.State.Stopped;
    private MusicPlayerListener mListener;
    private PlayerProgressRunnable mProgressRunnable;

    /**
     * Each run feeds one snapshot to the current progress runnable and schedules the next run.
     * Once the state leaves Playing or no runnable is set, it posts nothing, so the chain ends by
     * itself.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mState == MusicPlayerListener.State.Playing && mProgressRunnable != null) {
                mProgressRunnable.setParams(mMediaPlayer.getDuration(), mMediaPlayer.getCurrentPosition());
                mProgressRunnable.run();
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public MusicService(Context a_Context) {
        mContext = a_Context.getApplicationContext();
    }

    public MusicPlayerListener.State getState() {
        return mState;
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    public void setMusicPlayerListener(MusicPlayerListener a_Listener) {
        mListener = a_Listener;
    }

    /**
     * The views of a_Runnable follow the playback from now on.
     */
    public void setProgressRunnable(PlayerProgressRunnable a_Runnable) {
        mProgressRunnable = a_Runnable;
        // Cancelling the pending tick before running one keeps a single chain. Without it, each
        // call would add another chain and the views would update more often.
        mHandler.removeCallbacks(mProgressUpdater);
        mProgressUpdater.run();
    }

    /**
     * Resumes a_AudioPath when it is the paused file, otherwise stops the current file and starts
     * a_AudioPath from its beginning.
     */
    public void processPlayRequest(String a_AudioPath) {
        // Only a paused file with the same path resumes from where it stopped; a stopped or
        // completed file starts again from zero.
        if (mState == MusicPlayerListener.State.Paused && a_AudioPath.equals(mAudioPath)) {
            mMediaPlayer.start();
            setState(MusicPlayerListener.State.Playing);
            return;
        }
        // Releases the previous player first, so at most one MediaPlayer exists. If setup below
        // fails, the catch finds the state already Stopped and sends no second notice.
        processStopRequest();
        mAudioPath = a_AudioPath;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            mMediaPlayer.setDataSource(a_AudioPath);
            mMediaPlayer.prepareAsync();
            // onPrepared starts playback only while the state is still Preparing, so a pause that
            // arrives before preparation ends keeps the file from starting.
            setState(MusicPlayerListener.State.Preparing);
        } catch (Exception a_Exception) {
            if (AppConfig.DEBUG) FileLog.e(TAG, "cannot play " + a_AudioPath, a_Exception);
            processStopRequest();
        }
    }

    /**
     * A file still preparing is paused before it starts.
     */
    public void processPauseRequest() {
        // pause() is called only on a started player; calls in the Stopped or Paused state change
        // nothing and send no notice.
        if (mState == MusicPlayerListener.State.Playing) {
            mMediaPlayer.pause();
        }
        if (mState == MusicPlayerListener.State.Playing || mState == MusicPlayerListener.State.Preparing) {
            setState(MusicPlayerListener.State.Paused);
        }
    }

    public void processStopRequest() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Skipping an unchanged Stopped state avoids a duplicate listener call, e.g. when
        // processPlayRequest stops before the very first play.
        if (mState != MusicPlayerListener.State.Stopped) {
            setState(MusicPlayerListener.State.Stopped);
        }
    }

    @Override
    public void onPrepared(MediaPlayer a_MediaPlayer) {
        if (mState == MusicPlayerListener.State.Preparing) {
            a_MediaPlayer.start();
            setState(MusicPlayerListener.State.Playing);
        }
    }

    @Override
    public void onCompletion(MediaPlayer a_MediaPlayer) {
        processStopRequest();
    }

    @Override
    public boolean onError(MediaPlayer a_MediaPlayer, int a_What, int a_Extra) {
        if (AppConfig.DEBUG) FileLog.d(TAG, "onError what :" + a_What + " extra :" + a_Extra);
        processStopRequest();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void setState(MusicPlayerListener.State a_State) {
        mState = a_State;
        if (mListener != null) {
            mListener.onMusicPlayerStateChanged(a_State);
        }
        // Restarting the updater here starts the progress chain on entering Playing and cancels
        // any pending tick for every other state.
        mHandler.removeCallbacks(mProgressUpdater);
        mProgressUpdater.run();
    }
}
