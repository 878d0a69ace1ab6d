/*
 * Opens the system share chooser for text, an image, or both. An image comes as a Bitmap or as raw
 * ARGB_8888 pixels in a ByteBuffer. It is written as a PNG to images/share_image.png in the cache
 * directory and passed as a FileProvider content URI, with read permission granted to the
 * receiver. Text alone is sent as text/plain. Intents start on the UI thread, so callers may use
 * any thread.
 */
package com.brirator.howmany;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

//*****************************************************************************
//***** Share
//*****************************************************************************
public final class Share
{
	public static void show(final Activity activity, final String text, final ByteBuffer buffer, final int width, final int height)
	{
		// A null buffer or a non-positive size falls back to a text-only share.
		if (buffer == null || width <= 0 || height <= 0) {
			show(activity, text, null);
		}
		else {
			final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// The buffer must hold width × height × 4 bytes from its position; for example, 100×50
			// needs 20000 bytes.
			bmp.copyPixelsFromBuffer(buffer);
			show(activity, text, bmp);
			// The PNG is written before show returns, and the intent refers to that file, not to
			// the bitmap.
			bmp.recycle();
		}
	}
	public static void show(final Activity activity, final String text, final Bitmap bmp)
	{
		if (text == null && bmp == null) {
			return;
		}
		if (bmp != null) {
			try {
				File cache_dir = new File(activity.getCacheDir(), "images");
				cache_dir.mkdirs();
				// Every image share overwrites this same file.
				FileOutputStream fos = new FileOutputStream(cache_dir + "/share_image.png");
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				return;
			}
			File cache_dir = new File(activity.getCacheDir(), "images");
			File file = new File(cache_dir, "share_image.png");
			// 受け取り先から参照できるようFileProvider経由のUriを渡す
			Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
			if (uri == null) {
				return;
			}
			activity.runOnUiThread( () -> {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					if (text != null) {
						intent.putExtra(Intent.EXTRA_TEXT, text);
					}
					activity.startActivity(Intent.createChooser(intent, "Choose an app"));
				} );
		}
		else {
			activity.runOnUiThread( () -> {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, text);
					activity.startActivity(Intent.createChooser(intent, "Choose an app"));
				});
		}
	}
}
