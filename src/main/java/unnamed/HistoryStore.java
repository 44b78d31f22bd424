package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The calculator's result history for this run of the app, newest last, holding the last
 * MAX_ENTRIES results.
 */
public final class HistoryStore {
    private static final int MAX_ENTRIES = 100;
    private static final List<String> ENTRIES = new ArrayList<>();

    private HistoryStore() {
    }

    public static synchronized void addEntry(String result) {
        ENTRIES.add(result);
        if (ENTRIES.size() > MAX_ENTRIES) {
            ENTRIES.remove(0);
        }
    }
}
