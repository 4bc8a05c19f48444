/*
 * Opens GetRewardActivity and finishes at once, so this entry never stays on the back stack.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The store home's "get reward" entry: opens the super rewards screen.
 */
public class StartGetRewardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, GetRewardActivity.class));
        finish();
    }
}
