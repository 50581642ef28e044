package com.vallarel.sirklet.cropimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.DecodeUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the image at extra "image-path" and writes the cut, as JPEG, to extra "imageSave-path".
 * The frame is moved by dragging inside it and sized by dragging its edges. With the float extras
 * "aspectX" and "aspectY" it keeps that ratio. Answers RESULT_OK once the file is written.
 */
public class NewCropImage extends Activity implements View.OnClickListener {

	private CropView cropView;
	private Button btn_cancel;
	private Button btn_save;
	private String savePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetupView sv = new SetupView(this);

		String imagePath = getIntent().getStringExtra("image-path");
		savePath = getIntent().getStringExtra("imageSave-path");
		float aspectX = getIntent().getFloatExtra("aspectX", 0);
		float aspectY = getIntent().getFloatExtra("aspectY", 0);

		Bitmap bitmap = null;
		if (imagePath != null) {
			bitmap = DecodeUtils.decode(this, Uri.fromFile(new File(imagePath)), 1280, 1280);
		}
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		cropView = new CropView(this, bitmap, aspectY > 0 ? aspectX / aspectY : 0);

		btn_cancel = new Button(this);
		btn_cancel.setText(R.string.batal);
		sv.stylize(btn_cancel, ThemeManager.STYLE_BTN.PRIMARY);
		btn_cancel.setOnClickListener(this);

		btn_save = new Button(this);
		btn_save.setText(R.string.simpan);
		sv.stylize(btn_save, ThemeManager.STYLE_BTN.PRIMARY);
		btn_save.setOnClickListener(this);

		LinearLayout lytButton = new LinearLayout(this);
		lytButton.addView(btn_cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		lytButton.addView(btn_save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout lyt = new LinearLayout(this);
		lyt.setOrientation(LinearLayout.VERTICAL);
		lyt.setBackgroundColor(Color.BLACK);
		lyt.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		lyt.addView(lytButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(lyt);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_cancel)) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v.equals(btn_save)) {
			try {
				FileOutputStream out = new FileOutputStream(savePath);
				cropView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				setResult(RESULT_OK);
			} catch (Exception e) {
				e.printStackTrace();
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}

	/**
	 * The image fitted to the view, dimmed outside the crop frame.
	 */
	private static class CropView extends View {
		private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

		private Bitmap bitmap;
		private float aspect;
		private float scale;
		private RectF image = new RectF();
		private RectF crop;
		private Paint dim = new Paint();
		private Paint frame = new Paint();
		private float slop;
		private int edges;
		private float lastX, lastY;

		CropView(Context context, Bitmap bitmap, float aspect) {
			super(context);
			this.bitmap = bitmap;
			this.aspect = aspect;
			float density = context.getResources().getDisplayMetrics().density;
			slop = 24 * density;
			dim.setColor(0x99000000);
			frame.setColor(Color.WHITE);
			frame.setStyle(Paint.Style.STROKE);
			frame.setStrokeWidth(2 * density);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
			image.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);

			// the first frame covers most of the image, centred
			float cw = iw * 0.8f, ch = ih * 0.8f;
			if (aspect > 0) {
				if (cw / ch > aspect) cw = ch * aspect;
				else ch = cw / aspect;
			}
			crop = new RectF(image.centerX() - cw / 2, image.centerY() - ch / 2, image.centerX() + cw / 2, image.centerY() + ch / 2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, null, image, null);
			if (crop == null) return;
			canvas.drawRect(image.left, image.top, image.right, crop.top, dim);
			canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, dim);
			canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, dim);
			canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, dim);
			canvas.drawRect(crop, frame);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (crop == null) return false;
			float x = ev.getX(), y = ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				edges = 0;
				boolean inY = y > crop.top - slop && y < crop.bottom + slop;
				boolean inX = x > crop.left - slop && x < crop.right + slop;
				if (inY && Math.abs(x - crop.left) < slop) edges |= LEFT;
				if (inY && Math.abs(x - crop.right) < slop) edges |= RIGHT;
				if (inX && Math.abs(y - crop.top) < slop) edges |= TOP;
				if (inX && Math.abs(y - crop.bottom) < slop) edges |= BOTTOM;
				if (edges == 0 && crop.contains(x, y)) edges = MOVE;
				break;
			case MotionEvent.ACTION_MOVE:
				drag(x - lastX, y - lastY);
				invalidate();
				break;
			}
			lastX = x;
			lastY = y;
			return true;
		}

		private void drag(float dx, float dy) {
			if (edges == MOVE) {
				dx = Math.max(image.left - crop.left, Math.min(dx, image.right - crop.right));
				dy = Math.max(image.top - crop.top, Math.min(dy, image.bottom - crop.bottom));
				crop.offset(dx, dy);
				return;
			}
			RectF old = new RectF(crop);
			if ((edges & LEFT) != 0) crop.left += dx;
			if ((edges & RIGHT) != 0) crop.right += dx;
			if ((edges & TOP) != 0) crop.top += dy;
			if ((edges & BOTTOM) != 0) crop.bottom += dy;
			if (aspect > 0) {
				// the height follows the width, or the width the height when only top or bottom moved
				if ((edges & (LEFT | RIGHT)) != 0) {
					if ((edges & TOP) != 0) crop.top = crop.bottom - crop.width() / aspect;
					else crop.bottom = crop.top + crop.width() / aspect;
				} else {
					crop.right = crop.left + crop.height() * aspect;
				}
			}
			// a frame that leaves the image or gets too small is not taken
			if (crop.width() < slop || crop.height() < slop || crop.left < image.left || crop.top < image.top
					|| crop.right > image.right || crop.bottom > image.bottom) {
				crop.set(old);
			}
		}

		Bitmap getCroppedBitmap() {
			int x = Math.max(0, Math.round((crop.left - image.left) / scale));
			int y = Math.max(0, Math.round((crop.top - image.top) / scale));
			int w = Math.min(bitmap.getWidth() - x, Math.round(crop.width() / scale));
			int h = Math.min(bitmap.getHeight() - y, Math.round(crop.height() / scale));
			return Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
		}
	}
}
