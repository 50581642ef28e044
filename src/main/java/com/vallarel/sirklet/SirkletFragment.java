/*
 * Base fragment that inflates a layout and then, by reflection, calls the SetupView method whose
 * name equals the layout's resource entry name, passing the inflated view. It also handles two
 * Ctrl_Others request codes. One redirects straight away, while the other sets a flag so that an
 * install dialog appears on the next onResume.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Others;
import com.vallarel.sirklet.form.SetupView;

import java.lang.reflect.Method;

public class SirkletFragment extends Fragment {

    protected SetupView setupView;

    public View getView(LayoutInflater inflater, ViewGroup container, final int resID) {
        final View v = inflater.inflate(resID, container, false);

        // getResourceName returns "package:type/entry", for example "pkg:layout/share_activity",
        // so the last split part is the method name. If no such method exists, the exception is
        // printed and the view is returned without setup.
        String[] methodName = this.getResources().getResourceName(resID).split("/");
        try {
            setupView = new SetupView(getActivity());
            Class<?> c = Class.forName("com.vallarel.sirklet.form.SetupView");
            //get method from the instance and pass view as argument.
            Method m = c.getMethod(methodName[methodName.length-1], View.class);
            m.invoke(setupView, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Set in onActivityResult and cleared on the first onResume after it, so the dialog is shown
     * once, when the fragment resumes.
     */
    private boolean showDialogInstallSK = false;

    @Override
    public void onResume() {
        super.onResume();
        if (showDialogInstallSK) {
            showDialogInstallSK = false;
            Ctrl_Others.showDialogInstallSwaraKita(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Ctrl_Others.REQUEST_CODE_LURAH || requestCode == Ctrl_Others.REQUEST_CODE_WARGA) {
                if (requestCode == Ctrl_Others.REQUEST_CODE_WARGA) {
                    Ctrl_Others.gotoSwarakitaListener(getActivity(), SirkletApplication.SWARAKITA_LURAH, Ctrl_Others.SHARED_TYPE, Ctrl_Others.ARGUMENT_ATTR);
                } else if (requestCode == Ctrl_Others.REQUEST_CODE_LURAH) {
                    showDialogInstallSK = true;
                }
            }
        }
    }
}
