/*
 * Drives the app or game detail screen named by the launching intent's "type" and "objectId"
 * extras. The constructor binds the views and gives DetailLoader a type-specific callback, which
 * later writes the item's fields into this presenter and fills the views. Clicks close the screen,
 * count one good or bad rating per presenter, or toggle a download through DownloadHelper, with
 * the id persisted in SqliteDownDao. The downloading flag, downloadId and download button are
 * shared with DownloadFinishReceiver, which resets them when a matching finish broadcast arrives.
 */
package com.garrivan.vrstore.model;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garrivan.vrstore.R;
import com.garrivan.vrstore.adapter.DetailsImageAdapter;
import com.garrivan.vrstore.backend.AppStatsUpdater;
import com.garrivan.vrstore.backend.DetailLoader;
import com.garrivan.vrstore.backend.GameStatsUpdater;
import com.garrivan.vrstore.database.SqliteDownDao;
import com.garrivan.vrstore.download.DownloadHelper;
import com.garrivan.vrstore.util.AppInitializer;
import com.garrivan.vrstore.util.ScreenUtil;

public class DetailPresenter implements View.OnClickListener {

    /**
     * Action the finish receiver is registered for; a broadcast with this action and a "downId"
     * long extra equal to downloadId returns the button to its download label.
     */
    public static final String ACTION_DOWN_FINISH = "DOWN_FINISH";

    private DownloadHelper downloadHelper;

    /**
     * "TYPE_APP" or "TYPE_GAME" selects both the loader callback and the stats updater; any other
     * value, or a missing extra, loads no detail and sends no counts.
     */
    private final String type;

    private Activity activity;

    private final ImageLoader requestQueue;

    private TextView nameText;
    private NetworkImageView iconImage;
    private StarRatingView starRating;
    private FloatingTextOverlay floatingText;
    private TextView authorText;
    TextView downButton;
    private TextView authorSubText;
    private TextView goodText;
    private TextView badText;
    private TextView infoText;
    private LinearLayout infoLayout;
    private TextView updateInfoText;
    private TextView updateInfoSubText;
    private TextView dateText;
    private TextView systemText;
    private TextView versionText;
    private TextView sizeText;
    private RecyclerView imageList;

    private final DetailLoader detailLoader;
    private TextView glassText;

    CardView downCard;

    // true while a download of this item is running, so the button cancels it
    boolean downloading = true;
    /**
     * Id of this item's download, as last enqueued or read back from SqliteDownDao; the finish
     * receiver compares incoming ids against it.
     */
    long downloadId = -99999;

    /**
     * Cleared after the first good or bad click, so at most one rating is counted per presenter
     * instance.
     */
    private boolean canRate = true;

    /**
     * Filled by the detail callbacks; until then the empty downUrl keeps the download button from
     * enqueuing anything.
     */
    String objectId = "";
    String appName = "";
    String downUrl = "";
    String iconUrl = "";

    private BroadcastReceiver downloadFinishReceiver = new DownloadFinishReceiver(this);

    public DetailPresenter(Activity activity) {
        this.activity = activity;
        requestQueue = AppInitializer.getRequestQueue();
        downloadHelper = new DownloadHelper((DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE));

        type = this.activity.getIntent().getStringExtra("type");
        detailLoader = new DetailLoader(this.activity, this.activity.getIntent().getStringExtra("objectId"), type);

        initViews();
    }

    private void initViews() {
        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.layout_framelayout);



        downButton = ((TextView) activity.findViewById(R.id.tv_details_down));
        downButton.setOnClickListener(this);
        activity.findViewById(R.id.btn_details_good).setOnClickListener(this);
        activity.findViewById(R.id.btn_details_bad).setOnClickListener(this);
        downCard = ((CardView) activity.findViewById(R.id.cardview_details_down));

