// Stand-in for PatternLockView's PatternLockViewListener (renamed into unnamed): the stages of drawing a pattern.
package unnamed;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternListener {
    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
