/*
 * Stand-in for the MaterialFilePicker library's picker screen: lists the files under external
 * storage whose names match the filter and returns the chosen one's path as "result_file_path".
 * Back leaves it with RESULT_CANCELED.
 */
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FilePickerActivity extends Activity implements AdapterView.OnItemClickListener {

    static final String FILTER = "filter";
    static final String HIDDEN_FILES = "hidden_files";
    static final String TITLE = "title";

    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(TITLE));
        collect(Environment.getExternalStorageDirectory(), (Pattern) getIntent().getSerializableExtra(FILTER),
                getIntent().getBooleanExtra(HIDDEN_FILES, false));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, files));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    /**
     * Walks the whole external storage tree and lists all matching files flat, without showing
     * directories. The library's picker instead lets the user browse folder by folder.
     */
    private void collect(File dir, Pattern filter, boolean hiddenFiles) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isHidden() && !hiddenFiles) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, filter, hiddenFiles);
            } else if (filter.matcher(child.getName()).matches()) {
                files.add(child);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("result_file_path", files.get(position).getAbsolutePath()));
        finish();
    }
}
