/*
 * Displays the launch image from assets while the launch sound plays, then fades itself out. An
 * int state drives it: 0 created, 1 added by show, 2 first drawn with the time recorded, 3 allowed
 * to hide once more than two seconds have passed since that draw, and 4 fading out. The owner
 * polls isDrawn and canHide, then calls hide. hide removes the view from the parent that was given
 * to show after a 250 ms fade.
 */
package com.brirator.howmany;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

//*****************************************************************************
//***** LaunchScreen
//*****************************************************************************
public final class LaunchScreen extends ImageView
{
	private ViewGroup parent_view_group = null;
	private int state = 0;
	private long start_time = 0;

	public LaunchScreen(Context context)
	{
		super(context);

		// Launch画像読み込み
		try {
			InputStream is = getResources().getAssets().open("launch.png");
			setImageBitmap(BitmapFactory.decodeStream(is));
			setScaleType(ScaleType.CENTER_INSIDE);
			// A missing or unreadable image is ignored, and the view then shows nothing.
			is.close();
		}
		catch (IOException e)
		{
		}
		MediaPlayer mediaPlayer = null;
		try {
			AssetFileDescriptor afd = context.getAssets().openFd("launch.mp3");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			// Playback starts in the prepared listener, and the completion listener releases the
			// player, so no field keeps a reference to it.
			mediaPlayer.prepareAsync();

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(MediaPlayer mp) {
                        mp.start(); // 準備完了したら再生を開始する
					}
				});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.reset();
						mp.release();
					}
				});

        } catch (Exception e) {
			// Any failure while setting up the sound releases the player, and the screen carries
			// on without sound.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
        }
	}
	public boolean isDrawn()
	{
		return (state >= 2);
	}
	public boolean canHide()
	{
		final int minimum = 2;
		// Example: drawn at t=1000 ms, a call at t=3001 moves the state to 3, but a call at
		// exactly t=3000 leaves it at 2, because the test is strict.
		if (state == 2 && (System.currentTimeMillis() - start_time) > (minimum * 1000)) {
			state = 3;
		}
		return (state == 3);
	}
	public boolean isFinished()
	{
		return (state == 4);
	}
	public void show(ViewGroup parent)
	{
		parent_view_group = parent;
		state = 1;
		start_time = 0;
		parent.addView(this);
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Timing starts at the first real draw, not at show, so the minimum display time counts
		// only time on screen.
		if (state == 1) {
			start_time = System.currentTimeMillis();
			state = 2;
		}
	}
	public void hide()
	{
		// Only a screen in state 3 starts a fade, so repeated calls start just one animation.
		if (state != 3) {
			return;
		}
		state = 4;

		// フェードアウトアニメーション
		final LaunchScreen this_view = this;
		post(
			new Runnable()
			{
				@Override
				public void run()
				{
					AlphaAnimation anim = new AlphaAnimation(1, 0);
					anim.setDuration(250);
					anim.setFillAfter(true);
					anim.setAnimationListener(new Animation.AnimationListener(){
							@Override
							public void onAnimationEnd(Animation animation) {
								// アニメーション完了を待って破棄
								this_view.post(new Runnable() {public void run() {
											parent_view_group.removeView(this_view);
										}});
								return;
							}
							@Override
							public void onAnimationRepeat(Animation animation) {}
							@Override
							public void onAnimationStart(Animation animation) {}
						});
					this_view.startAnimation(anim);
				}
			});
	}
}
