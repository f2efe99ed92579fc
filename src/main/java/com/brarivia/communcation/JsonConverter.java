package com.brarivia.communcation;

import com.brarivia.exception.CsqException;

/**
 * JSON 转换成对象的基类
 *
 * @param <T>
 *            具体对象
 *
 */
public interface JsonConverter<T> {

	/**
	 * json转成实体对象接口
	 *
	 * @param json
	 * @return
	 * @throws CsqException
	 */
	T convert(String json) throws CsqException;
}
