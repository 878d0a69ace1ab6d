/*
 * Draws up to 32 strings around the view's centre, each at its own unscaled x and y offset, and
 * asks for a name through a dialog. setString fills slots and clearString empties them; each
 * change calls postInvalidate, so onDraw repaints from the arrays. showDialog sets state 1 and the
 * dialog's OK sets state 2. getState returns 2 once, then moves the state to 3.
 */
package com.brirator.howmany;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

//*****************************************************************************
//***** Message
//*****************************************************************************
public class Message extends View
{
	private final int MESSAGE_MAX = 32;
	private int state;
	private FragmentActivity activity;
	private Handler handler;
	private Paint paint;
	private int[] type;
	private String[] str;
	private float[] x, y;
	private float show_scale;
	public String edit_text;
	EditText edtInput;

	private boolean fade_wait = false;
	private float fade_value = 1f;

	//*************************************************************************
	public Message(FragmentActivity activity, float text_size, float scale)
	{
		super(activity.getApplicationContext());
		this.activity = activity;
		// Bound to the looper of the constructing thread, so the dialog and fade code runs on that
		// thread.
		this.handler = new Handler();
		this.state = 0;
		this.show_scale = scale;

		x = new float[MESSAGE_MAX];
		y = new float[MESSAGE_MAX];
		str = new String[MESSAGE_MAX];
		type = new int [MESSAGE_MAX];

		for (int i = 0; i < MESSAGE_MAX; i++) {
			x[i] = y[i] = 0;
			type[i] = 0;
			str[i] = null;
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setColor(Color.WHITE);
		// The text size and every offset are multiplied by scale, so callers work in unscaled
		// units.
		paint.setTextSize(text_size * show_scale);

		this.setBackgroundColor(Color.TRANSPARENT);
	}
	//*************************************************************************
	public void finish()
	{
		// Drops the arrays, handler and paint; no other method may be called afterwards, since
		// they all read these fields.
		for (int i = 0; i < MESSAGE_MAX; i++) {
			str[i] = null;
		}
		x = null;
		y = null;
		str = null;
		type = null;
		handler = null;
		paint = null;
	}
	AlertDialog alertDialog;
	AlertDialog.Builder alertDialogBuilder;

	public void showDialog(final String edit_name_, final String msg_, final float size_)
	{
		state = 1;
		handler.post(new Runnable() {
			@Override
			public void run() {
				edtInput = new EditText(activity.getApplicationContext());
				edtInput.setInputType(InputType.TYPE_CLASS_TEXT);
				edtInput.setTextColor(Color.WHITE);
				edtInput.setBackgroundColor(Color.DKGRAY); //ダークグレー
				// DKGRAY #444
				edtInput.setText(edit_name_, TextView.BufferType.NORMAL);

				//入力最大数
				InputFilter[] filters = {
					new InputFilter.LengthFilter(20),//入力最大数20
				};
				edtInput.setFilters(filters);

				DialogSimple dialog = new DialogSimple();
				dialog.message = msg_;
				dialog.ok = "OK";
				dialog.view = edtInput;
				dialog.listener = new DialogSimple.Listner() {
					@Override
					public void onEvent(int status) {
						// Only status 2 stores the text and sets state 2; other statuses leave the
						// state at 1.
						if (status == 2) {
							state = 2;
							edit_text = edtInput.getText().toString();
							if (size_ > 0) {
								// Removes the last character until the measured width is below the
								// scaled limit. For example, size_ 100 at scale 2 keeps text
								// narrower than 200 px. Text that trims to nothing falls back to
								// the initial name.
								while(edit_text.length() > 0) {
									float size = paint.measureText(edit_text);
									if (size < size_ * show_scale) {
										break;
									}
									edit_text = edit_text.substring(0, edit_text.length() - 1);
								}
							}
							if (edit_text.isEmpty()) {
								edit_text = edit_name_;
							}
						}
					}
				};
				dialog.show(activity.getSupportFragmentManager(), "send");
			}
		});
	}
	public int getState()
	{
		int ret = state;
		if (ret == 2) {
			state = 3;
		}
		return ret;
	}
	public int setString(int index, int type, float x, float y, String str)
	{
		// Index -1 picks the first empty slot. If all 32 slots are full, the loop reaches 32 and
		// the method returns -1.
		if (index == -1) {
			for (index = 0; index < MESSAGE_MAX; index++) {
				if (this.str[index] == null) {
					break;
				}
			}
		}
		if (index >= MESSAGE_MAX) {
			return -1;
		}
		this.str[index] = str;
		this.x[index] = x;
		this.y[index] = y;
		this.type[index] = type;
		postInvalidate();
		return index;
	}
	public void setPos(int index, float x, float y)
	{
		if (index >= 0 && index < MESSAGE_MAX) {
			this.x[index] = x;
			this.y[index] = y;
			postInvalidate();
		}
	}
	public void clearString(int index)
	{
		for (int i = 0; i < MESSAGE_MAX; i++) {
			// -1 clears every slot; any other index clears only that slot.
			if (str[i] != null && (index == -1 || index == i)) {
				str[i] = null;
			}
		}
		postInvalidate();
	}
	//*************************************************************************
	public void setFade(final float start, final float end, final float sec)
	{
		this.fade_wait = true;
		this.fade_value = start;
		handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					AlphaAnimation anim = new AlphaAnimation(start, end);
					anim.setDuration((long)(sec * 1000.0f));
					anim.setFillAfter(true);
					setVisibility(View.VISIBLE);
					startAnimation(anim);
					fade_wait = false;
				}
			});
	}
	//*************************************************************************
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Until the posted animation starts, a black background at alpha start*255 stands in;
		// start 0.5 gives 127.
		if (fade_wait) this.setBackgroundColor(Color.argb((int)(fade_value * 255), 0, 0, 0));

		Paint.FontMetrics metrics = paint.getFontMetrics();
		float cx = getWidth() / 2;
		// The ascent is negative, so subtracting it moves the baseline down; a string at y 0 then
		// has its top near the vertical centre.
		float cy = getHeight() / 2 - metrics.ascent;

		for (int i = 0; i < MESSAGE_MAX; i++) {
			if (str[i] != null) {
				// Type 1 draws only dark grey text. Any other type draws a faint shadow one unit
				// down and right, then white text.
				if (type[i] == 1) {
					paint.setColor(0xFF333333);
					canvas.drawText(str[i], cx + x[i] * show_scale, cy + y[i] * show_scale, paint);
				}
				else {
					paint.setColor(0x33000000);
					canvas.drawText(str[i], cx + (x[i] + 1) * show_scale, cy + (y[i] + 1) * show_scale, paint);
					paint.setColor(Color.WHITE);
					canvas.drawText(str[i], cx + x[i] * show_scale, cy + y[i] * show_scale, paint);
				}
			}
		}
	}
}
