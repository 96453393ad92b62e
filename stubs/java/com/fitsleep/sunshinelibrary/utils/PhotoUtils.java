// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// picking a photo. Only the gallery is offered: a camera capture would need a FileProvider
// (file:// Uris are refused from API 24), so cameraUri and cameraFile stay null.
package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class PhotoUtils {

    // request code of a gallery pick (a camera capture would use 1414)
    private static final int REQUEST_GALLERY = 0x9;

    public static Uri cameraUri;
    public static File cameraFile;

    /** Opens the gallery; the activity gets the picked image's Uri in onActivityResult(0x9, RESULT_OK, data). */
    public static void showPhotoChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }
}
