/*
 * Annotation for entity classes. RUNTIME retention lets reflection read label while the app runs,
 * and the TYPE target limits it to classes.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The table an entity class is stored in, readable at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeLabel {
	String label();
}
