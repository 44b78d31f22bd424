/*
 * Abstract RelativeLayout base that shares a paint and a paint color with subclasses that draw
 * their own content.
 */
package sydelia.me.library.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class RenderView extends RelativeLayout {

  protected Paint paint;
  //重要属性
  protected int paintColor;

  public RenderView(Context context) {
    super(context);
  }

  public RenderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RenderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The subclass must have created paint first, as CirleAnimView does in init.
   */
  public void setPaintColor(int paintColor) {
    this.paintColor = paintColor;
    paint.setColor(paintColor);
  }

}