        iconImage= ((NetworkImageView) activity.findViewById(R.id.nim_details_icon));
        nameText = ((TextView) activity.findViewById(R.id.tv_details_name));
        initStarViews();
        authorText = ((TextView) activity.findViewById(R.id.tv_details_persion));
        authorSubText = (TextView)activity.findViewById(R.id.tv_details_persion_s);
        goodText = ((TextView) activity.findViewById(R.id.tv_details_good));
        badText = ((TextView) activity.findViewById(R.id.tv_details_bad));
        infoText = ((TextView) activity.findViewById(R.id.tv_details_info));
        infoLayout = ((LinearLayout) activity.findViewById(R.id.layout_details_info));
        updateInfoText = ((TextView) activity.findViewById(R.id.tv_details_updateinfo));
        updateInfoSubText = (TextView)activity.findViewById(R.id.tv_details_updateinfo_s);
        dateText = ((TextView) activity.findViewById(R.id.tv_details_date));
        systemText = ((TextView) activity.findViewById(R.id.tv_details_system));
        versionText = ((TextView) activity.findViewById(R.id.tv_details_version));
        sizeText = ((TextView) activity.findViewById(R.id.tv_details_size));
        glassText = ((TextView) activity.findViewById(R.id.tv_details_glass));
        imageList = ((RecyclerView) activity.findViewById(R.id.recycle_details));

        activity.findViewById(R.id.tv_details_close).setOnClickListener(this);

        adjustImageListHeight();

        loadDetail();

