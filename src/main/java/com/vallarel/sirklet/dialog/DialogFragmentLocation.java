/*
 * Shows a three-pane location picker in which each pane is a LocationListFragment for one level,
 * TYPE_LOCATION_1 to TYPE_LOCATION_3. Choosing an item can refresh the next level's pane with that
 * item's id and shift which pair of panes is visible. Back steps the view one level toward the
 * left. Pick reports the deepest selected location to the listener, and Cancel reports id 0 with
 * an empty name; both then dismiss. setListener must be called before either button is pressed,
 * because both call dialogListener without a null check.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.support.LocationListFragment;
import com.vallarel.sirklet.support.ThreePaneLayout;
import com.vallarel.sirklet.type.MultiPaneListener;
import com.vallarel.sirklet.type.OnDialogFragmentLocationDismissListener;

@TargetApi(Build.VERSION_CODES.DONUT)
public class DialogFragmentLocation extends SirkletDialogFragment {

	private Dialog dialog;
	private ThreePaneLayout threePane;
	private LocationListFragment left, middle, right;
	private FrameLayout leftLayout, middleLayout, rightLayout;
	private Button btnBack, btnCancel, btnPilih;
	private OnDialogFragmentLocationDismissListener dialogListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = getView(R.layout.three_pane_layout);
		threePane = (ThreePaneLayout) view.findViewById(R.id.threepane);

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(
				new BitmapDrawable(view.getContext().getResources()));

		// The position-based callback does nothing; all navigation goes through the type and refId
		// variant.
		MultiPaneListener listener = new MultiPaneListener() {
			
			@Override
			public void onListItemClick(Fragment frag, int position) {
				
			}
			
			@Override
			public void onListItemClick(int type, int refId, boolean changeView) {
				// With changeView, a level-1 choice loads level 2 filtered by refId and shows left
				// and middle, and a level-2 choice loads level 3 and shows middle and right.
				// Without it, the pane of the same level is refreshed.
				if(changeView) {
					if(type==LocationListFragment.TYPE_LOCATION_1) {
						middle.refresh(refId);
						threePane.showLeftMiddle();
					}
					else if(type==LocationListFragment.TYPE_LOCATION_2) {
						right.refresh(refId);
						threePane.showMiddleRight();
					}
				}
				else {
					if(type==LocationListFragment.TYPE_LOCATION_1) {
						left.refresh(refId);
					}
					else if(type==LocationListFragment.TYPE_LOCATION_2) {
						middle.refresh(refId);
					}
					else if(type==LocationListFragment.TYPE_LOCATION_3) {
						right.refresh(refId);
					}
				}
			}
		};
		
		
		left = LocationListFragment.newInstance(getActivity(),
				LocationListFragment.TYPE_LOCATION_1, true, listener);
		middle = LocationListFragment.newInstance(getActivity(),
				LocationListFragment.TYPE_LOCATION_2, false, listener);
		right = LocationListFragment.newInstance(getActivity(),
				LocationListFragment.TYPE_LOCATION_3, false, listener);

		// Each fragment's view is added straight into its frame, so the frames must exist in
		// three_pane_layout.
		leftLayout = (FrameLayout) threePane.findViewById(R.id.leftpane);
		leftLayout.addView(left.getView());

		middleLayout = (FrameLayout) threePane.findViewById(R.id.middlepane);
		middleLayout.addView(middle.getView());

		rightLayout = (FrameLayout) threePane.findViewById(R.id.rightpane);
		rightLayout.addView(right.getView());

		threePane.setLeft(leftLayout);
		threePane.setMiddle(middleLayout);
		threePane.setRight(rightLayout);
		// The picker always opens on the first level alone.
		threePane.showLeftOnly();

		// Set Up Tombol Back
		btnBack = (Button) view.findViewById(R.id.button3);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pane state is read through the static ThreePaneLayout.getType(); from
				// LEFT_MIDDLE Back shows the left pane only, from MIDDLE_RIGHT it shows left and
				// middle, and other states do nothing.
				if (ThreePaneLayout.getType() == ThreePaneLayout.LEFT_MIDDLE)
					threePane.showLeftOnly();
				else if (ThreePaneLayout.getType() == ThreePaneLayout.MIDDLE_RIGHT)
					threePane.showLeftMiddle();
			}
		});
		
		btnCancel = (Button) view.findViewById(R.id.button1);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling reports the same values as picking with nothing selected.
				dialogListener.setOnDialogFragmentDismissListener(0, "");
				dialog.dismiss();
			}
		});
		
		btnPilih = (Button) view.findViewById(R.id.button2);
		btnPilih.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int idRight = right.getSelectedLocationId();
				int idMiddle = middle.getSelectedLocationId();
				int idLeft = left.getSelectedLocationId();
				// 0 stands for no selection, matching the value checked for each pane below.
				int locationId = 0;
				String locName = "";
				// The deepest non-zero pane wins; for example, left 5, middle 17 and right 0
				// report middle's id 17 with its name, and all zero reports 0 and "".
				if (idRight == 0 && idMiddle == 0 && idLeft == 0)
					locName = "";
				else if (idRight != 0) {
					locName = right.getSelectedLocationName();
					locationId = right.getSelectedLocationId();
				} else if (idMiddle != 0) {
					locName = middle.getSelectedLocationName();
					locationId = middle.getSelectedLocationId();
				} else if (idLeft != 0) {
					locName = left.getSelectedLocationName();
					locationId = left.getSelectedLocationId();
				}

				dialogListener.setOnDialogFragmentDismissListener(locationId, locName);
				dialog.dismiss();
			}
		});
		
		return dialog;
	}
	
	
	
	public void setListener(OnDialogFragmentLocationDismissListener listener) {
		this.dialogListener = listener;
	}

}
