/*
 * Shows a one-button alert saying the swap is finished, built with the framework AlertDialog
 * builder. onAttach binds the host as the listener, and the button calls
 * onCheckFinishConfirmClicked on it.
 */
package com.example.yeyanan.pugongying.Me.Release;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Tells that the swap is finished. Its button reports back to the host through
 * CheckFinishSuccessListener.
 */
public class CheckFinishConfirmDialog extends AppCompatDialogFragment {
    private CheckFinishSuccessListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("成功")
                .setMessage("交换已完成")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is set in onAttach, which runs before the dialog is built, so
                        // it is present by the time of this click.
                        listener.onCheckFinishConfirmClicked();
                    }
                });
        return builder.create();
    }

    public interface CheckFinishSuccessListener{
        void onCheckFinishConfirmClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the interface is refused at attach time with a ClassCastException
            // naming it.
            listener = (CheckFinishSuccessListener)context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + "must implement CheckFinishSuccessListener");
        }
    }
}
