/*
 * Starts the app from its loading screen and waits until the news list has laid out more than one
 * child. It then checks the shown texts and writes the screen as target/start.png. findList finds
 * the list by walking the view tree depth first.
 */
package com.ws.wsapp;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a user starts it: also the README's start command, which prints the screen
 * and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void launcherOpensMainScreenWithNewsFromServer() throws Exception {
        // startApp idles the main looper for three seconds, so the loading screen's delayed start
        // of MainActivity has run.
        MainActivity main = startApp();
        View screen = main.getWindow().getDecorView();
        waitUntil("the news list", () -> {
            RecyclerView list = findList(screen);
            // A null list only means "not yet". One child alone can be the footer that
            // AppTest.items leaves out.
            return list != null && list.getChildCount() > 1;
        });
        // Runs the delayed posts that follow the answer, such as image and layout work, before the
        // texts are read.
        settle();

        List<String> shown = texts(screen);
        System.out.println("Screen: " + shown);
        assertTrue(shown.containsAll(java.util.Arrays.asList("新闻", "游戏", "论坛", "我的")));
        assertTrue(shown.contains("最新"));
        assertTrue(shown.stream().anyMatch(text -> text.contains("塞尔达传说")));

        // Re-measures the decor view at its current size with EXACTLY specs, so draw() uses the
        // window's full size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist, or FileOutputStream throws.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Returns the first RecyclerView whose view and all of whose ancestors are visible. A hidden
     * RecyclerView is still searched for children, because it is a ViewGroup.
     */
    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
