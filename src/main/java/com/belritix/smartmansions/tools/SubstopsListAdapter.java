/*
 * Each row's audio toggle goes through a shared MusicService that is looked up by key from the
 * activity's audio manager. The adapter registers itself as that service's listener, so any state
 * change redraws the list. Only the row marked by mPlayingPosition gets a PlayerProgressRunnable,
 * built from its current toggle and seek bar each time getView binds it. Taps go through
 * toggleAudio, which either pauses the playing row or marks a new row and asks the service to play
 * its file.
 */
package com.belritix.smartmansions.tools;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belritix.smartmansions.SubstopActivity;
import com.belritix.smartmansions.TranscriptPopupActivity;
import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TMansionSubstop;
import com.belritix.smartmansions.instrumentation.IConstants;
import com.belritix.smartmansions.musicplayer.MusicPlayerListener;
import com.belritix.smartmansions.musicplayer.MusicService;
import com.belritix.smartmansions.musicplayer.PlayerProgressRunnable;
import com.belritix.smartmensions.android.chichenitza.R;

import java.util.ArrayList;

/**
 * One row per substop: its image, title, audio toggle with progress bar, enlarge button and a more
 * menu with the transcript and share. All rows play through the activity's one "substop_playback"
 * service, so one substop plays at a time.
 */
public class SubstopsListAdapter extends ArrayAdapter<TMansionSubstop> implements MusicPlayerListener {

  /**
   * All rows look up the service with this one key.
   */
  public static final String SUBSTOP_PLAYBACK = "substop_playback";

  private final SubstopActivity mActivity;
  private final int mLayoutResId;
  private final DisplayMetrics mDisplayMetrics;
  /**
   * -1 matches no row, so before the first play no row gets a progress runnable.
   */
  private int mPlayingPosition = -1;

  /**
   * A room without substops gives an empty list.
   */
  public SubstopsListAdapter(SubstopActivity a_Activity, int a_LayoutResId, ArrayList<TMansionSubstop> a_Substops,
      DisplayMetrics a_DisplayMetrics) {
    // Replacing null with an empty list makes getCount zero instead of failing inside
    // ArrayAdapter.
    super(a_Activity, a_LayoutResId, a_Substops != null ? a_Substops : new ArrayList<TMansionSubstop>());
    mActivity = a_Activity;
    mLayoutResId = a_LayoutResId;
    mDisplayMetrics = a_DisplayMetrics;
  }

  /**
   * Marks the row whose audio the service plays.
   */
  public void setPlayingPosition(int a_Position) {
    mPlayingPosition = a_Position;
    // Registering on each call replaces any other listener on the service with this adapter.
    getService().setMusicPlayerListener(this);
    notifyDataSetChanged();
  }

  public void onDistroy() {
    // Stopping releases the player. If anything was playing, it also calls back into
    // onMusicPlayerStateChanged with Stopped.
    getService().processStopRequest();
  }

  @Override
  public void onMusicPlayerStateChanged(State a_State) {
    // A full redraw lets getView reset the toggles of idle rows and hand the playing row a fresh
    // progress runnable.
    notifyDataSetChanged();
  }

