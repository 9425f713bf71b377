package com.ixvetix.weather.lifeServices.netUtil;

import app.lifeservice.ApiResponse;

/**
 * 汇率接口，由 NetUtil.getInstance 生成实现。每个 @GET 的值是请求地址后的查询串，
 * 其中的 %s 依次由方法的参数填入。
 */
public interface HttpInter {

    /**
     * 货币列表
     */
    @GET("key=%s")
    TaxExchangeBean getCurrencyList(String key);

    /**
     * 两种货币间的汇率，from 的 1 个单位等于 to 的 result 个单位
     */
    @GET("key=%s&from=%s&to=%s")
    ApiResponse getCurrencyExchange(String key, String from, String to);
}
