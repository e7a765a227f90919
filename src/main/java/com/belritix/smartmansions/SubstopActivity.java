/*
 * Shows a full-screen list of the substops of one room, picked by mansion and room indices from
 * the launching Intent, and handles the screen's controls. onCreate loads the room from the
 * application, builds the list adapter, joins the application's audio manager and labels the
 * header button, which closes the screen with a slide-down animation. zoomImageFromThumb grows a
 * full-size image out of a thumbnail's bounds; tapping it shrinks it back, and Back while zoomed
 * restores the thumbnail instead of leaving. isZoomImage, mThumbView and mCurrentAnimator carry
 * the zoom state between the animation listeners, the tap handler and onBackPressed. Other helpers
 * share content, pause room audio and send tracking events.
 */
package com.belritix.smartmansions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TMansionRoom;
import com.belritix.smartmansions.musicplayer.AudioManager;
import com.belritix.smartmansions.musicplayer.MusicPlayerListener;
import com.belritix.smartmansions.musicplayer.MusicService;
import com.belritix.smartmansions.tools.SubstopsListAdapter;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmensions.android.chichenitza.R;

/**
 * 
 * The class will show a list of substops and will handle all user interactions in the substop screen.
 * 
 */

public class SubstopActivity extends ListActivity {

    /**
     * Constant key used to identify the room position in Intent extras
     */
    public static final String INTENT_EXTRA_ROOM_POSITION = "SelectedRoom";

    private final static String TAG = "SubstopView";
    private TextView mHideSubstops;
    /**
     * Room whose substops are listed; null when either index extra is missing, which skips the
     * adapter, audio and header setup.
     */
    private TMansionRoom mMansionRoom;
    /**
     * Built in onCreate and released in onDestroy; initAudioManager reads it, so it must exist
     * first.
     */
    private SubstopsListAdapter mSubstopsListAdapter;

