/*
 * Supplies a ViewPager with five tab fragments that are built once in the constructor and held in
 * a list, so getItem returns the same instance for a position every time and getCount is fixed at
 * five. setPrimaryItem records whichever fragment the pager reports as primary, and
 * getCurrentFragment exposes it; that reference stays null until the pager first calls
 * setPrimaryItem.
 */
package net.ralteria.listview;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.ralteria.fragment.AlgoTabFragment_;
import net.ralteria.fragment.HomeTabFragment_;
import net.ralteria.fragment.PayoutsTabFragment_;
import net.ralteria.fragment.RigTabFragment_;
import net.ralteria.fragment.WorkerTabFragment_;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment;

    public TabPagerAdapter(FragmentManager fm) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab reaches the resumed
        // state and the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // List order fixes each tab's position: home 0, algo 1, rig 2, worker 3, payouts 4.
        fragments.add(HomeTabFragment_.builder().build());
        fragments.add(AlgoTabFragment_.builder().build());
        fragments.add(RigTabFragment_.builder().build());
        fragments.add(WorkerTabFragment_.builder().build());
        fragments.add(PayoutsTabFragment_.builder().build());
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // This compares references, so the cast and assignment run only when the pager hands over
        // a different fragment.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

}
