/*
 * Shows one wallpaper image full screen from the URL and title in the intent, and lets the user
 * favorite, download, share, repost or set it as wallpaper. Favorites are a list of URLs held in
 * memory and persisted as a string set in shared preferences. Share, repost and set-wallpaper use
 * a file in the public Downloads folder named after the title plus .jpeg if it exists; otherwise
 * they enqueue its download and ask the user to tap again. Storage permission is requested at
 * start and tracked in per, which only the download button checks. A native ad is loaded after
 * setup.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.bts_user.bts_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.AdsUtils;
import com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class bts_FullScreenActivity extends AppCompatActivity
{


    /**
     * Receives the wallpaper image through Picasso.
     */
    ImageView bts_videoView;
    ImageView bts_downloadBtn,bts_shareBtn,bts_repost,bts_favorite_ic;

    ImageView bts_setwallpaper;

    /**
     * Hidden when Picasso reports success; on an error it stays visible.
     */
    ProgressBar bts_video_loading;
    MediaController bts_mediaController;
    String bts_URL;
    /**
     * Set true when write permission is already granted or granted later in
     * onRequestPermissionsResult; only the download button reads it.
     */
    Boolean per = false;
    /**
     * In-memory copy of the "DATE_LIST" string set; every toggle writes the whole list back.
     */
    ArrayList<String> bts_favoriteUrls;

    public static final String bts_URL_KEY = "key";
    public static final String bts_TITLE_KEY = "title_key";

    SharedPreferences bts_shared;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int STORAGE_PERMISSION_CODE = 1;


    String bts_title;
    /**
     * Title plus ".jpeg", e.g. "Sunset" gives "Sunset.jpeg"; a missing title extra gives
     * "null.jpeg". Serves as download name, file name and MediaStore title.
     */
    String bts_finaltitle;


    /**
     * Same directory and name as the download destination in bts_downloadFile, so exists() turns
     * true once a download finishes.
     */
    File bts_file;



    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bts_full_screen);

        bts_mediaController = new MediaController(this);


        bts_videoView = findViewById(R.id.full_screen_wallpaper);
        bts_video_loading = findViewById(R.id.wallpaper_Loading);
        bts_downloadBtn = findViewById(R.id.bts_download_ic);
        bts_shareBtn = findViewById(R.id.bts_share_ic);
        bts_repost = findViewById(R.id.bts_repost);
        bts_favorite_ic = findViewById(R.id.bts_favorite_ic);
        bts_setwallpaper = findViewById(R.id.bts_setWallpaper);

        // Runs before anything else is set up; a dialog or system prompt answers asynchronously,
        // so per may still be false when the buttons are wired.
        bts_askPermissions();


        Intent intent = getIntent();
        bts_URL = intent.getStringExtra(bts_URL_KEY);

        bts_shared = getSharedPreferences("App_settings", MODE_PRIVATE);
        bts_favoriteUrls = new ArrayList<>();


        bts_title = intent.getStringExtra(bts_TITLE_KEY);
        bts_finaltitle = bts_title +".jpeg";

        bts_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), bts_finaltitle );



        // Without a URL no image is loaded and no button gets a listener, but the native ad is
        // still requested.
        if (bts_URL != null)
        {

            Picasso.get().load(bts_URL).into(bts_videoView, new Callback() {
                @Override
                public void onSuccess() {
                    bts_video_loading.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError(Exception e) {

                }
            });

            bts_repost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same flow as the share button, plus a toast prompting the user to pick an
                    // app.
                    if (bts_file.exists())
                    {
                        Toast.makeText(getApplicationContext(),"Choose Any App",Toast.LENGTH_LONG).show();
                        bts_shareIntent(bts_file);
                    }
                    else
                        {
                        // As with set-as-wallpaper, the file is shared on a tap after the download.
                        bts_downloadFile(bts_URL, bts_finaltitle);
                        bts_askToTapAgain();

                    }

                }
            });

            //Loading sharedpreferences
            Set<String> set = (bts_shared.getStringSet("DATE_LIST", null));

            if (set == null || set.isEmpty()) {

            } else {
                bts_favoriteUrls.addAll(set);
            }
            //Favorite button on full screen activity
            if (bts_containsString(bts_URL, bts_favoriteUrls)) {
                bts_favorite_ic.setImageResource(R.drawable.ic_star_black_24dp);
            } else {
                bts_favorite_ic.setImageResource(R.drawable.ic_star_border_black_24dp);
            }

            bts_favorite_ic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Toggles membership of the current URL, swaps the icon to match and persists
                    // the whole list each time.
                    if (bts_containsString(bts_URL, bts_favoriteUrls)) {
                        bts_favorite_ic.setImageResource(R.drawable.ic_star_border_black_24dp);
                        bts_favoriteUrls.remove(bts_URL);
                        bts_saveFavorites(bts_favoriteUrls);
                    } else {
                        bts_favorite_ic.setImageResource(R.drawable.ic_star_black_24dp);
                        bts_favoriteUrls.add(bts_URL);
                        bts_saveFavorites(bts_favoriteUrls);
                    }


                }

            });

            bts_downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without granted permission the download is not enqueued; only a toast asks
                    // for access.
                    if (per) {


                        //just download the wallpaper in download folder
                        Toast.makeText(getApplicationContext(),"DOWNLOADING",Toast.LENGTH_LONG).show();
                        bts_downloadFile(bts_URL, bts_finaltitle);
                        AdsUtils.native_ShowInterstitial(bts_FullScreenActivity.this);


                    } else {
                        Toast.makeText(getApplicationContext(), "ALLOW STORAGE ACCESS", Toast.LENGTH_LONG).show();
                    }
                }
            });


            bts_setwallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wallpaper is applied from the downloaded file, so the first tap only
                    // starts the download.
                    if (bts_file.exists())
                    {
                        bts_setWallpaper();

                    }
                      else{
                        bts_downloadFile(bts_URL, bts_finaltitle);
                        bts_askToTapAgain();
                    }

                }

            });

            bts_shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bts_file.exists())
                    {
                        bts_shareIntent(bts_file);
                    }
                    else{
                        bts_downloadFile(bts_URL, bts_finaltitle);
                        bts_askToTapAgain();

                    }


                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "Oops..", Toast.LENGTH_LONG).show();

        }

        loadNativeAd();
    }



    /**
     * Copies the list into a new HashSet, so duplicates collapse and order is lost, and stores it
     * under the key read in onCreate; apply() writes to disk asynchronously.
     */
    private void bts_saveFavorites(ArrayList<String> bts_favoriteUrls) {
        SharedPreferences.Editor editor = bts_shared.edit();
        Set<String> favoriteSet = new HashSet<String>();
        favoriteSet.addAll(bts_favoriteUrls);
        editor.putStringSet("DATE_LIST", favoriteSet);
        editor.apply();
        Log.d("storesharedPreferences", "" + favoriteSet);

    }

    /**
     * Equivalent to the list's contains, which compares strings with equals.
     */
    private boolean bts_containsString(String bts_URL, ArrayList<String> bts_favoriteUrls)
    {
        if (bts_favoriteUrls.contains(bts_URL)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }




    /**
     * Enqueues a system download of the URL into the public Downloads folder under fileName, over
     * mobile or Wi-Fi, with a notification that stays after completion. It returns at once and
     * completion is not observed, which is why callers ask the user to tap again.
     */
    public void bts_downloadFile(String url, String fileName) {
        DownloadManager downloadManager = null;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription("Share With Your Friends");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }




    /**
     * Shown after a download is enqueued and when the file cannot yet be decoded.
     */
    private void bts_askToTapAgain()
    {
        Toast.makeText(getApplicationContext(),"Please Tap Again When Download Completed",Toast.LENGTH_LONG).show();
    }

    public void bts_shareIntent(File file)
    {
        // The stream extra is a content URI of the manifest's FileProvider, which the chosen app
        // is granted to read.
        Uri url = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        // Sends the file as a JPEG through a chooser so the user picks the receiving app.
        final Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/jpeg");
        i.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title");
        i.putExtra(Intent.EXTRA_STREAM, url);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(i, "Choose sharing method"));
    }



    /**
     * Three outcomes: already granted sets per; if a rationale should be shown, a dialog offers to
     * request the permission; otherwise the request goes out directly. Results of requests arrive
     * in onRequestPermissionsResult.
     */
    private void bts_askPermissions()
    {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            per = true;

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("You need to give permission to access storage in order to work this feature.");
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("GIVE PERMISSION", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(bts_FullScreenActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
                }
            });
            builder.show();
        } else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

        }
    }

    /**
     * Requests a native ad using the unit id from resources; only when one loads is the template
     * styled with a white background, filled and made visible. No failure listener is set.
     */
    private void loadNativeAd()
    {
        AdLoader.Builder builder = new AdLoader.Builder(bts_FullScreenActivity.this, getResources().getString(R.string.appnativebanner));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
                        @SuppressLint("ResourceType") TemplateView template = findViewById(R.id.bts_my_template);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        template.setVisibility(View.VISIBLE);
                    }
                });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request can return empty arrays, so the length check guards the index below;
        // only the first permission is examined.
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                per = true;

            }
        }
    }

    /**
     * Kept as a field across calls to bts_setWallpaper.
     */
    Bitmap img_bitmap;

    /**
     * Decodes the downloaded file, inserts it into MediaStore as a new image, and offers the
     * resulting content URI to apps that accept ACTION_ATTACH_DATA under the "Set as:" chooser.
     */
    public void bts_setWallpaper ()
    {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The stream is closed automatically; a missing file throws FileNotFoundException, an
        // IOException, which is caught and printed.
        try (FileInputStream streamIn = new FileInputStream(bts_file))
        {

            img_bitmap = BitmapFactory.decodeStream(streamIn, null, options);
        }
        catch (IOException e) {

            e.printStackTrace();
        }
        // A file still being downloaded may not decode yet.
        if (img_bitmap == null) {
            bts_askToTapAgain();
            return;
        }

        Intent myIntent = new Intent(Intent.ACTION_ATTACH_DATA);

        myIntent.addCategory(Intent.CATEGORY_DEFAULT);
        ByteArrayOutputStream stream = new ByteArrayOutputStream ();
        img_bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);

        ContentResolver contentResolver = getContentResolver ();
        // Each call adds another image row to the media store and returns its URI as a string.
        String path = MediaStore.Images.Media.insertImage(contentResolver, img_bitmap, bts_finaltitle, null);
        Uri screenshotUri = Uri.parse(path);
        myIntent.setDataAndType (screenshotUri , "image/*");
        myIntent.putExtra("mimeType" , "image/*");
        startActivity(Intent.createChooser(myIntent, "Set as:"));
    }

}
