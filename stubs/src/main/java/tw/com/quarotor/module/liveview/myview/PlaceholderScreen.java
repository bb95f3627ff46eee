package tw.com.quarotor.module.liveview.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.OutputStream;
import java.util.List;

/**
 * Part of the stand-in for the maker's video module (tw.com.quarotor.module.liveview), which
 * decodes and draws camera streams and cannot be had: the plain picture that OneLiveView and
 * OneRpbView show instead of video. A dark area with the labels the app sets (device name, device
 * time, status lines), a connection-status box over it, and a small PIP frame.
 */
class PlaceholderScreen {
    final TextView nameLabel;
    final TextView timeLabel;
    final TextView infoLabel;
    final TextView commandLabel;
    final LinearLayout statusContainer;
    final TextView statusText;
    final TextView loadingText;
    final View pip;

    PlaceholderScreen(FrameLayout root) {
        Context context = root.getContext();
        root.setBackgroundColor(Color.rgb(32, 40, 48));

        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(LinearLayout.VERTICAL);
        labels.setPadding(8, 8, 8, 8);
        nameLabel = label(context, labels);
        timeLabel = label(context, labels);
        infoLabel = label(context, labels);
        commandLabel = label(context, labels);
        root.addView(labels, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        pip = new View(context);
        pip.setBackgroundColor(Color.rgb(90, 110, 130));
        root.addView(pip, new FrameLayout.LayoutParams(80, 60, Gravity.BOTTOM | Gravity.END));

        loadingText = new TextView(context);
        loadingText.setText("Loading…");
        loadingText.setTextColor(Color.WHITE);
        loadingText.setVisibility(View.GONE);
        root.addView(loadingText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        statusContainer = new LinearLayout(context);
        statusContainer.setGravity(Gravity.CENTER);
        statusContainer.setBackgroundColor(Color.argb(200, 0, 0, 0));
        statusText = new TextView(context);
        statusText.setTextColor(Color.YELLOW);
        statusContainer.addView(statusText);
        root.addView(statusContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private static TextView label(Context context, LinearLayout parent) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        parent.addView(textView);
        return textView;
    }

    void showStatus(String text) {
        statusText.setText(text);
        statusContainer.setVisibility(View.VISIBLE);
    }

    void hideStatus() {
        statusContainer.setVisibility(View.GONE);
    }

    void setPipSize(int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pip.getLayoutParams();
        params.width = Math.max(1, width / 4);
        params.height = Math.max(1, height / 4);
        pip.setLayoutParams(params);
    }

    /**
     * Draws the current picture (background and the given label lines) into a JPEG at the Uri and
     * reports to the Handler with Bundle "snapShotResult" (boolean) and "snapShotFilePath" (String).
     * Runs on the caller's thread.
     */
    static void snapshot(Context context, int width, int height, List<String> lines, Uri uri, Handler handler) {
        boolean result = false;
        String path = null;
        if (uri != null) {
            Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : 640, height > 0 ? height : 360, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.rgb(32, 40, 48));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(24);
            float y = 32;
            for (String line : lines) {
                if (line != null && line.length() > 0) {
                    canvas.drawText(line, 12, y, paint);
                    y += 30;
                }
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                result = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                result = false;
            }
            path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        }
        if (handler != null) {
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putBoolean("snapShotResult", result);
            bundle.putString("snapShotFilePath", path);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }
}
