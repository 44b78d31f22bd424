/*
 * Builds a dimension spec from a dp value, which toPixels later scales for a context.
 */
package unnamed;

import android.support.annotation.Dimension;

public class DimensionSpec extends SpecBase {

    public static DimensionSpec of(@Dimension(unit = Dimension.DP) int dimensionDp) {
        DimensionSpec ds = new DimensionSpec();
        ds.setValue(dimensionDp);
        return ds;
    }

}
