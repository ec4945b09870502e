/*
 * Prepares a picked photo at a set size. pickedImagePath finds its file path through the media
 * provider, decodeSampledBitmap reads it from its stream at reduced resolution, and
 * createScaledBitmap crop-scales it onto a new ARGB bitmap of exactly the destination size. Every
 * method is static and keeps no state between calls.
 */
package com.dratavio.babystates;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Scales bitmaps to a destination size, and finds where a picked photo lies.
 */
public class ScalingUtilities {

	/**
	 * CROP scales the source to cover the destination and cuts off the overflow, centred.
	 */
	public enum ScalingLogic {
		CROP
	}

	/**
	 * Draws the chosen source rectangle into a new dstWidth by dstHeight bitmap with filtering.
	 * With CROP, that rectangle is the centred part of the source that has the destination's
	 * aspect ratio; otherwise the whole source is stretched.
	 */
	public static Bitmap createScaledBitmap(Bitmap source, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
		if (scalingLogic == ScalingLogic.CROP) {
			float srcAspect = (float) source.getWidth() / source.getHeight();
			float dstAspect = (float) dstWidth / dstHeight;
			// A wider source loses its sides. For example, 400x300 into 100x100 has aspect 1.33
			// against 1.0, so srcWidth is 300 and left is 50, keeping x from 50 to 350.
			if (srcAspect > dstAspect) {
				int srcWidth = (int) (source.getHeight() * dstAspect);
				int left = (source.getWidth() - srcWidth) / 2;
				srcRect = new Rect(left, 0, left + srcWidth, source.getHeight());
			} else {
				// A taller or equal source loses top and bottom instead. For example, 300x400 into
				// 100x100 keeps y from 50 to 350.
				int srcHeight = (int) (source.getWidth() / dstAspect);
				int top = (source.getHeight() - srcHeight) / 2;
				srcRect = new Rect(0, top, source.getWidth(), top + srcHeight);
			}
		}
		Bitmap scaled = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(source, srcRect, new Rect(0, 0, dstWidth, dstHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}

	/**
	 * Decodes the image at a file or content uri, sampled down as far as it still covers dstWidth
	 * by dstHeight, so a full-size photo is never held whole. Returns null when it cannot be read.
	 */
	public static Bitmap decodeSampledBitmap(ContentResolver resolver, Uri uri, int dstWidth, int dstHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// The smaller of the two ratios is used so that both sides still cover the
			// destination. A 4000x3000 photo for 400x400 gives min(10, 7) = 7. An image smaller
			// than the destination gives 0, which is raised to 1.
			options.inSampleSize = Math.max(1, Math.min(options.outWidth / dstWidth, options.outHeight / dstHeight));
			options.inJustDecodeBounds = false;
			in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The file path that the media provider gives in the DATA column for a picked image, or null
	 * when it gives no cursor or no path (a cloud image); such an image is read through its uri.
	 */
	public static String pickedImagePath(ContentResolver resolver, Uri uri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
		String path = null;
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// A missing DATA column or an empty cursor leaves the path null.
			if (columnIndex >= 0 && cursor.moveToFirst()) {
				path = cursor.getString(columnIndex);
			}
			cursor.close();
		}
		return path;
	}
}
