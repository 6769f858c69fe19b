/*
 * Builds a one-button success alert saying the offer was delivered and now waits for the poster's
 * choice. onAttach binds the host activity as the listener before the dialog is built, and the
 * positive button calls back into that host.
 */
package com.example.yeyanan.pugongying.Home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Tells that the delivery was sent. Its button reports back to the host through
 * ConfirmDialogListener.
 */
public class ConfirmDialogDeliver extends AppCompatDialogFragment {
    private ConfirmDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("成功")
                .setMessage("投递成功，请等待发布人选择")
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
            // A host that lacks the interface fails here at attach time, before the dialog can be
            // shown.
            listener = (ConfirmDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ConfirmDialogListener");
        }
    }

    public interface ConfirmDialogListener {
        void onConfirmClicked();
    }
}
