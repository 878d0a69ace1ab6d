/*
 * Shows an AlertDialog built from public fields that the caller sets before the fragment is shown:
 * the message text, the OK button label and an optional custom view. Pressing OK hands status 2 to
 * listener, and no other path in this code calls the listener.
 */
package com.brirator.howmany;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

//*****************************************************************************
//***** DialogSimple
//*****************************************************************************
public class DialogSimple extends DialogFragment
{
	/**
	 * Status given to the listener when the OK button is pressed.
	 */
	interface Listner {
		void onEvent(int status);
	}
	/**
	 * These fields are read only in onCreateDialog, so a change made after the dialog is built
	 * does not reach that dialog.
	 */
	public String message;
	public String ok;
	public View view;
	public Listner listener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setView(view);
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onEvent(2);
				}
			});
		return builder.create();
	}
}
