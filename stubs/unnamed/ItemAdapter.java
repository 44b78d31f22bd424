// Stand-in for FastAdapter's ItemAdapter (renamed into unnamed): the list of items a FastAdapter shows.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter<T> {

    final List<T> items = new ArrayList<>();

    public ItemAdapter<T> add(int position, T item) {
        if (item != null) {
            items.add(Math.max(0, Math.min(position, items.size())), item);
        }
        return this;
    }

}