  @Override
  public View getView(final int a_Position, View a_ConvertView, ViewGroup a_Parent) {
    View l_Row = a_ConvertView != null ? a_ConvertView
        : LayoutInflater.from(getContext()).inflate(mLayoutResId, a_Parent, false);
    final TMansionSubstop l_Substop = getItem(a_Position);

    final ImageView l_Image = (ImageView) l_Row.findViewById(R.id.substop_image_view);
    // The image height is half the screen width, e.g. 540 px on a 1080 px wide screen.
    l_Image.getLayoutParams().height = mDisplayMetrics.widthPixels / 2;
    // The image file is decoded again on every bind, recycled rows included.
    l_Image.setImageDrawable(Drawable.createFromPath(l_Substop.getImagePath()));
    ((TextView) l_Row.findViewById(R.id.substop_title)).setText(l_Substop.getSubstopName());

    final ImageView l_Toggle = (ImageView) l_Row.findViewById(R.id.substop_audio_toggle);
    final SeekBar l_Progress = (SeekBar) l_Row.findViewById(R.id.substop_audio_progress_bar);
    MusicService l_Service = getService();
    // Rows are recycled, so the runnable is rebuilt with this bind's views. Otherwise progress
    // would go to whatever substop now owns the old views.
    if (a_Position == mPlayingPosition && l_Service.getState() == State.Playing) {
      l_Service.setProgressRunnable(new PlayerProgressRunnable(l_Progress, l_Toggle));
    } else {
      l_Toggle.setBackgroundResource(R.drawable.icon_play);
      // A paused playing row keeps its bar where it stopped, while every other row resets to zero.
      if (a_Position != mPlayingPosition) {
        l_Progress.setProgress(0);
      }
    }
    // Listeners are set on every bind, so a recycled row acts on its new position and substop, not
    // on the one it last showed.
    l_Toggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View a_View) {
        sendClickEventTracking(IConstants.CLICK_TOGGLE_SUBSTOP_AUDIO, l_Substop.getSubstopName());
        toggleAudio(a_Position, l_Progress, l_Toggle);
      }
    });

    l_Row.findViewById(R.id.substop_enlarge_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View a_View) {
        sendClickEventTracking(IConstants.CLICK_SUBSTOP_IMAGE_ENLARGE, l_Substop.getSubstopName());
        mActivity.zoomImageFromThumb(l_Image, l_Substop.getImagePath());
      }
    });

    l_Row.findViewById(R.id.substop_more_menu_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View a_View) {
        showMoreMenu(a_View, l_Substop);
      }
    });
    return l_Row;
  }

  /**
   * A second press on the playing row pauses it; any other press plays that row's audio, after
   * pausing the room's own audio.
   */
  private void toggleAudio(int a_Position, SeekBar a_Progress, ImageView a_Toggle) {
    MusicService l_Service = getService();
    // Preparing counts as playing here, so a tap while the file loads pauses it before it starts.
    // A tap on a paused row falls through and, because its path matches, resumes instead of
    // restarting.
    if (a_Position == mPlayingPosition
        && (l_Service.getState() == State.Playing || l_Service.getState() == State.Preparing)) {
      l_Service.processPauseRequest();
      return;
    }
    mActivity.manageAudioPlaybackForRoom();
    mActivity.getAudioManager().setSubstopIndex(a_Position);
    // The row is marked before play starts, so the listener is already registered when the
    // Preparing and Playing changes fire.
    setPlayingPosition(a_Position);
    // The runnable is set before play, so the first Playing tick already reaches this row's views.
    l_Service.setProgressRunnable(new PlayerProgressRunnable(a_Progress, a_Toggle));
    l_Service.processPlayRequest(getItem(a_Position).getAudioPath());
  }

  private void showMoreMenu(View a_Anchor, final TMansionSubstop a_Substop) {
    PopupMenu l_Menu = new PopupMenu(mActivity, a_Anchor);
    // Item ids come from AppConfig; the click handler treats any id other than the transcript's as
    // share.
    l_Menu.getMenu().add(Menu.NONE, AppConfig.ID_TRANSCRIPT, Menu.NONE, R.string.transcript_screen_tittle);
    l_Menu.getMenu().add(Menu.NONE, AppConfig.ID_SHARE, Menu.NONE, R.string.share_title_text);
    l_Menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem a_Item) {
        if (a_Item.getItemId() == AppConfig.ID_TRANSCRIPT) {
          sendClickEventTracking(IConstants.CLICK_SUBSTOP_TRANSCRIPT, a_Substop.getSubstopName());
          TranscriptPopupActivity.launchPopup(mActivity, a_Substop.getTranscript());
        } else {
          mActivity.goToShare(a_Substop.getImagePath());
        }
        return true;
      }
    });
    l_Menu.show();
  }

  private MusicService getService() {
    // Looked up on each call rather than held in a field.
    return mActivity.getAudioManager().getService(SUBSTOP_PLAYBACK);
  }

  private boolean sendClickEventTracking(String a_Action, String a_Label) {
    // The tracking result is returned, but every caller here ignores it.
    return ((SmartMansionApplication) mActivity.getApplication()).getInstrumentation().buttonClick(a_Action, a_Label);
  }
}
