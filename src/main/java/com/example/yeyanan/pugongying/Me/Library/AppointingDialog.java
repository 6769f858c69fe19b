/*
 * Tells the user that signing succeeded. Its only button finishes the hosting activity, which
 * closes the detail screen.
 */
package com.example.yeyanan.pugongying.Me.Library;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class AppointingDialog extends AppCompatDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("成功")
                .setMessage("签收成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // getActivity is the host that showed this dialog; in this code that is
                        // AppointingDetailActivity, after a successful save.
                        getActivity().finish();
                    }
                });
        return builder.create();
    }
}
