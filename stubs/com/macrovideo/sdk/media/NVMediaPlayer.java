// Stand-in for the camera SDK's player (the camera and its SDK cannot be had here): a view that
// keeps the play, sound, talk, flip and turn state and, while it plays, shows a plain placeholder
// picture in place of the camera's video.
package com.macrovideo.sdk.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

public class NVMediaPlayer extends View {

	public boolean playing, sound, talking, reverse;
	public int streamType = -1;
	/** Last turn asked for: "left", "right", "up" or "down", and its speed. */
	public String lastTurn = "";
	public int lastSpeed;
	private final Paint paint = new Paint();

	public NVMediaPlayer(Context context, int flags, int index) {
		super(context);
		setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
		paint.setTextSize(48);
	}

	public void setRenderMode(int mode) {}
	public void GetHandler(Handler h) {}
	public void onOreintationChange(int o) {}
	public void EnableRender() {}

	public void StartPlay(int a, int b, int streamType, boolean sound, LoginHandle handle) {
		if (handle == null || handle.getnResult() != 256)
			return;
		this.streamType = streamType;
		this.sound = sound;
		playing = true;
		invalidate();
	}

	public void StopPlay() {
		playing = false;
		talking = false;
		invalidate();
	}

	public void setReverse(boolean r) {
		reverse = r;
		invalidate();
	}

	public void playAudio() { sound = playing; }
	public void pauseAudio() { sound = false; }
	public void StartSpeak() { talking = playing; }
	public void StopSpeak() { talking = false; }

	public void SendPTZAction(boolean left, boolean right, boolean up, boolean down, int speed) {
		if (!playing)
			return;
		lastTurn = left ? "left" : right ? "right" : up ? "up" : down ? "down" : "";
		lastSpeed = speed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!playing)
			return;
		canvas.drawColor(Color.rgb(40, 60, 90));
		paint.setColor(Color.WHITE);
		canvas.save();
		if (reverse)
			canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
		canvas.drawText((streamType == 0 ? "HD " : "") + "VIDEO", 40, getHeight() / 2f, paint);
		canvas.restore();
	}
}
