package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;

/**
 * Adds nothing to BaseView; implementers need only its methods.
 */
public interface ContextContract extends BaseView {

}
