/*
 * Describes an icon that can come from a URI, a Drawable, a Bitmap, a resource id or a
 * Transformation. It puts the icon into an ImageView. loadInto sets the view directly, trying the
 * sources in a fixed order. getDrawable resolves the icon to a Drawable and can tint it. display
 * combines the two: it sets the drawable or bitmap and shows the view, and hides the view when
 * there is nothing to show.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImageRequest extends ImageSource {

    private Transformation transformation;

    public ImageRequest(Drawable drawable) {
        super(drawable);
    }

    public ImageRequest(Bitmap bitmap) {
        super(bitmap);
    }

    public ImageRequest(@DrawableRes int drawableRes) {
        super(drawableRes);
    }

    @Override
    public boolean loadInto(ImageView imageView, String fillColor) {
        if (getUri() != null) {
            boolean loaded = ImageLoader.getInstance().loadWithTransformation(imageView, getUri(), fillColor);
            // If ImageLoader reports it did not load the URI, the view loads it itself.
            if (!loaded) imageView.setImageURI(getUri());
        } else if (getDrawable() != null) {
            imageView.setImageDrawable(getDrawable());
        } else if (getBitmap() != null) {
            imageView.setImageBitmap(getBitmap());
        } else if (getResId() != -1) {
            imageView.setImageResource(getResId());
        } else if (transformation != null) {
            Drawable drawable = new DrawableBuilder(imageView.getContext(), transformation).build();
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageBitmap(null);
            return false;
        }
        return true;
    }

    public Drawable getDrawable(Context context, int tint, boolean applyTint, int disabledTint) {
        // Starts from the stored drawable, which each branch below may replace. A transformation
        // wins over a resource, and a resource wins over a URI.
        Drawable d = getDrawable();
        if (transformation != null) {
            d = new DrawableBuilder(context, transformation)
                    .forResource(tint)
                    .size(24)
                    .withColor(disabledTint);
        } else if (getResId() != -1) {
            d = AppCompatResources.getDrawable(context, getResId());
        } else if (getUri() != null) {
            try (InputStream in = context.getContentResolver().openInputStream(getUri())) {
                d = Drawable.createFromStream(in, getUri().toString());
            } catch (IOException ignored) {
            }
        }
        // Tint is skipped for transformation drawables. mutate gives the drawable its own state,
        // so the color filter does not reach other drawables loaded from the same resource.
        if (d != null && applyTint && transformation == null) {
            d = d.mutate();
            d.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        }
        return d;
    }

    public static Drawable resolveDrawable(ImageRequest icon, Context ctx, int tint, boolean applyTint, int disabledTint) {
        if (icon == null) return null;
        return icon.getDrawable(ctx, tint, applyTint, disabledTint);
    }

    /**
     * getDrawable never uses the bitmap, so the bitmap is a second choice here. The view is hidden
     * when icon is null or nothing resolves, and nothing happens when imageView is null.
     */
    public static void display(ImageRequest icon, ImageView imageView, int tint, boolean applyTint, int disabledTint) {
        if (icon != null && imageView != null) {
            Drawable d = resolveDrawable(icon, imageView.getContext(), tint, applyTint, disabledTint);
            if (d != null) {
                imageView.setImageDrawable(d);
                imageView.setVisibility(View.VISIBLE);
            } else if (icon.getBitmap() != null) {
                imageView.setImageBitmap(icon.getBitmap());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else if(imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }
}
