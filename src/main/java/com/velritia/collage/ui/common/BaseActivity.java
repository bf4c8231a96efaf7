/*
 * Shared base of the activities here; adds nothing to AppCompatActivity.
 */
package com.velritia.collage.ui.common;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
