/*
 * Confirms and carries out a deposit refund for the signed-in user. Confirming sets the user's
 * deposit flag to false and saves it, and separately finds the user's newest Deposit record and
 * marks it cancelled. Only after the user save succeeds is the host activity told through
 * CancelDepositDialogListener, so it can refresh its view. The host is captured as that listener
 * in onAttach, which must run before any button press.
 */
package com.example.yeyanan.pugongying.Me.Setup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CancelDepositDialog extends AppCompatDialogFragment {
    private static final String TAG = "CancelDepositDialog";
    /**
     * Set in onAttach from the hosting context; the positive-button save callback relies on it
     * being set.
     */
    private CancelDepositDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("退押金")
                .setMessage("退押金后您将无法借书")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("退押金", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // set the depositBoolean to false
                        AVUser.getCurrentUser().put("deposit",false);
                        // put changes the cached current user at once, and this save sends the
                        // change to the server.
                        AVUser.getCurrentUser().saveInBackground().subscribe(new Observer<AVObject>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onNext(AVObject ts) {
                                // Runs only on a successful save; a failed save does nothing, so
                                // the host is not told.
                                listener.onCancelDepositClicked();
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                        // cancel the deposit entry
                        AVQuery<AVObject> query = new AVQuery<>("Deposit");
                        // Ordering by createdAt descending lets getFirstInBackground pick the
                        // user's most recent Deposit record.
                        query.whereEqualTo("owner",AVUser.getCurrentUser());
                        query.addDescendingOrder("createdAt");
                        // Started straight after the user save, not in its callback, so the two
                        // requests run independently and neither waits for the other.
                        query.getFirstInBackground().subscribe(new Observer<AVObject>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onNext(AVObject deposit) {
                                deposit.put("cancel",true);
                                // Subscribes without an observer, so this save's outcome is not
                                // observed here.
                                deposit.saveInBackground().subscribe();
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                });
        return builder.create();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        try{
            // The host activity must implement the listener interface; otherwise the cast fails
            // and is rethrown with a message naming the interface.
            listener=(CancelDepositDialogListener)context;
        } catch (ClassCastException e){
            throw new ClassCastException(context.toString()+
                    "must implement CancelDepositDialogListener");
        }
    }

    /**
     * Called after the deposit flag has been saved, so the host can redraw with the new value.
     */
    public interface CancelDepositDialogListener{
        void onCancelDepositClicked();
    }
}
