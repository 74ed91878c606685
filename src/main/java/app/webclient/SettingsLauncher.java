/*
 * Runnable that opens the system app-details settings screen for this app's own package and waits
 * for the result.
 */
package app.webclient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.briremex.gam.activity.MainActivity;

public final class SettingsLauncher implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        // The settings screen expects data of the form package:<name>, such as package:com.x.y, to
        // know which app to show.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        StringBuilder sb = new StringBuilder("package:");
        Context applicationContext = activity.getApplicationContext();
        // Appending "" turns the builder into a String.
        Uri parse = Uri.parse((sb.append(applicationContext.getPackageName())) + "");
        intent.setData(parse);
        // Request code 2 is the value the activity's onActivityResult sees when the user comes
        // back from settings.
        activity.startActivityForResult(intent, 2);
    }


    public SettingsLauncher(MainActivity activity) {
        
        this.activity = activity;
    }

}
