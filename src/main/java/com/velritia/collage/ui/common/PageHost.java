package com.velritia.collage.ui.common;

import com.velritia.collage.ui.tusdk.custom.EditResult;

/**
 * Opens and closes the editor's panels, found by their tag.
 */
public interface PageHost {
    void showPage(String tag, boolean show, EditResult result);

    void setPageVisible(String tag, boolean visible, EditResult result);

    /**
     * unchanged is true when the panel closes without a result to apply.
     */
    void finishPage(String tag, boolean unchanged, EditResult result);
}
