/*
 * Shows a titled chooser with up to three image-source rows (camera, phone gallery and Sirklet
 * gallery) and passes a tap on a row to a listener supplied by the caller. The int codes given to
 * the constructor decide in onCreateView which rows are made visible. The three setters store the
 * listeners that the row click handlers call later. Each row handler closes the dialog first and
 * then passes the tapped row view on, so the matching setter has to be called before that row can
 * be tapped.
 */
package com.vallarel.sirklet.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.ThemeManager;

/**
 * Dialog Fragment untuk allow user memilih gambar. Terdiri atas tiga pilihan,
 * antara Camera, Gallery via Phone & Gallery via Sirklet.
 */
public class DialogFragmentPhotoChooser extends DlgFrag {
	private ViewGroup lyt_camera, lyt_gallery_phone, lyt_gallery_sirklet;
	private ImageView ic_camera, ic_gallery_phone, ic_gallery_sirklet;
	private TextView tv_camera, tv_gallery_phone, tv_gallery_sirklet;

	private View view;

	private OnClickListener cameraListener, galleryPhoneListener, gallerySirkletListener;

	public static final int MODE_CAMERA = 1;
	public static final int MODE_GALLERY_PHONE = 2;
	public static final int MODE_GALLERY_SIRKLET = 3;
	/**
	 * Row codes from the constructor, read in onCreateView; their order does not matter, repeats
	 * are harmless and values other than the three MODE_ constants are ignored.
	 */
	private int[] mode;

	/**
	 * Takes any number of MODE_ codes; for example (MODE_CAMERA, MODE_GALLERY_PHONE) turns on the
	 * camera and phone gallery rows and leaves the Sirklet gallery row as the layout has it.
	 */
	public DialogFragmentPhotoChooser(int... mode) {
		this.mode = mode;
	}
	
	/**
	 * Used when the system makes the dialog again with its activity. No row shows, since the
	 * listeners from the setters are not kept.
	 */
	public DialogFragmentPhotoChooser() {
		this(new int[0]);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with the activity's inflater and no parent, so the inflater and container
		// passed in are not used; the view is kept in a field and returned at the end.
		view = getActivity().getLayoutInflater().inflate(
				R.layout.dialogfragment_photochooser, null);
		setTitle(R.string.pilihGambar);

		lyt_camera = (ViewGroup) view.findViewById(R.id.lyt_camera);
		lyt_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss comes before the callback, so the listener runs with this dialog already
				// closing.
				dismiss();

				cameraListener.onClick(v);
			}
		});

		lyt_gallery_phone = (ViewGroup) view
				.findViewById(R.id.lyt_gallery_phone);
		lyt_gallery_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

				galleryPhoneListener.onClick(v);
			}
		});

		lyt_gallery_sirklet = (ViewGroup) view
				.findViewById(R.id.lyt_gallery_sirklet);
		lyt_gallery_sirklet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

				gallerySirkletListener.onClick(v);
			}
		});

		ic_camera = (ImageView) view.findViewById(R.id.ic_camera);
		ic_camera.setImageDrawable(sv.getDynamicIcon("dicon_camera"));
		ic_gallery_phone = (ImageView) view.findViewById(R.id.ic_gallery_phone);
		ic_gallery_phone
				.setImageDrawable(sv.getDynamicIcon("dicon_add_picture"));
		ic_gallery_sirklet = (ImageView) view
				.findViewById(R.id.ic_gallery_sirklet);
		ic_gallery_sirklet.setImageDrawable(sv.getDynamicIcon("dicon_gallery"));

		tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		sv.stylize(tv_camera, ThemeManager.STYLE_TV.DARK_P);
		tv_gallery_phone = (TextView) view.findViewById(R.id.tv_gallery_phone);
		sv.stylize(tv_gallery_phone, ThemeManager.STYLE_TV.DARK_P);
		tv_gallery_sirklet = (TextView) view
				.findViewById(R.id.tv_gallery_sirklet);
		sv.stylize(tv_gallery_sirklet, ThemeManager.STYLE_TV.DARK_P);

		// Only switches rows on: a listed code sets its row VISIBLE, and rows whose codes are not
		// listed keep the visibility from the layout.
		for (int i = 0; i < mode.length; i++) {
			if (mode[i] == MODE_CAMERA)
				lyt_camera.setVisibility(View.VISIBLE);
			else if (mode[i] == MODE_GALLERY_PHONE)
				lyt_gallery_phone.setVisibility(View.VISIBLE);
			else if (mode[i] == MODE_GALLERY_SIRKLET)
				lyt_gallery_sirklet.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Listener for the camera row; the view passed to it is the tapped row, not the fragment's
	 * root view.
	 */
	public void setCameraOCl(OnClickListener listener) {
		cameraListener = listener;
	}

	public void setGalleryPhoneOCl(OnClickListener listener) {
		galleryPhoneListener = listener;
	}

	public void setGallerySirkletOCl(OnClickListener listener) {
		gallerySirkletListener = listener;
	}
}
