/*
 * With the server unreachable, a content fetch and an account call must both still call back: the
 * content callback gets an empty string, while the account callback gets a JSON body that parses
 * to a login bean whose check gives 0 and whose message is "网络异常". Each callback fills an
 * AtomicReference, and the test waits until both are set before asserting.
 */
package app.vsg3.com.velverix;

import org.apache.http.NameValuePair;
import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.com.hsgame.network.ServerDataManager;
import app.com.hsgame.network.UserManager;
import app.vsg3.com.hsgame.bean.RspUserLoginBean;
import app.vsg3.com.velverix.util.JsonParser;

import static org.junit.Assert.assertEquals;

public class NetworkFailureTest extends AppTestBase {

    @Test
    public void unreachableServerGivesEmptyContentAndAnErrorBodyForAccountCalls() throws Exception {
        serverDown();
        final AtomicReference<String> content = new AtomicReference<>();
        final AtomicReference<String> account = new AtomicReference<>();
        ServerDataManager.getInstance().fetchHomeData(content::set);
        UserManager.getInstance().requestLogin(new ArrayList<NameValuePair>(), account::set);
        waitFor(() -> content.get() != null && account.get() != null);

        assertEquals("", content.get());
        RspUserLoginBean bean = JsonParser.fromJson(account.get(), RspUserLoginBean.class);
        assertEquals(0, RspUserLoginBean.check(bean));
        assertEquals("网络异常", bean.getMsg());
    }
}
