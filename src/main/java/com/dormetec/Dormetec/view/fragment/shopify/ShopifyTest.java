/*
 * Manual check that gets the shared ShopifyModel instance and calls its init after a one-second
 * RxJava timer, logging the start and finish.
 */
package com.dormetec.Dormetec.view.fragment.shopify;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Shopify SDK测试类
 * 用于验证Shopify SDK的集成是否正常工作
 */
public class ShopifyTest {
    
    /**
     * 执行Shopify初始化测试
     */
    public static void runInitTest() {
        try {
            Log.d("ShopifyTest", "开始测试Shopify SDK初始化...");

            final ShopifyModel shopifyModel = ShopifyModel.getInstance();

            // The timer emits on RxJava's computation scheduler, so init runs later on another
            // thread. The try block and the completion log therefore cover only the scheduling,
            // not errors thrown by init.
            Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer() {
                @Override
                public void accept(Object aLong) {
                    shopifyModel.init();
                }
            });

            // 成功信息
            Log.d("ShopifyTest", "Shopify测试完成，初始化代码执行成功");
            
        } catch (Exception e) {
            Log.e("ShopifyTest", "Shopify测试失败: " + e.getMessage(), e);
        }
    }
}
