// Stand-in for Google Play services auth (legacy GoogleApiClient sign-in; not served by a registry here): the sign-in page. It answers at once with the account named by
// the system properties google.user.id / .name / .email / .photo; google.login.result=cancel cancels.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    static final String EXTRA_PROFILE = "profile";
    static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("cancel".equals(System.getProperty("google.login.result"))) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent().putExtra("id", System.getProperty("google.user.id", "100000000000000000001"));
            if (getIntent().getBooleanExtra(EXTRA_PROFILE, true)) {
                data.putExtra("displayName", System.getProperty("google.user.name", "Google User"))
                        .putExtra("photoUrl", System.getProperty("google.user.photo", ""));
            }
            if (getIntent().getBooleanExtra(EXTRA_EMAIL, false)) {
                data.putExtra("email", System.getProperty("google.user.email", "google.user@example.com"));
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
