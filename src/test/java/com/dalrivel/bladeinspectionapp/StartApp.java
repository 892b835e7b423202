/*
 * Walks the app's startup chain under Robolectric. It resolves the launch intent from the package
 * manager, builds and sets up that activity, then pumps the main looper for up to five seconds
 * until the activity starts another one, and repeats with that new intent. A screen that starts
 * nothing within the window ends the loop as the last screen. Its visible texts and hints are then
 * printed, and its decor view is laid out at 480 by 800 and drawn into a PNG.
 */
package com.dalrivel.bladeinspectionapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not one of the tests): starts the app as Android does, from the
 * manifest's launcher activity, follows each screen it opens, then prints what the last screen
 * shows and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent intent = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        Activity screen = null;
        while (intent != null) {
            // The intent's component class name picks the activity class, so an unknown name
            // throws ClassNotFoundException. The unchecked cast is why the method suppresses
            // warnings.
            screen = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
            // The intent is reset before polling, so the outer loop ends unless a new activity is
            // started within the five seconds.
            intent = null;
            long end = System.currentTimeMillis() + 5000;
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                intent = shadowOf(App.getInstance()).getNextStartedActivity();
                // An intent with no component cannot be built as an activity here, so it is
                // dropped and polling goes on.
                if (intent != null && intent.getComponent() == null) {
                    intent = null;   // a system screen, such as a permission request
                }
                // The sleep gives background threads time to post work to the main looper between
                // idles; at 20 ms a turn, the five-second window allows about 250 polls.
                Thread.sleep(20);
            }
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(root);
        // The decor view is not attached to a real display, so its size is set explicitly with
        // EXACTLY specs and a layout pass before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The relative path resolves against the working directory, so a target folder must exist
        // there or FileOutputStream throws; the stream closes after compression.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /**
     * Depth-first walk that prints each visible TextView's text, or its hint when the text is
     * empty. A view that is not VISIBLE is skipped together with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + " (hint): " + ((TextView) view).getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
