/*
 * Asks whether the deliverer was phoned and the book received, and reports a yes to its host.
 * onAttach binds the host activity as the listener before the dialog is built, so the positive
 * button can call onConfirmClicked; the negative button only closes the dialog.
 */
package com.example.yeyanan.pugongying.Me.Release;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

public class CheckFinishDialog extends AppCompatDialogFragment {
    private CheckFinishListener listener;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("完成")
                .setMessage("已电话联系了投递人，并且拿到了书？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //this cancels the dialog
                    }
                })
                .setPositiveButton("拿到了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Relies on onAttach having set listener; the host decides what follows,
                        // e.g. NumberActivity marks the product finished.
                        listener.onConfirmClicked();
                    }
                });
        return builder.create();
    }

    public interface CheckFinishListener{
        void onConfirmClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement CheckFinishListener fails here at attach time, with
            // the host's description in the message, rather than later on a button press.
            listener = (CheckFinishListener)context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + "must implement CheckFinishListener");
        }
    }

}
