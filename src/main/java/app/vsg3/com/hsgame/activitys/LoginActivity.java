/*
 * Hosts a LoginFragment in the login content area and finishes when the fragment signals back,
 * either through its back-click listener or its Listener.onBack. Login and register results that
 * reach this activity with an Intent are passed on unchanged to whoever started it, and the
 * activity then closes.
 */
package app.vsg3.com.hsgame.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.fragments.LoginFragment;

public class LoginActivity extends FragmentActivity {

    private static final int FORGOT_PASSWORD_REQUEST_CODE = 250;
    private static final int LOGIN_RESULT_CODE = 996;
    private static final int REGISTER_RESULT_CODE = 113;
    private static final String TAG = "LoginActivity";
    private FragmentManager fragmentManager ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        setTranslucentStatus();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        LoginFragment fragment = new LoginFragment();
        // A back tap inside the fragment closes the whole activity, not just the fragment.
        fragment.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        transaction.replace(R.id.login_content_layout, fragment);
        // Unlike commit, this does not throw if the activity state was already saved; the replace
        // may then be lost when the state is restored.
        transaction.commitAllowingStateLoss();
        // Set after the commit call, which only schedules the transaction, so the listener is in
        // place before the transaction executes.
        fragment.setBackListener(new LoginFragment.Listener() {
            @Override
            public void onBack() {
                LoginActivity.this.finish();
            }
        });
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 先交给 LoginFragment (找回密码后把手机号填回账号框)
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode" + requestCode);
        Log.d(TAG, "onActivityResult: resultCode" + resultCode);
        // Results without data are ignored, as are all codes except 996 and 113. For those two,
        // the caller gets the same result code and Intent, and this activity finishes.
        if (data != null) {
            // Example: a result of 996 with an Intent becomes this activity's own result 996 with
            // the same Intent, and the screen closes; 113 is handled the same way.
            switch (resultCode) {
                case LOGIN_RESULT_CODE:
                    this.setResult(resultCode, data);
                    this.finish();
                    break;
                case REGISTER_RESULT_CODE:
                    this.setResult(resultCode, data);
                    this.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
