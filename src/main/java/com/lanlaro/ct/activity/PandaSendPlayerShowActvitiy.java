/*
 * Lets the user compose a player-show post from picked photos and a text, shown with a counter of
 * characters left out of 140, and sends it under the id given to start. onCreate binds the views
 * and runs initViews, which sets up the four-column photo grid, the counter and the example
 * banner. Picker and preview results come back through onActivityResult, which keeps
 * selectedPhotos and the adapter's list in step. The toolbar action checks that there are photos
 * and text, then compressAndSubmit shows a blocking dialog, compresses on a worker thread and
 * calls submitPlayerShow on the main thread; on success the success screen opens and this one
 * finishes.
 */
package com.lanlaro.ct.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.fragment.WaitingDialogFragment;
import com.lanlaro.ct.widget.autoscrollpagerview.AutoScrollViewPager;
import com.lanlaro.ct.widget.BannerPagerAdapter;
import com.lanlaro.ct.widget.playershow.PhotoAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import id.zelory.compressor.Compressor;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * 发布Playershow
 */
public class PandaSendPlayerShowActvitiy extends BaseActivity implements View.OnClickListener , PhotoAdapter.OnPhotoClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.banner)
    AutoScrollViewPager mBannerPager;
    @BindView(R.id.tv_player_show_content)
    EditText etContent;
    @BindView(R.id.rv_send_playershow)
    RecyclerView mPhotoRecycleView;
    @BindView(R.id.tv_player_show_content_length)
    TextView tvContentLength;
    @BindView(R.id.show_example_layout)
    LinearLayout exampleLayout;
    private PhotoAdapter photoAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Holds the same paths as the adapter's list; both are changed together in onActivityResult,
     * and this list is what gets validated and uploaded.
     */
    ArrayList<String> selectedPhotos;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Marks results from the preview screen so onActivityResult can tell them from
     * PhotoPicker.REQUEST_CODE results.
     */
    public int previewRequestCode = 200;
    private WaitingDialogFragment uploadWaitingDialog;
    /**
     * Replaced in initViews by the "id" extra that start puts in, and passed to the upload
     * request.
     */
    private String showId = "";

    /**
     * The example banner is shown only when the session holds show images. It scrolls every 3000
     * ms with slowed page transitions, and it is hidden otherwise.
     */
    private void initBanner() {
        if(SessionManager.getInstance().getShowImages() != null) {
            exampleLayout.setVisibility(View.VISIBLE);
            mBannerPager.setInterval(3000);
            mBannerPager.setAutoScrollDurationFactor(6.5);
            bannerAdapter =new BannerPagerAdapter(this);
            mBannerPager.setAdapter(bannerAdapter);
            mBannerPager.startAutoScroll();
            bannerAdapter.setImages(SessionManager.getInstance().getShowImages());
        }else {
            exampleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the id under "id", the same key initViews reads back into showId.
     */
    public static void start(Context context,String id) {
        Intent intent = new Intent();
        intent.setClass(context, PandaSendPlayerShowActvitiy.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * Runs after ButterKnife.bind in onCreate, because every step here uses the bound views.
     */
    protected void initViews() {
        mToolbar.setTitle(R.string.title_send_playershow);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this);
        selectedPhotos = new ArrayList<>();
        if (getIntent() != null){
            showId = getIntent().getStringExtra("id");
        }
        layoutManager = new GridLayoutManager(this, 4);
        mPhotoRecycleView.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(this, this);
        mPhotoRecycleView.setAdapter(photoAdapter);
        photoAdapter.initItems();
        // The counter starts from 140 because the field is empty. afterTextChanged recomputes it
        // on each edit, so 25 typed characters show 115.
        tvContentLength.setText(String.format(getResources().getString(R.string.title_send_playershow_text_num), 140));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvContentLength.setText(String.format(getResources().getString(R.string.title_send_playershow_text_num), 140-s.length()));
            }
        });
        // The hint text comes from the session rather than from resources.
        etContent.setHint(SessionManager.getInstance().getShowDescribe());
        initBanner();
    }

    /**
     * The dialog is created once and reused. It is not cancelable, so the user cannot dismiss it
     * while an upload runs. The isAdded check stops a second add of the same fragment, and
     * commitAllowingStateLoss keeps the commit from throwing after the state has been saved.
     */
    public void showUploadWaitingDialog() {
        if(uploadWaitingDialog == null) {
            uploadWaitingDialog = new WaitingDialogFragment();
            uploadWaitingDialog.setCancelable(false);
            uploadWaitingDialog.setStyle(DialogFragment.STYLE_NO_TITLE,0);
        }
        if (!uploadWaitingDialog.isAdded() ) {
            getSupportFragmentManager().beginTransaction().add(uploadWaitingDialog,"waiting").commitAllowingStateLoss();
        }
    }

    public void submitPlayerShow(List<File> headers, String title) {
        // The callbacks may arrive after the screen has closed, so each first returns early if the
        // activity is finishing or destroyed. On error the dialog goes away and the message is
        // toasted, leaving the inputs as they were for another try.
        ApiRequests.sendPlayerShow(headers, title, showId,new RequestListener() {

            @Override
            public void onSuccess(int resultCode, String message, String result) {
                if (PandaSendPlayerShowActvitiy.this.isDestroyed() || PandaSendPlayerShowActvitiy.this.isFinishing()){
                    return;
                }
                Intent intent = new Intent(PandaSendPlayerShowActvitiy.this, PandaSendPlayerShowSucActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (PandaSendPlayerShowActvitiy.this.isDestroyed() || PandaSendPlayerShowActvitiy.this.isFinishing()){
                    return;
                }
                dismissUploadWaitingDialog();
                showToast(errorMessage);

            }

        });
    }


    @Override
    public void previewPhoto(int position) {
        // Opens the preview at the tapped photo with a delete button; the list that survives comes
        // back under previewRequestCode.
        PhotoPreview
            .builder()
            .setPhotos(photoAdapter.getPhotos())
            .setCurrentItem(position)
            .setShowDeleteButton(true)
            .start(this, previewRequestCode);
    }

    @Override
    public void pickPhotos() {
        // Without the storage grant this asks for it and returns. onRequestPermissionsResult calls
        // pickPhotos again once it is granted.
        if (checkStoragePermission()) {
            PhotoPicker
                .builder()
                .setPhotoCount(9-photoAdapter.getPhotos().size())// 总共最多9张
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or preview changes nothing, because only RESULT_OK is handled.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                if (data != null) {
                    // Picker results are new photos, so they are appended to both lists.
                    selectedPhotos.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                    photoAdapter.addPhotos(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                }
            }else if (requestCode == previewRequestCode) {
                if (data != null) {
                    // The preview returns the full list after deletions, so both lists are
                    // replaced rather than appended to.
                    selectedPhotos.clear();
                    selectedPhotos.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                    photoAdapter.clearPhotos();
                    photoAdapter.addPhotos(selectedPhotos);
                }
            }
            // The example is shown only while no photo is chosen and session images exist. For
            // example, deleting every photo in preview brings it back.
            if (selectedPhotos.size() != 0 ||  SessionManager.getInstance().getShowImages() == null) {
                exampleLayout.setVisibility(View.GONE);
            }else {
                exampleLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The switch has only a default case, so any click routed here, which is the toolbar
        // navigation icon, goes back.
        switch (v.getId()) {
            default:
                break;
        }
        onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panda_activity_send_playershow);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Submission is wired to the click listener of the item's action view rather than to
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_circle_add, menu);
        MenuItem item = menu.findItem(R.id.action_matches_list);
        item.setVisible(true);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photos are checked before text, so a post missing both shows only the photo tip.
                if (selectedPhotos.size() == 0) {
                    showToastRes(R.string.title_send_playershow_photo_tip);
                    return;
                }
                if (etContent.getText().toString().isEmpty()) {
                    showToastRes(R.string.title_send_playershow_text_tip);
                    return;
                }
                compressAndSubmit(selectedPhotos,etContent.getText().toString());
            }
        });
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 120 matches the request made in checkStoragePermission. The loop counts grants up
        // to the first denial, so cnt equals the length only when every permission was granted. An
        // empty result array also counts as granted, and pickPhotos then checks the permission
        // again.
        if (requestCode == 120) {
            int len = grantResults.length;
            int cnt = 0;
            for (int i = 0; i < len; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    cnt++;
                } else {
                    break;
                }
            }
            if (cnt == grantResults.length) {
                pickPhotos();
            } else {
                showToastRes(R.string.permission_need_tip);
            }
        }
    }

    public boolean checkStoragePermission() {
        // Below Android M permissions are granted at install, so this returns true without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ContextCompat.checkSelfPermission(
            this.getApplicationContext(),
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 120);
            return false;
        }
        return true;
    }

    public void dismissUploadWaitingDialog() {
        // The removal is committed even when the add is still pending, since it runs after that add.
        if(uploadWaitingDialog != null) {
            getSupportFragmentManager().beginTransaction().remove(uploadWaitingDialog).commitAllowingStateLoss();
        }
    }

    /**
     * The dialog is shown before compressing, which runs on a worker thread; the request then
     * starts on the main thread.
     */
    public void compressAndSubmit(final List<String> paths, final String title) {
        // Shown before the thread starts, so it already blocks the screen while compression runs.
        showUploadWaitingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Files are added in the order of paths, one for each path, so the upload keeps
                // the user's photo order.
                final List<File> list = new ArrayList<>();
                for (String path:paths){
                    try {
                        list.add(new Compressor(AppContext.getInstance().getApplicationContext()).compressToFile(new File(path)));
                    } catch (IOException e) {
                        // The photo goes up as it is, rather than being left out.
                        e.printStackTrace();
                        list.add(new File(path));
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitPlayerShow(list,title);
                    }
                });
            }
        }).start();
    }
}
