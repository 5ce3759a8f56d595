// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves for this API: picking goes
// through the platform's picker/camera Intents; the result Intent's paths (String[] extra "paths", ClipData, or
// data Uri; else the camera's output file) become LocalMedia. Previews open the platform viewer.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<String> paths = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (data != null && data.getStringArrayExtra("paths") != null) {
            paths.addAll(Arrays.asList(data.getStringArrayExtra("paths")));
        } else if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) paths.add(path(clip.getItemAt(i).getUri()));
        } else if (data != null && data.getData() != null) {
            paths.add(path(data.getData()));
        } else if (PictureSelectionModel.cameraPath != null) {
            // When there is no Intent or no Uri, this stub falls back to the last camera file.
            // Because cameraPath persists, an earlier camera shot can come back after a later pick
            // that returned nothing.
            paths.add(PictureSelectionModel.cameraPath);
        }
        List<LocalMedia> result = new ArrayList<>();
        for (String p : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(p);
            // The type is fixed by the requested kind, "image/jpeg" or "video/mp4", not read from
            // the picked file as the library does.
            media.setPictureType(PictureSelectionModel.mimeType == PictureConfig.TYPE_VIDEO ? "video/mp4" : "image/jpeg");
            media.setCut(PictureSelectionModel.crop);
            media.setCutPath(PictureSelectionModel.crop ? p : null);
            media.setCompressed(PictureSelectionModel.compress);
            media.setCompressPath(PictureSelectionModel.compress ? p : null);
            result.add(media);
        }
        return result;
    }

    private static String path(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        view(medias.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
        } catch (RuntimeException noViewer) {
            // no viewer app, or a file Uri refused by the platform: nothing to show
        }
    }
}
