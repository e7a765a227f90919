/*
 * Pushes the latest stored playback duration and position onto a seek bar and sets the playback
 * image to the pause icon when run. setParams must be called before run so that run reads current
 * values. The bar's progress is left unchanged while mTrackingTouchFlag is true, so a drag by the
 * user is not overwritten.
 */
package com.belritix.smartmansions.musicplayer;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmensions.android.chichenitza.R;

public class PlayerProgressRunnable implements Runnable
{
    private int mDuration;
    private String mStringDuration;
    private int mCurrentPosition;
    public SeekBar mBarToUpdate = null;
    public ImageView mImageToUpdate = null;
    public boolean mTrackingTouchFlag = false;
    
    public PlayerProgressRunnable(SeekBar a_Progress, ImageView a_TogglePlayback) 
    {        
        if(AppConfig.DEBUG)
            FileLog.d("", "Progress bar to update mBarToUpdate :"+ a_Progress.getId());
        mBarToUpdate = a_Progress;
        mImageToUpdate = a_TogglePlayback;
    }
    
    public void setParams(int a_duration, int a_currentPosition)
    {
        mDuration = a_duration;
        // Holds the duration as decimal text, e.g. 215000 becomes "215000"; in the code shown it
        // is only logged.
        mStringDuration = String.format("%s", mDuration);
        if(AppConfig.DEBUG)
            FileLog.d("", "mStringDuration :"+ mStringDuration);
        mCurrentPosition = a_currentPosition;
    }

    @Override
    public void run() 
    {
        if(mBarToUpdate != null)
        {
            if(AppConfig.DEBUG)
                FileLog.d("DEBUGGING", "Updating bar in run method to update mBarToUpdate :"+ mBarToUpdate.getId());
            
            // The max is set before the progress so that the position is measured against the
            // current duration.
            mBarToUpdate.setMax(mDuration);
        }      
        if(mBarToUpdate != null && !mTrackingTouchFlag)
        {
            mBarToUpdate.setProgress(mCurrentPosition);
        }
        if(mImageToUpdate !=null)
        {
            mImageToUpdate.setBackgroundResource(R.drawable.icon_pause);
        }
    }
}
