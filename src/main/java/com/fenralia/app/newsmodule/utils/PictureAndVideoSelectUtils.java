/*
 * Keeps the media chosen for a post in totalList and mirrors it into imageList and videoList.
 * checkPermission either asks for read-storage access or opens PictureSelector for the slots left.
 * The caller then routes the result through onActivityResult, which appends the picks up to
 * maxCount. Each change, whether an addition or a removal, rebuilds both split lists in
 * totalList's order and tells the listener.
 */
package com.fenralia.app.newsmodule.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Picks pictures and videos for a post through PictureSelector, at most maxCount in all. */
public class PictureAndVideoSelectUtils {

    public interface OnSelectResultListener {
        void selectResult(List<LocalMediaWithState> totalList);
    }

    private final Activity activity;
    private final int maxCount;
    private OnSelectResultListener listener;
    private final List<LocalMediaWithState> imageList = new ArrayList<>();
    private final List<LocalMediaWithState> videoList = new ArrayList<>();
    /**
     * The chosen items in the order they were picked, never more than maxCount. imageList and
     * videoList are rebuilt from this list only.
     */
    private final List<LocalMediaWithState> totalList = new ArrayList<>();

    public PictureAndVideoSelectUtils(Activity activity, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
    }

    public void setSelectResultListener(OnSelectResultListener listener) {
        this.listener = listener;
    }

    public List<LocalMediaWithState> getImageList() {
        return imageList;
    }

    public List<LocalMediaWithState> getVideoList() {
        return videoList;
    }

    public List<LocalMediaWithState> getTotalList() {
        return totalList;
    }

    /**
     * Opens the picker for the rest of maxCount, of the picker's choose mode (0: pictures and
     * videos), once the app may read the user's files; until then it asks for that.
     */
    public void checkPermission(int chooseMode, Fragment fragment) {
        // Without read access the fragment asks for it with the picker's request code and the
        // picker is not opened. The caller has to call checkPermission again once access is
        // granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PictureConfig.CHOOSE_REQUEST);
            return;
        }
        // A full list opens nothing. For example, with maxCount 9 and 4 items kept, the picker
        // allows up to 5 more.
        if (totalList.size() < maxCount) {
            PictureSelector.create(fragment).openGallery(chooseMode).imageEngine(GlideEngine.INSTANCE).maxSelectNum(maxCount - totalList.size())
                    .forResult(PictureConfig.CHOOSE_REQUEST, 0, 0);
        }
    }

    /** Adds the picker's choice; false for a result that is not the picker's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left to the caller.
        if (requestCode != PictureConfig.CHOOSE_REQUEST) {
            return false;
        }
        // A cancelled pick still returns true, since the code was the picker's, but it changes
        // nothing and tells no one.
        if (resultCode == Activity.RESULT_OK && data != null) {
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // The cap is checked for each item, so picks beyond maxCount are dropped.
                if (totalList.size() < maxCount) {
                    totalList.add(new LocalMediaWithState(media));
                }
            }
            changed();
        }
        return true;
    }

    public void removeItem(LocalMediaWithState item) {
        // Removal matches by equals on LocalMediaWithState. The lists are rebuilt and the listener
        // is told even when nothing matched.
        totalList.remove(item);
        changed();
    }

    /**
     * Clearing and refilling both lists keeps them from drifting out of step with totalList.
     */
    private void changed() {
        imageList.clear();
        videoList.clear();
        // An item whose MIME type starts with "video/", in any case, goes to videoList, and every
        // other item goes to imageList. For example, "Video/MP4" lands in the videos and
        // "image/jpeg" in the pictures.
        for (LocalMediaWithState media : totalList) {
            (media.getLocalMedia().getPictureType().toLowerCase(Locale.ROOT).startsWith("video/") ? videoList : imageList).add(media);
        }
        if (listener != null) {
            // The listener receives totalList itself rather than a copy.
            listener.selectResult(totalList);
        }
    }
}
