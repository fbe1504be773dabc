package com.veltato.shopping.ui.video.sell.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for SingleFullScreenSellGoodsVideoActivity, the class arouter-compiler writes
 * (the build runs no annotation processor): ARouter.inject fills the @Autowired field from the
 * intent extras that the route's postcard carried.
 */
public class SingleFullScreenSellGoodsVideoActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    SingleFullScreenSellGoodsVideoActivity substitute = (SingleFullScreenSellGoodsVideoActivity) target;
    substitute.videoId = substitute.getIntent().getExtras() == null ? substitute.videoId
        : substitute.getIntent().getExtras().getString("videoId", substitute.videoId);
  }
}
