/*
 * Every screen built on this class gets its members injected on creation, its content wrapped
 * under a title bar, and camera or gallery image picking. The title-bar and launcher callbacks
 * have do-nothing defaults that subclasses override; activity results are handed on to the picker.
 */
package com.belnevia.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.launcher.LauncherCallback;

import java.io.File;

import unnamed.ImagePicker;
import unnamed.TitleBarCallback;

/**
 * Base of the app's activities: injects the members, puts the title bar above the content and
 * picks images.
 */
public class AbsActivity extends Activity implements TitleBarCallback, LauncherCallback, ImagePicker.Host {

    /**
     * Built with this activity as its host, so the picker can start requests and report back
     * through the onReturn methods.
     */
    private final ImagePicker imagePicker = new ImagePicker(this);

    /**
     * Injection runs before super.onCreate, so fields are set before any subclass code after its
     * own super call; the application must be a LauncherApplication or the cast throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((LauncherApplication) getApplication()).getInjector().injectMembers(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public Application getApplicationZ() {
        return getApplication();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent and wrapped with null params; every
        // setContentView form goes through TitleBar.wrap with this as callback.
        super.setContentView(TitleBar.wrap(this, getLayoutInflater().inflate(layoutResID, null), null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(TitleBar.wrap(this, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(TitleBar.wrap(this, view, params));
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    @Override
    public void onBackAction() {
        // The title bar's back action does what the device back key does.
        onBackPressed();
    }

    @Override
    public void onGoAction() {
    }

    @Override
    public boolean shouldGoBack(Uri uri) {
        // Both answers default to false; a subclass overrides them to change the behaviour.
        return false;
    }

    @Override
    public boolean shouldIntercept(Uri uri) {
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void doCamera() {
        imagePicker.doCamera(false);
    }

    public void doGallery() {
        imagePicker.doGallery(false);
    }

    public void decodeBitmap(String path, ImageView imageView) {
        imagePicker.decodeBitmap(path, imageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to the picker after the framework's
        // handling.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReturnImageUri(String path) {
    }

    @Override
    public void onReturnBitmap(String uri, ImageView imageView, Bitmap bitmap, File file) {
    }
}
