/*
 * Fills the about screen with the app name and the installed version name. If the package lookup
 * fails, the version stays empty, and a null versionName is also shown as empty.
 */
package com.cynovio.alquran;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynovio.alquran.util.GlobalSettings;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        GlobalSettings.SetBackButton(this);
        // Starts empty so the version label still shows when getPackageInfo throws.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GlobalSettings.Log(e);
        }
        ((TextView) findViewById(R.id.txtAppName)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.txtVersion)).setText(getString(R.string.about_version, version == null ? "" : version));
    }
}
