/*
 * Builds a one-button alert asking the user to choose a delivery; it has no listener, so pressing
 * the button only closes the dialog, which AlertDialog does for its buttons by default.
 */
package com.example.yeyanan.pugongying.Me.Release;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class CheckFailDialog extends AppCompatDialogFragment{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Title, message and button text are fixed; nothing is read from arguments.
        builder.setTitle("失败")
                .setMessage("请选择一个投递")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //this cancels the dialog
                    }
                });
        return builder.create();
    }
}
