/*
 * Moves an ad view into a floating popup at a requested size and position, and back again. The
 * resize method reads width, height, offsets, allowOffscreen and customClosePosition from a
 * parameter map into fields that persist between calls. It then validates the request, computes a
 * popup origin, swaps the view out of its parent for a bitmap placeholder, and shows it in a
 * RelativeLayout inside a PopupWindow with a 50x50 close area. A non-null popupWindow marks the
 * resized state. The collapse method undoes the swap, and position updates either move the open
 * popup or collapse it.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.internal.Wwwwwwwwwwwwwwwwwwv;

import java.util.Map;
import java.util.Set;

@Wwwwwwwwwwwwwwwwwwwwx
public final class Wwwwwwwwwwwwwwwwwwmm extends Wwwwwwwwmm {
    private static final Set<String> allowedPositions = com.google.android.gms.common.util.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new String[]{"top-left", "top-right", "top-center", "center", "bottom-left", "bottom-right", "bottom-center"});
    /**
     * Parent the ad view had before the first resize; captured only when no popup exists, so
     * repeated resizes keep pointing at the pre-resize layout.
     */
    private ViewGroup originalContainer;
    private RelativeLayout container;
    private PopupWindow popupWindow;
    private LinearLayout closeButtonContainer;
    /**
     * Bitmap snapshot of the ad view that holds its place in originalContainer while the view
     * lives in the popup.
     */
    private ImageView placeholderImage;
    /**
     * Any value other than the six explicit cases in the switch statements falls to the default
     * branch, which places the close area top-right.
     */
    private String customClosePosition = "top-right";
    /**
     * When true, the close area must fit on screen; when false, the popup is clamped instead and
     * clipping is enabled.
     */
    private boolean allowOffscreen = true;
    /**
     * Last position given through the position-update methods; the popup origin is this plus the
     * offsets.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Starts at -1 so a first request without width or height fails the non-negative check.
     */
    private int width = -1;
    private int height = -1;
    /**
     * Offsets stay at their last parsed value when a later request omits them.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Guards the popup fields across resize, collapse, position update and the resizing query; the
     * two-argument position setter does not take it.
     */
    private final Object lock = new Object();
    private final br adContainer;
    private final Activity activity;
    private Wwwwwwwmm listener;
    private de_2 adSize;

    /**
     * Passes "resize" to the superclass and caches the Activity from the container; a null
     * Activity makes every resize fail early.
     */
    public Wwwwwwwwwwwwwwwwwwmm(br adContainer, Wwwwwwwmm listener) {
        super(adContainer, "resize");
        this.adContainer = adContainer;
        this.activity = adContainer.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        this.listener = listener;
    }

    /**
     * Runs under lock and returns after reporting the first failed check through the inherited
     * single-string call. Checks come in order: Activity, container value, interstitial, expanded
     * banner, size parameters, window, computed position, and an attached parent.
     */
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Map<String, String> parameters) {
        synchronized (lock) {
            if (activity == null) {
                Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Not an activity context. Cannot resize.");
                return;
            } else if (adContainer.Wwwwwwwwwwwwww() == null) {
                Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Webview is not yet available, size is not set.");
                return;
            } else if (adContainer.Wwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww()) {
                Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Is interstitial. Cannot resize an interstitial.");
                return;
            } else if (adContainer.Wwwwwww()) {
                Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Cannot resize an expanded banner.");
                return;
            } else {
                // Each key is read only if non-empty, so missing keys leave previous values in
                // place, including those from an earlier successful resize.
                if (!TextUtils.isEmpty(parameters.get("width"))) {
                    Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                    width = Illllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(parameters.get("width"));
                }
                if (!TextUtils.isEmpty(parameters.get("height"))) {
                    Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                    height = Illllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(parameters.get("height"));
                }
                if (!TextUtils.isEmpty(parameters.get("offsetX"))) {
                    Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                    offsetX = Illllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(parameters.get("offsetX"));
                }
                if (!TextUtils.isEmpty(parameters.get("offsetY"))) {
                    Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                    offsetY = Illllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(parameters.get("offsetY"));
                }
                if (!TextUtils.isEmpty(parameters.get("allowOffscreen"))) {
                    allowOffscreen = Boolean.parseBoolean(parameters.get("allowOffscreen"));
                }
                String parsedCustomClosePosition = parameters.get("customClosePosition");
                if (!TextUtils.isEmpty(parsedCustomClosePosition)) {
                    customClosePosition = parsedCustomClosePosition;
                }
                // Only rejects negatives here; the 50 minimum, screen bounds and full-screen case
                // are checked in computeClosePosition.
                if (!(width >= 0 && height >= 0)) {
                    Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Invalid width and height options. Cannot resize.");
                    return;
                } else {
                    Window window = activity.getWindow();
                    if (window == null || window.getDecorView() == null) {
                        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Activity context is not ready, cannot get window or decor view.");
                        return;
                    }
                    // Despite the variable name, this holds the popup origin, not the close area
                    // position.
                    int[] closePosition = computeClosePosition();
                    if (closePosition == null) {
                        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Resize location out of screen or close button is not visible.");
                        return;
                    } else {
                        amp.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                        // These widthDp and heightDp values size the container and popup, while
                        // listener calls and position checks use the raw width and height.
                        int widthDp = Ooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity, width);
                        amp.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                        int heightDp = Ooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity, height);
                        // A missing or non-ViewGroup parent means the view is already detached, so
                        // nothing is moved.
                        ViewParent parent = adContainer.getView().getParent();
                        if (parent == null || !(parent instanceof ViewGroup)) {
                            Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Webview is detached, probably in the middle of a resize or expand.");
                            return;
                        } else {
                            ((ViewGroup) parent).removeView(adContainer.getView());
                            // On the first resize the current parent is recorded and given the
                            // placeholder and saved size. On a later resize the parent is the old
                            // popup container, which is dropped along with its dismissed popup.
                            if (popupWindow == null) {
                                originalContainer = (ViewGroup) parent;

                                Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                                Bitmap bitmap = Illllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(adContainer.getView());

                                placeholderImage = new ImageView(activity);
                                placeholderImage.setImageBitmap(bitmap);
                                adSize = adContainer.Wwwwwwwwwwwwww();
                                originalContainer.addView(placeholderImage);
                            } else {
                                popupWindow.dismiss();
                            }
                            // Color 0 is fully transparent, so only the ad view shows inside the
                            // popup.
                            container = new RelativeLayout(activity);
                            container.setBackgroundColor(0);
                            container.setLayoutParams(new ViewGroup.LayoutParams(widthDp, heightDp));
                            Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                            // Clipping is the inverse of allowOffscreen, so an offscreen-allowed
                            // popup may extend past screen edges.
                            this.popupWindow = Illllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.container, widthDp, heightDp, false);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setTouchable(true);
                            popupWindow.setClippingEnabled(!allowOffscreen);
                            // Both -1 values are MATCH_PARENT, so the ad view fills the container.
                            container.addView(adContainer.getView(), -1, -1);
                            closeButtonContainer = new LinearLayout(activity);
                            amp.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                            // The close area is 50 by 50 here, matching the 50 and 25 constants
                            // used in computeClosePosition.
                            int closeButtonWidth = Ooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity, 50);
                            amp.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                            int closeButtonHeight = Ooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity, 50);
                            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(closeButtonWidth, closeButtonHeight);
                            // Rule numbers are RelativeLayout constants: 9 align parent left, 10
                            // top, 11 right, 12 bottom, 13 center in parent, 14 center horizontal.
                            // Any other string, including "top-right", gets top and right.
                            switch (customClosePosition) {
                                case "top-left":
                                    relativeLayoutParams.addRule(10);
                                    relativeLayoutParams.addRule(9);
                                    break;
                                case "top-center":
                                    relativeLayoutParams.addRule(10);
                                    relativeLayoutParams.addRule(14);
                                    break;
                                case "center":
                                    relativeLayoutParams.addRule(13);
                                    break;
                                case "bottom-left":
                                    relativeLayoutParams.addRule(12);
                                    relativeLayoutParams.addRule(9);
                                    break;
                                case "bottom-center":
                                    relativeLayoutParams.addRule(12);
                                    relativeLayoutParams.addRule(14);
                                    break;
                                case "bottom-right":
                                    relativeLayoutParams.addRule(12);
                                    relativeLayoutParams.addRule(11);
                                    break;
                                default:
                                    relativeLayoutParams.addRule(10);
                                    relativeLayoutParams.addRule(11);
                                    break;
                            }

                            // The close area has no image; it is a clickable LinearLayout labelled
                            // for accessibility.
                            closeButtonContainer.setOnClickListener(new Wwwwwwwwwwwwwwwwwmm(this));
                            closeButtonContainer.setContentDescription("Close button");
                            container.addView(closeButtonContainer, relativeLayoutParams);

                            // Gravity 0 means the popup origin is given in absolute window
                            // coordinates, after passing through the same Ooo call as the sizes.
                            try {
                                View decorView = window.getDecorView();
                                amp.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                                int popupLeft = Ooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity, closePosition[0]);
                                amp.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                                popupWindow.showAtLocation(decorView, 0, popupLeft, Ooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity, closePosition[1]));
                            } catch (RuntimeException e) {
                                String errorMessage = String.valueOf(e.getMessage());
                                Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(errorMessage.length() != 0 ? "Cannot show popup window: ".concat(errorMessage) : new String("Cannot show popup window: "));
                                container.removeView(adContainer.getView());
                                if (originalContainer != null) {
                                    originalContainer.removeView(placeholderImage);
                                    originalContainer.addView(adContainer.getView());
                                    adContainer.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(adSize);
                                }
                                popupWindow = null;
                                container = null;
                                originalContainer = null;
                                closeButtonContainer = null;
                                return;
                            }

                            // The listener receives the raw origin and the raw width and height,
                            // not the Ooo results.
                            int positionX = closePosition[0];
                            int positionY = closePosition[1];
                            if (listener != null) {
                                listener.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(positionX, positionY, width, height);
                            }

                            // The container gets a value built from the popup dimensions; the
                            // collapse path later restores the saved adSize.
                            adContainer.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(de_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(widthDp, heightDp));
                            // Runs after the popup is shown so the reported offset matches its
                            // actual place.
                            moveToOffset(closePosition[0], closePosition[1]);
                            Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("resized");
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless a popup is showing. The flag controls only whether the "default" state
     * is reported and the listener told; cleanup happens either way.
     */
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(boolean shouldResetState) {
        synchronized (lock) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                container.removeView(adContainer.getView());
                if (originalContainer != null) {
                    originalContainer.removeView(placeholderImage);
                    originalContainer.addView(adContainer.getView());
                    adContainer.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(adSize);
                }
                if (shouldResetState) {
                    Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("default");
                    if (listener != null) {
                        listener.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv();
                    }
                }

                // Clearing popupWindow ends the resized state, so the next resize recaptures the
                // original parent.
                popupWindow = null;
                container = null;
                originalContainer = null;
                closeButtonContainer = null;
            }
        }
    }

    // Returns the popup position, or null when the size is invalid or the close button would be off screen.
    private int[] computeClosePosition() {
        // Both arrays come from activity calls. Index 0 of maxSize serves as the top bound and
        // index 1 as the bottom bound for vertical checks.
        int[] screenSize = Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww()
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity);
        int[] maxSize = Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww()
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];

        boolean enoughSpaceToResize = true;
        // Rules are tried in order: width range, height range, then a full-screen match, which
        // fails. Example: width 40 fails at once, whatever the height.
        if (width < 50 || width > screenWidth) {
            Illlllllllllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Width is too small or too large.");
            enoughSpaceToResize = false;
        } else if (height < 50 || height > screenHeight) {
            Illlllllllllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Height is too small or too large.");
            enoughSpaceToResize = false;
        } else if (height != screenHeight || width != screenWidth) {
            // Finds the 50x50 close area inside the popup for the chosen corner. Example:
            // top-right with lastX 100, offsetX 20, lastY 400, offsetY 0, width 300 gives left 370
            // and top 400. This passes if 420 is at most screen width and 400 to 450 lies within
            // the vertical bounds.
            if (allowOffscreen) {
                int closeButtonLeft = 0;
                int closeButtonTop = 0;
                switch(customClosePosition) {
                    case "top-left":
                        closeButtonLeft = lastX + offsetX;
                        closeButtonTop = lastY + offsetY;
                        break;
                    case "top-center":
                        closeButtonLeft = lastX + offsetX + width / 2 - 25;
                        closeButtonTop = lastY + offsetY;
                        break;
                    case "center":
                        closeButtonLeft = lastX + offsetX + width / 2 - 25;
                        closeButtonTop = lastY + offsetY + height / 2 - 25;
                        break;
                    case "bottom-left":
                        closeButtonLeft = lastX + offsetX;
                        closeButtonTop = lastY + offsetY + height - 50;
                        break;
                    case "bottom-center":
                        closeButtonLeft = lastX + offsetX + width / 2 - 25;
                        closeButtonTop = lastY + offsetY + height - 50;
                        break;
                    case "bottom-right":
                        closeButtonLeft = lastX + offsetX + width - 50;
                        closeButtonTop = lastY + offsetY + height - 50;
                        break;
                    default:
                        closeButtonLeft = lastX + offsetX + width - 50;
                        closeButtonTop = lastY + offsetY;
                        break;
                }

                if (closeButtonLeft < 0 || closeButtonLeft + 50 > screenWidth ||
                        closeButtonTop < maxSize[0] || closeButtonTop + 50 > maxSize[1]) {
                    enoughSpaceToResize = false;
                }
            }
        } else {
            Illlllllllllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Cannot resize to a full-screen ad.");
            enoughSpaceToResize = false;
        }

        if (!enoughSpaceToResize) {
            return null;
        }
        // With offscreen allowed the origin is used as given, such as {120, 400} in the example
        // above.
        if (allowOffscreen) {
            return new int[]{lastX + offsetX, lastY + offsetY};
        }

        // Screen values are fetched again here; only the clamping below uses them.
        int[] screenSize2 = Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww()
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity);
        int[] maxSize2 = Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww()
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity);
        int screenWidth2 = screenSize2[0];
        int popupX = lastX + offsetX;
        int popupY = lastY + offsetY;
        // Clamps the popup into bounds instead of rejecting it. Example: screen width 1080, width
        // 300, origin x 900 gives 1200 > 1080, so x becomes 780. Top and bottom use the bounds
        // from the second array.
        if (popupX < 0) {
            popupX = 0;
        } else if (this.width + popupX > screenWidth2) {
            popupX = screenWidth2 - this.width;
        }
        if (popupY < maxSize2[0]) {
            popupY = maxSize2[0];
        } else if (this.height + popupY > maxSize2[1]) {
            popupY = maxSize2[1] - this.height;
        }
        return new int[]{popupX, popupY};
    }

    /**
     * Stores the new position first, so a later resize uses it even when no popup is open or the
     * flag is false.
     */
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(int x, int y, boolean enqueueResizeIfNecessary) {
        synchronized (lock) {
            this.lastX = x;
            this.lastY = y;
            // Keeps the popup's current size and moves only its origin.
            if (popupWindow != null && enqueueResizeIfNecessary) {
                int[] closePosition = computeClosePosition();
                if (closePosition != null) {
                    amp.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                    int popupLeft = Ooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.activity, closePosition[0]);
                    amp.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
                    this.popupWindow.update(popupLeft, Ooo.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.activity, closePosition[1]), popupWindow.getWidth(), popupWindow.getHeight());
                    moveToOffset(closePosition[0], closePosition[1]);
                } else {
                    // If the new spot fails the checks, the popup is collapsed with the state
                    // reset instead of left in a bad place.
                    Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(true);
                }
            }
        }
    }

    /**
     * Reports y relative to the top bound from the activity call, passing the raw width and
     * height.
     */
    private void moveToOffset(int screenX, int screenY) {
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(screenX, screenY - Wwwwwwwwwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.activity)[0], this.width, this.height);
    }

    /**
     * True while a popup exists, from a successful resize until collapse or a failed show.
     */
    public final boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        boolean isResizing;
        synchronized (lock) {
            isResizing = this.popupWindow != null;
        }
        return isResizing;
    }

    /**
     * Only records the position, without locking or moving an open popup; the next resize or
     * three-argument update uses it.
     */
    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(int x, int y) {
        lastX = x;
        lastY = y;
    }
}
