/*
 * Concrete BaseResponse that adds no fields; its toString prints only the class name.
 */
package com.brameria.aznature.framework.bean;

public class SubBaseResponse extends BaseResponse {

	
	private static final long serialVersionUID = 8212220861311671780L;
	@Override
	public String toString() {
		return "SubBaseResponse []";
	}
}
