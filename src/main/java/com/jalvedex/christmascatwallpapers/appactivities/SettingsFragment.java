/*
 * Inflates a RadioGroup as the whole view, checks the stored download size on it and writes each
 * new choice back to the default shared preferences under KEY_DOWNLOAD_SIZE.
 */
package com.jalvedex.christmascatwallpapers.appactivities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.jalvedex.christmascatwallpapers.AppConstants;
import com.jalvedex.christmascatwallpapers.R;

/**
 * Chooses the download size, kept under KEY_DOWNLOAD_SIZE in the default shared preferences.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RadioGroup downloadSize = (RadioGroup) inflater.inflate(R.layout.fragment_settings, container, false);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        int size = prefs.getInt(AppConstants.KEY_DOWNLOAD_SIZE, AppConstants.defaultDownloadSize);
        // Only LARGE checks the large button; the default or any other stored number shows medium.
        downloadSize.check(size == AppConstants.downloadSize.LARGE ? R.id.downloadSizeLarge : R.id.downloadSizeMedium);
        // The listener is attached after check, so restoring the stored choice does not write it
        // back.
        downloadSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int size = checkedId == R.id.downloadSizeLarge ? AppConstants.downloadSize.LARGE : AppConstants.downloadSize.MEDIUM;
                // apply writes to disk in the background, but later reads through the same
                // preferences already see the new value.
                prefs.edit().putInt(AppConstants.KEY_DOWNLOAD_SIZE, size).apply();
            }
        });
        return downloadSize;
    }
}
