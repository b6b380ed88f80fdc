/*
 * Holds one call, fixed at construction: the endpoint definition, the form parameters and the
 * reply parser. HttpRequestAsyncTask reads it on its pool thread.
 */
package com.brameria.aznature.framework.network;

import com.brameria.aznature.framework.bean.BaseResponse;
import com.brameria.aznature.framework.parser.BaseParser;

import java.util.Map;

/**
 * One call to the shop server: its endpoint, its parameters and the parser of its reply.
 */
public class Request {

	private ServerInterfaceDefinition serverInterfaceDefinition;
	/**
	 * This may be null, in which case the sender sends no parameters.
	 */
	private Map<String, String> params;
	/**
	 * Its parse result is cast unchecked to the listener's type, so the two must match.
	 */
	private BaseParser<? extends BaseResponse> parser;

	public Request(ServerInterfaceDefinition serverInterfaceDefinition, Map<String, String> params,
			BaseParser<? extends BaseResponse> parser) {
		this.serverInterfaceDefinition = serverInterfaceDefinition;
		this.params = params;
		this.parser = parser;
	}

	public ServerInterfaceDefinition getServerInterfaceDefinition() {
		return serverInterfaceDefinition;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public BaseParser<? extends BaseResponse> getParser() {
		return parser;
	}
}
