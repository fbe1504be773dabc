/*
 * Reports each subclass as an analytics page, starting the page on resume and ending it on pause
 * under the name the subclass supplies.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BasePageFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
}
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }
    public abstract String getPageName();
 }
