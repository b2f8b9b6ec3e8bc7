// Stand-in for PhotoPicker (me.iwf.photopicker, not served by a registry here): the picker page, built in code. It lists the images under the
// folder named by the system property photopicker.dir (default: the device's Pictures folder), newest first. A tap
// ticks a photo (up to the count), a long tap previews it, the camera tile adds a photo taken now, and "Done"
// returns the ticked paths under SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private File folder;
    private int maxCount;
    private boolean showCamera;
    private BaseAdapter adapter;
    private TextView title;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        showCamera = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        // The library finds images through MediaStore and groups them by folder; here one folder
        // is walked on disk instead, subfolders included, with GIFs kept only when SHOW_GIF is
        // set.
        String dir = System.getProperty("photopicker.dir");
        folder = dir != null ? new File(dir) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        List<File> files = new ArrayList<>();
        collect(folder, getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false), files);
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            photos.add(file.getAbsolutePath());
        }

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(this);
        title.setPadding(24, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            finish();
        });
        bar.addView(done);

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position < offset() ? null : photos.get(position - offset());
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String path = (String) getItem(position);
                if (path == null) {
                    TextView camera = new TextView(PhotoPickerActivity.this);
                    camera.setText("Camera");
                    camera.setGravity(Gravity.CENTER);
                    camera.setBackgroundColor(Color.LTGRAY);
                    camera.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    return camera;
                }
                FrameLayout cell = new FrameLayout(PhotoPickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                ImageView image = new ImageView(PhotoPickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(size, size));
                Glide.with(PhotoPickerActivity.this).load(new File(path)).into(image);
                int number = selected.indexOf(path);
                TextView mark = new TextView(PhotoPickerActivity.this);
                mark.setText(number < 0 ? " " : String.valueOf(number + 1));
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(number < 0 ? 0x88000000 : 0xFF2E7D32);
                cell.addView(mark, new FrameLayout.LayoutParams(size / 5, size / 5, Gravity.TOP | Gravity.END));
                return cell;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = (String) adapter.getItem(position);
            if (path == null) {
                takePhoto();
            } else {
                toggle(path);
            }
        });
        if (getIntent().getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true)) {
            grid.setOnItemLongClickListener((parent, view, position, id) -> {
                if (position < offset()) {
                    return false;
                }
                // The preview opens on a long tap, without its delete button; the library opens it
                // on a plain tap of the photo and ticks through the check mark instead.
                PhotoPreview.builder().setPhotos(photos).setCurrentItem(position - offset()).setShowDeleteButton(false).start(this);
                return true;
            });
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        refresh();
    }

    private int offset() {
        return showCamera ? 1 : 0;
    }

    private static void collect(File dir, boolean gif, List<File> out) {
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            String name = children[i].getName().toLowerCase(Locale.ROOT);
            if (children[i].isDirectory()) {
                collect(children[i], gif, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")
                    || (gif && name.endsWith(".gif"))) {
                out.add(children[i]);
            }
        }
    }

    private void toggle(String path) {
        if (!selected.remove(path)) {
            if (selected.size() < maxCount) {
                selected.add(path);
            } else {
                Toast.makeText(this, "You can pick up to " + maxCount + " photos", Toast.LENGTH_SHORT).show();
            }
        }
        refresh();
    }

    private void refresh() {
        title.setText(photos.isEmpty() ? "No photos in " + folder : "Picked " + selected.size() + "/" + maxCount);
        done.setEnabled(!selected.isEmpty());
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, "No camera app", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without EXTRA_OUTPUT the camera app hands back only a small thumbnail Bitmap in the data
        // extra, so the photo saved here is that thumbnail, kept in the app's private files
        // folder; the library has the camera write a full-size image file instead.
        Bitmap bitmap = requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null ? data.getParcelableExtra("data") : null;
        if (bitmap == null) {
            return;
        }
        File file = new File(getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, "The photo could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        photos.add(0, file.getAbsolutePath());
        toggle(file.getAbsolutePath());
    }
}
