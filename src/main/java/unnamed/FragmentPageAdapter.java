/*
 * Supplies a caller-owned list of fragments to a pager. Each page is keyed by its fragment's hash
 * code, and the adapter asks for every page to be rebuilt whenever the data set changes.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.List;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public FragmentPageAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragmentManager=fm;
        this.fragments=fragments;

    }

    @Override
    public long getItemId(int position) {
        // The id comes from the fragment object, not the position. The tag the pager uses to find
        // an existing fragment therefore stays tied to that fragment when positions shift.
        return fragments.get(position).hashCode();
    }

    @Override
    public Parcelable saveState() {

        Bundle bundle=(Bundle)super.saveState();
        if(bundle!=null){
            // drop the saved fragment states from the bundle
            bundle.putParcelable("states",null);
        }

        return bundle;
    }

    @Override
    public int getCount() {
        return fragments==null?0:fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }
}
