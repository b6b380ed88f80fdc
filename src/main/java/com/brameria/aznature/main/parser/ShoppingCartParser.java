/*
 * Maps a JSON reply straight onto a ShoppingCart bean with fastjson, with no response wrapper
 * around it.
 */
package com.brameria.aznature.main.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.aznature.framework.parser.BaseParser;
import com.brameria.aznature.main.bean.ShoppingCart;

/**
 * 购物车结算解析器
 * 
 * 
 */
public class ShoppingCartParser extends BaseParser<ShoppingCart> {

	@Override
	public ShoppingCart parse(String json) {
		return JSON.parseObject(json, ShoppingCart.class);
	}

}
