/*
 * Scans the public Pictures directory and its subfolders into mPaths when created, and shows the
 * results in a grid with a check box per picture. Ticked paths are kept in mChecked in the order
 * they were ticked. Tapping toggles a picture, with a toast instead once mMax pictures are ticked,
 * and the ok button returns the ticked list and closes.
 */
package com.lorsanex.refute.module.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsanex.common.network.GlideApp;
import com.lorsanex.refute.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Picture picker for the report form. It lists the pictures in the public Pictures folder and its
 * subfolders, lets the user tick up to the "max" extra, and 确定 returns their paths as "content".
 */
public class IconChooseActivty extends AppCompatActivity {
    private final ArrayList<String> mPaths = new ArrayList<>();
    private final ArrayList<String> mChecked = new ArrayList<>();
    /**
     * Limit taken from the "max" extra, 5 when the extra is absent.
     */
    private int mMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_choose);
        mMax = getIntent().getIntExtra("max", 5);
        // The scan finishes before the adapter is created, so the grid starts with the full list
        // and its length never changes.
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.activity_icon_choose_item, parent, false);
                }
                // Rows are recycled, so the image and the check state are set from the path on
                // every call and never carried over from an earlier row.
                String path = mPaths.get(position);
                GlideApp.with(IconChooseActivty.this).load(new File(path))
                        .into((ImageView) convertView.findViewById(R.id.icon_choose_image));
                ((CheckBox) convertView.findViewById(R.id.icon_choose_check)).setChecked(mChecked.contains(path));
                return convertView;
            }
        };
        GridView grid = findViewById(R.id.icon_choose_grid);
        // The empty view shows in place of the grid when no pictures were found.
        grid.setEmptyView(findViewById(R.id.icon_choose_empty));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPaths.get(position);
                if (mChecked.contains(path)) {
                    mChecked.remove(path);
                } else if (mChecked.size() < mMax) {
                    mChecked.add(path);
                } else {
                    Toast.makeText(IconChooseActivty.this, getString(R.string.icon_choose_max, mMax), Toast.LENGTH_SHORT).show();
                }
                // Redraws all rows so the check boxes follow mChecked.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.icon_choose_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with back sets no result, so the caller gets RESULT_CANCELED and no
                // list.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("content", mChecked));
                finish();
            }
        });
    }

    private void findPictures(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory, and that folder is then
        // skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findPictures(file);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                mPaths.add(file.getAbsolutePath());
            }
        }
    }
}
