/*
 * Shows a one-button alert reporting that a book was returned; pressing the button finishes the
 * hosting activity, so the dialog also closes that screen.
 */
package com.example.yeyanan.pugongying.Me.Library;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class ReadingSuccessDialog extends AppCompatDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setTitle("成功")
                .setMessage("还书成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing the host takes the dialog down with it, so no separate dismiss
                        // call is needed.
                        getActivity().finish();
                    }
                });
        return builder.create();
    }
}
