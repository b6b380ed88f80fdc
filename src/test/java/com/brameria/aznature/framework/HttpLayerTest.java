/*
 * Sends requests built by RequestMaker through AbHttpUtil to the test server and checks the parsed
 * objects that come back. Two further cases cover a request that is only built, never sent, and a
 * login sent to a port that nothing listens on. send blocks in waitFor until the completion
 * listener has run. The listener stores the parsed result in reply, so each test reads reply right
 * after send returns.
 */
package com.brameria.aznature.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brameria.aznature.ShopTestBase;
import com.brameria.aznature.application.SoftApplication;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.framework.network.ServerInterfaceDefinition;
import com.brameria.aznature.framework.network.TaskPool.AbHttpUtil;
import com.brameria.aznature.home.response.HomeResponse;
import com.brameria.aznature.login.bean.LoginResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/** Requests go through the app's RequestMaker, HTTP layer and parsers to the stand-in server. */
public class HttpLayerTest extends ShopTestBase {

	private Object reply;
	/**
	 * Set by the listener so that waitFor also ends when the result is null, which reply alone
	 * could not signal.
	 */
	private boolean answered;

	private void send(Request request) {
		AbHttpUtil.getInstance(RuntimeEnvironment.getApplication()).post(request,
				new HttpRequestAsyncTask.OnCompleteListener<Object>() {
					@Override
					public void onComplete(Object result, String resultString) {
						reply = result;
						answered = true;
					}
				});
		waitFor(() -> answered);
	}

	@Test
	public void requestReachesTheServerWithItsParametersAndComesBackParsed() {
		send(RequestMaker.getInstance().getLoginRequest("13800000001", "123456"));
		LoginResponse ok = (LoginResponse) reply;
		assertTrue(ok.result);
		assertEquals("13800000001", ok.object.telephone);
		assertEquals("林小溪", ok.object.nickName);
	}

	@Test
	public void theSearchOperationSearchesProducts() {
		// Builds a product query with keyword 脐橙, then re-wraps its parameters and parser under
		// OPT_QUERY, so the search operation is sent with the same parameters and parsed the same
		// way.
		Request more = RequestMaker.getInstance().getMoreRequest("", "", "", "", "0", "脐橙");
		send(new Request(ServerInterfaceDefinition.OPT_QUERY, more.getParams(), more.getParser()));
		HomeResponse found = (HomeResponse) reply;
		assertEquals(1, found.object.recordList.size());
		assertEquals("赣南脐橙 5kg", found.object.recordList.get(0).name);
	}

	@Test
	public void theUserInfoRequestIsBuilt() {
		Request request = RequestMaker.getInstance().getUserInfoRequest("7");
		assertEquals(ServerInterfaceDefinition.OPT_USERINFO, request.getServerInterfaceDefinition());
		// The request's parameters hold a single "info" entry whose value is the JSON object with
		// the uid.
		assertEquals("{\"uid\":\"7\"}", request.getParams().get("info"));
	}

	@Test
	public void aServerThatDoesNotAnswerGivesTheListenerNull() throws Exception {
		int closedPort;
		// Binding port 0 lets the system pick a free port; closing the socket at once leaves
		// nothing listening there.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// Pointing the app's server address at that port makes the connection fail, and the
		// listener is then expected to receive a null result.
		SoftApplication.softApplication.appInfo.serverAddress = "http://127.0.0.1:" + closedPort + "/";
		send(RequestMaker.getInstance().getLoginRequest("13800000001", "123456"));
		assertNull(reply);
	}
}
