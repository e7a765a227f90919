/*
 * Builds an alert dialog from a custom rating layout and reports each user choice to a
 * RatingCallback. The inner views are looked up and wired in onShow, after the dialog has
 * installed its content, so the returned dialog does nothing until the caller shows it. Each of
 * the three buttons calls its own callback method and then dismisses; the checkbox reports every
 * toggle; a cancel, such as by Back, reports noThanks.
 */
package com.belritix.smartmansions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belritix.smartmensions.android.chichenitza.R;

public class RatingDialogs {

  /**
   * parent supplies the inflater, resources, the app name and the dialog's owner activity.
   */
  public static AlertDialog createRatingDialog(final Activity parent, final RatingCallback callback) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(parent,
        android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    ViewGroup viewGroup = (ViewGroup) parent.getLayoutInflater().inflate(R.layout.layout_rating_dialog, null);
    viewGroup.setBackgroundColor(parent.getResources().getColor(R.color.solid_white));
    builder.setView(viewGroup);

    final AlertDialog dialog = builder.create();
    dialog.setOwnerActivity(parent);

    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(final DialogInterface dialogInterface) {
        TextView ratingContent = (TextView) dialog.findViewById(R.id.in_app_rating_content);
        // The layout text is used as a format string with the app name as its argument; on a
        // second show it holds no placeholder, so formatting leaves it unchanged.
        String text = ratingContent.getText().toString();
        ratingContent.setText(String.format(text, parent.getString(R.string.app_name)));

        // dismiss() does not run the cancel listener, so each button reports only its own
        // callback.
        dialog.findViewById(R.id.rate_play_store).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            callback.rateApplication();
            dialog.dismiss();
          }
        });

        dialog.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            callback.provideFeedback();
            dialogInterface.dismiss();
          }
        });

        dialog.findViewById(R.id.show_later).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            callback.noThanks();
            dialogInterface.dismiss();
          }
        });
        // Fires on both checking and unchecking, independent of which button is later pressed, so
        // the callback sees the latest state.
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.cbxDontShow);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
            callback.doNotShowAgain(isChecked);
          }
        });

      }
    });
    // Runs whenever the dialog is cancelled, such as by Back.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(final DialogInterface dialogInterface) {
        callback.noThanks();
        dialogInterface.cancel();
      }
    });

    return dialog;
  }

  /**
   * noThanks is reached both from the show_later button and from a cancel; all methods run on the
   * thread that handles the dialog's UI events.
   */
  public interface RatingCallback {
    void rateApplication();

    void noThanks();

    void provideFeedback();

    void doNotShowAgain(boolean dontShowAgain);
  }
}
