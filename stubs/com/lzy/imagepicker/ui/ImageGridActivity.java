// Stand-in for lzy ImagePicker's com.lzy.imagepicker.ui.ImageGridActivity (jcenter only, not
// served here): a grid of the device's images (newest first, from the media store), with a camera
// cell first when ImagePicker.isShowCamera(); extra "TAKE" = true opens the camera at once. A picked
// image is saved into the app's cache (with crop on: centre-cropped to outPutX x outPutY, a circle
// on transparent corners for Style.CIRCLE unless saveRectangle) and returned as result code
// ImagePicker.RESULT_CODE_ITEMS with extra "extra_result_items" = ArrayList<ImageItem>. In single
// mode the first pick returns; in multi mode the selectLimit-th pick or Back does.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<Uri> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private boolean takeOnly;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takeOnly = getIntent().getBooleanExtra("TAKE", false);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setBackgroundColor(Color.BLACK);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            int offset = picker.isShowCamera() ? 1 : 0;
            if (position < offset) {
                takePicture();
            } else {
                pick(images.get(position - offset));
            }
        });
        setContentView(grid);
        if (takeOnly) {
            takePicture();
        } else {
            loadImagesWhenAllowed();
        }
    }

    private void loadImagesWhenAllowed() {
        String permission = Build.VERSION.SDK_INT >= 33
                ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        images.clear();
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = getContentResolver().query(base, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(base, cursor.getLong(0)));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void takePicture() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (cameraUri == null || intent.resolveActivity(getPackageManager()) == null) {
            dropCameraEntry();
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            if (takeOnly) {
                finish();
            }
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void dropCameraEntry() {
        if (cameraUri != null) {
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && cameraUri != null) {
            pick(cameraUri);
        } else {
            dropCameraEntry();
            if (takeOnly) {
                finish();
            }
        }
    }

    private void pick(Uri uri) {
        File file;
        try {
            file = saveToCache(uri);
        } catch (IOException | RuntimeException e) {
            file = null;
        }
        if (file == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        selected.add(item);
        if (!picker.isMultiMode() || selected.size() >= picker.getSelectLimit()) {
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        if (selected.isEmpty()) {
            super.onBackPressed();
        } else {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected));
        finish();
    }

    /** Copies the image into the cache, cropped when the picker crops; null if it cannot be read. */
    private File saveToCache(Uri uri) throws IOException {
        File dir = new File(getCacheDir(), "imagepicker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        boolean circle = picker.isCrop() && picker.getStyle() == CropImageView.Style.CIRCLE && !picker.isSaveRectangle();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + (circle ? ".png" : ".jpg"));
        if (!picker.isCrop()) {
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        }
        int outX = picker.getOutPutX();
        int outY = picker.getOutPutY();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= outX && options.outHeight / (sample * 2) >= outY) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in, null, options);
        }
        if (source == null) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(outX, outY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        if (circle) {
            Path path = new Path();
            path.addCircle(outX / 2f, outY / 2f, Math.min(outX, outY) / 2f, Path.Direction.CW);
            canvas.clipPath(path);
        }
        float scale = Math.max(outX / (float) source.getWidth(), outY / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((outX - source.getWidth() * scale) / 2f, (outY - source.getHeight() * scale) / 2f);
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (picker.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return picker.isShowCamera() && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = Math.max(parent.getWidth() / 3, 1);
            if (getItemViewType(position) == 0) {
                TextView camera = convertView != null ? (TextView) convertView : new TextView(ImageGridActivity.this);
                camera.setText("拍照");
                camera.setTextColor(Color.WHITE);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                return camera;
            }
            ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            Uri uri = images.get(position - (picker.isShowCamera() ? 1 : 0));
            if (picker.getImageLoader() != null) {
                picker.getImageLoader().displayImage(ImageGridActivity.this, uri.toString(), imageView, size, size);
            } else {
                imageView.setImageURI(uri);
            }
            return imageView;
        }
    }
}
