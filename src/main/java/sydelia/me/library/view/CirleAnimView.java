/*
 * Animates a full-screen mask with a growing transparent hole, showing what lies beneath. Each
 * frame repaints the mask, either the source bitmap scaled to the screen or a solid fill. It then
 * cuts a circle out with DST_OUT. The radius grows until it passes the screen diagonal, and then
 * the view hides itself. startAnimation must run before an animated frame, since it creates the
 * mask bitmap and its canvas.
 */
package sydelia.me.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import unnamed.AnimParams;
import unnamed.ResourceIds;

public class CirleAnimView extends RenderView {

  /**
   * Replaced by the screen size in startAnimation.
   */
  private int viewWidth = 1080;
  private int viewHeight = 1920;
  private Xfermode xfermode;
  private Bitmap cacheBitmap = null;
  private Canvas maskCanvas;
  /**
   * Grows by 6 every frame, so the radius rises by 5, 11, 17 and so on, speeding up over time.
   */
  private int radiusStep = 5;//默认圆条每次绘制增量
  private int currentRadius;
  private int centerX;
  private int centerY;
  private int maxRadius;
  /**
   * Picks between drawing animation frames and drawing the static source bitmap in onDraw.
   */
  boolean animating = false;
  private Bitmap sourceBitmap = null;

  public CirleAnimView(Context context) {
    super(context);
    init(context);
  }

  public CirleAnimView(Context context, Bitmap sourceBitmap){
    super(context);
    this.sourceBitmap = sourceBitmap;
    init(context);
  }

  public CirleAnimView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CirleAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    // Fills the paint declared in RenderView, so setPaintColor works once construction is done.
    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setColor(getResources().getColor(ResourceIds.ColorIds.showmethod_end_color));
    xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    // A RelativeLayout skips onDraw by default, so this is needed for any frame to appear.
    setWillNotDraw(false);
  }

  /**
   * 从一个圆开始，然后半径扩大
   * 生成一个bitmap，圆内区域为view中不要的部分
   */
  public void startAnimation(final AnimParams params) {
    // The config keeps an alpha channel for the cut-out hole; the bitmap is sized to the screen,
    // not to the view.
    cacheBitmap =
        Bitmap.createBitmap(params.screenWidth, params.screenHeight, Bitmap.Config.ARGB_4444);
    viewWidth = params.screenWidth;
    viewHeight = params.screenHeight;
    maskCanvas = new Canvas(cacheBitmap);
    animating = true;
    centerX = params.width / 2 + params.rect.left;
    // For example, width 200 and rect.left 100 give centerX 200. Vertically, both offsets are
    // subtracted from the rect's centre.
    centerY = params.height / 2 + params.rect.top - params.offsetTop - params.offsetBottom;
    // A quarter of the half-diagonal: width 300 and height 400 give hypot(150, 200) = 250, so the
    // radius starts at 62.
    currentRadius = (int) Math.hypot(params.width / 2, params.height / 2) / 4;
    // Using the full screen diagonal means the circle covers the whole screen from any centre
    // inside it; for example, 1080 x 1920 gives 2202.
    maxRadius = (int) Math.hypot(viewWidth, viewHeight);
    setBackgroundColor(getResources().getColor(android.R.color.transparent));
    invalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    if(animating) {
      drawFrame(canvas);
    }else if(sourceBitmap!=null){
      canvas.drawBitmap(sourceBitmap, 0, 0, null);
    }
  }

  /**
   * 在之前的bitmap上绘制一次
   * 并将绘制内容重新绘制在view上
   */
  private void drawFrame(Canvas canvas) {
    if (currentRadius < maxRadius) {
      if (sourceBitmap != null) {
        // The mask is redrawn fully each frame, so the hole's size depends only on the current
        // radius.
        maskCanvas.drawBitmap(sourceBitmap, null, new RectF(0, 0, viewWidth, viewHeight), null);
      } else {
        maskCanvas.drawRect(0, 0, viewWidth, viewHeight, paint);
      }
      // The xfermode is set only for the circle and cleared afterwards, so the next frame's fill
      // paints normally.
      paint.setXfermode(xfermode);
      maskCanvas.drawCircle(centerX, centerY, currentRadius, paint);
      currentRadius += radiusStep;
      radiusStep += 6;
      paint.setXfermode(null);
      canvas.drawBitmap(cacheBitmap, 0, 0, null);
      // Schedules the next frame until the radius reaches maxRadius.
      invalidate();
    } else {
      // Once sourceBitmap is cleared, later onDraw calls draw nothing.
      animating = false;
      setVisibility(GONE);
      if (cacheBitmap != null) cacheBitmap = null;
      if (sourceBitmap != null) sourceBitmap = null;
    }
  }
}
