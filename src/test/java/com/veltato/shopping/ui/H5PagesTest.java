package com.veltato.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.veltato.shopping.R;
import com.veltato.shopping.bean.NewsRefreshtBean;
import com.veltato.shopping.ui.taskpage.fragment.TasksFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A15: the in-app browser, its JavaScript bridge, the task H5 shell and the Baichuan trade page. */
@RunWith(RobolectricTestRunner.class)
public class H5PagesTest {

    /** TasksFragment (no entry in the app) starts a refresh on a refresh event, except on type 3. */
    @Test
    public void tasksFragmentRefreshesOnRefreshEventsButType3() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TasksFragment fragment = new TasksFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        SmartRefreshLayout refresh = fragment.requireView().findViewById(R.id.task_refresh);

        EventBus.getDefault().post(new NewsRefreshtBean(3));
        assertEquals(RefreshState.None, refresh.getState());

        EventBus.getDefault().post(new NewsRefreshtBean(2));
        assertNotEquals(RefreshState.None, refresh.getState());

        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(false, EventBus.getDefault().isRegistered(fragment));
    }
}
