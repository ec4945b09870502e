/*
 * Steps an ImageView through drawable resource ids on a Handler bound to the building thread's
 * looper. start resets the index and posts a runnable that shows one frame and reposts itself
 * after the delay, stopping after the last frame unless looping.
 */
package com.dratavio.babystates;

import android.os.Handler;
import android.widget.ImageView;

/**
 * Shows drawable frames one after another on an ImageView at a fixed rate, once or in a loop.
 */
public class FrameSequenceAnimation {

	private final ImageView _imageView;
	private final int[] _frames;
	private final int _delayMillis;
	private final boolean _loop;
	private final Handler _handler = new Handler();
	private int _index;

	public FrameSequenceAnimation(ImageView imageView, int[] frames, int fps, boolean loop) {
		_imageView = imageView;
		_frames = frames;
		// Integer division: 12 fps gives 83 ms between frames.
		_delayMillis = 1000 / fps;
		_loop = loop;
	}

	public void start() {
		_index = 0;
		// Dropping a pending step keeps a restart from running two chains at once.
		_handler.removeCallbacks(_nextFrame);
		_handler.post(_nextFrame);
	}

	private final Runnable _nextFrame = new Runnable() {
		@Override
		public void run() {
			if (_index >= _frames.length) {
				if (!_loop) {
					return;
				}
				_index = 0;
			}
			_imageView.setImageResource(_frames[_index++]);
			_handler.postDelayed(this, _delayMillis);
		}
	};
}
