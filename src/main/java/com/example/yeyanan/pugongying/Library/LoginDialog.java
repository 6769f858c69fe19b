/*
 * Builds an alert with username and password fields. The login button reads both at click time and
 * sends them through LeanCloud's login, then reacts to the single result. Success recreates the
 * captured host activity; failure shows a toast and opens a fresh copy of this dialog under the
 * same tag MainActivity uses.
 */
package com.example.yeyanan.pugongying.Library;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.leancloud.AVUser;

import com.example.yeyanan.pugongying.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;

/**
 * Logs the user in. On success the host screen is recreated, so it reads the new current user;
 * a refused login, an empty name among them, is told and the dialog opens again.
 */
public class LoginDialog extends AppCompatDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Captured once so the login callbacks, which can run after this fragment has been
        // dismissed and detached, still reach the activity.
        final FragmentActivity activity = getActivity();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_login, null);
        final EditText usernameET = view.findViewById(R.id.username);
        final EditText passwordET = view.findViewById(R.id.password);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("登录")
                .setView(view)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // deferred, so that a name the SDK refuses before asking ends in onError like a wrong one
                        Observable.defer(new Callable<Observable<? extends AVUser>>() {
                                    public Observable<? extends AVUser> call() {
                                        // The fields are read when the deferred call runs, so the
                                        // values typed at the moment of the click are used.
                                        return AVUser.logIn(usernameET.getText().toString(), passwordET.getText().toString());
                                    }
                                })
                                .subscribe(new Observer<AVUser>() {
                                    public void onSubscribe(Disposable disposable) {}
                                    public void onNext(AVUser user) {
                                        // recreate reruns the host's onCreate, where a non-null
                                        // current user skips the login prompt.
                                        activity.recreate();
                                    }
                                    public void onError(Throwable throwable) {
                                        Toast.makeText(activity, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                                        // A new instance is needed because this one is already
                                        // closing, and the typed name and password are not carried
                                        // over.
                                        new LoginDialog().show(activity.getSupportFragmentManager(), "login dialog");
                                    }
                                    public void onComplete() {}
                                });
                    }
                });
        return builder.create();
    }
}
