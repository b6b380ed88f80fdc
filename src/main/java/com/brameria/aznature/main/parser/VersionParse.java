/*
 * Parses a version-check reply by hand, reading result and message from the top level and the
 * nested version object into resultdata. The response is created before parsing, so null input or
 * a caught JSONException returns it with fields at defaults or partly filled, not null.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.bean.VersionBean;
import com.brameria.aznature.main.response.VersionBeanResponse;

/**
 * 软件版本解析器
 * 
 * 
 */
public class VersionParse extends BaseParser<VersionBeanResponse> {

	@Override
	public VersionBeanResponse parse(String json) {
		VersionBeanResponse result = null;
		try {
			result = new VersionBeanResponse();
			if (json != null) {
				JSONObject jsonObject = JSONObject.parseObject(json);
				if (jsonObject != null) {
						JSONObject versionObject = jsonObject.getJSONObject("version");
						if (versionObject != null) {
							// The nested object is reserialized and mapped onto VersionBean;
							// without a version key resultdata stays null.
							result.resultdata = JSON.parseObject(versionObject.toJSONString(), VersionBean.class);
						}
					// getBooleanValue yields false when result is absent.
					result.result = jsonObject.getBooleanValue("result");
					result.message = jsonObject.getString("message");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
