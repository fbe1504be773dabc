/*
 * Fixes BaseResp's type argument to List<SplashData> and adds no members of its own.
 */
package com.veltato.shopping.bean;

import java.util.List;

public class SplashResp extends BaseResp<List<SplashData>> {
}
