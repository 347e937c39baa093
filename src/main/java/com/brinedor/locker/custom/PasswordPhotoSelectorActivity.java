/*
 * Drives the photo picker for a photo number pad. The required photo count and the template id
 * come from the saved state or the launching intent. The picker's minimum and maximum are both set
 * to that count, and the tip text is refreshed on every selection or deletion. Finishing with
 * exactly that many photos hands their URI strings and the template id to CustomPasswordActivity
 * and closes this screen; any other count only shows a toast.
 */
package com.brinedor.locker.custom;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.brinedor.locker.R;
import com.brinedor.photoselector.activity.PhotoSelectorActivity;
import com.brinedor.photoselector.uicomp.PhotoEntry;

import java.util.ArrayList;

/**
 * Picks exactly as many photos as the chosen number-pad template has cells, then opens
 * CustomPasswordActivity with their URI strings and the template id.
 */
public class PasswordPhotoSelectorActivity extends PhotoSelectorActivity {

    /**
     * These defaults apply when neither the saved state nor the intent supplies a value; 3 is the
     * lowest template id, since ids 0-2 are the non-photo modes.
     */
    private int selectedCount = 1;
    private int styleId = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so a recreated screen keeps the values written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            selectedCount = savedInstanceState.getInt(CustomPasswordActivity.COMPOSE_IMAGE_COUNT_KEY, 1);
            styleId = savedInstanceState.getInt(CustomPasswordActivity.STYLE_ID_KEY, 3);
        } else if (getIntent() != null) {
            selectedCount = getIntent().getIntExtra(CustomPasswordActivity.COMPOSE_IMAGE_COUNT_KEY, 1);
            styleId = getIntent().getIntExtra(CustomPasswordActivity.STYLE_ID_KEY, 3);
        }
        // Min and max are equal, so only an exact count of selectedCount photos can be finished.
        setMinSelectCount(selectedCount);
        setMaxSelectCount(selectedCount);
        setMaxTipText(getCountText(R.string.photo_selected_Max));
        updateTip();
    }

    private String getCountText(int resId) {
        // Every N in the resource string becomes the count, e.g. 4. With a count of 1, the plural
        // word photos is also made singular.
        String text = getResources().getString(resId).replace("N", String.valueOf(selectedCount));
        if (selectedCount == 1) {
            text = text.replace("photos", "photo");
        }
        return text;
    }

    private void updateTip() {
        setTipText(getCountText(R.string.photo_selected_Tip) + "(" + getSelectedUris().size() + ")");
    }

    @Override
    public void onPhotoSelected(String key, PhotoEntry entry) {
        super.onPhotoSelected(key, entry);
        updateTip();
    }

    @Override
    public void onPhotoDeleted(Object obj) {
        // The payload is the index of the photo to drop; an index past the end of the list is
        // ignored.
        Integer index = (Integer) obj;
        if (index.intValue() < selectedPhotos.size()) {
            selectedPhotos.remove(index.intValue());
            updateTip();
        }
    }

    @Override
    public void onSelectionFinished() {
        super.onSelectionFinished();
        int photoCount = selectedPhotos.size();
        if (photoCount < getMinSelectCount()) {
            Toast.makeText(this, getCountText(R.string.photo_selected_Tip), Toast.LENGTH_SHORT).show();
        } else if (photoCount > getMaxSelectCount()) {
            Toast.makeText(this, getCountText(R.string.photo_selected_Max), Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<String> uriStrings = new ArrayList<>();
            for (Uri uri : getSelectedUris()) {
                uriStrings.add(uri.toString());
            }
            Intent intent = new Intent(this, CustomPasswordActivity.class);
            intent.putStringArrayListExtra(CustomPasswordActivity.IMAGE_URIS_KEY, uriStrings);
            intent.putExtra(CustomPasswordActivity.STYLE_ID_KEY, styleId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CustomPasswordActivity.COMPOSE_IMAGE_COUNT_KEY, selectedCount);
        outState.putInt(CustomPasswordActivity.STYLE_ID_KEY, styleId);
    }
}