        // Built after every view is bound; the overlay is attached to the frame layout looked up
        // at the start of this method.
        floatingText = new FloatingTextOverlay(activity, layout);

    }

    public void setSpecs(String date, String systemCode, String version, String size, String glass) {
        dateText.setText(date);
        systemText.setText(systemCode);
        versionText.setText(version);
        sizeText.setText(size);
        glassText.setText(glass);
    }

    public void setUpdateInfo(String updateInfo) {
        // Turns the two-character sequence backslash plus n in the text into real line breaks;
        // setInfo does the same.
        updateInfoText.setText(updateInfo.replace("\\n", "\n"));
        updateInfoText.setVisibility(View.VISIBLE);
        updateInfoSubText.setVisibility(View.GONE);
    }

    public void setInfo(String info) {
        infoText.setText(info.replace("\\n", "\n"));
        infoText.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.GONE);
    }

    public void setRatingCounts(String good, String bad) {
        goodText.setText(good);
        badText.setText(bad);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setIcon(String iconUrl) {
        // The loading drawable serves as both the placeholder and the error image for this Volley
        // NetworkImageView.
        iconImage.setImageUrl(iconUrl, requestQueue);
        iconImage.setDefaultImageResId(R.drawable.loading);
        iconImage.setErrorImageResId(R.drawable.loading);
    }

    public void setAuthor(String author) {
        authorText.setText(author);
        authorText.setVisibility(View.VISIBLE);
        authorSubText.setVisibility(View.GONE);
    }

    /**
     * A nonzero startNum from the record wins; only 0 falls back to a level computed from the vote
     * counts.
     */
    public void setRatingStars(int startNum, int goodNum, int badNum) {
        if (startNum != 0) {
            starRating.setRating(startNum);
        } else {
            starRating.setRating(calcStarLevel(goodNum, badNum));
        }
    }

    // Level 0..10 around 5, shifted by the digit count of the vote difference
    private int calcStarLevel(int goodNum, int badNum) {
        // With good 120 and bad 20 the difference 100 has 3 digits, giving 8; with good 3 and bad
        // 1500 the difference 1497 has 4 digits, giving 1. A difference of 10000 or more reaches
        // 10 or 0, and equal counts, including 0 and 0, give 5.
        int starNum;
        if (goodNum > badNum) {
            int diff = goodNum - badNum;
            if ((String.valueOf(diff).length() + 5) <= 10) {
                starNum = 5 + String.valueOf(diff).length();
            } else {
                starNum = 10;
            }
        } else if (badNum > goodNum) {
            int diff = badNum - goodNum;
            if ((5 - String.valueOf(diff).length()) < 0) {
                starNum = 0;
            } else {
                starNum = 5 - String.valueOf(diff).length();
            }
        } else {
            starNum = 5;
        }
        return starNum;
    }

    private void adjustImageListHeight() {
        // Height is three quarters of the first value returned by ScreenUtil.getScreenSize, for
        // example 1080 gives 1080 / 2 * 1.5 = 810.
        imageList.getLayoutParams().height = (int) (ScreenUtil.getScreenSize(activity)[0] / 2 * 1.5);
    }

    private void initStarViews() {
        ImageView star1 = (ImageView) activity.findViewById(R.id.im_start1);
        ImageView star2 = (ImageView) activity.findViewById(R.id.im_start2);
        ImageView star3 = (ImageView) activity.findViewById(R.id.im_start3);
        ImageView star4 = (ImageView) activity.findViewById(R.id.im_start4);
        ImageView star5 = (ImageView) activity.findViewById(R.id.im_start5);
        starRating = new com.garrivan.vrstore.model.StarRatingView( star1, star2, star3, star4, star5);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_details_close:
                activity.finish();
                break;

            case R.id.btn_details_good:
                rateGood();
                break;

            case R.id.btn_details_bad:
                rateBad();
                break;

            case R.id.tv_details_down:
                toggleDownload();
                break;
        }
    }

    private void rateGood() {
        // The floating text is shown ten times on every click, even after the single counted
        // rating has been used.
        for (int i = 0; i < 10; i++)
            floatingText.show("好评!");
        if (canRate) {
            if ("TYPE_APP".equals(type)) {
                new AppStatsUpdater(activity).countAppGood(objectId);
            } else if ("TYPE_GAME".equals(type)) {
                new GameStatsUpdater(activity).countGameGood(objectId);
            }
            // Set even when the type matched neither branch, so later clicks never count anything.
            canRate = false;
        }
    }

    private void rateBad() {
        for (int i = 0; i < 10; i++)
            floatingText.show("差评!");
        if (canRate) {
            if ("TYPE_APP".equals(type)) {
                new AppStatsUpdater(activity).countAppBad(objectId);
            } else if ("TYPE_GAME".equals(type)) {
                new GameStatsUpdater(activity).countGameBad(objectId);
            }
            canRate = false;
        }
    }

    /**
     * When downloading is true, the id stored in the DAO for this object is cancelled and the
     * button reverts. Otherwise a download is enqueued only if the detail supplied a non-empty
     * URL, and the download counter is bumped first.
     */
    private void toggleDownload() {
        if (downloading) {
            SqliteDownDao dao = new SqliteDownDao(activity);
            // Cancels by the id stored in SqliteDownDao for this objectId, not by the downloadId
            // field.
            downloadHelper.cancel(activity, dao.queryDownId(objectId));
            downloading = false;
            downButton.setText("下载");
            Snackbar.make(downButton, "下载任务已经取消", Snackbar.LENGTH_SHORT).show();
        } else {
            // An empty downUrl, as before the detail has arrived, makes the click do nothing: no
            // count, no enqueue, no state change.
            if (!TextUtils.isEmpty(downUrl)) {
                if ("TYPE_APP".equals(type)) {
                    // The download counter is bumped before enqueuing, once per click that starts
                    // a download.
                    new AppStatsUpdater(activity).countAppDown(objectId);
                } else if ("TYPE_GAME".equals(type)) {
                    new GameStatsUpdater(activity).countGameDown(objectId);
                }
                // Keeps the returned id so DownloadFinishReceiver can match the finish broadcast
                // for this download.
                downloadId = downloadHelper.enqueue(activity, objectId, appName, downUrl, iconUrl);
                downloading = true;
                downButton.setText("取消");
                Snackbar.make(downButton, "请滑动通知栏查看下载中的任务", Snackbar.LENGTH_INDEFINITE)
                        .setAction("好的", new DetailSnackbarListener(this))
                        .show();
            }
        }
    }

    private void loadDetail() {
        if ("TYPE_GAME".equals(type)) {
            // Registers the callback that will fill this presenter; the loader was built in the
            // constructor with the same type and objectId.
            detailLoader.setGamesListener(new GamesDetailCallback(this));
        } else if ("TYPE_APP".equals(type)) {
            detailLoader.setAppsListener(new AppsDetailCallback(this));
        }
    }

    final void setImageUrls(String imageUrls) {
        // Comma-separated URLs; an empty string still yields one empty element, so the adapter
        // receives an array of length 1.
        String[] urls = imageUrls.split(",");
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(layoutManager);
        imageList.setAdapter(new DetailsImageAdapter(activity, urls));
    }

    final void refreshDownloadState() {
        SqliteDownDao dao = new SqliteDownDao(activity);
        // A stored id of 0 means no download for this item; any other value restores the cancel
        // label and the downloading flag.
        downloadId = dao.queryDownId(objectId);
        if (downloadId != 0) {
            downButton.setText("取消");
            downloading = true;
        } else {
            downButton.setText("下载");
            downloading = false;
        }
    }

    /**
     * Pair with unregisterDownloadReceiver; unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    public void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_DOWN_FINISH);
        activity.registerReceiver(downloadFinishReceiver, filter);
    }

    public void unregisterDownloadReceiver() {
        activity.unregisterReceiver(downloadFinishReceiver);
    }
}
