package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltato.shopping.MyApplication;
import com.veltato.shopping.bean.EventBusBean;
import com.veltato.shopping.bean.ProductListBean;
import com.veltato.shopping.bean.SearchResult;
import com.veltato.shopping.bean.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import testsupport.AppRule;

/**
 * The app's own client stack (ApiClient, its interceptors, ApiService) against the backend
 * replacement, pointed at by the shopping.backend.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientBackendTest {

    @Rule
    public AppRule app = new AppRule();

    /** Collects the EventBus messages the stack posts. */
    public static class Events {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusBean event) {
            types.add(event.getType());
        }
    }

    // A02-J01 A02-J02
    @Test
    public void answersComeFromTheBackendAndADroppedSessionReachesEvent13() {
        BackendServer server = AppRule.backend();
        ApiService api = ApiClient.createService(ApiService.class);

        Map<String, String> search = new HashMap<>();
        search.put("keyword", "面膜");
        search.put("pageIndex", "1");
        search.put("pageSize", "20");
        SearchResult found = api.searchProducts(search, "test").blockingFirst();
        assertEquals(0, found.getMessageHeader().getCode());
        assertTrue(found.getProductList().size() > 1);
        for (ProductListBean.ProductBean p : found.getProductList()) {
            assertTrue(p.getName().contains("面膜"));
        }
        search.put("eplatform", "2");
        List<ProductListBean.ProductBean> tmall = api.searchProducts(search, "test").blockingFirst().getProductList();
        assertTrue(!tmall.isEmpty() && tmall.size() < found.getProductList().size());
        for (ProductListBean.ProductBean p : tmall) {
            assertTrue(p.getName().contains("面膜") && "2".equals(p.getEplatform()));
        }

        assertEquals(0, api.sendVerifyCode("13800000100", "login").blockingFirst().getMessageHeader().getCode());
        User user = api.loginBySms("13800000100", server.smsCode("13800000100"), "login").blockingFirst();
        MyApplication.getInstance().setSessionBean(user.getSessionInfo());
        User me = api.getUserInfo().blockingFirst();
        assertEquals(0, me.getMessageHeader().getCode());
        assertEquals("13800000100", me.getUserInfo().getMobile());

        server.dropSession(user.getSessionInfo().getSessionId());
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            assertEquals(6, api.getUserInfo().blockingFirst().getMessageHeader().getCode());
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(List.of(13), events.types);
    }
}
