/*
 * Runs SetupRss's standard feed setup on every creation of this activity, passing the activity as
 * context.
 */
package org.garvavan.myanmarnews.free;

import android.app.Activity;
import android.os.Bundle;

import org.garvavan.myanmarnews.free.setup.SetupRss;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetupRss.SetupStandardRss(this);
    }
}