    private ImageView mExpandableImageView;
    /** Thumbnail hidden by the current zoom; Back shows it again. */
    private View mThumbView;
    /**
     * Zoom animation now running, or null; every listener clears it on end or cancel, so later
     * code does not cancel a finished set.
     */
    private Animator mCurrentAnimator;
    /**
     * Platform short animation time, used for both zoom directions.
     */
    private int mShortAnimationDuration;
    /**
     * Cleared on every resume and set through setIsNavigation.
     */
    private boolean mNavigation = false;
    private AudioManager mAudioManager;
    /**
     * True from the start of a zoom-in until the zoom-out ends or is cancelled, or until Back
     * restores the thumbnail; onBackPressed reads it.
     */
    public boolean isZoomImage = false;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle a_SavedInstanceState) {
        super.onCreate(a_SavedInstanceState);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_substops);
        // Slide-up entry animation; the exit paths use the matching slide-down pair.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        mHideSubstops = (TextView) findViewById(R.id.tour_substop_up_button);
        // Both extras default to -1, which means absent.
        int roomPosition = getIntent().getIntExtra(INTENT_EXTRA_ROOM_POSITION, -1);
        int mansionPosition = getIntent().getIntExtra("SelectedMansion", -1);

        if ((mansionPosition != -1) && (roomPosition != -1)) {
            mMansionRoom = ((SmartMansionApplication) getApplication()).getMansion(mansionPosition).getRoomList().get(roomPosition);
        } else {
        	mMansionRoom = null;
        }

        if (mMansionRoom != null) {
        	
        	// Records the screen's event with TAG as the action and the room number as the label.
        	sendEventTracking(TAG, mMansionRoom.getRoomNumber());
        	
            mSubstopsListAdapter = new SubstopsListAdapter(this, R.layout.substops_list_item, mMansionRoom.getSubstops(), getResources().getDisplayMetrics());
            setListAdapter(mSubstopsListAdapter);
            // Called after setListAdapter because initAudioManager may set the adapter's playing
            // position.
            initAudioManager();
            // The header shows the first substop's mainstop text, and keeps the layout text if
            // that is null; with no substops it shows the room number.
            if (mMansionRoom.getSubstops() != null && mMansionRoom.getSubstops().size() > 0) {
                String mainstopText = mMansionRoom.getSubstops().get(0).getMainstopText();
                if (mainstopText != null) {
                    mHideSubstops.setText(mainstopText);
                }
            } else {
                mHideSubstops.setText(String.valueOf(mMansionRoom.getRoomNumber()));
            }
            SmartMansionApplication.setTypeFace(mHideSubstops, "futura", Typeface.NORMAL);
        }

        // Set even when no room was loaded, so the header always closes the screen.
        mHideSubstops.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View a_V) {
                final int viewId = a_V.getId();

                if (AppConfig.DEBUG) {
                    FileLog.d(TAG, "onClick :" + viewId);
                }

                // Only the header button uses this listener, so its id matches the first case.
                switch (viewId) {
                    case R.id.tour_substop_up_button:
                        finish();
                        // Called after finish to replace the default exit animation with the
                        // slide-down pair.
                        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                        break;

                    default:
                        break;
                }
            }
        });
        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        final SmartMansionApplication application = (SmartMansionApplication) getApplication();
        application.getInstrumentation().visitScreen(TAG);
        mNavigation = false;
    }

    @Override
    public void onBackPressed() {
        // Back while zoomed only undoes the zoom. Cancelling a running zoom-out also fires its
        // cancel handler, which does the same restore.
        if (isZoomImage) {
            if (mCurrentAnimator != null) {
                mCurrentAnimator.cancel();
            }
            mThumbView.setAlpha(1f);
            mExpandableImageView.setVisibility(View.GONE);
            isZoomImage = false;
        } else {
            // Otherwise the screen closes with the same slide-down animation as the header button.
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (mSubstopsListAdapter != null) {
            // The adapter is told first, then the reference is cleared, so this release runs once.
            mSubstopsListAdapter.onDistroy();
            mSubstopsListAdapter = null;
        }
    }

    @Override
    protected void onListItemClick(ListView a_ListView, View a_View, int a_Position, long a_Id) {
        super.onListItemClick(a_ListView, a_View, a_Position, a_Id);
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "onListItemClick view :" + a_View.getId() + " position :" + a_Position + " id :" + a_Id);
        }
    }

    /**
     * This will invoke a share intent allowing the user to share the content in the substop via external applications.
     * 
     * @param a_ImagePath
     */
    public void goToShare(String a_ImagePath) {

        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "goToShare");
        }

        Intent intent = null;
        // Sharing falls back to R.drawable.splash_screen when there is no path or when shareFile
        // returns null for the image path.
        if (a_ImagePath != null) {
            intent = ((SmartMansionApplication) getApplication()).shareFile(a_ImagePath, getResources().getString(R.string.share_title_text),
                    getResources().getString(R.string.share_message_text));
            if(intent == null) {
                intent = ((SmartMansionApplication) getApplication()).shareFile(R.drawable.splash_screen, getResources().getString(R.string.share_title_text),
                        getResources().getString(R.string.share_message_text));
            }
        } else {
            intent = ((SmartMansionApplication) getApplication()).shareFile(R.drawable.splash_screen, getResources().getString(R.string.share_title_text),
                    getResources().getString(R.string.share_message_text));
        }

        // If even the fallback gives no Intent, nothing is shown.
        if (intent != null) {
            try {
                // The chooser lists apps that accept the Intent; an ActivityNotFoundException
                // shows a toast instead.
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_title_text)));
                if (AppConfig.DEBUG) {
                    FileLog.i(TAG, "Finished sharing file...");
                }
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "There is no client installed to share ", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Zooms a view out to full screen.
     * 
     * @param thumbView
     *            The thumbnail view to transition from.
     * @param imagePath
     *            The full-size version of the image to transition to.
     */
    public void zoomImageFromThumb(final View thumbView, String imagePath) {
        // A running zoom is stopped first, so two animations never drive the expanded view at
        // once.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
        // Set before animating, so Back during the zoom-in already undoes it.
        isZoomImage = true;
        // Kept so that onBackPressed can show this thumbnail again.
        mThumbView = thumbView;

        mExpandableImageView = (ImageView) findViewById(R.id.expanded_image);
        // Drawable.createFromPath returns null if the file cannot be decoded, which leaves the view
        // empty.
        mExpandableImageView.setImageDrawable(Drawable.createFromPath(imagePath));

        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        // Both rectangles start in screen coordinates; subtracting the container's global offset
        // measures both from the container's top-left corner.
        thumbView.getGlobalVisibleRect(startBounds);
        findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        float startScale;
        // Scales by the side that keeps the aspect ratio, then widens the other side of the start
        // rectangle. Example: start 100x100 and final 400x800 give 0.5, which is not above 1. So
        // startScale = 100 / 400 = 0.25, startHeight = 200 and deltaHeight = (200 - 100) / 2 =
        // 50. Top and bottom then move out by 50, so a top of 50 becomes 0.
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            // Example for this branch: start 100x100 and final 800x400 give 2 > 1, so startScale =
            // 100 / 400 = 0.25, startWidth = 200 and deltaWidth = 50; left and right then move out
            // by 50.
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // The thumbnail is hidden while the enlarged copy is shown. The zoom-out end and cancel
        // handlers and Back restore it.
        thumbView.setAlpha(0f);
        mExpandableImageView.setVisibility(View.VISIBLE);

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        mExpandableImageView.setPivotX(0f);
        mExpandableImageView.setPivotY(0f);

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        AnimatorSet set = new AnimatorSet();
        // Moves the image from the widened start rectangle's corner to the final one while it
        // grows from startScale to 1; with the top-left pivot, the scaled image's corner stays at
        // X and Y.
        set.play(ObjectAnimator.ofFloat(mExpandableImageView, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(mExpandableImageView, View.Y, startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(mExpandableImageView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(mExpandableImageView, View.SCALE_Y, startScale, 1f));
        set.setDuration(mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {

            // End and cancel only clear mCurrentAnimator; isZoomImage stays true because the image
            // is still enlarged.
            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
            }
        });
        set.start();
        // Stored after start, so the tap handler and a later zoom can cancel it.
        mCurrentAnimator = set;

        // Upon clicking the zoomed-in image, it should zoom back down
        // to the original bounds and show the thumbnail instead of
        // the expanded image.
        final float startScaleFinal = startScale;
        mExpandableImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancelling an unfinished zoom-in runs its cancel handler, which only clears
                // mCurrentAnimator.
                if (mCurrentAnimator != null) {
                    mCurrentAnimator.cancel();
                }
                AnimatorSet set = new AnimatorSet();
                // Each animator gets only an end value, so it starts from the view's current X, Y
                // and scale; a zoom-in cut short shrinks back from wherever it stopped.
                set.play(ObjectAnimator.ofFloat(mExpandableImageView, View.X, startBounds.left)).with(ObjectAnimator.ofFloat(mExpandableImageView, View.Y, startBounds.top))
                        .with(ObjectAnimator.ofFloat(mExpandableImageView, View.SCALE_X, startScaleFinal)).with(ObjectAnimator.ofFloat(mExpandableImageView, View.SCALE_Y, startScaleFinal));
                set.setDuration(mShortAnimationDuration);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {

                    // End and cancel restore the same state, so the thumbnail reappears even when
                    // Back cancels this zoom-out.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thumbView.setAlpha(1f);
                        mExpandableImageView.setVisibility(View.GONE);
                        isZoomImage = false;
                        mCurrentAnimator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        thumbView.setAlpha(1f);
                        mExpandableImageView.setVisibility(View.GONE);
                        isZoomImage = false;
                        mCurrentAnimator = null;
                    }
                });
                set.start();
                mCurrentAnimator = set;
            }
        });
    }

    public void initAudioManager() {
    	
        // Substop playback uses the service stored under "substop_playback" in the application's
        // audio manager.
        mAudioManager = ((SmartMansionApplication) getApplication()).getAudioManager();
        MusicService musicService = mAudioManager.getService("substop_playback");
        // The first visit registers a new MusicService bound to this activity. When one already
        // exists, the adapter is given the manager's current substop index to mark as playing.
        if(musicService == null) {
            mAudioManager.addService("substop_playback", new MusicService(this));
        } else {
            mSubstopsListAdapter.setPlayingPosition(mAudioManager.getSubstopIndex());
        }
    }

    public AudioManager getAudioManager() {
        // Null until initAudioManager runs, which happens only when a room was loaded.
        return mAudioManager;
    }

    public void setIsNavigation(boolean flag) {
        mNavigation = flag;
    }
    
	public void manageAudioPlaybackForRoom() {
		// The room's own service is keyed by its room number; this needs both mMansionRoom and
		// mAudioManager to be set.
		MusicService musicService = mAudioManager.getService(mMansionRoom.getRoomNumber());
		
		if(musicService != null) {
			// Only a Playing or Preparing service is paused; any other state, or a missing
			// service, is left alone.
			if(musicService.getState() == MusicPlayerListener.State.Playing || musicService.getState() == MusicPlayerListener.State.Preparing) {
				musicService.processPauseRequest();
			}
		}		
	}
    
    /**
	 * Sends an instrumentation event.
	 * 
	 * @param a_Action -
	 *            the action associated with the event.
	 * @param a_Label -
	 *            the label associated with the event.
	 * 
	 * @return the result reported by the instrumentation.
	 */
    protected boolean sendEventTracking(String a_Action, String a_Label) {
		// Forwards to the application's instrumentation and returns its result.
		return ((SmartMansionApplication) getApplicationContext())
				.getInstrumentation().event(a_Action, a_Label);
	}
	
	protected boolean sendClickEventTracking(String a_Action, String a_Label) {
		// Same as sendEventTracking, but reported as a button click.
		return ((SmartMansionApplication) getApplicationContext())
				.getInstrumentation().buttonClick(a_Action, a_Label);
	}
    
}
