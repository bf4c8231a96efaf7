/*
 * Lets a panel hand its finished EditResult to the activity that implements it.
 */
package com.velritia.collage.ui.custom;

import com.velritia.collage.ui.common.BaseFragment;
import com.velritia.collage.ui.tusdk.custom.EditResult;

public interface ResultListener {
    void onResult(BaseFragment fragment, EditResult result);
}
