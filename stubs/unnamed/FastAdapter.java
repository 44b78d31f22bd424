// Stand-in for FastAdapter's FastAdapter (renamed into unnamed): the items of an ItemAdapter with which of them are selected.
package unnamed;

import java.util.Set;
import java.util.TreeSet;

public class FastAdapter<T> {

    private final ItemAdapter<T> itemAdapter;
    private final Set<Integer> selections = new TreeSet<>();

    private FastAdapter(ItemAdapter<T> itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    public static <T> FastAdapter<T> with(ItemAdapter<T> itemAdapter) {
        return new FastAdapter<>(itemAdapter);
    }

    public int getItemCount() {
        return itemAdapter.items.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < getItemCount() ? itemAdapter.items.get(position) : null;
    }

    public void select(int position) {
        if (position >= 0 && position < getItemCount()) {
            selections.add(position);
        }
    }

    public void deselect() {
        selections.clear();
    }

    public void deselect(int position) {
        selections.remove(position);
    }
}
