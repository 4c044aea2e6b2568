package workimpl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.evneren.hfiveasia.module.main.ui.ActivityRegister;

import java.io.InputStream;
import java.net.URL;

/**
 * Off the main thread: loads the country's image, cuts it to a circle and puts it at the start of
 * the phone field; if it can't be had, the phone glyph goes there.
 */
public class LogoIconTask implements Runnable {

    public final ActivityRegister activity;
    public final String url;
    public final Handler handler;

    public LogoIconTask(ActivityRegister activity, String url, Handler handler, int type) {
        this.activity = activity;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable icon = activity.flagDrawable;
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                icon = new BitmapDrawable(activity.getResources(), ActivityRegister.getCircleBitmap(bitmap));
            }
        } catch (Exception e) {
            // keeps the phone glyph
        }
        Drawable startIcon = icon;
        handler.post(() -> {
            activity.phoneLayout.setStartIconDrawable(startIcon);
            activity.phoneLayout.setStartIconTintList(null);
        });
    }
}
