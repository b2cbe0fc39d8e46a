package com.solrovex.excluslive.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.fragment.login.AuthFragment;

/**
 * Launcher screen hosting the login fragment.
 */
public class AuthActivity extends FragmentActivity {
    private AuthFragment authFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        if (savedInstanceState == null) {
            authFragment = new AuthFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, authFragment)
                    .commit();
        } else {
            authFragment = (AuthFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    /**
     * The Twitter and Facebook login buttons start their activities from this activity, so those
     * results are handed on to the login fragment. Requests started by the fragment itself carry
     * a fragment index in the upper bits and are delivered by super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0 && authFragment != null && authFragment.isAdded()) {
            authFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void gotoMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
