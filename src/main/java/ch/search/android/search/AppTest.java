/*
 * Activity that returns result code 85 to its caller and closes immediately on creation.
 */
package ch.search.android.search;

import android.app.Activity;
import android.os.Bundle;

public class AppTest extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(85);
        finish();
    }
}
