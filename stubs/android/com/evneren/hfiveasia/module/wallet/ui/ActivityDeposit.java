/*
 * COMPILE-ONLY PLACEHOLDER written by issue 4 (the home page starts this activity): the real
 * src/main/java/.../module/wallet/ui/ActivityDeposit.java is still left out of the build.
 * Delete this file when that screen's issue takes it out of the pom's exclude list.
 */
package com.evneren.hfiveasia.module.wallet.ui;

import android.app.Activity;

public class ActivityDeposit extends Activity {
}
