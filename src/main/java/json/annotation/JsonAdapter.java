package json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates fields and types with the adapter class to use for serialization and deserialization.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface JsonAdapter {
  /**
   * The adapter class to use with the associated field or type.
   */
  Class<?> value();

  /**
   * Whether the adapter is to be made null safe.
   */
  boolean nullSafe() default true;
}
