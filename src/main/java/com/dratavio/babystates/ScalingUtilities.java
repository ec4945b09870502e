package com.dratavio.babystates;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Scales bitmaps to a destination size.
 */
public class ScalingUtilities {

	/**
	 * CROP scales the source to cover the destination and cuts off the overflow, centred.
	 */
	public enum ScalingLogic {
		CROP
	}

	public static Bitmap createScaledBitmap(Bitmap source, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
		if (scalingLogic == ScalingLogic.CROP) {
			float srcAspect = (float) source.getWidth() / source.getHeight();
			float dstAspect = (float) dstWidth / dstHeight;
			if (srcAspect > dstAspect) {
				int srcWidth = (int) (source.getHeight() * dstAspect);
				int left = (source.getWidth() - srcWidth) / 2;
				srcRect = new Rect(left, 0, left + srcWidth, source.getHeight());
			} else {
				int srcHeight = (int) (source.getWidth() / dstAspect);
				int top = (source.getHeight() - srcHeight) / 2;
				srcRect = new Rect(0, top, source.getWidth(), top + srcHeight);
			}
		}
		Bitmap scaled = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(source, srcRect, new Rect(0, 0, dstWidth, dstHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}
}
