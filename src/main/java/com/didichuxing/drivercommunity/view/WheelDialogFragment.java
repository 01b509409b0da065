/*
 * Shows a full-width dialog at the bottom with a wheel of strings and reports the chosen one to
 * the hosting activity. onCreateDialog reads the type and typeList arguments, builds the window,
 * binds views and calls setupWheel; wheel selections update selectedValue, cancel() restores the
 * initial value, and onDismiss passes selectedValue to an activity implementing
 * WheelResultListener.
 */
package com.didichuxing.drivercommunity.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.view.wheelView.OnItemSelectedListener;
import com.didichuxing.drivercommunity.view.wheelView.WheelView;

import java.util.ArrayList;

public class WheelDialogFragment extends DialogFragment {

    @Bind(R.id.wheel)
    WheelView mWheel;

    private String initialType;
    private String selectedValue;
    private ArrayList<String> typeList = new ArrayList<>();

    private void setupWheel() {
        // typeList comes from the arguments and may be null or empty; then the wheel is left
        // unconfigured and selectedValue stays null unless cancel() copies initialType.
        if (typeList != null && typeList.size() > 0) {
            mWheel.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int selectedIndex) {
                    selectedValue = typeList.get(selectedIndex);
                }
            });
            mWheel.prepare();
            mWheel.setItems(typeList);
            // Until the wheel reports a selection, the result is the item at the initial position.
            selectedValue = typeList.get(0);
            // With items A, B, C and initial B, the wheel starts at index 1 and reports B; an
            // initial X not in the list starts at index 0 and reports A.
            if (typeList.contains(initialType)) {
                selectedValue = initialType;
                mWheel.setInitPosition(typeList.indexOf(initialType));
            } else {
                mWheel.setInitPosition(0);
            }
            mWheel.setTextSize(22);
        }
    }

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        // Restores the starting value before dismissing, because onDismiss reports whatever
        // selectedValue holds.
        selectedValue = initialType;
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    public void ok() {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments must be non-null and carry both keys; setupWheel relies on these fields.
        this.initialType = getArguments().getString("type");
        this.typeList = (ArrayList<String>) getArguments().getSerializable("typeList");

        final Dialog wavePickerDialog = new Dialog(getActivity(), R.style.WaveDialog);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_wheel, null);

        Window window = wavePickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MoreMenu);

        View v = window.getDecorView();
        // Removes the decor view's padding so the MATCH_PARENT width reaches the window edges.
        v.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        wavePickerDialog.setContentView(contentView);
        ButterKnife.bind(this, contentView);
        setupWheel();

        return wavePickerDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal passes through here, including the back key; only cancel() resets the
        // value first.
        if (getActivity() instanceof WheelResultListener) {
            ((WheelResultListener) getActivity()).onWheelResult(selectedValue);
        }
    }


    public interface WheelResultListener {
        void onWheelResult(String type);
    }
}
