package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalvatra.anzenbokusu.base.BaseFragment;

import java.util.List;

/**
 * Pager of the photo detail pages. The list is the screen's own: after it removes a page and calls
 * notifyDataSetChanged, every page is rebuilt so the removed one disappears.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private final List<BaseFragment> fragments;

    public PhotoPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
