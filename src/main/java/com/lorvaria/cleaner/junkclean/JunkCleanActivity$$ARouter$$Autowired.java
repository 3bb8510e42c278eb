/*
 * Copies two boolean intent extras into a JunkCleanActivity when ARouter injects it into that
 * activity.
 */
package com.lorvaria.cleaner.junkclean;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JunkCleanActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        JunkCleanActivity substitute = (JunkCleanActivity)target;
        // Each extra key matches its field name, and a missing extra falls back to the field's
        // current value, which is false unless it was set earlier.
        substitute.isExcellentChargeJump = substitute.getIntent().getBooleanExtra("isExcellentChargeJump", substitute.isExcellentChargeJump);
        substitute.isAllChargeJump = substitute.getIntent().getBooleanExtra("isAllChargeJump", substitute.isAllChargeJump);

    }
}
