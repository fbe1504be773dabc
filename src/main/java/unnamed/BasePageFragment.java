package unnamed;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BasePageFragment extends Fragment {
    @Override
    public void H() {
        super.H();
        MobclickAgent.onPageStart(getPageName());
}
    @Override
    public void I() {
        super.I();
        MobclickAgent.onPageEnd(getPageName());
    }
    public abstract String getPageName();
 }
