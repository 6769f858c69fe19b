/*
 * Warns that the choice cannot be undone and may be made only once, and passes a confirm to its
 * host. The host activity is cast to CheckSuccessListener in onAttach; the positive button then
 * calls onConfirmClicked, while cancel just closes the dialog.
 */
package com.example.yeyanan.pugongying.Me.Release;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

public class CheckSuccessDialog extends AppCompatDialogFragment {
    private CheckSuccessListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("注意")
                .setMessage("此过程不可逆，只可以选择一次")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //this cancels the dialog
                    }
                })
                .setPositiveButton("确定选择", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ReleaseCheckActivity answers this by saving the selection on both the
                        // product and the chosen delivery.
                        listener.onConfirmClicked();
                    }
                });
        return builder.create();
    }

    public interface CheckSuccessListener{
        void onConfirmClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast rethrows a ClassCastException naming the host, so a wrong host shows
            // up as soon as the dialog is attached.
            listener = (CheckSuccessListener)context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + "must implement CheckSuccessListener");
        }
    }
}
