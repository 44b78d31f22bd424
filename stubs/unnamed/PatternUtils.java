// Stand-in for PatternLockView's PatternLockUtils (renamed into unnamed): a pattern to and from a string of dot indices.
package unnamed;

import com.andrognito.patternlockview.PatternLockView;

import java.util.ArrayList;
import java.util.List;

public class PatternUtils {

    private PatternUtils() {
    }

    /**
     * Each dot becomes the digit row * dotCount + column, e.g. the top row left to right is "012".
     */
    public static String dotsToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            sb.append(dot.getRow() * patternLockView.getDotCount() + dot.getColumn());
        }
        return sb.toString();
    }

    /**
     * The dots a string of dotsToString stands for; characters that are no dot index are skipped.
     */
    public static List<PatternLockView.Dot> stringToDots(PatternLockView patternLockView, String string) {
        List<PatternLockView.Dot> result = new ArrayList<>();
        if (string == null) {
            return result;
        }
        int dotCount = patternLockView.getDotCount();
        for (int i = 0; i < string.length(); i++) {
            int number = Character.getNumericValue(string.charAt(i));
            if (number >= 0 && number < dotCount * dotCount) {
                result.add(PatternLockView.Dot.of(number / dotCount, number % dotCount));
            }
        }
        return result;
    }
}
