/*
 * Stand-in for the MaterialFilePicker library, which no registry here serves: a small working
 * picker with only the builder calls that HomeActivity makes. start() opens FilePickerActivity.
 */
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.regex.Pattern;

public class MaterialFilePicker {

    private Activity activity;
    private Pattern filter;
    private int requestCode;
    private boolean hiddenFiles;
    private String title;

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialFilePicker withFilter(Pattern filter) {
        this.filter = filter;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MaterialFilePicker withHiddenFiles(boolean hiddenFiles) {
        this.hiddenFiles = hiddenFiles;
        return this;
    }

    public MaterialFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Makes no check that withActivity was called, unlike the library's start(), which throws when
     * no activity or fragment was set.
     */
    public void start() {
        Intent intent = new Intent(activity, FilePickerActivity.class)
                .putExtra(FilePickerActivity.FILTER, filter)
                .putExtra(FilePickerActivity.HIDDEN_FILES, hiddenFiles)
                .putExtra(FilePickerActivity.TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }
}
