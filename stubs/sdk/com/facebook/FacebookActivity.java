// Stand-in for the Facebook Android SDK (not served by a registry here): the login page. It answers at once with the account named by the system properties
// facebook.user.id / facebook.user.name; facebook.login.result=cancel|error gives the other outcomes.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = System.getProperty("facebook.login.result", "success");
        if ("cancel".equals(result)) {
            setResult(RESULT_CANCELED);
        } else if ("error".equals(result)) {
            setResult(RESULT_OK, new Intent().putExtra("error", "Facebook login failed (facebook.login.result=error)"));
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra("id", System.getProperty("facebook.user.id", "100000000000001"))
                    .putExtra("name", System.getProperty("facebook.user.name", "Facebook User")));
        }
        finish();
    }
}
