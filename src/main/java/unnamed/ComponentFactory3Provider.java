package unnamed;

import android.content.Context;

/**
 * Creates ComponentFactory3 instances, injecting the context taken from the fp supplier on each
 * call.
 */
public final class ComponentFactory3Provider implements Cccc {

  private fp<Context> context;

  @Override
  public Object Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
    return createComponentFactory3();
  }

  public ComponentFactory3 createComponentFactory3() {
    ComponentFactory3 instance = new ComponentFactory3();
    
    ContextInjector3.injectContext(instance, context.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww());    
    return instance;
  }

  /**
   * Returns an instance without calling ContextInjector3, so this method never sets its context.
   */
  public static ComponentFactory3 newComponentFactory3() {
    return new ComponentFactory3();
 }
}
