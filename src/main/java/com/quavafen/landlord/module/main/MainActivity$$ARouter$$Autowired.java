/*
 * Fills MainActivity's pendingTabId and pendingSubTabId from the launching intent's "tabId" and
 * "subTabId" int extras through ARouter's inject. When an extra is absent, the field keeps the
 * value it already had, because that value is passed as the default.
 */
package com.quavafen.landlord.module.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.pendingTabId = substitute.getIntent().getIntExtra("tabId", substitute.pendingTabId);

    substitute.pendingSubTabId = substitute.getIntent().getIntExtra("subTabId", substitute.pendingSubTabId);

  }
}
