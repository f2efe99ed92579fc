/*
 * Gson TypeToken subclass that captures List<YellowPage> so JSON arrays parse into that generic
 * list. It also keeps the YellowPageComImpl it was built with.
 */
package com.brarivia.communcation;

import com.brarivia.model.yellowpage.YellowPage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class YellowPageTypeToken extends TypeToken<List<YellowPage>> {

    YellowPageTypeToken(YellowPageComImpl yellowPageComImpl) {
        this.yellowPageComImpl = yellowPageComImpl;
    }

    final YellowPageComImpl yellowPageComImpl;
}
