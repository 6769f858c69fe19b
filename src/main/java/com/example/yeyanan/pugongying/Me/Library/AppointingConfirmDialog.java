/*
 * Asks the user to confirm that the book has been received. On the positive button it calls
 * onConfirmClicked on the hosting activity. The host must implement AppointingConfirmListener, and
 * onAttach enforces this by throwing ClassCastException for any other context.
 */
package com.example.yeyanan.pugongying.Me.Library;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class AppointingConfirmDialog extends AppCompatDialogFragment {
    private AppointingConfirmListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("签收")
                .setMessage("已经拿到书了吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onConfirmClicked();
                    }
                });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // onAttach runs before onCreateDialog, so the listener is set before either button can
            // be clicked.
            listener = (AppointingConfirmListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement AppointingConfirmListener");
        }
    }

    public interface AppointingConfirmListener {
        void onConfirmClicked();
    }
}
