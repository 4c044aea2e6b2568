/*
 * COMPILE-ONLY PLACEHOLDER written by issue 4 (the main screen starts this activity): the real
 * src/main/java/.../module/product/ui/ActivityBrowserWithToolbar.java is still left out of the
 * build. Delete this file when that screen's issue takes it out of the pom's exclude list.
 */
package com.evneren.hfiveasia.module.product.ui;

import android.app.Activity;

public class ActivityBrowserWithToolbar extends Activity {
}
