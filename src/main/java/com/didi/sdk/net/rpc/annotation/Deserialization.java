/*
 * Method annotation that names a Deserializer class for the annotated method. Runtime retention
 * lets reflection read it during calls. The deprecated typeof element falls back to VoidTypeToken
 * when it is left unset.
 */
package com.didi.sdk.net.rpc.annotation;

import com.didi.sdk.io.Deserializer;
import com.didi.sdk.serialization.GsonTypeToken;
import com.didi.sdk.serialization.VoidTypeToken;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Deserialization {

    /**
     * @return the {@link Deserializer} class to use
     */
    Class<? extends Deserializer<?>> value();

    @Deprecated
    Class<? extends GsonTypeToken<?>> typeof() default VoidTypeToken.class;

}
