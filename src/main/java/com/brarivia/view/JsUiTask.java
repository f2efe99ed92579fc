/*
 * Runs one bridge request chosen by its what code; codes outside 1 to 3 do nothing.
 */
package com.brarivia.view;

/**
 * 网页经csqUI的调用在JavaBridge线程到达, 改界面和支付要回到UI线程执行
 */
class JsUiTask implements Runnable {

    final JsBridge bridge;
    private final int what;
    private final Object[] args;

    JsUiTask(JsBridge bridge, int what, Object... args) {
        this.bridge = bridge;
        this.what = what;
        this.args = args;
    }

    @Override
    public void run() {
        // The arguments are cast and unboxed, so code 1 needs two Integers and code 2 needs a
        // String.
        if (what == 1) {
            bridge.showNativeTitleIcon((Integer) args[0], (Integer) args[1]);
        } else if (what == 2) {
            bridge.showNativeTitle((String) args[0]);
        } else if (what == 3) {
            // Code 3 starts a PrepayTask on the bridge's activity with the first argument and "1".
            PrepayTask task = new PrepayTask(bridge.activity);
            task.execute((String) args[0], "1");
        }
    }
}
