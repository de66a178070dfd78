package app.update;

import com.nativeapimodule.NativeApiModule;

import kotlin.jvm.functions.Function2;

/**
 * kind 0 expects two Integer arguments; any other kind expects two Long arguments. A null or a
 * different boxed type throws while unboxing.
 */
public final class ModuleBinaryOperator implements Function2 {

    public final int kind;
    public final NativeApiModule module;

    public ModuleBinaryOperator(NativeApiModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                int processed = ((Integer) obj).intValue();
                int total = ((Integer) obj2).intValue();
                return NativeApiModule.reportContactProgress(this.module, processed, total);
            }
            default:{
                long done = ((Long) obj).longValue();
                long total = ((Long) obj2).longValue();
                return NativeApiModule.reportDownloadProgress(this.module, done, total);
            }
        }
    }


}
