package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;

/**
 * The fragment twin of BaseActivity: inflates getLayoutId, binds the views, then calls the init
 * hook. As a Runnable (the retry task of a status view) it runs onRetry, which runs runTask.
 */
public abstract class BaseFragment extends Fragment implements Runnable {

    protected Activity activity;
    protected Context context;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    /** The page name reported to analytics; null reports nothing. */
    public String getPageName() {
        return getTitle();
    }

    public String getTitle() {
        return getClass().getSimpleName();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void onRetry() {
        runTask();
    }

    public void runTask() {
    }

    @Override
    public void run() {
        onRetry();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initViews();
        // A hook may have wrapped the root (Gloading): the wrapper is then the fragment's view.
        return view.getParent() != null ? (View) view.getParent() : view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPageName() != null) {
            MobclickAgent.onPageStart(getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPageName() != null) {
            MobclickAgent.onPageEnd(getPageName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
