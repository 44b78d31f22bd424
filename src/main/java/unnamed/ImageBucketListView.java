/*
 * Lets a presenter hand its view a list of ImageBucket entries to display.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;

import java.util.List;

public interface ImageBucketListView extends BaseView {
    void showImageBuckets(List<ImageBucket> buckets);
}
