/*
 * Static helpers that put ad assets into views supplied by the host app. Null views and missing
 * assets are skipped. A view of the wrong type is logged rather than failing, except in
 * `renderRichMedia`, which throws for anything but a `FrameLayout`. Image binding prefers an
 * already decoded drawable and otherwise loads the image by URI.
 */
package com.smaato.sdk.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.log.Logger;
import com.smaato.sdk.res.ImageLoader;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidEnvironmentProperties;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.util.Consumer;

abstract class NativeAdViewBinder {

    static void bindText(@Nullable TextView textView, @Nullable String text) {
        if (textView != null) {
            // A null text clears the view rather than keeping old content, which matters when the
            // view is reused.
            textView.setText(text != null ? text : "");
        }
    }

    public static void renderRichMedia(@NonNull final View view, @NonNull String mraidJS,
                                       RichMediaAdContentView.Callback callback) {
        // A `FrameLayout` is required because the content view is added to it as a child; any
        // other type, or null, throws `IllegalArgumentException`.
        if (view instanceof FrameLayout) {
            final FrameLayout metaView = (FrameLayout) view;
            final Context context = view.getContext();
            // The content view is created in a posted task and sized from the container's current width and height
            view.post(() -> {
                RichMediaAdContentView contentView = RichMediaAdContentViewFactory.create(
                        context,
                        mraidJS,
                        view.getWidth(),
                        view.getHeight(),
                        callback
                );
                // The content view is attached before web view loading starts.
                metaView.addView(contentView);
                MraidEnvironmentProperties environmentProperties =
                        new MraidEnvironmentProperties.Builder(context.getPackageName())
                                .build();
                contentView.startWebViewLoading(environmentProperties);
            });
        } else {
            throw new IllegalArgumentException("Cannot render rich media ad in view of type " +
                    (view != null
                            ? view.getClass().getSimpleName()
                            : "null")
            );
        }
    }

    /**
     * Used for both a host-supplied `ImageView` and a created `ImageButton`, since `ImageButton`
     * extends `ImageView`.
     */
    private static void setupPrivacyIcon(ImageView imageView, String privacyUrl, Consumer<String> onPrivacyClick) {
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setImageResource(R.drawable.smaato_sdk_native_ic_privacy);
        imageView.setOnClickListener(view -> onPrivacyClick.accept(privacyUrl));
        imageView.setClickable(true);
    }

    static void bindPrivacyIcon(@Nullable View privacyIconView, @Nullable String privacyUrl, @NonNull Consumer<String> onPrivacyUrlClick) {
        // A null or empty privacy URL leaves the view untouched, so no icon is shown without a
        // destination.
        if (privacyIconView != null && !TextUtils.isEmpty(privacyUrl)) {
            if (privacyIconView instanceof ImageView) {
                setupPrivacyIcon(((ImageView) privacyIconView), privacyUrl, onPrivacyUrlClick);
            } else if (privacyIconView instanceof ViewGroup) {
                // A `ViewGroup` container gets a new `ImageButton` appended; each call adds one
                // more button.
                final ImageButton imageButton = new ImageButton(privacyIconView.getContext());
                setupPrivacyIcon(imageButton, privacyUrl, onPrivacyUrlClick);
                ((ViewGroup) privacyIconView).addView(imageButton);
            } else {
                Logger.w("Attempted to render privacy icon on unknown view (%s).", privacyIconView);
            }
        }
    }

    static void bindImage(ImageLoader imageLoader, @Nullable View imageView, @Nullable NativeAdAssets.Image image) {
        if (imageView == null) {
            return;
        }

        if (image == null) {
            return;
        }

        if (imageView instanceof ImageView) {
            final Drawable bitmap = image.drawable();

            // A preloaded drawable is set directly; only when it is null does the loader fetch the
            // image from its URI.
            if (bitmap != null) {
                ((ImageView) imageView).setImageDrawable(bitmap);
            } else {
                imageLoader.load(image.uri()).into((ImageView) imageView);
            }
        } else {
            Logger.w("Attempted to set image to non ImageView view.");
        }
    }
}
