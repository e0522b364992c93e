package json.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to indicate whether a field should be exposed for serialization or
 * deserialization.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {

  /**
   * If {@code true}, the field marked with this annotation is going to be serialized.
   * The default is {@code true}.
   */
  public boolean serialize() default true;

  /**
   * If {@code true}, the field marked with this annotation is going to be deserialized.
   * The default is {@code true}.
   */
  public boolean deserialize() default true;
}
